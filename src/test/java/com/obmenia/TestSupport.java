/*
 * Shared helpers for the Robolectric tests: a listener that records result codes and the login
 * text, a start routine that opens the game activity, starts SdkServer with the configured PAY_URL
 * and runs init, and helpers that wait for replies from other threads, fill dialog fields and trap
 * System.exit.
 */
package com.obmenia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obmenia.example.GameActivity;
import com.obmenia.sdk.BeApi;
import com.obmenia.sdk.utils.RUtils;
import com.obmenia.server.SdkServer;

import org.robolectric.Robolectric;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class TestSupport {

    public static class Game implements BeSdkListener {
        public final List<Integer> codes = new ArrayList<>();
        public String login;

        public void onResult(int code, String msg) { codes.add(code); }
        public void onLoginResult(String result, boolean isSuccess) { login = result; }
    }

    public static Activity startGame(Game game) throws Exception {
        Activity activity = Robolectric.setupActivity(GameActivity.class);
        SdkServer.start(new SDKParams(activity).getString("PAY_URL"));
        BeApi.getInstance().init(activity, game);
        return activity;
    }

    /** HTTP replies arrive from other threads: runs the main looper until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 500 rounds of 10 ms, about five seconds, then asserts, so a condition
        // never met fails the test instead of hanging.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Replies from HttpUtils are posted to the main looper, which only runs them when
            // idled here.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Types into the named views of the shown dialog (id, text, ...) and clicks the view named last. */
    public static void enter(Activity activity, String tag, String... idsAndTexts) {
        // Idling first lets the transaction that shows the dialog finish, so its view exists.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getFragmentManager().findFragmentByTag(tag).getView();
        // Entries come as id, text pairs; a last id with no text is clicked, so ("buer_et_phone",
        // "123", "buer_tv_bind") types 123 and taps bind.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            TextView view = root.findViewById(RUtils.addRInfo(activity, "id", idsAndTexts[i]));
            if (i + 1 < idsAndTexts.length) view.setText(idsAndTexts[i + 1]);
            else view.performClick();
        }
    }

    /** Runs the action with System.exit trapped: the status it asked for, or null. */
    public static Integer exitStatus(Runnable action) {
        System.setSecurityManager(new SecurityManager() {
            // Every other permission is allowed so the test itself keeps running under this
            // manager.
            public void checkPermission(Permission perm) {}
            // The status travels in the exception text, so System.exit(0) becomes 0 in the catch
            // below.
            public void checkExit(int status) { throw new SecurityException(String.valueOf(status)); }
        });
        try {
            action.run();
            return null;
        } catch (SecurityException e) {
            return Integer.valueOf(e.getMessage());
        } finally {
            // Removed in finally so later code runs without the trap, whatever the action threw.
            System.setSecurityManager(null);
        }
    }
}
