/*
 * Frame layout that, once setCanFloat(true) is called, follows the finger and stays inside its
 * parent's bounds. A touch begins as a normal touch and turns into a drag only after the pointer
 * moves beyond the system touch slop on either axis. From then on, each move places the view at
 * its starting position plus the finger's offset since the down event. A release after a drag is
 * consumed without reaching the superclass, so no click fires. A release without a drag is passed
 * on and can still click.
 */
package com.jallalor.mds.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 可拖动的悬浮布局：setCanFloat(true) 后可用手指拖到父布局内任意位置；
 * 移动距离小于点击阈值时仍按点击处理。
 */
public class FloatLayout extends FrameLayout {
    private boolean canFloat;
    /**
     * These are screen coordinates taken at the down event. Raw values are used because the view
     * itself moves during a drag, which would shift any view-relative coordinates.
     */
    private float downRawX;
    private float downRawY;
    /**
     * The view position at the down event; each move sets the position to this plus the raw finger
     * offset.
     */
    private float startX;
    private float startY;
    private boolean dragging;
    private final int touchSlop;

    public FloatLayout(Context context) {
        this(context, null);
    }

    public FloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanFloat(boolean canFloat) {
        this.canFloat = canFloat;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canFloat) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                // The superclass still sees the down event, so pressed state and click tracking
                // begin. Returning true makes the following move and up events arrive here.
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Once set, dragging stays true until the next down event, so small movements
                // later in the same gesture still move the view.
                if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragging = true;
                    View parent = (View) getParent();
                    // The view is clamped to the range 0 to parent size minus its own size.
                    // Example: a parent 1080 wide and a view 200 wide give maxX 880. If the view
                    // is larger than the parent, the result clamps to 0. Without a parent, only
                    // the lower bound applies.
                    float maxX = parent == null ? Float.MAX_VALUE : parent.getWidth() - getWidth();
                    float maxY = parent == null ? Float.MAX_VALUE : parent.getHeight() - getHeight();
                    setX(Math.max(0, Math.min(maxX, startX + dx)));
                    setY(Math.max(0, Math.min(maxY, startY + dy)));
                    return true;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // The superclass never sees this up event, so the pressed state it set on the
                    // down event is cleared here.
                    setPressed(false);
                    return true;
                }
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }
}
