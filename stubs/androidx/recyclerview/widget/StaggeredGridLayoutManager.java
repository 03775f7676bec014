// Stand-in for androidx.recyclerview.widget.StaggeredGridLayoutManager (AndroidX RecyclerView): laid out as an even grid.
package androidx.recyclerview.widget;

import android.view.View;

/**
 * Item p goes to span p % spanCount, where the library fills the shortest span.
 */
public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;
    private final int mSpanCount;
    private final int mOrientation;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        mSpanCount = spanCount;
        mOrientation = orientation;
    }

    @Override
    int spans() {
        return mSpanCount;
    }

    @Override
    public int getOrientation() {
        return mOrientation;
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    /** For each span, the position of its first (or last) visible child; NO_POSITION where none shows. */
    private int[] visible(int[] into, boolean first) {
        // Passed arrays go unchecked; the library throws if one is shorter than spanCount.
        if (into == null) into = new int[mSpanCount];
        java.util.Arrays.fill(into, RecyclerView.NO_POSITION);
        RecyclerView rv = mRecyclerView;
        if (rv == null) return into;
        boolean v = mOrientation == VERTICAL;
        int lo = v ? rv.getPaddingTop() : rv.getPaddingLeft(), hi = lo + rv.viewport();
        for (int k = 0; k < rv.getChildCount(); k++) {
            View c = rv.getChildAt(k);
            int s = v ? c.getTop() : c.getLeft(), e = v ? c.getBottom() : c.getRight();
            int pos = rv.getChildAdapterPosition(c), span = pos % mSpanCount;
            if (e > lo && s < hi && (first ? into[span] == RecyclerView.NO_POSITION : true)) into[span] = pos;
        }
        return into;
    }

    public int[] findFirstVisibleItemPositions(int[] into) {
        return visible(into, true);
    }

    public int[] findLastVisibleItemPositions(int[] into) {
        return visible(into, false);
    }
}
