/*
 * Drives the Isuzu J3 vehicle-registration form under Robolectric and follows it to the OBD result
 * page. The test fills the plate, register time and mileage directly, and fills the type and check
 * station through input popups. It confirms the form, posts the VCI-connected event, and checks
 * that the result page is started with the entries and that the page shows them. Both helpers work
 * on the main looper: click advances its clock before every click. enter depends on that click
 * opening a popup window, which it then fills and confirms.
 */
package com.jallalor.mds.isuzuj3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.feedback.FeedbackService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * 五十铃 J3 车辆信息登记：信息填全后连接 VCI，连上即带着登记内容进入 OBD 结果页。
 */
@RunWith(RobolectricTestRunner.class)
public class IsuzuJ3ScreensTest {

    /**
     * Advancing the looper clock by two seconds, which is more than the page's repeat-click
     * window, makes every click in the test count, even two clicks in a row on the same button.
     */
    private static void click(IsuzuJ3InputMsgActivity activity, int id) {
        // 页面对 1 秒内的连续点击只认第一次
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(id).performClick();
    }

    /**
     * Clicking the field is expected to add a popup window. The helper takes the last view the
     * shadow window manager reports as that popup, types the value into its edit box and presses
     * its confirm button. If the click opened no window, the lookups would run on whatever window
     * was last.
     */
    private static void enter(IsuzuJ3InputMsgActivity activity, int field, String value) {
        click(activity, field);
        List<View> shown = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        View popup = shown.get(shown.size() - 1);
        ((EditText) popup.findViewById(R.id.et_input_msg)).setText(value);
        popup.findViewById(R.id.btn_input_msg_confirm).performClick();
    }

    @Test
    public void filledFormConnectsAndOpensTheResultWithTheEntries() {
        // Built with an empty intent, so the form starts with no extras.
        IsuzuJ3InputMsgActivity input = Robolectric.buildActivity(IsuzuJ3InputMsgActivity.class, new Intent()).setup().get();
        ((EditText) input.findViewById(R.id.id_plate_first)).setText("京");
        ((EditText) input.findViewById(R.id.id_plate_second)).setText("A");
        ((EditText) input.findViewById(R.id.id_plate_third)).setText("12345");
        // Confirming with only the plate filled stops at the missing register time and shows a
        // toast; nothing is started.
        click(input, R.id.id_bt_confirm);
        assertEquals("请输入车辆上牌时间！", ShadowToast.getTextOfLatestToast());

        ((TextView) input.findViewById(R.id.id_tv_register_time)).setText("2018年01月01日");
        ((EditText) input.findViewById(R.id.id_et_mileage)).setText("30000");
        // The type and check station cannot be typed in place; each is set through its popup.
        enter(input, R.id.id_tv_type, "J3-4JB1");
        enter(input, R.id.isuzu_check_station, "Station 7");
        // The field shows the value confirmed in the popup, which shows that confirming writes
        // back to the form.
        assertEquals("J3-4JB1", ((TextView) input.findViewById(R.id.id_tv_type)).getText().toString());
        click(input, R.id.id_bt_confirm);
        // 还没连上车盒：不跳转，等连接结果
        assertNull(shadowOf(input).getNextStartedActivity());

        // 车盒连上时蓝牙管理发出的消息
        EventBus.getDefault().post(Message.obtain(null, 1));
        // Idling lets the main-thread work triggered by the event run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(input).getNextStartedActivity();
        assertEquals(IsuzuJ3ObdResultActivity.class.getName(), next.getComponent().getClassName());
        // The plate extra is the three plate fields joined in order.
        assertEquals("京A12345", next.getStringExtra("plateNum"));
        assertEquals("30000", next.getStringExtra("odoMeter"));
        assertEquals("Station 7", next.getStringExtra("checkStation"));
        // 主页绑定的反馈服务
        C90Application.getInstance().setFeedbackService(Robolectric.buildService(FeedbackService.class).create().get());
        // The result page is built from the very intent the form started, so this checks that the
        // extras carry through into its vehicle info text.
        IsuzuJ3ObdResultActivity result = Robolectric.buildActivity(IsuzuJ3ObdResultActivity.class, next).setup().get();
        String shown = ((TextView) result.findViewById(R.id.tv_isuzu_vehicle_info)).getText().toString();
        // startsWith checks that the plate line comes first, and contains checks that the
        // popup-entered type also reaches the text. The message argument prints the whole text on
        // failure.
        assertTrue(shown, shown.startsWith("车牌号：京A12345") && shown.contains("J3-4JB1"));
    }
}
