/*
 * Tracks vertical drags alongside normal touch dispatch. Moves are halved and stored as pullDownY
 * (positive) or pullUpY (negative), and onLayout shifts the content by their sum, with the status
 * head above it and the foot below. A small state set drives the status text. Releasing past the
 * 60dp threshold pins the offset and calls the listener. refreshFinish or loadmoreFinish enters
 * DONE, which blocks drags until the offsets reset one second later. Pullable content decides when
 * a pull may start.
 */
package com.jallalor.pullrefreshandload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallalor.pullrefreshandload.pullable.Pullable;

/**
 * 下拉刷新、上拉加载布局。内容视图（实现 Pullable 的子视图）随手指移动，头部和尾部显示状态文字；
 * 松手超过刷新距离时回调 OnRefreshListener，调用方结束后以 refreshFinish / loadmoreFinish 收起。
 */
public class PullToRefreshLayout extends RelativeLayout {
    public static final int INIT = 0;
    public static final int RELEASE_TO_REFRESH = 1;
    public static final int REFRESHING = 2;
    public static final int RELEASE_TO_LOAD = 3;
    public static final int LOADING = 4;
    public static final int DONE = 5;
    // 刷新/加载结果
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * For example, a 120px finger move shifts the content by 60px.
     */
    private static final float RADIO = 2f; // 手指移动距离与视图移动距离之比
    /**
     * How long, in ms, the result text stays before the head or foot collapses.
     */
    private static final long DONE_DELAY = 1000;

