/*
 * Connects a third-party game SDK, reached through IGPApi, to the SDKAdapter contract. It reads
 * the app id and key, starts the SDK, then forwards login, logout, payment, exit and role reports
 * to it. Each numeric result code is turned into the base class's success, failure or cancel
 * callback. The IGPApi handle arrives asynchronously in init and is stored in mIGPApi, so
 * getParams must run before init, and every later operation depends on that callback having
 * finished. A successful login is passed upward as a URL-encoded JSON string.
 */
package com.obmenia.third;

import android.app.Activity;

import com.obmenia.BeSdk;
import com.obmenia.PayParams;
import com.obmenia.SDKParams;
import com.obmenia.UserExtraData;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.utils.CommonUtils;
import com.flamingo.sdk.access.Callback;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPApi;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;

import java.net.URLEncoder;

import org.json.JSONObject;

public class Tsdk extends SDKAdapter {

    private static Tsdk instance;

    /**
     * Created on the first call; the same instance is returned on every call after that.
     */
    public static Tsdk getInstance() {

        if (instance == null) {
            instance = new Tsdk();
        }
        return instance;
    }


    private String gp_appid;
    private String gp_appkey;

    @Override
    public void getParams(SDKParams params) {
        super.getParams(params);
        // Both values are read only here and later passed to initSdk, so this must run before
        // init.
        gp_appid = params.getString("GP_APPID");
        gp_appkey = params.getString("GP_APPKEY");
    }

