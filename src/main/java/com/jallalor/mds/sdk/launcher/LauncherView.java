/*
 * A paging grid container that lays its children side by side in horizontal pages, each one
 * view-width wide, and swipes between pages with a Scroller. onMeasure sizes every child to one
 * cell of the padded area and records pageWidth. onLayout then places child i on page i /
 * itemsPerPage. dispatchTouchEvent decides on finger-up whether to move one page or snap back, and
 * scrollToPage clamps the target, notifies the listener and scrolls. addView and populateViews
 * keep totalPage in step with the child count.
 */
package com.jallalor.mds.sdk.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class LauncherView extends ViewGroup {
    
    private int leftPadding = 0;
    private int rightPadding = 0;
    private int topPadding = 0;
    private int bottomPadding = 0;
    
	
	/**
	 * rowNum, columnNum and itemsPerPage start at 1 and are not reassigned here, so with these
	 * values each page holds one child.
	 */
	private int rowNum = 1;
    private int columnNum = 1;
    private int itemsPerPage = 1;
    private int rowSpace  = 0; 
    private int colSpace = 0;
    private int childWidth = 0;
    private int childHeight = 0;
    private int pageWidth = 0;
    
    private int currentPage;
    private int totalItem = 0;
	private int totalPage = 0;
	private int initialPage = 0;
	
	private LauncherAdapter adapter;
	private Context context;
	private Scroller scroller;
	private DtcLibrary launcherChangeListener;

    public LauncherView(Context context) {
        super(context);
		initView(context);
    }

    public LauncherView(Context context, AttributeSet attrs) {
        super(context, attrs);
		initView(context);
    }

    public LauncherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		initView(context);
    }
	

    /**
     * Padding and spacing are given in dp and converted to pixels for this display. At
     * construction adapter is still null, so populateViews is not called from here.
     */
    private void initView(Context context) {
        this.context = context;
        this.scroller = new Scroller(context);
        this.currentPage = initialPage;
        rightPadding=DensityUtils.dpToPx(this.context,70);
        leftPadding=DensityUtils.dpToPx(this.context,10);
        topPadding=DensityUtils.dpToPx(this.context,30);
        bottomPadding=DensityUtils.dpToPx(this.context,30);
        colSpace=DensityUtils.dpToPx(this.context,15);
        rowSpace = DensityUtils.dpToPx(this.context,15);
        if(adapter != null) {
            this.populateViews();
        }
    }

    public void setAdapter(LauncherAdapter adapter) {

    }
    
    private View getView(int position) {
        if(adapter != null) {
            return adapter.getView(position);
        }
        return null;
    }
	
	@Override
	public void addView(View child, int index, LayoutParams params) {
		child.setClickable(true);
		if (child.getVisibility() != View.VISIBLE) {
			child.setVisibility(View.VISIBLE);
		}
		
		super.addView(child, index, params);
		
        // Rounds up, so a partly filled page still counts. For example, 5 children at 4 per page
        // gives ceil(1.25) = 2 pages. totalPage only grows here; populateViews resets it after
        // removeAllViews.
        int newPages = (int) Math.ceil(getChildCount() * 1.0 / this.itemsPerPage);
        if(newPages > this.totalPage) {
            this.totalPage = newPages;
        }
	}
	
	@Override
    public void computeScroll() {
    	// While an animated scroll runs, each frame moves to the scroller's current offset and
    	// asks for another frame, until computeScrollOffset returns false.
    	if (this.scroller.computeScrollOffset()) {
    		this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
    		postInvalidate();
    	}
    }
	
	private int touchDownX = 0;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = (int)event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			break;		
		case MotionEvent.ACTION_UP:
			float offsetX = event.getX() - touchDownX;
			// The swipe threshold is one sixth of a page. With pageWidth 1200 px, a drag of more
			// than 200 px to the right goes to the previous page, one of more than 200 px to the
			// left goes to the next, and anything shorter snaps to the nearest page.
			int absX = this.pageWidth * 1 / 6;
			if (offsetX > absX && this.currentPage > 0) {
				//move to previous page
				this.smoothScrollToPage(currentPage - 1);
			} else if (offsetX < -absX && this.currentPage < this.totalPage - 1) {
				//move to the next page
				this.smoothScrollToPage(currentPage + 1);
			} else {
				//move to the nearest page
				this.snapToNearestPage();
			}
			touchDownX = 0;
			break;
		}
		// The event still goes to the children, so their click listeners fire. Returning true
		// keeps this view receiving the rest of the gesture even when no child handles it.
		super.dispatchTouchEvent(event);
		return true;
	}

    public int getBottomPadding() {
        return bottomPadding;
    }

    public int getColSpace() {
        return colSpace;
    }

    public int getColumnNum() {
        return columnNum;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public DtcLibrary getLauncherChangeListener() {
        return launcherChangeListener;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public int getRightPadding() {
        return rightPadding;
    }

    public int getRowNum() {
        return rowNum;
    }

    public int getRowSpace() {
        return rowSpace;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public int getTotalItem() {
        return totalItem;
    }

    public int getTotalPage() {
        return totalPage;
    }

    @Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
        final int count = getChildCount();
		
		for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if(child.getVisibility() == View.GONE) {
                continue;
            }
            childWidth= child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();

            int pageIdx = i / this.itemsPerPage;
            // The row and column math matches the page split only when itemsPerPage equals rowNum
            // * columnNum. With 3 columns, 2 rows and 6 per page, child 7 lands on page 1, row (7
            // / 3) % 2 = 0, column 1.
            int rowIdx = i / columnNum % rowNum;
            int colIdx = i % columnNum;

            // Each page starts pageWidth further right, so a child on page 1 sits one full
            // view-width to the right of its counterpart on page 0.
            int cl = pageIdx * this.pageWidth + this.leftPadding + colIdx * (this.colSpace + childWidth);
            int ct = this.topPadding + rowIdx * (this.rowSpace + childHeight);
            int cr = cl + childWidth;
            int cb = ct + child.getMeasuredHeight();
            child.layout(cl, ct, cr, cb);
        }
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
    	int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		
		this.pageWidth = sizeWidth;
	    // The cell size is what remains after padding and gaps, split evenly. For example, a width
	    // of 1000 px with padding 20 + 140 and 3 columns with 30 px gaps gives (1000 - 160 - 60) /
	    // 3 = 260 px per cell.
	    int winWidth = sizeWidth - this.leftPadding - this.rightPadding - (this.columnNum - 1) * this.colSpace;
	    int winHeight = sizeHeight - this.topPadding - this.bottomPadding - (this.rowNum - 1) * this.rowSpace;
	    int childWidth = winWidth / this.columnNum;
	    int childHeight = winHeight / this.rowNum;
	    final int count = getChildCount();
	    for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // 1<<30 is MeasureSpec.EXACTLY. Because the requested size is non-negative,
            // getChildMeasureSpec returns an exact spec of that same size, so each child is
            // measured at exactly one cell.
            int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, 1<<30);
    		int childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, 1<<30);
    		childWidthSpec = getChildMeasureSpec(childWidthSpec, 20, childWidth);
    		childHeightSpec = getChildMeasureSpec(childHeightSpec, 20, childHeight);
    		child.measure(childWidthSpec, childHeightSpec);
        }
	    // Re-aligns the scroll position with currentPage after a size change, so the shown page
	    // stays in view.
	    this.scrollTo(this.currentPage * sizeWidth, 0);
	}
	
	
	public void setLauncherListener(DtcLibrary listener) {
        this.launcherChangeListener = listener;
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }

    public void setRowSpace(int rowSpace) {
        this.rowSpace = rowSpace;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }
	
	public void snapToNearestPage() {
		int wWidth = this.getWidth();
		// Rounds to the closest page. With a width of 1000 and scrollX 1300, (1300 + 500) / 1000 =
		// 1, so the view settles on page 1.
		int xPos = (getScrollX() + (wWidth / 2)) / wWidth;
		if (xPos >= 0 && xPos < this.totalPage) {
			smoothScrollToPage(xPos);
		}
	}
	
	public void scrollToPage(int whichPage, boolean makeAnimation) {
		// Clamps the target into 0..totalPage-1. With no pages, min gives -1 and max lifts it to
		// 0.
		whichPage = Math.max(0, Math.min(whichPage, this.totalPage-1));
        if (getScrollX() != (whichPage * getWidth())) {
        	final int delta = (whichPage * getWidth()) - getScrollX();
        	// The listener is told about the change before currentPage is updated, so it receives
        	// both the old and the new page. Nothing happens, and no callback fires, when the view
        	// is already at the target.
        	if( this.launcherChangeListener != null ) {
        		this.launcherChangeListener.onPageChanged(currentPage, whichPage);
        	}
        	if (!makeAnimation) {
        		this.scroller.abortAnimation();
        		this.scrollTo(whichPage * getWidth(), 0);
        	} else {
        		// Animates over 500 ms; computeScroll then drives the frames.
        		this.scroller.startScroll(getScrollX(), 0, delta, 0, 500);
        	}
        	currentPage = whichPage;
        	requestLayout();
            invalidate();
        }
	}
	
	public void smoothScrollToPage(int whichPage) {
        scrollToPage(whichPage, true);
	}

	/**
	 * Needs a non-null adapter. Each child gets a PageClickListener holding its own index and the
	 * listener current at this moment, so setLauncherListener has to be called before this for
	 * clicks to reach it.
	 */
	public void populateViews() {
		this.removeAllViews();
		
		for( int i=0; i<adapter.getCount(); i++ ) {
			View child = getView(i);
			child.setOnClickListener(new PageClickListener(i, launcherChangeListener));
			addView(child);
		}
		
		this.totalPage = (int) Math.ceil(getChildCount() * 1.0 / this.itemsPerPage);
		requestLayout();
	}

}
