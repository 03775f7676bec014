// Stand-in for androidx.viewpager.widget.ViewPager (AndroidX ViewPager): shows one page of its adapter at a time,
// keeps the pages within the offscreen limit instantiated, and pages by horizontal swipe or setCurrentItem.
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Every page is one content width wide and every scroll is an instant scrollTo; the library
 * animates settling and lets adapters set page widths.
 */
public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private static final class ItemInfo {
        Object object;
        int position;
    }

    private PagerAdapter mAdapter;
    private final List<ItemInfo> mItems = new ArrayList<>();
    private final List<OnPageChangeListener> mListeners = new ArrayList<>();
    private OnPageChangeListener mListener;
    private int mCurItem;
    private int mOffscreenPageLimit = 1;
    private final int mTouchSlop;
    private float mDownX, mLastX;
    private boolean mDragging;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (getId() == NO_ID) setId(generateViewId());
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            mAdapter.startUpdate(this);
            for (ItemInfo ii : mItems) mAdapter.destroyItem(this, ii.position, ii.object);
            mAdapter.finishUpdate(this);
            mItems.clear();
            removeAllViews();
        }
        mAdapter = adapter;
        mCurItem = 0;
        scrollTo(0, 0);
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public void setOffscreenPageLimit(int limit) {
        mOffscreenPageLimit = Math.max(1, limit);
        populate();
    }

    public int getOffscreenPageLimit() {
        return mOffscreenPageLimit;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.remove(listener);
    }

    public void clearOnPageChangeListeners() {
        mListeners.clear();
    }

    @Deprecated
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * smoothScroll is ignored: the pager always jumps at once, while the library animates when it
     * is true.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null || mAdapter.getCount() <= 0) return;
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        boolean changed = item != mCurItem;
        mCurItem = item;
        populate();
        scrollTo(item * pageWidth(), 0);
        if (changed) {
            for (OnPageChangeListener l : new ArrayList<>(mListeners)) l.onPageSelected(item);
            if (mListener != null) mListener.onPageSelected(item);
        }
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private ItemInfo infoFor(int position) {
        for (ItemInfo ii : mItems) if (ii.position == position) return ii;
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : mItems) if (mAdapter.isViewFromObject(child, ii.object)) return ii;
        return null;
    }

    /** Instantiates the pages within the offscreen limit of the current one and destroys the rest. */
    void populate() {
        if (mAdapter == null) return;
        // No check that the count matches the last notified one; the library's populate throws
        // IllegalStateException when the adapter changed without notifyDataSetChanged.
        int n = mAdapter.getCount();
        int start = Math.max(0, mCurItem - mOffscreenPageLimit), end = Math.min(n - 1, mCurItem + mOffscreenPageLimit);
        mAdapter.startUpdate(this);
        for (ItemInfo ii : new ArrayList<>(mItems)) {
            if (ii.position < start || ii.position > end) {
                mItems.remove(ii);
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
        }
        for (int i = start; i <= end; i++) {
            if (infoFor(i) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = i;
                ii.object = mAdapter.instantiateItem(this, i);
                mItems.add(ii);
            }
        }
        ItemInfo cur = infoFor(mCurItem);
        if (cur != null) mAdapter.setPrimaryItem(this, mCurItem, cur.object);
        mAdapter.finishUpdate(this);
        requestLayout();
    }

    void dataSetChanged() {
        mAdapter.startUpdate(this);
        for (ItemInfo ii : new ArrayList<>(mItems)) {
            int np = mAdapter.getItemPosition(ii.object);
            if (np == PagerAdapter.POSITION_NONE || ii.position >= mAdapter.getCount()) {
                mItems.remove(ii);
                mAdapter.destroyItem(this, ii.position, ii.object);
            } else if (np >= 0) {
                ii.position = np;
            }
        }
        mAdapter.finishUpdate(this);
        // The current index is only clamped, so it stays on its old number; the library moves it
        // to wherever getItemPosition puts the current page.
        mCurItem = Math.max(0, Math.min(mCurItem, mAdapter.getCount() - 1));
        populate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = pageWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            ItemInfo ii = mAdapter == null ? null : infoForChild(c);
            int left = getPaddingLeft() + (ii == null ? 0 : ii.position * w);
            c.layout(left, getPaddingTop(), left + c.getMeasuredWidth(), getPaddingTop() + c.getMeasuredHeight());
        }
        if (!mDragging) scrollTo(mCurItem * w, 0);
    }

    private void dispatchState(int state) {
        for (OnPageChangeListener l : new ArrayList<>(mListeners)) l.onPageScrollStateChanged(state);
        if (mListener != null) mListener.onPageScrollStateChanged(state);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() < 2) return false;
        // Any horizontal move past the slop starts a drag here; the library also requires the move
        // to be mostly horizontal and lets scrollable children keep it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = mLastX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
            mDragging = true;
            mLastX = ev.getX();
            dispatchState(SCROLL_STATE_DRAGGING);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) return false;
        int w = Math.max(1, pageWidth());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    dispatchState(SCROLL_STATE_DRAGGING);
                }
                if (mDragging) {
                    int x = (int) Math.max(0, Math.min((mAdapter.getCount() - 1) * w, getScrollX() + mLastX - ev.getX()));
                    scrollTo(x, 0);
                    int page = x / w;
                    for (OnPageChangeListener l : new ArrayList<>(mListeners)) l.onPageScrolled(page, (x % w) / (float) w, x % w);
                    if (mListener != null) mListener.onPageScrolled(page, (x % w) / (float) w, x % w);
                }
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    float dx = mDownX - ev.getX();
                    // A drag of over a quarter page turns exactly one page, whatever its speed;
                    // the library also weighs fling velocity and uses other distance thresholds.
                    int target = Math.abs(dx) > w / 4f ? mCurItem + (dx > 0 ? 1 : -1) : mCurItem;
                    setCurrentItem(target, true);
                    // Goes straight to IDLE; the library reports SETTLING while the page animates
                    // into place.
                    dispatchState(SCROLL_STATE_IDLE);
                }
                return true;
            default:
                return true;
        }
    }
}
