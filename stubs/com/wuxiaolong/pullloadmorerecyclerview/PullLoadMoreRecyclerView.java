// Stand-in for com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView (WuXiaolong): a RecyclerView with a
// footer; pulling down at the top asks to refresh, pulling up at the bottom shows the footer and asks for more, until
// setPullLoadMoreCompleted.
package com.wuxiaolong.pullloadmorerecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * The library wraps the list in a SwipeRefreshLayout with a spinner; here refresh and load-more
 * are read from raw vertical drags past the touch slop, and the footer is only a line of text.
 */
public class PullLoadMoreRecyclerView extends LinearLayout {
    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final RecyclerView mRecyclerView;
    private final TextView mFooter;
    private PullLoadMoreListener mListener;
    private boolean mPullRefreshEnable = true, mPushRefreshEnable = true, mBusy;
    private float mDownY;
    private final int mTouchSlop;

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setVisibility(GONE);
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setStaggeredGridLayout(int spanCount) {
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        mListener = listener;
    }

    public void setFooterViewText(CharSequence text) {
        mFooter.setText(text);
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPushRefreshEnable(boolean enable) {
        mPushRefreshEnable = enable;
    }

    public void setPullLoadMoreCompleted() {
        mBusy = false;
        mFooter.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mBusy && mListener != null) {
            float dy = ev.getY() - mDownY;
            if (dy > mTouchSlop && mPullRefreshEnable && !mRecyclerView.canScrollVertically(-1)) {
                mBusy = true;
                mListener.onRefresh();
                return true;
            }
            // The library asks for more when scrolling reaches the last item, while here an upward
            // drag must start with the list already at its bottom.
            if (dy < -mTouchSlop && mPushRefreshEnable && !mRecyclerView.canScrollVertically(1)) {
                mBusy = true;
                mFooter.setVisibility(VISIBLE);
                mListener.onLoadMore();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
