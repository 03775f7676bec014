// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (scwang SmartRefreshLayout): wraps one content view
// with a header and a footer; pulling down past the header (or up past the footer) when the content is at its edge
// starts a refresh (or load-more) and calls the listener, until finishRefresh / finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    /**
     * Plain ints in this stub; the library passes RefreshState values, old and new, to
     * onStateChanged.
     */
    private static final int PULLING = 0, RELEASE = 1, WORKING = 2, FINISHED = 3;
    /**
     * Without a set creator the library builds a BezierRadarHeader and a BallPulseFooter; this
     * stub falls back to ClassicsHeader and ClassicsFooter instead.
     */
    private static DefaultRefreshHeaderCreator sHeaderCreator = (context, layout) -> new ClassicsHeader(context);
    private static DefaultRefreshFooterCreator sFooterCreator = (context, layout) -> new ClassicsFooter(context);

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;
    private boolean mEnableRefresh = true, mEnableLoadMore = true;
    private boolean mRefreshing, mLoading;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private int[] mPrimaryColors;
    private int mOffset;
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureParts();
    }

    /**
     * Unlike the library, children from the layout file are never taken as header or footer: the
     * last child that is neither becomes the content, and the header and footer always come from
     * the creators.
     */
    private void ensureParts() {
        if (mContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View c = getChildAt(i);
                if ((mHeader == null || c != mHeader.getView()) && (mFooter == null || c != mFooter.getView())) mContent = c;
            }
        }
        if (mHeader == null) {
            mHeader = sHeaderCreator.createRefreshHeader(getContext(), this);
            addView(mHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (mPrimaryColors != null) mHeader.setPrimaryColors(mPrimaryColors);
        }
        if (mFooter == null) {
            mFooter = sFooterCreator.createRefreshFooter(getContext(), this);
            addView(mFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (mPrimaryColors != null) mFooter.setPrimaryColors(mPrimaryColors);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureParts();
        int w = getDefaultSize(0, widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int childW = MeasureSpec.makeMeasureSpec(Math.max(0, w - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int avail = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom());
        int wrap = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeader.getView().measure(childW, wrap);
        mFooter.getView().measure(childW, wrap);
        int h;
        if (mContent != null) {
            LayoutParams lp = mContent.getLayoutParams();
            int cs = hMode == MeasureSpec.UNSPECIFIED ? wrap
                    : lp != null && lp.height == LayoutParams.WRAP_CONTENT ? MeasureSpec.makeMeasureSpec(avail, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(avail, MeasureSpec.EXACTLY);
            mContent.measure(childW, cs);
            h = hMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : mContent.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        } else {
            h = getDefaultSize(0, heightMeasureSpec);
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop() + mOffset;
        View header = mHeader.getView(), footer = mFooter.getView();
        header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        int bottom = top;
        if (mContent != null) {
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
            bottom = top + mContent.getMeasuredHeight();
        }
        footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
    }

    private void setOffset(int offset) {
        mOffset = offset;
        requestLayout();
    }

    private boolean canPullDown() {
        return mEnableRefresh && !mRefreshing && !mLoading && (mContent == null || !mContent.canScrollVertically(-1));
    }

    /**
     * Load more starts here only by pulling past the footer; the library by default also starts it
     * on its own when the content is scrolled to the bottom.
     */
    private boolean canPullUp() {
        return mEnableLoadMore && !mRefreshing && !mLoading && (mContent == null || !mContent.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - mDownY;
            if ((dy > mTouchSlop && canPullDown()) || (dy < -mTouchSlop && canPullUp())) {
                mDragging = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                int dy = (int) ((ev.getY() - mDownY) / 2);
                if (dy > 0 && canPullDown()) {
                    setOffset(dy);
                    mHeader.onStateChanged(dy >= mHeader.getView().getMeasuredHeight() ? RELEASE : PULLING);
                } else if (dy < 0 && canPullUp()) {
                    setOffset(dy);
                    mFooter.onStateChanged(-dy >= mFooter.getView().getMeasuredHeight() ? RELEASE : PULLING);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mOffset > 0 && mOffset >= mHeader.getView().getMeasuredHeight() && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    autoRefresh();
                } else if (mOffset < 0 && -mOffset >= mFooter.getView().getMeasuredHeight() && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    autoLoadMore();
                } else {
                    setOffset(0);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    /** Shows the header as refreshing and calls the refresh listener; false when already busy. */
    @Override
    public boolean autoRefresh() {
        // Opens the header and calls the listener at once, where the library animates the header
        // open first.
        if (mRefreshing || mLoading) return false;
        ensureParts();
        mRefreshing = true;
        mHeader.onStateChanged(WORKING);
        setOffset(mHeader.getView().getMeasuredHeight());
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (mRefreshing || mLoading) return false;
        ensureParts();
        mLoading = true;
        mFooter.onStateChanged(WORKING);
        setOffset(-mFooter.getView().getMeasuredHeight());
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Snaps back at once, where the library keeps the finished header shown for a moment and
        // animates it closed.
        if (mRefreshing) {
            mRefreshing = false;
            mHeader.onStateChanged(FINISHED);
            setOffset(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mLoading) {
            mLoading = false;
            mFooter.onStateChanged(FINISHED);
            setOffset(0);
        }
        return this;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoading() {
        return mLoading;
    }

    @Override
    public RefreshLayout 愖辳薡煜梠緒赢(int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) colors[i] = getContext().getColor(colorIds[i]);
        mPrimaryColors = colors;
        if (mHeader != null) mHeader.setPrimaryColors(colors);
        if (mFooter != null) mFooter.setPrimaryColors(colors);
        return this;
    }
}
