package com.jallalor.mds.sort;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WaveSideBarTest {

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void touchingIndexesReportsEachLetterOnceAndTopOnlyForTheFirst() {
        WaveSideBar bar = new WaveSideBar(RuntimeEnvironment.getApplication());
        bar.setIndexItems("A", "B", "C");
        bar.layout(0, 0, 200, 600);
        final List<String> picked = new ArrayList<>();
        bar.setOnSelectIndexItemListener(new WaveSideBar.OnIndexItemSelectedListener() {
            @Override
            public void onSelectIndexItem(String index, boolean isTop) {
                picked.add(index + ":" + isTop);
            }
        });
        int a = bar.getSelectedIndex(300);
        // 三项居中排列，逐项往下滑
        float top = 0;
        for (float y = 0; y < 600; y += 1) {
            if (bar.getSelectedIndex(y) == 0) {
                top = y;
                break;
            }
        }
        bar.onTouchEvent(event(MotionEvent.ACTION_DOWN, 195, top + 1));
        bar.onTouchEvent(event(MotionEvent.ACTION_MOVE, 195, top + 2));
        float next = top;
        while (bar.getSelectedIndex(next) == 0) {
            next++;
        }
        bar.onTouchEvent(event(MotionEvent.ACTION_MOVE, 195, next));
        bar.onTouchEvent(event(MotionEvent.ACTION_UP, 195, next));
        assertEquals(1, a);
        assertEquals("[A:true, B:false]", picked.toString());
    }

    @Test
    public void touchOutsideTheLetterColumnIsIgnored() {
        WaveSideBar bar = new WaveSideBar(RuntimeEnvironment.getApplication());
        bar.layout(0, 0, 400, 600);
        final List<String> picked = new ArrayList<>();
        bar.setOnSelectIndexItemListener((index, isTop) -> picked.add(index));
        bar.onTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 300));
        assertEquals(0, picked.size());
        assertEquals(-1, bar.getSelectedIndex(-5));
    }
}
