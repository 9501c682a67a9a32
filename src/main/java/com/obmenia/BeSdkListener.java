package com.obmenia;

/**
 * 游戏的回调: 1 初始化成功 2 初始化失败 3 登出 4 支付成功 5 支付取消 6 支付失败 7 退出
 */
public interface BeSdkListener {
    void onResult(int code, String msg);

    void onLoginResult(String result, boolean isSuccess);
}
