/*
 * A vertical index bar drawn near the view's right edge, A to Z and # by default.
 * computeItemLayout fits item height to the view and centres the column. onDraw draws the items
 * and, for the current one, a bubble to its left. onTouchEvent maps the touch Y to an item through
 * getSelectedIndex and hands it to select, which redraws and notifies the listener only when the
 * index changes. mCurrentIndex is shared between touch handling and drawing, and -1 means nothing
 * is highlighted.
 */
package com.jallalor.mds.sort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母索引栏。索引项竖直排列，手指按下或滑动时放大当前项并在左侧显示气泡，
 * 选中项变化时回调 onSelectIndexItem(index, isTop)，isTop 表示选中的是第一项（回到列表顶部）。
 */
public class WaveSideBar extends View {
    private static final String[] DEFAULT_INDEX_ITEMS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private String[] mIndexItems = DEFAULT_INDEX_ITEMS;
    /**
     * -1 means no item is highlighted, so onDraw draws no bubble.
     */
    private int mCurrentIndex = -1;
    private float mIndexItemHeight;
    private float mStartTop;
    private OnSelectIndexItemListener onSelectIndexItemListener;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All sizes below are in dp multiplied by density, so 12 dp text at density 2 is 24 px.
        mDensity = context.getResources().getDisplayMetrics().density;
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * mDensity);
        mBubblePaint.setColor(Color.parseColor("#3F9BF6"));
    }

    /**
     * 设置索引项，不传时使用 A~Z 和 #。
     */
    public void setIndexItems(String... indexItems) {
        // The array is cloned, so later changes to the caller's array do not affect the bar. A
        // null or empty argument restores the defaults.
        mIndexItems = (indexItems == null || indexItems.length == 0) ? DEFAULT_INDEX_ITEMS : indexItems.clone();
        // The highlight is cleared because the old index may not exist in the new list.
        mCurrentIndex = -1;
        requestLayout();
        invalidate();
    }

    public String[] getIndexItems() {
        // Returns the internal array itself, not a copy.
        return mIndexItems;
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        onSelectIndexItemListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeItemLayout();
    }

    private void computeItemLayout() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Item height is the smaller of 18 dp and the padded height divided by the item count. For
        // example, at density 2 with 27 items: 600 px gives 600/27 ≈ 22.2 px, while 1200 px gives
        // 44.4, which is capped at 36.
        mIndexItemHeight = Math.min(18 * mDensity, mIndexItems.length == 0 ? 0 : (float) height / mIndexItems.length);
        // Centres the column vertically. With 1200 px and 36 px items, 27 × 36 = 972, so the
        // column starts 114 px below the top padding.
        mStartTop = getPaddingTop() + (height - mIndexItemHeight * mIndexItems.length) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on each draw so items set since the last size change are laid out correctly.
        computeItemLayout();
        float barCenterX = getWidth() - getPaddingRight() - 10 * mDensity;
        for (int i = 0; i < mIndexItems.length; i++) {
            // A baseline at 0.75 of the slot puts the text roughly in the middle of its item.
            float baseline = mStartTop + mIndexItemHeight * (i + 0.75f);
            boolean selected = i == mCurrentIndex;
            // The colour is set again for each item because the bubble code below leaves the paint
            // white.
            mTextPaint.setColor(selected ? mBubblePaint.getColor() : Color.GRAY);
            mTextPaint.setFakeBoldText(selected);
            canvas.drawText(mIndexItems[i], barCenterX, baseline, mTextPaint);
        }
        if (mCurrentIndex >= 0 && mCurrentIndex < mIndexItems.length) {
            // 选中项气泡
            float radius = 20 * mDensity;
            float cy = mStartTop + mIndexItemHeight * (mCurrentIndex + 0.5f);
            float cx = barCenterX - 40 * mDensity;
            canvas.drawCircle(cx, cy, radius, mBubblePaint);
            mTextPaint.setColor(Color.WHITE);
            float old = mTextPaint.getTextSize();
            mTextPaint.setTextSize(old * 1.6f);
            // The text is drawn 1.6 times larger, with its baseline one third of the text size
            // below the centre so it looks vertically centred. The old size is then restored for
            // the next draw.
            canvas.drawText(mIndexItems[mCurrentIndex], cx, cy + mTextPaint.getTextSize() / 3f, mTextPaint);
            mTextPaint.setTextSize(old);
        }
    }

    /**
     * 根据纵坐标得到索引项位置，不在索引区内返回 -1。按当前的索引项计算（setIndexItems 后可能还没重绘）。
     */
    int getSelectedIndex(float eventY) {
        computeItemLayout();
        // A zero height (no items, or no height yet) would otherwise lead to a division by zero.
        if (mIndexItemHeight <= 0) {
            return -1;
        }
        // Dividing the offset by the item height and dropping the fraction gives the slot; with 36
        // px items, 100 px below mStartTop gives index 2.
        int index = (int) ((eventY - mStartTop) / mIndexItemHeight);
        return (index < 0 || index >= mIndexItems.length) ? -1 : index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIndexItems.length == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press counts only within 30 dp of the inner right edge, so touches elsewhere
                // are left to other views.
                if (event.getX() < getWidth() - getPaddingRight() - 30 * mDensity) {
                    return false;
                }
                if (getParent() != null) {
                    // Stops the parent from taking over the gesture, so a MOVE keeps reaching this
                    // bar.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                select(getSelectedIndex(event.getY()));
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving outside the column yields -1, which select ignores, so the last item
                // stays highlighted.
                select(getSelectedIndex(event.getY()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing clears only the highlight, and no listener call is made.
                mCurrentIndex = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void select(int index) {
        // Skipping -1 and the current index means the listener fires once per change, not on every
        // move event.
        if (index == -1 || index == mCurrentIndex) {
            return;
        }
        mCurrentIndex = index;
        invalidate();
        if (onSelectIndexItemListener != null) {
            // isTop is true only for index 0.
            onSelectIndexItemListener.onSelectIndexItem(mIndexItems[index], index == 0);
        }
    }

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index, boolean isTop);
    }

    /** 与 OnSelectIndexItemListener 相同，供按此名称书写的调用方使用。 */
    public interface SelectIndexItemListener extends OnSelectIndexItemListener {
    }

    /** 与 OnSelectIndexItemListener 相同，供按此名称书写的调用方使用。 */
    public interface OnIndexItemSelectedListener extends OnSelectIndexItemListener {
    }
}
