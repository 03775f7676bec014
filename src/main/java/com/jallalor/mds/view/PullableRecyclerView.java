/*
 * A RecyclerView that tells the pull-refresh container whether a pull-down refresh or a pull-up
 * load may start. canPullDown requires the list to be at its very top, and canPullUp requires the
 * last item to be visible and the list scrolled to its end. Either check can be switched off with
 * its setter, and an empty list allows both pulls. The staggered-grid cases reduce their per-span
 * positions with findMin and findMax.
 */
package com.jallalor.mds.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jallalor.pullrefreshandload.pullable.Pullable;

public class PullableRecyclerView extends RecyclerView implements Pullable {
    /**
     * Set by canPullUp; it keeps its old value when the layout manager is none of the three known
     * types.
     */
    private int lastVisiblePosition;
    private boolean canPullDown = true;
    private boolean canPullUp = true;

    public void setNo(boolean flag) {

    }

    public PullableRecyclerView(Context context) {
        super(context);
    }

    public PullableRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanPullDown(boolean canPullDown) {
        this.canPullDown = canPullDown;
    }

    public void setCanPullUp(boolean canPullUp) {
        this.canPullUp = canPullUp;
    }

    @Override
    public boolean canPullDown() {
        if(!canPullDown){
            return false;
        }
        if (getChildCount() == 0) {
            // 没有item的时候也可以下拉刷新
            return true;
        } else {
            // 第一个子view的顶部没有滑出列表
            if (getChildAt(0).getTop() >= 0) {
                // Checking for position 0 ensures that the child at the top edge is the adapter's
                // first item and not a later one.
                LayoutManager mLayoutManager = getLayoutManager();
                if (mLayoutManager instanceof LinearLayoutManager) { // 1.LinearLayoutManager
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mLayoutManager;
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    if (firstVisibleItemPosition == 0) {
                        return true;
                    }
                } else if (mLayoutManager instanceof GridLayoutManager) {// 2.GridLayoutManager
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) mLayoutManager;
                    int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                    if (firstVisibleItemPosition == 0) {
                        return true;
                    }
                } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {// 3.StaggeredGridLayoutManager
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) mLayoutManager;
                    // Passing null lets the manager allocate an array with one slot per span; a
                    // minimum of 0 means some column shows the first item.
                    int[] firstVisibleItemPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
                    if (findMin(firstVisibleItemPositions) == 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 找到数组中的最小值
     */
    private int findMin(int[] positions) {
        // Reads positions[0], so the array must be non-empty; for example {3,1,2} gives 1.
        int min = positions[0];
        for (int value : positions) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }

    /**
     * 找到数组中的最大值
     */
    private int findMax(int[] positions) {
        // For example {7,9,8} gives 9.
        int max = positions[0];
        for (int value : positions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    public boolean canPullUp() {
        if(!canPullUp){
            return false;
        }
        //getChildCount 屏幕中显示的item的数量
        if (getChildCount() == 0) { // 没有item的时候也要上拉加载
            return true;
        } else {
            LayoutManager mLayoutManager = getLayoutManager();
            // Grid is tested before Linear because GridLayoutManager is a subclass of
            // LinearLayoutManager, so this order still reaches the grid branch.
            if (mLayoutManager instanceof GridLayoutManager) { // 1.GridLayoutManager
                GridLayoutManager gridLayoutManager = (GridLayoutManager) mLayoutManager;
                lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
            } else if (mLayoutManager instanceof LinearLayoutManager) { // 2.LinearLayoutManager
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mLayoutManager;
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {// 3.StaggeredGridLayoutManager
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) mLayoutManager;

                // The array needs one slot per span for the manager to fill.
                int[] lastVisiblePositions = new int[staggeredGridLayoutManager.getSpanCount()];
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisiblePositions);

                lastVisiblePosition = findMax(lastVisiblePositions);
            }
            //判断最后一个可见item是否是RecyclerView的最后一条,且已滑到底部
            if (lastVisiblePosition == getLayoutManager().getItemCount() - 1) {
                // The last item must also be fully scrolled into view; for example extent 800 plus
                // offset 1200 meets a range of 2000.
                if (computeVerticalScrollExtent() + computeVerticalScrollOffset() >= computeVerticalScrollRange()) {
                    return true;
                }
            }
        }
        return false;
    }
}
