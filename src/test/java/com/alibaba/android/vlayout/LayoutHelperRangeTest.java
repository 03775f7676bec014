/*
 * Robolectric tests of how item ranges reach layout helpers. The first test gives
 * VirtualLayoutManager three helpers and expects consecutive ranges in list order, with a
 * zero-count helper left at -1..-1. The second test drives the range setter directly through a
 * helper that records every hook call. It checks the count check, the argument check, and which
 * repeated calls are skipped.
 */
package com.alibaba.android.vlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.u9556u9448u569du64df.u8c1du4f1fu96d6u8430u8791u8992u8b30u91a0u9706u9189_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutHelperRangeTest {

    /** A helper holding count items that records each range hook call. */
    static class Helper extends u554eu8c6cu954eu8e9a {
        /**
         * Value returned by 谝伟雖萰螑覒謰醠霆醉; the range setter checks each new range's width against it,
         * and the mismatch message reports it as childCount.
         */
        final int count;
        /**
         * One "start..end" entry per call of the range hook, in call order, so a skipped call
         * shows up as a missing entry.
         */
        final List<String> hooks = new ArrayList<>();

        Helper(int count) {
            this.count = count;
        }

        @Override
        public void 媃坐驐箭猲姧澈螔涰溼(int start, int end) {
            hooks.add(start + ".." + end);
        }

        @Override
        public int 谝伟雖萰螑覒謰醠霆醉() {
            return count;
        }

        /**
         * The remaining overrides are empty or return fixed values, so only the range handling is
         * exercised.
         */
        @Override
        public void 啎豬镎躚(u712eu7e02_2 helper) {
        }

        @Override
        public void 愖辳薡煜梠緒赢(RecyclerView.Recycler recycler, RecyclerView.State state, u712eu7e02_2 helper) {
        }

        @Override
        public void 捁媎誨藍卬奾纜摻撃罜璺狻(RecyclerView.Recycler recycler, RecyclerView.State state, int start, int end, int scrolled, u712eu7e02_2 helper) {
        }

        @Override
        public void 焮縂(RecyclerView.Recycler recycler, RecyclerView.State state, VirtualLayoutManager.u6ec0u76a5u690bu5b34u59f7u996du963du54cfu8c8au51b2_2 layoutState, u8c1du4f1fu96d6u8430u8791u8992u8b30u91a0u9706u9189_2 result, u712eu7e02_2 helper) {
        }

        @Override
        public boolean 瘄绗忎肂() {
            return false;
        }

        @Override
        public void 諊斱縆漲怿頔(int itemCount) {
        }

        @Override
        public int 铮欽茶浜湥(int position, boolean orientationLayout, boolean fill, u712eu7e02_2 helper) {
            return 0;
        }
    }

    @Test
    public void managerGivesEachHelperTheNextRunOfItems() {
        // With counts 3, 0 and 2, a takes 0..2, empty gets -1..-1, and b starts right after a at 3
        // and ends at 3 + 2 - 1 = 4.
        Helper a = new Helper(3), empty = new Helper(0), b = new Helper(2);
        VirtualLayoutManager manager = new VirtualLayoutManager(RuntimeEnvironment.getApplication());
        manager.榔舑幛瞥銷峋省(Arrays.asList(a, empty, b));

        assertEquals("[0, 2]", a.滀皥椋嬴姷饭阽哏貊冲().toString());
        assertEquals("[-1, -1]", empty.滀皥椋嬴姷饭阽哏貊冲().toString());
        assertEquals("[3, 4]", b.滀皥椋嬴姷饭阽哏貊冲().toString());
        // 4 lies inside b's range 3..4 and 5 is one past its end; the expected results are false
        // and then true.
        assertFalse(b.聡藄泹墻濃坃陋饁(4));
        assertTrue(b.聡藄泹墻濃坃陋饁(5));
        // The helpers come back in the order given, the empty one included.
        assertEquals(Arrays.asList(a, empty, b), manager.岛睻眜厌渥嶬皫豶躹畼弁濖());
    }

    @Test
    public void setRangeChecksCountAndSkipsUnchangedRange() {
        Helper h = new Helper(2);
        // 4..5 spans 2 positions, matching the count of 2, so it is accepted; the identical second
        // call must not reach the hook.
        h.埘颇刄絅(4, 5);
        h.埘颇刄絅(4, 5);
        assertEquals(Arrays.asList("4..5"), h.hooks);
        try {
            // 4..6 spans 3 positions against a count of 2; the expected message quotes the range
            // already held, [4, 5], not the rejected one.
            h.埘颇刄絅(4, 6);
            fail();
        } catch (u6ec0u76a5u690bu5b34u59f7u996du963du54cfu8c8au51b2_2 e) {
            assertEquals("ItemCount mismatch when range: [4, 5] childCount: 2", e.getMessage());
        }
        try {
            // A start after the end must raise IllegalArgumentException.
            h.埘颇刄絅(6, 5);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // Unlike 4..5, a repeated -1..-1 is not skipped: both calls reach the hook, as the final
        // list shows.
        h.埘颇刄絅(-1, -1);
        h.埘颇刄絅(-1, -1);
        assertEquals(Arrays.asList("4..5", "-1..-1", "-1..-1"), h.hooks);
    }
}
