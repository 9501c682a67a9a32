// Stand-in for the GP channel SDK; see README.
package com.flamingo.sdk.access;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class GPApiFactory {

    /** What buy answers: a failure code (unpaid) unless a test sets it. */
    public static int buyAnswer = 1;
    public static GPSDKGamePayment lastPayment;
    public static GPSDKPlayerInfo lastPlayerInfo;
    public static IGPSDKInnerEventObserver innerEventObserver;

    public static void getGPApiForMarshmellow(Context context, Callback callback) {
        callback.onCallBack(new IGPApi() {
            private String uin, token;

            public void setLogOpen(boolean open) {}
            public void onCreate(Activity activity) {}

            public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
                innerEventObserver = observer;
            }

            public void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv obsv) {
                GPSDKInitResult result = new GPSDKInitResult();
                result.mInitErrCode = TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) ? 2 : 0;
                obsv.onInitFinish(result);
            }

            public String getLoginUin() { return uin; }
            public String getLoginToken() { return token; }

            public void login(Context context, IGPUserObsv obsv) {
                uin = String.valueOf(100000 + (UUID.randomUUID().hashCode() & 0xFFFFF));
                token = UUID.randomUUID().toString();
                obsv.onFinish(new GPUserResult());
            }

            public void logout() {
                uin = token = null;
            }

            public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
                lastPayment = payment;
                GPPayResult result = new GPPayResult();
                result.mErrCode = buyAnswer;
                obsv.onPayFinish(result);
            }

            public void exit(IGPExitObsv obsv) {
                GPExitResult result = new GPExitResult();
                result.mResultCode = 1;
                obsv.onExitFinish(result);
            }

            public void createPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
                uploadPlayerInfo(info, obsv);
            }

            public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
                lastPlayerInfo = info;
                obsv.onUploadFinish(new GPUploadPlayerInfoResult());
            }
        });
    }
}
