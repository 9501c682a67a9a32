/*
 * Lets JavaScript in a WebView start payment, send role data, run forced phone or real-name
 * verification, log out and quit the app. Each method logs its arguments and then posts its work
 * to the Activity's UI thread, because JavaScript interface calls arrive on a background thread.
 * The parsed data goes to the BeApi singleton. Verification results come back through the listener
 * given to the constructor, tagged with the caller's own type and callback strings so the receiver
 * can send them back to the page.
 */
package com.obmenia.sdk.webview.js;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.obmenia.PayParams;
import com.obmenia.UserExtraData;
import com.obmenia.sdk.BeApi;
import com.obmenia.sdk.dialog.AuthenticationDialog;
import com.obmenia.sdk.dialog.BindingPhoneDialog;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.model.FcmData;
import com.obmenia.sdk.utils.JsonUtils;

public class WebJs {

    /**
     * Receives the result of forceVerify; type and callback are passed back exactly as JavaScript
     * sent them.
     */
    public interface ForceVerifyLintener {
        void onForceVerifySuccess(String type, String callback, FcmData.FcmDataInfo data);

        void onForceVerifyFail(String type, String callback);
    }

    Activity mActivity;
    ForceVerifyLintener forceVerifyLintener;

    public WebJs(Activity mActivity, ForceVerifyLintener forceVerifyLintener) {
        this.mActivity = mActivity;
        this.forceVerifyLintener = forceVerifyLintener;
    }

    @JavascriptInterface
    public void pay(final String json) {
        Log.i("class method pay , " + json);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The JSON is parsed on the UI thread, not on the JavaScript thread, and the
                // resulting PayParams is handed straight to BeApi.pay.
                PayParams params = JsonUtils.fromJson(json, PayParams.class);
                BeApi.getInstance().pay(mActivity, params);
            }
        });
    }

    @JavascriptInterface
    public void reportUserInfo(final String userInfo) {
        Log.i("userinfo = " + userInfo);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                UserExtraData userExtraData = JsonUtils.fromJson(userInfo, UserExtraData.class);
                // When parsing gives null, the report is only logged and dropped instead of being
                // submitted.
                if (userExtraData == null) {
                    Log.i("userExtraData is null");
                } else
                    BeApi.getInstance().submitExtendData(mActivity, userExtraData);
            }
        });

    }

    @JavascriptInterface
    public void forceVerify(final String type, final String callback) {
        Log.i("type is " + type + "  callback is " + callback);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only "phone" and "realname" start a flow. An empty, null or other type does
                // nothing, and the listener is never called, so the page gets no reply.
                if (!TextUtils.isEmpty(type))
                    if (type.equals("phone")) {
                        // Phone binding reports success with null data because its listener
                        // supplies none. The real-name branch below passes on the FcmDataInfo from
                        // the authentication dialog instead.
                        BeApi.getInstance().bindPhone(mActivity, new BindingPhoneDialog.BindingPhoneListener() {
                            @Override
                            public void onSuccess() {
                                // A null listener means the result is dropped without notice; the
                                // same check guards each of the four callbacks.
                                if (forceVerifyLintener != null)
                                    forceVerifyLintener.onForceVerifySuccess(type, callback, null);
                            }

                            @Override
                            public void onFail() {
                                if (forceVerifyLintener != null)
                                    forceVerifyLintener.onForceVerifyFail(type, callback);
                            }
                        });
                    } else if (type.equals("realname"))
                        BeApi.getInstance().authentication(mActivity, new AuthenticationDialog.AuthenticationListener() {
                            @Override
                            public void onSuccess(FcmData.FcmDataInfo data) {

                                if (forceVerifyLintener != null)
                                    forceVerifyLintener.onForceVerifySuccess(type, callback, data);
                            }

                            @Override
                            public void onFail() {
                                if (forceVerifyLintener != null)
                                    forceVerifyLintener.onForceVerifyFail(type, callback);
                            }
                        });
            }
        });

    }

    @JavascriptInterface
    public void switchUser() {
        Log.i("game logout");
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Switching user is done only by logging out through BeApi.
                BeApi.getInstance().logout(mActivity);
            }
        });

    }

    @JavascriptInterface
    public void exitGame() {
        Log.i("exitGame");
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // finish() runs first, then System.exit(0) ends the whole process, so no further
                // code here runs.
                mActivity.finish();
                System.exit(0);
            }
        });
    }

}
