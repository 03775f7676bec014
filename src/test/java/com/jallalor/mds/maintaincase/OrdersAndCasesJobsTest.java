/*
 * Covers the order-payment dialog and the maintenance-case screens. The tests check the pay
 * QR-code dialog fed with arguments that went through a Parcel, its countdown surviving a pause
 * and resume, and releasing and deleting a case against the test platform. They also check how the
 * repair-data page routes its functions. waitFor and listOf are shared helpers: waitFor mixes real
 * sleeps with main-looper time so background network work can finish, and listOf finds the case
 * list by searching the page's content view.
 */
package com.jallalor.mds.maintaincase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jallalor.mds.PlatformJobsTest;
import com.jallalor.mds.dialog.PayQrCodeDialog;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.fragment.QiXiuXueYuanFragment;
import com.jallalor.mds.maintaincase.ui.release.MaintainCaseReleaseActivity;
import com.jallalor.mds.novel.OperativeSkillsActivity;
import com.jallalor.mds.sdk.okhttp.JbtOkHttp;
import com.jallalor.mds.sdk.scan.bean.DsAllFeesInfo;
import com.jallalor.mds.sdk.scan.bean.QrCodeInfo;
import com.jallalor.mds.sdk.scan.bean.RspDsPayCreateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * 订单与维修案例：带费用与二维码的支付框；发布案例、长按删除案例。
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersAndCasesJobsTest {

    /**
     * Polls at most 150 times. Each round sleeps 20 ms of real time so background threads can
     * progress, then advances the looper 20 ms so results they posted are delivered. It gives up
     * silently after about three seconds, leaving the next assertion to report the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    // 支付框的参数像宿主传来的一样经过 Parcel：显示原价、现价，二维码不走缓存
    @Test
    public void payDialogShowsTheFeesAndQrCodesItIsGiven() {
        DsAllFeesInfo fees = new DsAllFeesInfo();
        fees.setOriginYearVipFee("298.00");
        fees.setYearVipFee("198.00");
        QrCodeInfo qr = new QrCodeInfo();
        qr.setType("url");
        qr.setTarget("wxapp");
        qr.setData("http://127.0.0.1:9/qr.png");
        RspDsPayCreateInfo pay = new RspDsPayCreateInfo();
        pay.setOrderNo("D20260101");
        pay.setQrcodes(new ArrayList<>(Collections.singletonList(qr)));
        Bundle args = new Bundle();
        args.putSerializable("ds_vip_fee", fees);
        args.putParcelable("PAY_CREATE_INFO", pay);
        // Writing the bundle to a Parcel and reading it back with the dialog's class loader puts
        // the Serializable fee object and the Parcelable pay object through real marshalling. The
        // dialog therefore gets new objects, as it would from another component.
        Parcel parcel = Parcel.obtain();
        args.writeToParcel(parcel, 0);
        // Reading has to start from the beginning of the written data.
        parcel.setDataPosition(0);
        Bundle passed = parcel.readBundle(PayQrCodeDialog.class.getClassLoader());
        parcel.recycle();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PayQrCodeDialog dialog = new PayQrCodeDialog();
        dialog.setArguments(passed);
        dialog.show(host.getSupportFragmentManager(), "pay");
        // Idling lets the fragment transaction commit and the dialog's view be created before the
        // view is queried.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("298.00", ((TextView) dialog.getView().findViewById(R.id.tv_vip_price_old)).getText().toString());
        assertEquals("198.00", ((TextView) dialog.getView().findViewById(R.id.tv_vip_price_now)).getText().toString());
        // Showing the dialog with these arguments is expected to raise no toast at all.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    // 支付框刚弹出宿主就切走又回来：倒计时照常走完，支付框自行关闭
    @Test
    public void payDialogCountdownGoesOnAfterAnEarlyPause() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        try {
            PayQrCodeDialog dialog = new PayQrCodeDialog();
            dialog.show(host.get().getSupportFragmentManager(), "pay");
            shadowOf(Looper.getMainLooper()).idle();
            // Pause and resume come straight after showing, before the countdown has run.
            host.pause().resume();
            // Six seconds of looper time lets the countdown run out; the dialog is then expected
            // to have removed itself.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertFalse(dialog.isAdded());
        } finally {
            // In finally, so the host activity is torn down even when the assertion fails.
            host.pause().stop().destroy();
        }
    }

    // 图片库：标题栏右按钮发布一条案例，列表刷新出来；长按确认后删除，列表去掉该项，再打开也没有
    @Test
    public void caseIsReleasedFromTheTitleButtonAndDeletedByLongPress() throws Exception {
        // The HTTP client is initialised on the application before the case screens make any
        // platform call.
        JbtOkHttp.getInstance().init(RuntimeEnvironment.getApplication(), false);
        PlatformJobsTest user = PlatformJobsTest.newUser(); // 平台替身存下发布的案例，列表按用户列出
        // Logs in with the user-prefixed phone number and the password that newUser created.
        user.login("user" + user.phone, user.password);
        // releaseFunction 0 is the same value the repair-data page passes when it opens
        // maintenance cases (see repairDataFunctionsOpenTheirPages).
        MaintainCaseReleaseActivity cases = Robolectric.buildActivity(MaintainCaseReleaseActivity.class,
                new Intent().putExtra("releaseFunction", 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        cases.findViewById(R.id.ttlRightView).performClick();
        // The title-bar button is expected to open an AlertDialog whose content view is a single
        // EditText, which the next line casts.
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(input).getView()).setText("ABS pump noise");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // listOf can return null before the list exists, so the null check comes first; the
        // condition is evaluated again on each poll.
        waitFor(() -> listOf(cases) != null && listOf(cases).getCount() == 1);
        assertEquals("ABS pump noise", listOf(cases).getItemAtPosition(0).toString());

        ListView shown = listOf(cases);
        // The long-click listener is called directly with position 0 instead of through a touch
        // gesture. It is expected to show a confirm dialog whose yes button deletes the case.
        shown.getOnItemLongClickListener().onItemLongClick(shown, shown.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> listOf(cases).getCount() == 0);
        assertEquals(0, listOf(cases).getCount());
        // A fresh page reads the list from the platform again, so an empty list here means the
        // delete reached the platform and not only the adapter.
        FragmentActivity again = Robolectric.buildActivity(MaintainCaseReleaseActivity.class, // 平台上已删去
                new Intent().putExtra("releaseFunction", 0)).setup().get();
        // A condition that is never true makes waitFor spend its full three seconds, giving the
        // new page time to load before the count is checked.
        waitFor(() -> false);
        assertEquals(0, listOf(again).getCount());
    }

    // 维修资料：维修案例打开维修案例页，技术手册在本页显示服务门户
    @Test
    public void repairDataFunctionsOpenTheirPages() {
        // FunctionLabel 2 makes the page start the case screen and finish itself. FunctionLabel 0,
        // below, makes it host the service portal fragment in its own container.
        OperativeSkillsActivity cases = Robolectric.buildActivity(OperativeSkillsActivity.class,
                new Intent().putExtra("FunctionLabel", 2)).setup().get();
        Intent next = shadowOf(cases).getNextStartedActivity();
        assertEquals(MaintainCaseReleaseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("releaseFunction", -1));
        assertTrue(cases.isFinishing());

        OperativeSkillsActivity manual = Robolectric.buildActivity(OperativeSkillsActivity.class,
                new Intent().putExtra("FunctionLabel", 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manual.getSupportFragmentManager().findFragmentById(R.id.fragment_function) instanceof QiXiuXueYuanFragment);
    }

    /**
     * Breadth-first search from the release content view. It returns the first ListView it meets,
     * so the shallowest one wins if there are several, or null when the tree holds none yet.
     */
    private static ListView listOf(FragmentActivity activity) {
        android.view.View content = activity.findViewById(R.id.release_content);
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(content);
        while (!views.isEmpty()) {
            android.view.View v = views.poll();
            if (v instanceof ListView) {
                return (ListView) v;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        return null;
    }
}
