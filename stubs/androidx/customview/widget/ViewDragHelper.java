// Stand-in for androidx.customview.widget.ViewDragHelper (AndroidX CustomView): drags the child its callback captures,
// moved by the touch events fed to G (processTouchEvent) and kept where the callback clamps it; b cancels.
package androidx.customview.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class ViewDragHelper {
    public abstract static class Callback {
        public abstract boolean tryCaptureView(View child, int pointerId);

        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }

        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }
    }

    private final ViewGroup mParent;
    private final Callback mCallback;
    private View mCaptured;
    private float mLastX, mLastY;

    private ViewDragHelper(ViewGroup parent, Callback cb) {
        mParent = parent;
        mCallback = cb;
    }

    public static ViewDragHelper create(ViewGroup forParent, float sensitivity, Callback cb) {
        // Sensitivity is ignored; ViewDragHelper scales its touch slop by it.
        return new ViewDragHelper(forParent, cb);
    }

    /** cancel: drops the captured view. */
    public void b() {
        mCaptured = null;
    }

    public void G(MotionEvent ev) {
        int pointerId = ev.getPointerId(ev.getActionIndex());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCaptured = null;
                for (int i = mParent.getChildCount() - 1; i >= 0; i--) {
                    View c = mParent.getChildAt(i);
                    if (ev.getX() >= c.getLeft() && ev.getX() < c.getRight() && ev.getY() >= c.getTop() && ev.getY() < c.getBottom()) {
                        if (mCallback.tryCaptureView(c, pointerId)) mCaptured = c;
                        break;
                    }
                }
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // No position-changed or release callback is invoked, unlike ViewDragHelper, whose
                // Callback hears of each move and of ACTION_UP.
                if (mCaptured != null) {
                    int dx = (int) (ev.getX() - mLastX), dy = (int) (ev.getY() - mLastY);
                    int left = mCallback.clampViewPositionHorizontal(mCaptured, mCaptured.getLeft() + dx, dx);
                    int top = mCallback.clampViewPositionVertical(mCaptured, mCaptured.getTop() + dy, dy);
                    mCaptured.offsetLeftAndRight(left - mCaptured.getLeft());
                    mCaptured.offsetTopAndBottom(top - mCaptured.getTop());
                }
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mCaptured = null;
                break;
            default:
                break;
        }
    }
}
