/*
 * Implements ColorProvider, whose create method throws instead of returning a color.
 */
package app.color;

import app.ColorBase;

public class ColorFactory implements ColorProvider {
    @Override
    public ColorBase create(float r, float g, float b) {
        throw null;
    }
}