    private int state = INIT;
    private OnRefreshListener mListener;
    private float lastY;
    /**
     * pullDownY stays at 0 or above and pullUpY at 0 or below; in a drag only one is non-zero,
     * because a new direction starts only while the other is 0.
     */
    private float pullDownY = 0;
    private float pullUpY = 0;
    /**
     * Pixel thresholds, both 60dp, which are also the heights of the head and foot views.
     */
    private float refreshDist;
    private float loadmoreDist;
    /**
     * Uses the main looper so the delayed reset runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView headView;
    private TextView footView;
    private View pullableView;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        // For example, at density 3 both thresholds are 180px, so 360px of finger travel triggers
        // a refresh.
        refreshDist = loadmoreDist = 60 * density;
        // Created here but attached only on the first onLayout.
        headView = createStateView(context);
        footView = createStateView(context);
    }

    private TextView createStateView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public int getState() {
        return state;
    }

    /**
     * 自动刷新：展开头部并回调 onRefresh。
     */
    public void autoRefresh() {
        // Skips RELEASE_TO_REFRESH and opens the head fully at once.
        pullDownY = refreshDist;
        changeState(REFRESHING);
        requestLayout();
        // 下一轮消息里再通知，调用方可以先调 autoRefresh 再设监听
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRefresh(PullToRefreshLayout.this);
                }
            }
        });
    }

    /**
     * 结束刷新，refreshResult 为 SUCCEED 或 FAIL；显示结果片刻后收起头部。
     */
    public void refreshFinish(int refreshResult) {
        // Any value other than SUCCEED shows the failure text.
        headView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        finishAfterDelay();
    }

    /**
     * 结束加载，loadmoreResult 为 SUCCEED 或 FAIL。
     */
    public void loadmoreFinish(int loadmoreResult) {
        footView.setText(loadmoreResult == SUCCEED ? "加载成功" : "加载失败");
        finishAfterDelay();
    }

    private void finishAfterDelay() {
        // Set directly rather than through changeState so the result text stays visible; DONE also
        // makes dispatchTouchEvent ignore drags until the reset.
        state = DONE;
        // After the delay both offsets return to 0 and the texts go back to their idle wording.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullDownY = 0;
                pullUpY = 0;
                changeState(INIT);
                requestLayout();
            }
        }, DONE_DELAY);
    }

    /**
     * Only changes state and text; callers call requestLayout themselves to move the views. DONE
     * and unknown values leave the text as it is.
     */
    private void changeState(int to) {
        state = to;
        switch (state) {
            case INIT:
                headView.setText("下拉刷新");
                footView.setText("上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                headView.setText("释放立即刷新");
                break;
            case REFRESHING:
                headView.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                footView.setText("释放立即加载");
                break;
            case LOADING:
                footView.setText("正在加载...");
                break;
            default:
                break;
        }
    }

    private View findPullable() {
        // Cached once found. The scan skips head and foot and stops at the first Pullable child;
        // if there is none, it keeps the last other child.
        if (pullableView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headView && child != footView) {
                    pullableView = child;
                    if (child instanceof Pullable) {
                        break;
                    }
                }
            }
        }
        return pullableView;
    }

    private boolean canPullDown() {
        View v = findPullable();
        // Content that is not Pullable can always be pulled down but never pulled up.
        return !(v instanceof Pullable) || ((Pullable) v).canPullDown();
    }

    private boolean canPullUp() {
        View v = findPullable();
        return v instanceof Pullable && ((Pullable) v).canPullUp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Halved by RADIO; lastY is updated even when the move is ignored, so a blocked
                // move causes no jump later.
                float dy = (ev.getY() - lastY) / RADIO;
                lastY = ev.getY();
                // While refreshing, loading or showing a result, moves go straight to the
                // children.
                if (state == REFRESHING || state == LOADING || state == DONE) {
                    break;
                }
                // Continues an open pull-down in either direction until it returns to 0. A new
                // pull-down starts only on a downward move, with no pull-up open, when the content
                // allows it.
                if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && canPullDown())) {
                    // Clamped at 0, so pushing back past the top ends the pull-down rather than
                    // becoming a pull-up on the same move.
                    pullDownY = Math.max(0, pullDownY + dy);
                    changeState(pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT);
                    requestLayout();
                    // Returns true, so the layout's super dispatch does not pass this move to the
                    // content.
                    return true;
                } else if (pullUpY < 0 || (dy < 0 && canPullUp())) {
                    // Mirrors the pull-down case, with pullUpY clamped at 0 from above.
                    pullUpY = Math.min(0, pullUpY + dy);
                    // For example, pullUpY of -200 against a 180px threshold gives
                    // RELEASE_TO_LOAD.
                    changeState(-pullUpY >= loadmoreDist ? RELEASE_TO_LOAD : INIT);
                    requestLayout();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing past the threshold snaps the offset to exactly one threshold and calls
                // the listener synchronously.
                if (state == RELEASE_TO_REFRESH) {
                    pullDownY = refreshDist;
                    changeState(REFRESHING);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    pullUpY = -loadmoreDist;
                    changeState(LOADING);
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                } else if (state == INIT) {
                    pullDownY = 0;
                    pullUpY = 0;
                }
                requestLayout();
                break;
            default:
                break;
        }
        // DOWN, UP and unconsumed moves still reach the children, so taps and releases arrive at
        // the content.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Added once, without a new layout pass, after the inflated children; changeState(state)
        // then fills in their text.
        if (headView.getParent() == null) {
            addViewInLayout(headView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, (int) refreshDist), true);
            addViewInLayout(footView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, (int) loadmoreDist), true);
            changeState(state);
        }
        int width = r - l;
        // Sum of both offsets; in a drag only one of them is non-zero.
        int offset = (int) (pullDownY + pullUpY);
        View content = findPullable();
        if (content != null) {
            // The content is placed at the layout's top-left, shifted down by offset, at its
            // measured size.
            content.layout(0, offset, content.getMeasuredWidth(), offset + content.getMeasuredHeight());
        }
        headView.setVisibility(pullDownY > 0 ? VISIBLE : GONE);
        footView.setVisibility(pullUpY < 0 ? VISIBLE : GONE);
        // Measured here because they are added during layout, after the measure pass, and so need
        // an explicit exact size.
        headView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) refreshDist, MeasureSpec.EXACTLY));
        footView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) loadmoreDist, MeasureSpec.EXACTLY));
        // The head's bottom edge meets the content's top; the foot's top sits at the layout's
        // bottom shifted by offset.
        headView.layout(0, offset - (int) refreshDist, width, offset);
        int bottom = b - t;
        footView.layout(0, bottom + offset, width, bottom + offset + (int) loadmoreDist);
    }

    /**
     * 刷新、加载回调
     */
    public interface OnRefreshListener {
        /**
         * Called synchronously on release, or from a posted runnable after autoRefresh; the layout
         * stays REFRESHING until refreshFinish is called.
         */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
