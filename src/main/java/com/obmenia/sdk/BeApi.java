/*
 * Entry points for the game. Login, logout, pay, role data and exit go straight to Tsdk, and their
 * activity argument is not passed on. Binding a phone and the real-name check open a dialog
 * fragment on the activity instead, and the given listener hears how it ends.
 */
package com.obmenia.sdk;

import android.app.Activity;

import com.obmenia.BeSdk;
import com.obmenia.BeSdkListener;
import com.obmenia.PayParams;
import com.obmenia.UserExtraData;
import com.obmenia.sdk.dialog.AuthenticationDialog;
import com.obmenia.sdk.dialog.BindingPhoneDialog;
import com.obmenia.third.Tsdk;

/**
 * 游戏调用的接口
 */
public class BeApi {

    private static BeApi instance;

    public static BeApi getInstance() {
        if (instance == null) {
            instance = new BeApi();
        }
        return instance;
    }

    /**
     * Must come first: it loads the config and sets the listener that every result code goes to.
     */
    public void init(Activity activity, BeSdkListener listener) {
        BeSdk.getInstance().init(activity, listener);
    }

    public void login(Activity activity) {
        Tsdk.getInstance().login();
    }

    public void logout(Activity activity) {
        Tsdk.getInstance().logout();
    }

    public void pay(Activity activity, PayParams params) {
        Tsdk.getInstance().pay(params);
    }

    public void submitExtendData(Activity activity, UserExtraData extraData) {
        Tsdk.getInstance().submitExtendData(extraData);
    }

    public void exit(Activity activity) {
        Tsdk.getInstance().exit();
    }

    public void bindPhone(Activity activity, BindingPhoneDialog.BindingPhoneListener listener) {
        // The tag lets the shown dialog be found again in the fragment manager, as the tests do.
        new BindingPhoneDialog().setListener(listener).show(activity.getFragmentManager(), "BindingPhoneDialog");
    }

    public void authentication(Activity activity, AuthenticationDialog.AuthenticationListener listener) {
        new AuthenticationDialog().setListener(listener).show(activity.getFragmentManager(), "AuthenticationDialog");
    }
}
