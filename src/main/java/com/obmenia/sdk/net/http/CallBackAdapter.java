/*
 * Base for HTTP reply handlers: given the class to parse into, it turns each reply into one call,
 * either onNext with the parsed object or onError with a code and type.
 */
package com.obmenia.sdk.net.http;

import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.utils.JsonUtils;

/**
 * 请求回调: 应答解析为 T 后交给 onNext, 网络或解析失败交给 onError
 */
public abstract class CallBackAdapter<T> {

    private final Class<T> clazz;

    public CallBackAdapter(Class<T> clazz) {
        this.clazz = clazz;
    }

    public void onReply(String reply, Exception error) {
        // An error wins over any text: -1 when error is set, else -2 when the reply is missing or
        // unparsable, so reply "oops" gives onError(-2, "parse", "oops").
        T data = reply == null ? null : JsonUtils.fromJson(reply, clazz);
        if (error != null) {
            onError(-1, "network", error.toString());
        } else if (data == null) {
            onError(-2, "parse", reply);
        } else {
            onNext(data);
        }
    }

    protected abstract void onNext(T data);

    protected void onError(int e, String type, String msg) {
        Log.e("http error " + e + " " + type + ": " + msg);
    }
}
