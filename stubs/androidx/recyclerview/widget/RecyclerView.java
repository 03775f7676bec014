// Stand-in for androidx.recyclerview.widget.RecyclerView (AndroidX RecyclerView): binds every item of its adapter into
// a child view and lays the children out through its LayoutManager (list or grid); no view recycling.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    Adapter mAdapter;
    LayoutManager mLayout;
    final List<ViewHolder> mHolders = new ArrayList<>();
    final List<ItemDecoration> mDecorations = new ArrayList<>();
    private final List<OnScrollListener> mScrollListeners = new ArrayList<>();
    private OnScrollListener mScrollListener;
    final State mState = new State();
    int mOffset;
    int mContentSize;
    private int mScrollState = SCROLL_STATE_IDLE;
    private float mLastTouch;
    private final int mTouchSlop;
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            bindAll();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (int i = positionStart; i < positionStart + itemCount && i < mHolders.size(); i++) {
                ViewHolder holder = mHolders.get(i);
                if (holder.mItemViewType != mAdapter.getItemViewType(i)) {
                    bindAll();
                    return;
                }
                mAdapter.bindViewHolder(holder, i);
            }
            requestLayout();
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
            mAdapter.onDetachedFromRecyclerView(this);
        }
        mAdapter = adapter;
        mHolders.clear();
        removeAllViews();
        mOffset = 0;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
            adapter.onAttachedToRecyclerView(this);
        }
        bindAll();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) mLayout.mRecyclerView = null;
        mLayout = layout;
        if (layout != null) layout.mRecyclerView = this;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    /**
     * The flag is ignored here; in AndroidX it lets adapter changes skip remeasuring the
     * RecyclerView itself.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decor) {
        mDecorations.add(decor);
        requestLayout();
        invalidate();
    }

    /** Same as {@link #addItemDecoration(ItemDecoration)}, under the name some callers use. */
    public void k(ItemDecoration decor) {
        addItemDecoration(decor);
    }

    public int getItemDecorationCount() {
        return mDecorations.size();
    }

    public void removeItemDecoration(ItemDecoration decor) {
        mDecorations.remove(decor);
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    @Deprecated
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public int getScrollState() {
        return mScrollState;
    }

    /** Creates (or rebinds) one holder per adapter item, in adapter order, and makes their views the children. */
    void bindAll() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(this::bindAll);
            return;
        }
        int count = mAdapter == null ? 0 : mAdapter.getItemCount();
        List<ViewHolder> old = new ArrayList<>(mHolders);
        mHolders.clear();
        for (int i = 0; i < count; i++) {
            int type = mAdapter.getItemViewType(i);
            // A holder is created for every item here and kept while its view type stays the same;
            // AndroidX creates holders only for the views it lays out and reuses them through the
            // Recycler.
            ViewHolder holder = i < old.size() && old.get(i).mItemViewType == type ? old.get(i) : mAdapter.createViewHolder(this, type);
            holder.mOwner = this;
            mHolders.add(holder);
            mAdapter.bindViewHolder(holder, i);
        }
        removeAllViewsInLayout();
        for (ViewHolder holder : mHolders) {
            View v = holder.itemView;
            if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            addViewInLayout(v, -1, lp == null ? generateDefaultLayoutParams() : checkLayoutParams(lp) ? lp : generateLayoutParams(lp), true);
        }
        requestLayout();
        invalidate();
    }

    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder h : mHolders) if (h.itemView == child) return h;
        return null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder h = getChildViewHolder(child);
        return h == null ? NO_POSITION : h.getAdapterPosition();
    }

    public int getChildLayoutPosition(View child) {
        return getChildAdapterPosition(child);
    }

    /**
     * Any bound item is found here, since every item keeps a child view; AndroidX returns null for
     * items that currently have no view laid out.
     */
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < mHolders.size() ? mHolders.get(position) : null;
    }

    public ViewHolder findViewHolderForLayoutPosition(int position) {
        return findViewHolderForAdapterPosition(position);
    }

    boolean vertical() {
        return mLayout == null || mLayout.getOrientation() == VERTICAL;
    }

    int viewport() {
        return vertical() ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private boolean canScroll() {
        return mLayout != null && (vertical() ? mLayout.canScrollVertically() : mLayout.canScrollHorizontally());
    }

    /** Scrolls the content by delta pixels along the layout's axis, within its bounds; returns the distance moved. */
    int scrollContent(int delta) {
        int max = Math.max(0, mContentSize - viewport());
        int target = Math.max(0, Math.min(max, mOffset + delta));
        int moved = target - mOffset;
        if (moved == 0) return 0;
        mOffset = target;
        for (int i = 0; i < getChildCount(); i++) {
            if (vertical()) getChildAt(i).offsetTopAndBottom(-moved);
            else getChildAt(i).offsetLeftAndRight(-moved);
        }
        int dx = vertical() ? 0 : moved, dy = vertical() ? moved : 0;
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) l.onScrolled(this, dx, dy);
        if (mScrollListener != null) mScrollListener.onScrolled(this, dx, dy);
        invalidate();
        return moved;
    }

    private void setScrollState(int state) {
        if (state == mScrollState) return;
        mScrollState = state;
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) l.onScrollStateChanged(this, state);
        if (mScrollListener != null) mScrollListener.onScrollStateChanged(this, state);
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollContent(vertical() ? y : x);
    }

    /**
     * The move is immediate here; AndroidX animates it over time and reports SCROLL_STATE_SETTLING
     * while it runs.
     */
    public void smoothScrollBy(int dx, int dy) {
        scrollBy(dx, dy);
    }

    public void scrollToPosition(int position) {
        if (mLayout != null) mLayout.scrollToPosition(position);
    }

    public void smoothScrollToPosition(int position) {
        scrollToPosition(position);
    }

    void scrollToChild(int position, int offset) {
        if (position < 0 || position >= mHolders.size()) return;
        View v = mHolders.get(position).itemView;
        int start = (vertical() ? v.getTop() - getPaddingTop() : v.getLeft() - getPaddingLeft()) + mOffset;
        scrollContent(start - offset - mOffset);
    }

    @Override
    protected int computeVerticalScrollRange() {
        return vertical() ? mContentSize : super.computeVerticalScrollRange();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return vertical() ? mOffset : 0;
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return vertical() ? viewport() : super.computeVerticalScrollExtent();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return vertical() ? super.computeHorizontalScrollRange() : mContentSize;
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return vertical() ? 0 : mOffset;
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return vertical() ? super.computeHorizontalScrollExtent() : viewport();
    }

    private float axis(MotionEvent e) {
        return vertical() ? e.getY() : e.getX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!canScroll()) return false;
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastTouch = axis(e);
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(axis(e) - mLastTouch) > mTouchSlop) {
            mLastTouch = axis(e);
            setScrollState(SCROLL_STATE_DRAGGING);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!canScroll()) return super.onTouchEvent(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouch = axis(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                setScrollState(SCROLL_STATE_DRAGGING);
                scrollContent((int) (mLastTouch - axis(e)));
                mLastTouch = axis(e);
                return true;
            // Lifting the finger goes straight to idle here with no fling; AndroidX can fling on
            // ACTION_UP and report SCROLL_STATE_SETTLING until it stops.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mLayout == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        mLayout.measureAndPlace(this, widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout == null) return;
        if (changed) mLayout.measureAndPlace(this, MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
        mOffset = Math.max(0, Math.min(mOffset, Math.max(0, mContentSize - viewport())));
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            int dx = vertical() ? 0 : -mOffset, dy = vertical() ? -mOffset : 0;
            v.layout(lp.mLeft + dx, lp.mTop + dy, lp.mLeft + dx + v.getMeasuredWidth(), lp.mTop + dy + v.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration d : mDecorations) d.onDraw(c, this, mState);
    }

    @Override
    protected void dispatchDraw(Canvas c) {
        super.dispatchDraw(c);
        for (ItemDecoration d : mDecorations) d.onDrawOver(c, this, mState);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends MarginLayoutParams {
        int mLeft, mTop;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mItemViewType;
        RecyclerView mOwner;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mOwner == null ? NO_POSITION : mOwner.mHolders.indexOf(this);
        }

        public final int getLayoutPosition() {
            return getAdapterPosition();
        }

        public final int getBindingAdapterPosition() {
            return getAdapterPosition();
        }

        public final int getItemViewType() {
            return mItemViewType;
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onChanged();
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.mItemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            // Payloads passed to notifyItemChanged are dropped here, so the three-argument
            // onBindViewHolder always gets an empty list; AndroidX passes the collected payloads.
            onBindViewHolder(holder, position, new ArrayList<>());
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) o.onChanged();
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1, null);
        }

        public final void notifyItemChanged(int position, Object payload) {
            notifyItemRangeChanged(position, 1, payload);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount, null);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) o.onItemRangeChanged(positionStart, itemCount, payload);
        }

        /**
         * Insertions, removals and moves all turn into notifyDataSetChanged here, so observers
         * only get onChanged; AndroidX calls onItemRangeInserted, onItemRangeRemoved or
         * onItemRangeMoved and can animate the change.
         */
        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            notifyDataSetChanged();
        }
    }

    public static class State {
        RecyclerView mOwner;

        public int getItemCount() {
            return mOwner == null || mOwner.mAdapter == null ? 0 : mOwner.mAdapter.getItemCount();
        }
    }

    { mState.mOwner = this; }

    /** Holds no views here: every item keeps its own view. */
    public static final class Recycler {
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** The item decoration type under the short name some callers use. */
    public abstract static class l extends ItemDecoration {
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /**
     * Places the children: {@link #spans()} cells across the axis (1 for a list), items flowing along the
     * orientation, each cell inset by the item decorations and the child's margins.
     */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;
        private boolean mAutoMeasure = true;

        int spans() {
            return 1;
        }

        int spanSize(int position) {
            return 1;
        }

        public int getOrientation() {
            return VERTICAL;
        }

        public boolean canScrollVertically() {
            return getOrientation() == VERTICAL;
        }

        public boolean canScrollHorizontally() {
            return getOrientation() == HORIZONTAL;
        }

        public void setAutoMeasureEnabled(boolean enabled) {
            mAutoMeasure = enabled;
        }

        public boolean isAutoMeasureEnabled() {
            return mAutoMeasure;
        }

        /**
         * Every adapter item has a child here, so this equals getItemCount; in AndroidX it counts
         * only the views laid out, which can be fewer than the items.
         */
        public int getChildCount() {
            return mRecyclerView == null ? 0 : mRecyclerView.getChildCount();
        }

        public View getChildAt(int index) {
            return mRecyclerView == null ? null : mRecyclerView.getChildAt(index);
        }

        public int getItemCount() {
            return mRecyclerView == null || mRecyclerView.mAdapter == null ? 0 : mRecyclerView.mAdapter.getItemCount();
        }

        public int getPosition(View view) {
            return mRecyclerView == null ? NO_POSITION : mRecyclerView.getChildAdapterPosition(view);
        }

        public View findViewByPosition(int position) {
            ViewHolder h = mRecyclerView == null ? null : mRecyclerView.findViewHolderForAdapterPosition(position);
            return h == null ? null : h.itemView;
        }

        public void scrollToPosition(int position) {
            // This stub lines the item's start up with the start of the viewport; AndroidX
            // LinearLayoutManager scrolls only the minimum needed to make the item visible.
            if (mRecyclerView != null) mRecyclerView.scrollToChild(position, 0);
        }

        /** Position of the first (or last) child that shows at least partly (or, if completely, wholly). */
        int findVisible(boolean first, boolean completely) {
            RecyclerView rv = mRecyclerView;
            if (rv == null) return NO_POSITION;
            boolean v = rv.vertical();
            int lo = v ? rv.getPaddingTop() : rv.getPaddingLeft(), hi = lo + rv.viewport();
            int n = rv.getChildCount();
            for (int k = 0; k < n; k++) {
                View c = rv.getChildAt(first ? k : n - 1 - k);
                int s = v ? c.getTop() : c.getLeft(), e = v ? c.getBottom() : c.getRight();
                if (completely ? s >= lo && e <= hi : e > lo && s < hi) return rv.getChildAdapterPosition(c);
            }
            return NO_POSITION;
        }

        private static int childSpec(int parentSize, int parentMode, int padding, int dim, boolean scrolls) {
            int size = Math.max(0, parentSize - padding);
            if (dim >= 0) return MeasureSpec.makeMeasureSpec(dim, MeasureSpec.EXACTLY);
            if (scrolls) {
                if (dim == ViewGroup.LayoutParams.MATCH_PARENT && parentMode != MeasureSpec.UNSPECIFIED)
                    return MeasureSpec.makeMeasureSpec(size, parentMode);
                return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            if (parentMode == MeasureSpec.UNSPECIFIED) return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            if (dim == ViewGroup.LayoutParams.MATCH_PARENT) return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
        }

        void measureAndPlace(RecyclerView rv, int widthSpec, int heightSpec) {
            boolean v = getOrientation() == VERTICAL;
            int crossSpec = v ? widthSpec : heightSpec, mainSpec = v ? heightSpec : widthSpec;
            int crossPad = v ? rv.getPaddingLeft() + rv.getPaddingRight() : rv.getPaddingTop() + rv.getPaddingBottom();
            int mainStart = v ? rv.getPaddingTop() : rv.getPaddingLeft(), crossStart = v ? rv.getPaddingLeft() : rv.getPaddingTop();
            int crossMode = MeasureSpec.getMode(crossSpec);
            int cross = MeasureSpec.getSize(crossSpec) - crossPad;
            int spans = Math.max(1, spans());
            Rect insets = new Rect(), tmp = new Rect();
            int cursor = mainStart, col = 0, line = 0, widest = 0;
            for (int i = 0; i < rv.getChildCount(); i++) {
                View c = rv.getChildAt(i);
                LayoutParams lp = (LayoutParams) c.getLayoutParams();
                int pos = rv.getChildAdapterPosition(c);
                // A span size above spanCount is cut to spanCount here, and one below 1 is raised
                // to 1; AndroidX GridLayoutManager throws IllegalArgumentException when an item
                // needs more spans than spanCount.
                int span = Math.min(spans, Math.max(1, spanSize(pos)));
                if (col + span > spans) {
                    cursor += line;
                    col = 0;
                    line = 0;
                }
                insets.setEmpty();
                for (ItemDecoration d : rv.mDecorations) {
                    tmp.setEmpty();
                    d.getItemOffsets(tmp, c, rv, rv.mState);
                    insets.left += tmp.left;
                    insets.top += tmp.top;
                    insets.right += tmp.right;
                    insets.bottom += tmp.bottom;
                }
                int cellCross = crossMode == MeasureSpec.UNSPECIFIED ? 0 : cross * span / spans;
                int cellStart = crossMode == MeasureSpec.UNSPECIFIED ? 0 : cross * col / spans;
                int hPad = insets.left + insets.right + lp.leftMargin + lp.rightMargin;
                int vPad = insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
                int cellMode = crossMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY;
                int ws, hs;
                if (v) {
                    ws = childSpec(cellCross, cellMode, hPad, lp.width, false);
                    hs = childSpec(MeasureSpec.getSize(heightSpec) - mainStart - rv.getPaddingBottom(), MeasureSpec.getMode(heightSpec), vPad, lp.height, true);
                } else {
                    ws = childSpec(MeasureSpec.getSize(widthSpec) - mainStart - rv.getPaddingRight(), MeasureSpec.getMode(widthSpec), hPad, lp.width, true);
                    hs = childSpec(cellCross, cellMode, vPad, lp.height, false);
                }
                c.measure(ws, hs);
                if (v) {
                    lp.mLeft = crossStart + cellStart + insets.left + lp.leftMargin;
                    lp.mTop = cursor + insets.top + lp.topMargin;
                    line = Math.max(line, c.getMeasuredHeight() + vPad);
                    widest = Math.max(widest, c.getMeasuredWidth() + hPad);
                } else {
                    lp.mLeft = cursor + insets.left + lp.leftMargin;
                    lp.mTop = crossStart + cellStart + insets.top + lp.topMargin;
                    line = Math.max(line, c.getMeasuredWidth() + hPad);
                    widest = Math.max(widest, c.getMeasuredHeight() + vPad);
                }
                col += span;
            }
            int content = cursor + line - mainStart;
            rv.mContentSize = content;
            int mainPad = v ? rv.getPaddingTop() + rv.getPaddingBottom() : rv.getPaddingLeft() + rv.getPaddingRight();
            int mainSize = resolve(content + mainPad, mainSpec);
            int crossSize = crossMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(crossSpec)
                    : resolve((crossMode == MeasureSpec.AT_MOST && spans > 1 ? cross : widest) + crossPad, crossSpec);
            if (v) rv.setMeasuredDimension(crossSize, mainSize);
            else rv.setMeasuredDimension(mainSize, crossSize);
        }

        private static int resolve(int wanted, int spec) {
            int mode = MeasureSpec.getMode(spec), size = MeasureSpec.getSize(spec);
            return mode == MeasureSpec.EXACTLY ? size : mode == MeasureSpec.AT_MOST ? Math.min(wanted, size) : wanted;
        }
    }
}
