// Stand-in for the GP channel SDK; see README.
package com.flamingo.sdk.access;

import android.app.Activity;
import android.content.Context;

public interface IGPApi {
    void setLogOpen(boolean open);
    void onCreate(Activity activity);
    void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer);
    void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv obsv);
    String getLoginUin();
    String getLoginToken();
    void login(Context context, IGPUserObsv obsv);
    void logout();
    void buy(GPSDKGamePayment payment, IGPPayObsv obsv);
    void exit(IGPExitObsv obsv);
    void createPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv);
    void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv);
}
