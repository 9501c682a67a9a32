package com.obmenia.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obmenia.BeSdk;
import com.obmenia.SDKParams;
import com.obmenia.sdk.permission.ProtocolGuideline;

/**
 * SplashActivity
 * 启动页
 */
public class SplashActivity extends Activity {

    /**
     * Starts the class named by the setting Splash_Activity and finishes this page, so back does not return here.
     * If the lookup or the start throws, the error is only printed and the splash stays open.
     */
    private void openMainActivity() {
        try {
            Class<?> activityClass = Class.forName(new SDKParams(this).getString("Splash_Activity"));
            startActivity(new Intent(this, activityClass));
            // Passing 0 for both animations switches screens with no transition.
            overridePendingTransition(0, 0);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("buer_splash", "layout", getPackageName()));
        //显示用户协议对话框
        ProtocolGuideline.show(SplashActivity.this, new Runnable() {
            @Override
            public void run() {
                //同意后延迟2秒进入开屏页
                BeSdk.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs only after the agreement callback, two seconds later, on the main
                        // thread handler.
                        openMainActivity();
                    }
                }, 2000);
            }
        });
    }
}
