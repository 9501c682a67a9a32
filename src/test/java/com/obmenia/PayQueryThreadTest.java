/*
 * Checks the server queries that follow a successful payment, using SdkServer's recorded queries
 * and payment logs. A paid order is queried once and never logged; an unpaid one is queried twice,
 * one delay apart, then logged once as channel gp with result false. Both loopers are stepped by
 * hand, with short real sleeps for the HTTP threads.
 */
package com.obmenia;

import static com.obmenia.TestSupport.startGame;
import static com.obmenia.TestSupport.waitFor;
import static com.obmenia.sdk.service.PayQueryThread.QUERY_DELAY_MS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.flamingo.sdk.access.GPApiFactory;
import com.obmenia.sdk.BeApi;
import com.obmenia.server.SdkServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PayQueryThreadTest {

    private ShadowLooper payLooper;

    private void pay(String orderId) throws Exception {
        Activity activity = startGame(new TestSupport.Game());
        payLooper = shadowOf(BeSdk.getInstance().getPayQueryThread().getLooper());
        // Runs anything already pending on the query thread's looper before the payment.
        payLooper.idle();
        // Answer 0 makes the payment succeed, which is what queues the order; 1 is restored
        // because the field is static.
        GPApiFactory.buyAnswer = 0;
        BeApi.getInstance().pay(activity, new PayParams().fromJson(new JSONObject("{orderID:'" + orderId + "',price:6,buyNum:1}")));
        GPApiFactory.buyAnswer = 1;
    }

    private int checks(String orderId) {
        // How many queries for this order id the server has received.
        return Collections.frequency(SdkServer.payQueries, orderId);
    }

    private List<String> logs(String orderId) {
        // Each log for this order is reduced to channel and result, such as "gp false".
        return SdkServer.payLogs.stream().filter(log -> orderId.equals(log.get("oi"))).map(log -> log.get("channel") + " " + log.get("result")).collect(Collectors.toList());
    }

    /** Lets the clock pass one retry delay, then gives a check that follows time to reach the server. */
    private void passDelay() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(QUERY_DELAY_MS));
        Thread.sleep(300);
        // Delivers any reply the HTTP thread posted to the main looper during the sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paidOrderIsCheckedOnce() throws Exception {
        SdkServer.paidOrders.add("paid-1");
        pay("paid-1");
        waitFor(() -> checks("paid-1") == 1);
        passDelay();
        passDelay();
        assertEquals(1, checks("paid-1"));
        assertEquals(List.of(), logs("paid-1"));
    }

    @Test
    public void unpaidOrderIsCheckedTwiceThenReported() throws Exception {
        pay("unpaid-1");
        // A next task time above zero means the retry is already scheduled, so advancing the clock
        // will reach it.
        waitFor(() -> checks("unpaid-1") == 1 && payLooper.getNextScheduledTaskTime().toMillis() > 0);
        passDelay();
        // The second unpaid answer leads to exactly one payment log.
        waitFor(() -> checks("unpaid-1") == 2 && logs("unpaid-1").size() == 1);
        waitFor(() -> payLooper.getNextScheduledTaskTime().toMillis() > 0);
        passDelay();
        // Two more delays bring no third query, so the count stays at 2.
        passDelay();
        assertEquals(2, checks("unpaid-1"));
        assertEquals(List.of("gp false"), logs("unpaid-1"));
    }
}
