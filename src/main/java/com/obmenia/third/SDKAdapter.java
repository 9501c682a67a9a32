/*
 * Base for channel adapters: the entry calls do nothing here except pay, which keeps the order.
 * The helpers turn an outcome into a numbered result for the game: 1 init, 3 logout, 4, 5 and 6
 * for pay success, cancel and fail, 7 exit.
 */
package com.obmenia.third;

import com.google.gson.Gson;
import com.obmenia.BeSdk;
import com.obmenia.PayParams;
import com.obmenia.SDKParams;
import com.obmenia.UserExtraData;
import com.obmenia.sdk.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道适配基类, 结果经 BeSdk.onResult 交给游戏
 */
public abstract class SDKAdapter {

    protected SDKParams params;
    protected PayParams payParams;

    public void getParams(SDKParams params) {
        this.params = params;
    }

    public void init() {
    }

    public void login() {
    }

    public void logout() {
    }

    public void pay(PayParams params) {
        this.payParams = params;
    }

    public void exit() {
    }

    protected void submitExtraData(UserExtraData extraData) {
    }

    /**
     * Public entry that forwards to the protected hook subclasses override.
     */
    public void submitExtendData(UserExtraData extraData) {
        submitExtraData(extraData);
    }

    public void initSucc() {
        BeSdk.getInstance().onResult(1, "init success");
    }

    public void logoutSucc() {
        BeSdk.getInstance().onResult(3, "logout success");
    }

    public void paySucc() {
        BeSdk.getInstance().onResult(4, "pay success");
        // The game hears code 4 first; then the order kept by pay is serialized by field name,
        // gets a paymentChannel key from the CHANNEL config entry, and goes with the order id's
        // hash to the query thread.
        try {
            //交给订单查询线程
            JSONObject json = new JSONObject(new Gson().toJson(payParams)).put("paymentChannel", params.getString("CHANNEL"));
            BeSdk.getInstance().getPayQueryThread().scheduleMessage(payParams.getOrderID().hashCode(), json.toString(), 0);
        } catch (JSONException e) {
            Log.e("paySucc: " + e);
        }
    }

    public void payCancel() {
        BeSdk.getInstance().onResult(5, "pay cancel");
    }

    public void payFail() {
        BeSdk.getInstance().onResult(6, "pay fail");
    }

    public void exitSucc() {
        BeSdk.getInstance().onResult(7, "exit success");
    }
}
