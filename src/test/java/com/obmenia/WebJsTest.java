/*
 * Robolectric tests of WebJs. Before each test, setUp starts the game through TestSupport and
 * builds a WebJs whose verify listener writes each success or failure as one line into page. Pay
 * and role reports are checked through the static fields that the GP channel stub fills in. The
 * phone and real-name tests first submit a value that is refused, wait for its toast, then submit
 * a valid one, and finally close a second dialog. The last test checks game.codes, exitStatus and
 * whether the activity is finishing.
 */
package com.obmenia;

import static com.obmenia.TestSupport.enter;
import static com.obmenia.TestSupport.startGame;
import static com.obmenia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.flamingo.sdk.access.GPApiFactory;
import com.obmenia.sdk.model.FcmData;
import com.obmenia.sdk.webview.js.WebJs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebJsTest {

    /**
     * Handed to startGame in setUp; its codes list is what switchUserLogsOutAndExitGameEnds
     * checks.
     */
    private final TestSupport.Game game = new TestSupport.Game();
    /**
     * Holds one line per listener call, in call order, so tests compare it with an exact list.
     */
    private final List<String> page = new ArrayList<>();
    private Activity activity;
    private WebJs webJs;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one gets a fresh activity, WebJs and empty page, while
        // GPApiFactory's static fields carry over between tests.
        activity = startGame(game);
        webJs = new WebJs(activity, new WebJs.ForceVerifyLintener() {
            public void onForceVerifySuccess(String type, String callback, FcmData.FcmDataInfo data) {
                // A null data is written as the text null, as in the expected line "ok phone cb1
                // null".
                page.add("ok " + type + " " + callback + " " + (data == null ? null : data.age));
            }

            public void onForceVerifyFail(String type, String callback) {
                page.add("fail " + type + " " + callback);
            }
        });
    }

    @Test
    public void payAndRoleReportParseThePageJson() {
        // Cleared first because lastPlayerInfo is static and may still hold a report from an
        // earlier test, which would make the assertNull below pass or fail for the wrong reason.
        GPApiFactory.lastPlayerInfo = null;
        // The GP stub's buy keeps its payment in lastPayment, so the orderID is expected to arrive
        // as mSerialNumber.
        webJs.pay("{\"orderID\":\"h5-1\",\"price\":6,\"buyNum\":1}");
        assertEquals("h5-1", GPApiFactory.lastPayment.mSerialNumber);
        webJs.reportUserInfo("not json");
        assertNull(GPApiFactory.lastPlayerInfo);
        webJs.reportUserInfo("{\"dataType\":3,\"roleID\":\"r9\"}");
        assertEquals("r9", GPApiFactory.lastPlayerInfo.mPlayerId);
    }

    @Test
    public void phoneBinding() throws Exception {
        webJs.forceVerify("phone", "cb1");
        // 1380013800 has ten digits, and the expected toast is the SdkServer stub's refusal for a
        // phone that is not 1 followed by ten more digits.
        enter(activity, "BindingPhoneDialog", "buer_et_phone", "1380013800", "buer_tv_bind");
        waitFor(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        enter(activity, "BindingPhoneDialog", "buer_et_phone", "13800138000", "buer_tv_bind");
        // Waits for cb1's result before opening the second dialog, so it is first in page.
        waitFor(() -> page.size() == 1);
        webJs.forceVerify("phone", "cb2");
        enter(activity, "BindingPhoneDialog", "buer_tv_close");
        assertEquals(List.of("ok phone cb1 null", "fail phone cb2"), page);
    }

    @Test
    public void realNameCheck() throws Exception {
        webJs.forceVerify("realname", "cb3");
        enter(activity, "AuthenticationDialog", "buer_et_name", "张三", "buer_et_idcard", "110105194912310021", "buer_tv_submit");
        // For the digits 11010519491231002 the weighted sum is 167, and 167 mod 11 is 2, which
        // selects X in the stub's table; the id ending in 1 fails the check.
        waitFor(() -> "身份证号校验位错误".equals(ShadowToast.getTextOfLatestToast()));
        enter(activity, "AuthenticationDialog", "buer_et_idcard", "11010519491231002X", "buer_tv_submit");
        waitFor(() -> page.size() == 1);
        webJs.forceVerify("realname", "cb4");
        enter(activity, "AuthenticationDialog", "buer_tv_close");
        // The birth date sits in id characters 6 to 13, here 19491231.
        int age = Period.between(LocalDate.of(1949, 12, 31), LocalDate.now()).getYears();
        assertEquals(List.of("ok realname cb3 " + age, "fail realname cb4"), page);
    }

    @Test
    public void switchUserLogsOutAndExitGameEnds() {
        webJs.switchUser();
        assertEquals(List.of(1, 3), game.codes);
        assertEquals(Integer.valueOf(0), TestSupport.exitStatus(() -> webJs.exitGame()));
        assertTrue(activity.isFinishing());
    }
}
