package com.jallalor.mds.tpms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.tpms.tpmsPresenter.TireBean;
import com.jallalor.mds.sdk.tpms.tpmsPresenter.TpActivationBean;
import com.jallalor.mds.tpms.phone.PhoneTirePressureActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * 胎压激活页：胎压流程经 EventBus 送来的轮胎列表和"忙"标志在页面上生效。
 */
@RunWith(RobolectricTestRunner.class)
public class TpActivationScreenTest {

    private static TpActivationBean tire(String position, String id, String pressure) {
        TireBean tire = new TireBean();
        tire.setWZ(position);
        tire.setID(id);
        tire.setQY(pressure);
        tire.setWD("");
        tire.setPL("");
        TpActivationBean bean = new TpActivationBean();
        bean.setTireBean(tire);
        bean.setHasId(!id.isEmpty());
        return bean;
    }

    private static void post(Object event) {
        EventBus.getDefault().post(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tireListUpdatesAndTheBusyFlagReachTheActivationList() {
        IntentTitleLeader titleLeader = new IntentTitleLeader();
        titleLeader.getMapLeader().put(0, "TPMS");
        Intent start = new Intent().putExtra("titleleader", titleLeader).putExtra("BasePath", "/diag/");
        PhoneTirePressureActivity page = Robolectric.buildActivity(PhoneTirePressureActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.findViewById(R.id.tp_activation_recycler_view);

        ArrayList<TpActivationBean> read = new ArrayList<>();
        read.add(tire("FL", "1A2B3C4D", "230"));
        read.add(tire("FR", "", ""));
        post(read);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("1A2B3C4D", ((TextView) list.getChildAt(0).findViewById(R.id.tv_tp_id)).getText().toString());

        Message busy = new Message();
        busy.what = 100007;
        busy.obj = true;
        post(busy);
        list.getChildAt(1).performClick();
        assertFalse(read.get(1).isSelectTag());

        Message idle = new Message();
        idle.what = 100007;
        idle.obj = false;
        post(idle);
        list.getChildAt(1).performClick();
        assertTrue(read.get(1).isSelectTag());
    }
}
