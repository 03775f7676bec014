package app;

/**
 * A colour by its red, green and blue components, each in [0.0, 1.0].
 */
public abstract class ColorBase {
    protected final float r;
    protected final float g;
    protected final float b;

    public ColorBase(float r, float g, float b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    public float getR() {
        return r;
    }

    public float getG() {
        return g;
    }

    public float getB() {
        return b;
    }
}
