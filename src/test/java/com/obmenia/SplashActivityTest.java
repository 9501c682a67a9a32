/*
 * Checks the splash screen's agreement flow: within a second the protocol dialog shows the bundled
 * guideline page, and its buttons appear only once the page has fully loaded. Agreeing opens the
 * game activity exactly two seconds later and finishes the splash; refusing finishes it and ends
 * the process with status 0 without starting anything.
 */
package com.obmenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.obmenia.example.GameActivity;
import com.obmenia.sdk.activity.SplashActivity;
import com.obmenia.sdk.permission.ProtocolDialog;
import com.obmenia.sdk.utils.RUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Activity splash;

    private View view(String name) {
        // The dialog is found by the tag it was shown with, and view names are resolved to ids at
        // run time.
        ProtocolDialog dialog = (ProtocolDialog) splash.getFragmentManager().findFragmentByTag("ProtocolDialog");
        return dialog.getView().findViewById(RUtils.addRInfo(splash, "id", name));
    }

    private void showAgreement() {
        splash = Robolectric.setupActivity(SplashActivity.class);
        // One second on the main looper is enough for the dialog to be shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WebView webView = (WebView) view("buer_wb_dialog_content");
        assertEquals("file:///android_asset/buer_guideline.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, view("buer_ll_protocol").getVisibility());
        // Progress 100 counts as loaded: the button row becomes visible and the progress bar is
        // hidden.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.VISIBLE, view("buer_ll_protocol").getVisibility());
        assertEquals(View.GONE, view("buer_pb_wv").getVisibility());
    }

    @Test
    public void agreeingOpensTheGameTwoSecondsLater() {
        showAgreement();
        view("buer_tv_dialog_right").performClick();
        // At 1999 ms nothing has started; one more millisecond brings the game activity, so the
        // delay is 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingFinishesAndEndsTheProcess() {
        showAgreement();
        assertEquals(Integer.valueOf(0), TestSupport.exitStatus(new Runnable() {
            public void run() {
                // Clicking buer_tv_dialog_lift refuses; exitStatus traps the exit so the status
                // can be checked.
                view("buer_tv_dialog_lift").performClick();
            }
        }));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
