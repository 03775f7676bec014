package app.color;

import app.ColorBase;

public abstract class ArgbColor extends ColorBase {

    /**
     * Packed color value passed to the constructor.
     */
    protected int argb;

    public int getArgb() {
        return this.argb;
    }

    /**
     * Extracts the packed value from a generic ColorBase if it is an ArgbColor.
     * Returns 0 when the type does not match.
     */
    public static int argbOf(ColorBase c) {
        if (c instanceof ArgbColor) {
            return ((ArgbColor) c).getArgb();
        }
        // Null also lands here, since instanceof is false for null, so a result of 0 cannot tell a
        // non-ArgbColor apart from a packed value of 0.
        return 0;
    }

    /**
     * Clamps float to [0.0, 1.0] range.
     */
    static final float clamp(float v) {
        // NaN fails both comparisons and is returned unchanged.
        if (v < 0.0f) return 0.0f;
        if (v > 1.0f) return 1.0f;
        return v;
    }

    /**
     * Clamps the components to [0.0, 1.0] before passing them to ColorBase.
     */
    public ArgbColor(int argb, float r, float g, float b) {
        // Only the float components are clamped; argb is kept as given and is not checked against
        // them.
        super(clamp(r), clamp(g), clamp(b));
        this.argb = argb;
    }

    /**
     * Creates a color with zero components and the given packed value.
     */
    public ArgbColor(int argb) {
        super(0, 0, 0);
        this.argb = argb;
    }
}
