/*
 * Abstract base for a layout section that owns a range of adapter positions, held in one Integer
 * range field that starts as the shared empty range (-1, -1). The setter validates new bounds
 * against the subclass's item count, stores them and calls an overridable hook, while the getter
 * and the position test read the same field. The other methods are abstract steps or empty hooks
 * for subclasses.
 */
package com.alibaba.android.vlayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

public abstract class u554eu8c6cu954eu8e9a {
    public static final u8061u85c4u6cf9u58bbu6fc3u5743u964bu9941_2<Integer> 愖辳薡煜梠緒赢;
    @NonNull
    u8061u85c4u6cf9u58bbu6fc3u5743u964bu9941_2<Integer> 捁媎誨藍卬奾纜摻撃罜璺狻 = u554eu8c6cu954eu8e9a.愖辳薡煜梠緒赢;

    static {
        u8061u85c4u6cf9u58bbu6fc3u5743u964bu9941_2.賍螠稺抬郺譈见覿蚞迻鸵沘(Integer.MIN_VALUE, Integer.MAX_VALUE);
        // range (-1, -1) stands for "no items"
        Integer empty = -1;
        // This shared empty range is the one every new instance starts with, and the (-1, -1) case
        // below restores it.
        愖辳薡煜梠緒赢 = u8061u85c4u6cf9u58bbu6fc3u5743u964bu9941_2.賍螠稺抬郺譈见覿蚞迻鸵沘(empty, empty);
    }

    public u554eu8c6cu954eu8e9a() {
        new LinkedList<>();
    }

    /**
     * @param start range from
     * @param end range to
     */
    public void 埘颇刄絅(int start, int end) {
        // This check runs first, so (-1, -1) passes because its bounds are equal; for example, (5,
        // 3) throws.
        if (end < start) throw new IllegalArgumentException("end should be larger or equeal then start position");

        // The empty case skips the count check and calls the hook even if the range was already
        // empty.
        if (start == -1 && end == -1) {
            捁媎誨藍卬奾纜摻撃罜璺狻 = 愖辳薡煜梠緒赢;
            媃坐驐箭猲姧澈螔涰溼(start, end);
            return;
        } else if ((end - start + 1) != 谝伟雖萰螑覒謰醠霆醉()) {
            throw new u6ec0u76a5u690bu5b34u59f7u996du963du54cfu8c8au51b2_2("ItemCount mismatch when range: " + 捁媎誨藍卬奾纜摻撃罜璺狻.toString() + " childCount: " + 谝伟雖萰螑覒謰醠霆醉());
        }

        // Only changed bounds create a new range and call the hook, so setting the same range
        // again does nothing.
        if (start != 捁媎誨藍卬奾纜摻撃罜璺狻.铮欽茶浜湥().intValue() || end != 捁媎誨藍卬奾纜摻撃罜璺狻.啎豬镎躚().intValue()) {
            捁媎誨藍卬奾纜摻撃罜璺狻 = u8061u85c4u6cf9u58bbu6fc3u5743u964bu9941_2.賍螠稺抬郺譈见覿蚞迻鸵沘(start, end);
            媃坐驐箭猲姧澈螔涰溼(start, end);
        }
    }

    @NonNull
    public final u8061u85c4u6cf9u58bbu6fc3u5743u964bu9941_2<Integer> 滀皥椋嬴姷饭阽哏貊冲() {
        return 捁媎誨藍卬奾纜摻撃罜璺狻;
    }

    public boolean 聡藄泹墻濃坃陋饁(int position) {
        return !捁媎誨藍卬奾纜摻撃罜璺狻.愖辳薡煜梠緒赢(position);
    }

    public abstract void 啎豬镎躚(u712eu7e02_2 helper);

    /**
     * Empty hook, called after the range setter changes or resets the range.
     */
    public void 媃坐驐箭猲姧澈螔涰溼(int start, int end) {}

    public void 怅胛蓞阴嘝誥庡爬膗(u712eu7e02_2 helper) {}

    public abstract void 愖辳薡煜梠緒赢(RecyclerView.Recycler recycler, RecyclerView.State state, u712eu7e02_2 helper);

    public abstract void 捁媎誨藍卬奾纜摻撃罜璺狻(RecyclerView.Recycler recycler, RecyclerView.State state, int start, int end, int scrolled, u712eu7e02_2 helper);

    public void 捓膕(int position, u712eu7e02_2 helper) {}

    public void 歛唇藇滁(RecyclerView.State state, VirtualLayoutManager.u554eu8c6cu954eu8e9a info, u712eu7e02_2 helper) {}

    public void 瀪娦驩鎤总莟(int deltaX, int deltaY, int increment, u712eu7e02_2 helper) {}

    public abstract void 焮縂(RecyclerView.Recycler recycler, RecyclerView.State state, VirtualLayoutManager.u6ec0u76a5u690bu5b34u59f7u996du963du54cfu8c8au51b2_2 layoutState, com.alibaba.android.vlayout.u9556u9448u569du64df.u8c1du4f1fu96d6u8430u8791u8992u8b30u91a0u9706u9189_2 result, u712eu7e02_2 helper);

    public abstract boolean 瘄绗忎肂();

    public boolean 磙陮塨崬皽抛齂柠(int index, int layoutDirection, int remainSpace, u712eu7e02_2 helper, boolean needScrolled) {
        return true;
    }

    public abstract void 諊斱縆漲怿頔(int itemCount);

    public abstract int 谝伟雖萰螑覒謰醠霆醉();

    public void 賍螠稺抬郺譈见覿蚞迻鸵沘(RecyclerView.State state, VirtualLayoutManager.u554eu8c6cu954eu8e9a info, u712eu7e02_2 helper) {}

    public abstract int 铮欽茶浜湥(int position, boolean orientationLayout, boolean fill, u712eu7e02_2 helper);

    public void 镖鑈嚝擟(int position, u712eu7e02_2 helper) {}
}
