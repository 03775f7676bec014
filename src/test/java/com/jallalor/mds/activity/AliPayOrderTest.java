/*
 * Exercises the Alipay branch of the payment flow under Robolectric. One test feeds a place-order
 * result into AddDeviceActivity.onPlaceOrder and waits for a toast. The other calls PayManager
 * directly and gathers the PayEvent objects posted on the default EventBus. Both poll through
 * waitFor, because the answers arrive after the calls return and reach the test only when queued
 * main-thread work is run.
 */
package com.jallalor.mds.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.httpbean.PlaceOrderBean;
import com.jallalor.pay.PayManager;
import com.jallalor.pay.core.PayEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * 支付宝支付：下单结果的支付串交给支付宝 SDK（此处的替代不收款），页面得到“支付失败”，不去重新查询设备限制
 */
@RunWith(RobolectricTestRunner.class)
public class AliPayOrderTest {
    private static final String ORDER = "app_id=2021000000000001&biz_content=%7B%22out_trade_no%22%3A%22N1%22%7D&sign=abc";

    /**
     * Polls up to 3000 rounds of 20 ms sleep, about a minute, and runs queued main-looper tasks
     * each round so that results posted back to the main thread get delivered; the final assert
     * fails the test if the condition never became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void anAlipayOrderFromAddDeviceIsHandedToAlipayAndReportsUnpaid() throws Exception {
        AddDeviceActivity activity = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        PlaceOrderBean order = new PlaceOrderBean();
        PlaceOrderBean.DataBean data = new PlaceOrderBean.DataBean();
        // Pay type 1 together with an Alipay request string is what this test expects to send the
        // order down the Alipay path.
        data.setPayType(1);
        data.setAliAppPayRequest(ORDER);
        order.setData(data);

        activity.onPlaceOrder(order);

        // Any toast ends the wait; the next assert then requires the latest one to carry the
        // pay-failed text.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.pay_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Keeps every PayEvent in arrival order; with ThreadMode.MAIN, events posted from another
     * thread reach this list only while the main looper is idled.
     */
    public static class Receiver {
        final List<PayEvent> events = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPay(PayEvent event) {
            events.add(event);
        }
    }

    @Test
    public void payManagerReportsTheAlipayAnswerAndAMalformedOrderAsFailed() throws Exception {
        Receiver receiver = new Receiver();
        // Registered before any payment call so no event is missed, and unregistered in finally so
        // the default bus does not keep this receiver for later tests.
        EventBus.getDefault().register(receiver);
        try {
            AddDeviceActivity activity = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
            PayManager.getInstance().payAlipay(activity, ORDER);
            waitFor(() -> receiver.events.size() == 1);
            // 未完成支付（6001）：取消
            assertEquals(-2, receiver.events.get(0).getCode());
            assertEquals(PayManager.TYPE_ALIPAY, receiver.events.get(0).getType());

            // A string that is not an order must still produce exactly one more event, the second,
            // with CODE_FAILED.
            PayManager.getInstance().payAlipay(activity, "not an order");
            waitFor(() -> receiver.events.size() == 2);
            assertEquals(PayManager.CODE_FAILED, receiver.events.get(1).getCode());

            PayManager.getInstance().payWeChat(activity, "{\"appid\":\"wx1\",\"prepayid\":\"P1\"}");
            // No waitFor here: the WeChat failure must already be the third event when payWeChat
            // returns.
            assertEquals(PayManager.TYPE_WECHAT, receiver.events.get(2).getType());
            assertEquals(PayManager.CODE_FAILED, receiver.events.get(2).getCode());
        } finally {
            EventBus.getDefault().unregister(receiver);
        }
    }
}
