/*
 * Drives the public BeApi calls on a started game activity and checks what reaches the game's
 * listener and the GP side. Each test starts through startGame, which runs init, so code 1 comes
 * first and later codes are appended to game.codes in order. The GP side is steered and observed
 * through static fields on GPApiFactory.
 */
package com.obmenia;

import static com.obmenia.TestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.obmenia.sdk.BeApi;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.JsonUtils;
import com.obmenia.third.Tsdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeApiTest {

    private final TestSupport.Game game = new TestSupport.Game();

    @Test
    public void initReportsTheGpResult() throws Exception {
        Activity activity = startGame(game);
        assertEquals(Arrays.asList(1), game.codes);
        // Init reports code 1 and BaseInfo.gAppId takes APP_ID from the config asset, here 1001.
        assertEquals("1001", BaseInfo.gAppId);
        SDKParams params = new SDKParams(activity);
        // With GP_APPKEY removed, a fresh init reports code 2, init failure, after the earlier 1.
        params.remove("GP_APPKEY");
        Tsdk.getInstance().getParams(params);
        Tsdk.getInstance().init();
        assertEquals(Arrays.asList(1, 2), game.codes);
    }

    @Test
    public void loginHandsOnTheEncodedParam() throws Exception {
        Activity activity = startGame(game);
        BeApi.getInstance().login(activity);
        // The login result is URL-encoded JSON; the test expects a non-empty user id and token and
        // agent and site ids of 20 and 300.
        JSONObject param = new JSONObject(URLDecoder.decode(game.login, "utf-8"));
        assertFalse(param.getString("game_uin").isEmpty());
        assertFalse(param.getString("token").isEmpty());
        assertEquals("20", param.getString("agent_id"));
        assertEquals("300", param.getString("site_id"));
    }

    @Test
    public void logoutAndTheGpLogoutEventReachTheGame() throws Exception {
        Activity activity = startGame(game);
        BeApi.getInstance().logout(activity);
        // One logout call plus one GP logout event give code 3 twice after init's 1.
        GPApiFactory.innerEventObserver.onSdkLogout();
        assertEquals(Arrays.asList(1, 3, 3), game.codes);
    }

    @Test
    public void payMapsTheGpAnswer() throws Exception {
        Activity activity = startGame(game);
        // Answers 4, 1, 0 and 7 give codes 5 cancel, 6 fail, 4 success and 4 success, and the last
        // serial number seen by GP shows the fourth order was passed on too.
        for (int answer : new int[]{4, 1, 0, 7}) {
            GPApiFactory.buyAnswer = answer;
            BeApi.getInstance().pay(activity, new PayParams().fromJson(new JSONObject("{orderID:'pay-" + answer + "',price:6,buyNum:1}")));
        }
        // buyAnswer is static, so it goes back to 1, the value the other tests also leave.
        GPApiFactory.buyAnswer = 1;
        assertEquals(Arrays.asList(1, 5, 6, 4, 4), game.codes);
        assertEquals("pay-7", GPApiFactory.lastPayment.mSerialNumber);
    }

    @Test
    public void roleDataGoesToTheGpPlayerInfo() throws Exception {
        Activity activity = startGame(game);
        // Cleared because the static field survives earlier tests; a null entry then means nothing
        // was sent.
        GPApiFactory.lastPlayerInfo = null;
        // Type 1 sends nothing; type 2 becomes player type 102 with vip 3; type 4 becomes 101 with
        // balance 12.5, while the non-numeric 'abc' becomes 0.0.
        String[] roles = {"{dataType:1}", "{dataType:2,vip:3}", "{dataType:4,balance:'12.5'}", "{dataType:4,balance:'abc'}"};
        List<String> got = new ArrayList<>();
        for (String role : roles) {
            BeApi.getInstance().submitExtendData(activity, JsonUtils.fromJson(role, UserExtraData.class));
            GPSDKPlayerInfo info = GPApiFactory.lastPlayerInfo;
            got.add(info == null ? null : info.mType + " " + info.mBalance + " " + info.mGameVipLevel);
        }
        assertEquals(Arrays.asList(null, "102 0.0 3", "101 12.5 0", "101 0.0 0"), got);
    }

    @Test
    public void exitReportsAndEndsTheProcess() throws Exception {
        Activity activity = startGame(game);
        // exit reports code 7 and then asks the process to end with status 0, which exitStatus
        // traps.
        assertEquals(Integer.valueOf(0), TestSupport.exitStatus(() -> BeApi.getInstance().exit(activity)));
        assertEquals(Arrays.asList(1, 7), game.codes);
    }
}
