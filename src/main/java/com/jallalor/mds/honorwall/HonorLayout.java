/*
 * Lets the user drag one child, the view with id id_honor_layout, around inside this layout. The
 * drag is clamped so the child stays between the layout's left and top padding and its right and
 * bottom edges. Touch events decide whether dragging is active: a down inside the child's bounds
 * switches it on, and an up or a cancel switches it off. While it is on, each event is handed to
 * the drag helper, and the inner callback decides which view may be captured and where it may
 * move.
 */
package com.jallalor.mds.honorwall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.customview.widget.ViewDragHelper;

import com.jallalor.mds.R;

public class HonorLayout extends RelativeLayout {
    private ViewDragHelper mDragHelper;
    private View mContentView;
    private boolean isDrag = false;

    public HonorLayout(Context context) {
        super(context);
        init();
    }

    public HonorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HonorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Runs from the constructors, before any children have been added, so this lookup can
        // return null; onTouchEvent repeats it lazily.
        mContentView = findViewById(R.id.id_honor_layout);
        mDragHelper = ViewDragHelper.create(this, 1f, new ViewDragCallBack());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Interception itself is left to RelativeLayout; a new down or a cancel only calls the
        // helper first.
        if (MotionEvent.ACTION_DOWN == action || MotionEvent.ACTION_CANCEL == action) {
            mDragHelper.b();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Resolves the child on first touch, because the lookup in init ran before the children
        // existed.
        if (mContentView == null)
            mContentView = findViewById(R.id.id_honor_layout);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A drag starts only when the down lands strictly inside the content view's bounds.
            // Only ACTION_UP or ACTION_CANCEL clears the flag again.
            if (event.getX() > mContentView.getX() && event.getX() < mContentView.getX() + mContentView.getWidth() && event.getY() > mContentView.getY() && event.getY() < mContentView.getY() + mContentView.getHeight()) {
                isDrag = true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            isDrag = false;
        }
        // Returning true while dragging keeps the move and up events of the gesture coming here,
        // while returning false on a down outside the child gives up the whole gesture.
        if (isDrag) {
            try {
                mDragHelper.G(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else {
            return false;
        }
    }

    private class ViewDragCallBack extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (child.getId() == R.id.id_honor_layout) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * For example, with left padding 10, layout width 500 and child width 100, a proposed left
         * of -5 becomes 10 and 450 becomes 400; right padding is not taken into account.
         */
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            //限制其只能在屏幕范围内水平滑动
            if (getPaddingLeft() > left) {
                left = getPaddingLeft();
            } else if ((getWidth() - child.getWidth()) < left) {
                left = getWidth() - child.getWidth();
            }
            return left;
        }

        /**
         * Same scheme as the horizontal clamp: top padding is the lower bound and layout height
         * minus child height is the upper bound, with bottom padding ignored.
         */
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            //限制其只能在屏幕范围内竖直滑动
            if (getPaddingTop() > top) {
                top = getPaddingTop();
            } else if ((getHeight() - child.getHeight()) < top) {
                top = getHeight() - child.getHeight();
            }
            return top;
        }
    }
}
