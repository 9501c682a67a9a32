/*
 * Sends one payment log entry per call to the PAY_URL endpoint as a form POST: operation Paylog,
 * the order id, the app id set by init, the channel and the result as true or false. The request
 * runs on its own thread and the reply is only logged; failures go to the default error log.
 */
package com.obmenia.logreport;

import com.obmenia.PayParams;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.HttpUtils;

/**
 * 支付日志上报
 */
public class PayLogReporter {

    private static final PayLogReporter instance = new PayLogReporter();

    public static PayLogReporter getInstance() {
        return instance;
    }

    public void reportPay(PayParams params, String channel, boolean success) {
        HttpUtils.getInstance().postPay_URL()
                .addParams("op", "Paylog")
                .addParams("oi", params.getOrderID())
                .addParams("gmi", BaseInfo.gAppId)
                .addParams("channel", channel)
                .addParams("result", String.valueOf(success))
                .build().execute(new CallBackAdapter<BaseInfo>(BaseInfo.class) {
            @Override
            protected void onNext(BaseInfo info) {
                Log.i("reportPay: " + info.code + " " + info.msg);
            }
        });
    }
}
