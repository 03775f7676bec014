/*
 * List row that follows horizontal drags by scrolling its own content, clamped between zero and
 * one menu width, and on release animates with a Scroller either fully open or back to zero.
 * onTouchEvent changes the scroll offset directly, smoothScrollTo starts the settle animation, and
 * computeScroll drives it frame by frame. State changes go to an optional listener at touch down,
 * at release and on reset.
 */
package com.jallalor.mds.sdk.view.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 可侧滑的列表行：横向拖动超过菜单宽度一半时展开（露出行尾的删除等按钮），否则收回。
 * direction 为 0 时向左滑展开，其他值向右滑展开；position 为创建时所在的列表位置
 */
public class SlideView extends LinearLayout {

    public interface OnSlideListener {
        int SLIDE_STATUS_OFF = 0;
        int SLIDE_STATUS_START_SCROLL = 1;
        int SLIDE_STATUS_ON = 2;

        void onSlideStateChanged(View view, int status);
    }

    /**
     * Menu width in dp; the constructor converts it to pixels with the display density, so 80 dp
     * at density 2.0 gives 160 px.
     */
    private static final int MENU_WIDTH_DP = 80;

    private final Scroller scroller;
    private final int direction;
    private final int contentId;
    private final int menuWidth;
    private OnSlideListener listener;
    private float lastX;

    /**
     * Inflates layoutRes into this row; contentId names the placeholder that setContentView looks
     * for in that layout.
     */
    public SlideView(Context context, int direction, int position, int layoutRes, int contentId) {
        super(context);
        this.direction = direction;
        this.contentId = contentId;
        this.scroller = new Scroller(context);
        this.menuWidth = (int) (MENU_WIDTH_DP * context.getResources().getDisplayMetrics().density);
        LayoutInflater.from(context).inflate(layoutRes, this);
    }

    /**
     * 用行内容替换布局中的内容占位
     */
    public void setContentView(View content) {
        // The placeholder's slot and layout params are reused, so the content takes its exact
        // place in the layout; without a placeholder the content is appended to this row instead.
        View holder = findViewById(contentId);
        if (holder != null && holder.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) holder.getParent();
            int index = parent.indexOfChild(holder);
            ViewGroup.LayoutParams params = holder.getLayoutParams();
            parent.removeView(holder);
            parent.addView(content, index, params);
        } else {
            addView(content);
        }
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.listener = listener;
    }

    /** 收回 */
    public void reset() {
        // Starts the animation back to zero and reports OFF at once, without waiting for the
        // animation to finish.
        smoothScrollTo(0);
        notifyState(OnSlideListener.SLIDE_STATUS_OFF);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                // Stopping a running settle animation lets the finger take over from the current
                // offset instead of the animation overriding the drag.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                notifyState(OnSlideListener.SLIDE_STATUS_START_SCROLL);
                // Returning true claims the gesture, so the later MOVE and UP events reach this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging left makes lastX - x positive and raises scrollX. With direction 0 the
                // offset is clamped to [0, menuWidth], otherwise to [-menuWidth, 0]. Example:
                // menuWidth 160, scrollX 100, finger moves left 80 px gives 180, which is clamped
                // to 160.
                int sign = direction == 0 ? 1 : -1;
                int target = getScrollX() + (int) (lastX - x);
                target = sign > 0 ? Math.max(0, Math.min(target, menuWidth)) : Math.min(0, Math.max(target, -menuWidth));
                scrollTo(target, 0);
                lastX = x;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Opens when more than half the menu is showing: with menuWidth 160, an offset of
                // 81 snaps to the full 160 (or -160), while an offset of 80 snaps back to 0.
                boolean open = Math.abs(getScrollX()) > menuWidth / 2;
                smoothScrollTo(open ? (direction == 0 ? menuWidth : -menuWidth) : 0);
                notifyState(open ? OnSlideListener.SLIDE_STATUS_ON : OnSlideListener.SLIDE_STATUS_OFF);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void smoothScrollTo(int x) {
        // Animates from the current offset to x over 200 ms; invalidate triggers a redraw, which
        // calls computeScroll.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame applies its current position and schedules another
        // draw, so the animation continues until computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    private void notifyState(int status) {
        if (listener != null) {
            listener.onSlideStateChanged(this, status);
        }
    }
}
