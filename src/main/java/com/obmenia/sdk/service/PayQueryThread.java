/*
 * A background looper thread that queries the payment server for orders whose payment result is
 * still open. A caller posts the order's pay-params JSON through scheduleMessage, using the order
 * ID hash as the message what. handleMessage keeps a per-order count in retryCounts and runs
 * queryPayStatus. The HTTP callback then either removes the order or posts it again after
 * QUERY_DELAY_MS. The handler and the map exist only after onLooperPrepared, so messages scheduled
 * before the thread is running are dropped.
 */
package com.obmenia.sdk.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.obmenia.PayParams;
import com.obmenia.logreport.PayLogReporter;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.model.WebPayPayquery;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.HttpUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务调度
 */
public final class PayQueryThread extends HandlerThread implements Handler.Callback {

    /**
     * 失败重查的延迟毫秒数
     */
    public static final long QUERY_DELAY_MS = 5 * 1000;

    /**
     * The what value for removal messages; arg1 carries the order hash whose count should be
     * dropped.
     */
    private final int MSG_REMOVE = 1;               //删除标识
    private final int MAX_RETRY_COUNT = 2;          //重试次数
    /**
     * Volatile so that threads calling isStarted see the value written by start.
     */
    private volatile boolean started = false;       //启动状态
    private Handler handler;                        //handler对象
    /**
     * Keyed by the decimal string of the order hash and used only inside handleMessage, which runs
     * on this thread's looper.
     */
    private HashMap<String, AtomicInteger> retryCounts; //重试计数

    public PayQueryThread(String name) {
        super(name);
    }

    /**
     * 移除标识, 成功或到达了重试次数
     *
     * @param msgWhat 任务what
     */
    private void scheduleRemove(int msgWhat) {
        // The handler is null until onLooperPrepared, so a removal requested earlier does nothing.
        if (handler != null) {
            // Cancels any pending query for this order so that no retry runs after success or
            // after giving up.
            handler.removeMessages(msgWhat);
            Message msg = Message.obtain(handler);
            msg.what = MSG_REMOVE;
            msg.arg1 = msgWhat;
            msg.sendToTarget();
        }
    }

    /**
     * 延时重试
     *
     * @param retryCount    当前重试次数
     * @param params        充值参数
     * @param channel       充值渠道
     * @param payParamsJson 充值参数json
     */
    private void scheduleRetry(int retryCount, PayParams params, String channel, String payParamsJson) {
        // The failure is reported once, on the last allowed attempt: with MAX_RETRY_COUNT 2, retry
        // 1 only reschedules, while retry 2 reports and then reschedules. That final message then
        // pushes the count to 3, which removes the order.
        if (retryCount == MAX_RETRY_COUNT) {
            //上报支付日志
            PayLogReporter.getInstance().reportPay(params, channel, false);
        }
        // Removes any pending message for the same order first, so there is never more than one
        // queued query per order.
        scheduleMessage(params.getOrderID().hashCode(), payParamsJson, QUERY_DELAY_MS);
    }

    /**
     * 查询订单支付状态
     *
     * @param payParamsJson 充值参数json
     * @param retry         当前重试次数
     */
    private void queryPayStatus(String payParamsJson, int retry) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(payParamsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the JSON does not parse, no query is sent and nothing is rescheduled, so the order
        // stays in retryCounts with no message pending.
        if (jsonObject != null) {
            PayParams params = new PayParams().fromJson(jsonObject);
            final String channel = jsonObject.optString("paymentChannel");
            Log.e("第" + (retry + 1) + " 次失败查询, 订单id: " + params.getOrderID());
            HttpUtils.getInstance().postPay_URL()
                    .addParams("op", "Payquery")
                    .addParams("oi", params.getOrderID())
                    .addParams("gmi", BaseInfo.gAppId)
                    .build().execute(new CallBackAdapter<WebPayPayquery>(WebPayPayquery.class) {
                @Override
                protected void onNext(WebPayPayquery payquery) {
                    // Success requires a non-null info whose success field equals "1"; any other
                    // reply counts as a failure and goes to scheduleRetry.
                    if (payquery.getInfo() != null && payquery.getInfo().getSuccess().equals("1")) {
                        scheduleRemove(params.getOrderID().hashCode());
                    } else {
                        scheduleRetry(retry, params, channel, payParamsJson);
                    }
                }

                @Override
                protected void onError(int e, String type, String msg) {
                    super.onError(e, type, msg);
                    scheduleRetry(retry, params, channel, payParamsJson);
                }
            });
        }
    }

    /**
     * 延时发送消息
     *
     * @param msgWhat     标识
     * @param obj         对象
     * @param delayMillis 延时的毫秒数
     */
    public void scheduleMessage(int msgWhat, String obj, long delayMillis) {
        if (handler != null) {
            handler.removeMessages(msgWhat);
            Message msg = Message.obtain(handler);
            msg.what = msgWhat;
            msg.obj = obj;
            handler.sendMessageDelayed(msg, delayMillis);
        }
    }

    /**
     * 子线程是否启动
     */
    public boolean isStarted() {
        return started;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REMOVE:
                // String.valueOf turns the int back into the same key form used when the count was
                // stored.
                retryCounts.remove(String.valueOf(msg.arg1));
                break;
            default:
                if (msg.obj != null) {
                    String key = String.valueOf(msg.what);
                    String value = msg.obj.toString();
                    AtomicInteger count = retryCounts.get(key);
                    // First sight of an order stores count 1 and queries with retry 1. Later
                    // messages raise the count to 2, which sends another query, and then to 3,
                    // which exceeds the limit and schedules removal.
                    if (count == null) {
                        retryCounts.put(key, new AtomicInteger(1));
                        queryPayStatus(value, 1);
                    } else {
                        if (count.incrementAndGet() > MAX_RETRY_COUNT) {
                            scheduleRemove(msg.what);
                        } else {
                            queryPayStatus(value, count.get());
                        }
                    }
                }
                break;
        }
        return true;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        // The null checks keep an existing handler and counts map if the looper is prepared again.
        if (handler == null) {
            handler = new Handler(getLooper(), this);
        }
        if (retryCounts == null) {
            retryCounts = new HashMap<>();
        }
    }

    @Override
    public synchronized void start() {
        // Any exception from super.start, such as a second start, is swallowed; started is set
        // only when the thread actually began.
        try {
            super.start();
            started = true;
        } catch (Exception e) {
        }
    }

    @Override
    public boolean quit() {
        // Both quit methods return false without stopping the looper, so the thread and its
        // pending queries keep running.
        return false;
    }

    @Override
    public boolean quitSafely() {
        return false;
    }
}
