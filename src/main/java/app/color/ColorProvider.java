package app.color;

import app.ColorBase;

/**
 * Makes a colour from its red, green and blue components.
 */
public interface ColorProvider {
    ColorBase create(float r, float g, float b);
}