    @Override
    public void init() {
        super.init();
        // The activity is captured once and reused inside the callbacks for onCreate and initSdk.
        final Activity activity = BeSdk.getInstance().getActivity();
        // The API object comes through this callback rather than as a return value; until the
        // callback fires, mIGPApi stays null.
        GPApiFactory.getGPApiForMarshmellow(activity, new Callback() {
            @Override
            public void onCallBack(IGPApi api) {
                mIGPApi = api;
                mIGPApi.setLogOpen(false);
                mIGPApi.onCreate(activity);
                mIGPApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
                    @Override
                    public void onSdkSwitchAccount() {
                    }

                    // A logout started inside the SDK's own UI is forwarded as logoutSucc, while
                    // an account switch raised by the SDK is ignored.
                    @Override
                    public void onSdkLogout() {
                        logoutSucc();
                    }
                });

                mIGPApi.initSdk(activity, gp_appid, gp_appkey, new IGPSDKInitObsv() {
                    @Override
                    public void onInitFinish(GPSDKInitResult result) {
                        Log.i("GPSDKInitResult mInitErrCode: " + result.mInitErrCode);
                        // Only whether a token exists is logged, never its value.
                        Log.i("loginToken" + (mIGPApi.getLoginToken() != null ? " present" : " null"));
                        // Code 0 means success. Codes 1, 2 and 3 (network error, config error or
                        // game update needed, per the logs) all report code 2 with the same
                        // message to BeSdk. Any other code produces no callback at all.
                        switch (result.mInitErrCode) {
                            case 0:
                                initSucc();// 初始化成功
                                break;
                            case 1:
                                BeSdk.getInstance().onResult(2, "initThird fail");
                                Log.e("初始化回调:初始化网络错误");
                                break;
                            case 2:
                                BeSdk.getInstance().onResult(2, "initThird fail");
                                Log.e("初始化回调:初始化配置错误");
                                break;
                            case 3:
                                BeSdk.getInstance().onResult(2, "initThird fail");
                                Log.e("初始化回调:游戏需要更新");
                                break;
                        }
                    }
                });
            }
        });


    }

    @Override
    public void login() {
        super.login();
        mIGPApi.login(BeSdk.getInstance().getActivity(), new IGPUserObsv() {
            @Override
            public void onFinish(GPUserResult result) {
                // On 0, the uin and token are packed into the login parameter and reported as
                // success. On 1, the failure is only logged, and other codes are ignored, so BeSdk
                // receives no failure callback from here.
                switch (result.mErrCode) {
                    case 0:
                        String thirdLoginParam = getThirdLoginParam(mIGPApi.getLoginUin(), mIGPApi.getLoginToken());
                        BeSdk.getInstance().onLoginResult(thirdLoginParam, true);
                        break;

                    case 1:
                        Log.e("登录回调:登录失败 ");
                        break;
                }
            }
        });
    }

    @Override
    public void logout() {
        super.logout();
        mIGPApi.logout();
        // logoutSucc is called right after the logout request, without waiting for any
        // confirmation from the SDK.
        logoutSucc();
    }

    @Override
    public void pay(PayParams params) {
        // The base class handles the call first; then the PayParams fields are copied one by one
        // into the SDK's payment object.
        super.pay(params);
        // 支付参数类
        GPSDKGamePayment payment = new GPSDKGamePayment();
        payment.mItemName = params.getProductName();// 商品名称
        payment.mPaymentDes = params.getProductDesc();// 订单描述
        payment.mItemPrice = params.getPrice();// 商品价格
        payment.mItemCount = params.getBuyNum();// 商品数量
        payment.mCurrentActivity = BeSdk.getInstance().getActivity();// 当前Activity
        // The SDK gets this order's own ID as its serial number, alongside the pass-through
        // extension stored in mReserved.
        payment.mSerialNumber = params.getOrderID();// 商户订单号
        payment.mItemId = params.getProductId(); // 商品id
        payment.mReserved = params.getExtension();// 订单透传参数
        payment.mPlayerId = params.getRoleId();
        payment.mPlayerNickName = params.getRoleName();
        payment.mServerId = params.getServerId();
        payment.mServerName = params.getServerName();
        payment.mRate = params.getBuyNum();

        //支付
        mIGPApi.buy(payment, new IGPPayObsv() {
            @Override
            public void onPayFinish(GPPayResult result) {
                // Codes 0 and 7 both count as success, and 4 counts as cancel. Code 6 means the
                // purchase is still being polled in the background, so it is only logged and the
                // caller gets no result yet. Every other code, for example 3, leads to payFail.
                switch (result.mErrCode) {
                    case 0:
                    case 7:
                        paySucc();// 支付成功
                        break;
                    case 4:
                        payCancel();// 支付取消
                        break;
                    case 6:
                        Log.e("onPayFinish:支付回调:后台正在轮循购买");
                        break;
                    default:
                        Log.e("onPayFail: code:" + result.mErrCode + ".....msg:" + result.toString());
                        payFail();// 支付失败
                }
            }
        });
    }

    @Override
    public void exit() {
        super.exit();
        mIGPApi.exit(new IGPExitObsv() {
            @Override
            public void onExitFinish(GPExitResult exitResult) {
                // Only result 1 completes the exit: exitSucc runs before System.exit(0) ends the
                // process. Codes 6 and 7 (the exit dialog failing or being closed) are only
                // logged, and the game keeps running.
                switch (exitResult.mResultCode) {
                    case 1:
                        exitSucc();// 退出成功
                        System.exit(0);
                        break;
                    case 6:
                        Log.e("退出回调:调用退出弹框失败");
                        break;
                    case 7:
                        Log.e("退出回调:调用关闭退出弹框");
                        break;
                }
            }
        });
    }

    @Override
    protected void submitExtraData(UserExtraData extraData) {
        super.submitExtraData(extraData);
        // Zero means nothing is uploaded; it stays zero for data type 1 (entering the game) and
        // for any type not listed below.
        int type = 0;
        //1 进入游戏 2 创建角色 3 角色上线 4角色升级 5 角色下线
        switch (extraData.getDataType()) {
            // Each role event maps to the SDK's player-info type: create 2→102, online 3→100,
            // level-up 4→101, offline 5→103.
            case 2:
                type = 102;
                break;
            case 3:
                type = 100;
                break;
            case 4:
                type = 101;
                break;
            case 5:
                type = 103;
                break;
            default:
                break;
        }
        if (type != 0) {
            float mBalance = 0.f;
            try {
                // A balance that is null or not a number, such as "abc", throws and falls back to
                // 0; "12.5" becomes 12.5f.
                mBalance = Float.parseFloat(extraData.getBalance());
            } catch (Exception e) {
                mBalance = 0.f;
            }
            GPSDKPlayerInfo playerinfo = new GPSDKPlayerInfo();
            playerinfo.mType = type; // 登录，创建，升级,退出角色类型
            playerinfo.mGameLevel = extraData.getRoleLevel();// 角色等级
            playerinfo.mPlayerId = extraData.getRoleID();// 角色ID
            playerinfo.mPlayerNickName = extraData.getRoleName();// 角色名称
            playerinfo.mServerId = extraData.getServerID();// 服务器ID
            playerinfo.mServerName = extraData.getServerName();// 服务器名称
            playerinfo.mBalance = mBalance; // 角色拥有货币
            playerinfo.mGameVipLevel = String.valueOf(extraData.getVip());// 角色VIP等级
            playerinfo.mPartyName = extraData.getGuildName(); // 角色所属帮派
            Log.e("submitExtraData:上报的信息为:" + playerinfo.mGameLevel + ";" + playerinfo.mPlayerId + ";" + playerinfo.mPlayerNickName + ";" + playerinfo.mServerId + ";" +
                    playerinfo.mServerName);
            // Role creation (102) goes through createPlayerInfo, while online, level-up and
            // offline events use uploadPlayerInfo; both share one result observer.
            if (type == 102) {
                mIGPApi.createPlayerInfo(playerinfo, mGPUploadPlayerInfoObsv);
            } else {
                mIGPApi.uploadPlayerInfo(playerinfo, mGPUploadPlayerInfoObsv);
            }
        }

    }

    /**
     * Null until the factory callback in init runs; every operation other than init and getParams
     * uses it directly.
     */
    private IGPApi mIGPApi;

    /**
     * Shared by both report calls. The result is only logged, and a failure leads to no retry and
     * no callback to the caller.
     */
    private IGPUploadPlayerInfoObsv mGPUploadPlayerInfoObsv = new IGPUploadPlayerInfoObsv() {

        @Override
        public void onUploadFinish(GPUploadPlayerInfoResult result) {
            if (result.mResultCode == 0) {
                Log.i("onUploadFinish: 上报数据回调:成功");
            } else {
                Log.e("onUploadFinish:上报数据回调:失败");
            }

        }
    };

    /**
     * Builds a JSON object with the SDK's uin and token plus the agent and site IDs from
     * CommonUtils, then URL-encodes it as UTF-8. For example, {"game_uin":"7"} encodes to
     * %7B%22game_uin%22%3A%227%22%7D. Any exception leaves the result null, and login passes that
     * null on unchanged.
     */
    private String getThirdLoginParam(String uid, String session_id) {

        String extra = null;
        JSONObject object = new JSONObject();
        try {
            object.put("game_uin", uid);
            object.put("token", session_id);
            object.put("agent_id", CommonUtils.getAgentId(BeSdk.getInstance().getActivity()));
            object.put("site_id", CommonUtils.getSiteId(BeSdk.getInstance().getActivity()));
            extra = URLEncoder.encode(object.toString(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extra;
    }

}
