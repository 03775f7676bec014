// Stand-in for androidx.appcompat.widget.TintTypedArray (AndroidX AppCompat): wraps the platform TypedArray; its
// getters carry the short names its callers use.
package androidx.appcompat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class TintTypedArray {
    private final TypedArray mWrapped;

    private TintTypedArray(TypedArray array) {
        mWrapped = array;
    }

    public static TintTypedArray obtainStyledAttributes(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes) {
        return new TintTypedArray(context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes));
    }

    public Drawable g(int index) {
        // Returns the platform drawable as is; AppCompat's TintTypedArray loads resource drawables
        // through AppCompatResources.
        return mWrapped.getDrawable(index);
    }

    public CharSequence p(int index) {
        return mWrapped.getText(index);
    }

    public int b(int index, int defValue) {
        return mWrapped.getColor(index, defValue);
    }

    public float d(int index, float defValue) {
        return mWrapped.getDimension(index, defValue);
    }

    public int f(int index, int defValue) {
        return mWrapped.getDimensionPixelSize(index, defValue);
    }

    public void recycle() {
        mWrapped.recycle();
    }
}
