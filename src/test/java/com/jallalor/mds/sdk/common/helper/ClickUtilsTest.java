package com.jallalor.mds.sdk.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClickUtilsTest {

    @Test
    public void secondClickWithinIntervalIsBlockedPerTarget() {
        Object a = new Object();
        Object b = new Object();
        assertEquals(1, ClickUtils.checkClick(a, 400L));
        assertEquals(0, ClickUtils.checkClickInterval(a, 400L));
        assertFalse(ClickUtils.isClickValid(a, 400L));
        assertEquals(1, ClickUtils.checkClick(b, 400L));
        SystemClock.sleep(401);
        assertEquals(1, ClickUtils.getClickType(a, 400L));
    }
}
