/*
 * Builds form-encoded POST requests to URLs named in the config, runs each on a new thread and
 * gives the reply text or the exception to a CallBackAdapter on the main looper. A request reads
 * its URL from BeSdk's params when created, so init must have run.
 */
package com.obmenia.sdk.utils;

import com.obmenia.BeSdk;
import com.obmenia.sdk.net.http.CallBackAdapter;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * 表单 POST: 子线程请求, 主线程回调
 */
public class HttpUtils {

    private static final HttpUtils instance = new HttpUtils();

    public static HttpUtils getInstance() {
        return instance;
    }

    public Request postPay_URL() {
        return new Request("PAY_URL");
    }

    public Request postUser_URL() {
        return new Request("USER_URL");
    }

    public static class Request {
        private final String url;
        private final StringBuilder body = new StringBuilder();

        /**
         * urlKey is a config key such as PAY_URL, not a URL; a missing key leaves url null, and
         * new URL then throws, reaching the callback as a network error.
         */
        Request(String urlKey) {
            url = BeSdk.getInstance().getParams().getString(urlKey);
        }

        public Request addParams(String key, String value) {
            // Pairs are joined with & in call order and both sides are UTF-8 form-encoded:
            // ("name","a b") then ("x","&") gives name=a+b&x=%26. A null value is sent as the text
            // null.
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8));
            return this;
        }

        public Request build() {
            return this;
        }

        public void execute(final CallBackAdapter<?> callBack) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String reply = null;
                    Exception error = null;
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setDoOutput(true);
                        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
                        // A 4xx or 5xx status makes getInputStream throw, so it arrives as error,
                        // not as reply text.
                        try (InputStream in = connection.getInputStream()) {
                            reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                        }
                    } catch (Exception e) {
                        error = e;
                    }
                    final String result = reply;
                    final Exception failure = error;
                    // The final copies carry the outcome into the posted task, which runs on the
                    // main thread so callbacks may touch views.
                    BeSdk.getInstance().getMainThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onReply(result, failure);
                        }
                    });
                }
            }).start();
        }
    }
}
