/*
 * Runs the whole example as one Robolectric test that prints each step with say. It opens
 * SplashActivity, marks the protocol page as loaded, presses the agree button and follows the
 * started intent into GameActivity. It then starts the SdkServer stub on PAY_URL's port and drives
 * BeApi through init, login, two role reports and pay. Next it drives a WebJs through pay, a role
 * report, phone binding, a real-name check and switch user, and ends with logout and exit. The
 * counter verified links the verify callbacks to waitFor, so each dialog finishes before the next
 * starts.
 */
package com.obmenia.example;

import static com.obmenia.TestSupport.enter;
import static com.obmenia.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.flamingo.sdk.access.GPApiFactory;
import com.obmenia.BeSdkListener;
import com.obmenia.PayParams;
import com.obmenia.SDKParams;
import com.obmenia.UserExtraData;
import com.obmenia.sdk.BeApi;
import com.obmenia.sdk.activity.SplashActivity;
import com.obmenia.sdk.model.FcmData;
import com.obmenia.sdk.utils.JsonUtils;
import com.obmenia.sdk.utils.RUtils;
import com.obmenia.sdk.webview.js.WebJs;
import com.obmenia.server.SdkServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The example, started by the README: Android (Robolectric) opens the launcher page, then a game uses the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * Raised by each successful verify; the waits below look for 1 after the phone and 2 after the
     * real name.
     */
    private int verified;

    private static void say(String line) {
        System.out.println("[example] " + line);
    }

    @Test
    public void play() throws Exception {
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        // Runs main-looper tasks due within one second of simulated time, after which the
        // ProtocolDialog is looked up by tag in the splash's fragment manager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WebView page = splash.getFragmentManager().findFragmentByTag("ProtocolDialog").getView().findViewById(RUtils.addRInfo(splash, "id", "buer_wb_dialog_content"));
        // Robolectric's WebView loads nothing, so progress 100 is reported by hand.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        enter(splash, "ProtocolDialog", "buer_tv_dialog_right");
        // Advances two more simulated seconds before the started intent is read; the say line
        // reports it as opened 2 s later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Gives null if nothing was started, and the getComponent call below would then throw.
        Intent next = shadowOf(splash).getNextStartedActivity();
        say("agreed to " + shadowOf(page).getLastLoadedUrl() + ", 2 s later opened " + next.getComponent().getClassName());
        Activity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();

        SdkServer.start(new SDKParams(game).getString("PAY_URL"));
        BeApi api = BeApi.getInstance();
        api.init(game, new BeSdkListener() {
            public void onResult(int code, String msg) {
                say("game listener: onResult(" + code + ", " + msg + ")");
            }

            public void onLoginResult(String result, boolean isSuccess) {
                say("game listener: onLoginResult(" + result + ", " + isSuccess + ")");
            }
        });
        api.login(game);
        for (String role : new String[]{"{dataType:2,roleID:'r1'}", "{dataType:4,roleID:'r1',balance:'12.5'}"}) {
            api.submitExtendData(game, JsonUtils.fromJson(role, UserExtraData.class));
            // Reads what the GP stub's uploadPlayerInfo kept for each report.
            say(role + " -> GP player info type " + GPApiFactory.lastPlayerInfo.mType + ", balance " + GPApiFactory.lastPlayerInfo.mBalance);
        }
        // org.json accepts the unquoted keys and single quotes used here.
        api.pay(game, new PayParams().fromJson(new JSONObject("{orderID:'order-1',price:6,buyNum:1}")));

        WebJs webJs = new WebJs(game, new WebJs.ForceVerifyLintener() {
            public void onForceVerifySuccess(String type, String callback, FcmData.FcmDataInfo data) {
                verified++;
                say("page listener: onForceVerifySuccess(" + type + ", " + callback + (data == null ? "" : ", age " + data.age) + ")");
            }

            public void onForceVerifyFail(String type, String callback) {
                say("page listener: onForceVerifyFail(" + type + ", " + callback + ")");
            }
        });
        webJs.pay("{\"orderID\":\"h5-1\",\"price\":1,\"buyNum\":1}");
        webJs.reportUserInfo("{\"dataType\":3,\"roleID\":\"r1\"}");
        say("H5 role report -> GP player info type " + GPApiFactory.lastPlayerInfo.mType);
        webJs.forceVerify("phone", "onPhone");
        // 12345 is too short for the stub's eleven-digit rule; the wait only needs some toast to
        // appear.
        enter(game, "BindingPhoneDialog", "buer_et_phone", "12345", "buer_tv_bind");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        say("phone 12345 -> " + ShadowToast.getTextOfLatestToast());
        // The stub keeps bound phones in a static set for the life of the JVM, so each number
        // binds only once per run; this number differs from the one in WebJsTest.
        enter(game, "BindingPhoneDialog", "buer_et_phone", "13912345678", "buer_tv_bind");
        waitFor(() -> verified == 1);
        webJs.forceVerify("realname", "onRealname");
        // Same id as in WebJsTest; its check digit X passes the stub's sum, and the real-name
        // check keeps no record of used ids.
        enter(game, "AuthenticationDialog", "buer_et_name", "张三", "buer_et_idcard", "11010519491231002X", "buer_tv_submit");
        waitFor(() -> verified == 2);
        webJs.switchUser();
        api.logout(game);
        api.exit(game);
    }
}
