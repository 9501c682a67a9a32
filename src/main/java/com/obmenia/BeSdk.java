/*
 * Holds the SDK's shared state: the game's activity and listener, the config read from assets, a
 * handler on the main looper and the order query thread. init must run before any other use,
 * because HTTP requests read their URLs from getParams and post replies through
 * getMainThreadHandler. Result codes reach the game through onResult and onLoginResult.
 */
package com.obmenia;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.service.PayQueryThread;
import com.obmenia.third.Tsdk;

public class BeSdk {

    private static BeSdk instance;

    public static BeSdk getInstance() {
        if (instance == null) {
            instance = new BeSdk();
        }
        return instance;
    }

    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private final PayQueryThread payQueryThread = new PayQueryThread("PayQueryThread");
    private Activity activity;
    private BeSdkListener listener;
    private SDKParams params;

    public void init(Activity activity, BeSdkListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The config is loaded before Tsdk gets it, so Tsdk.init runs with the params already in
        // place.
        params = new SDKParams(activity);
        BaseInfo.gAppId = params.getString("APP_ID");
        Tsdk.getInstance().getParams(params);
        // Guarded so a second init does not start the query thread again.
        if (!payQueryThread.isStarted()) {
            payQueryThread.start();
        }
        Tsdk.getInstance().init();
    }

    public Activity getActivity() {
        return activity;
    }

    public SDKParams getParams() {
        return params;
    }

    public Handler getMainThreadHandler() {
        return mainThreadHandler;
    }

    public PayQueryThread getPayQueryThread() {
        return payQueryThread;
    }

    /**
     * The listener is set only by init, so calling this earlier throws NullPointerException.
     */
    public void onResult(int code, String msg) {
        listener.onResult(code, msg);
    }

    public void onLoginResult(String result, boolean isSuccess) {
        listener.onLoginResult(result, isSuccess);
    }
}
