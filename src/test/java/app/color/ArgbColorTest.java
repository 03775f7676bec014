package app.color;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ArgbColorTest {

    private static ArgbColor color(int argb, float r, float g, float b) {
        return new ArgbColor(argb, r, g, b) {
        };
    }

    @Test
    public void componentsAreClampedButPackedValueIsKept() {
        ArgbColor c = color(0x80FF0000, -0.5f, 0.25f, 3f);
        assertEquals(0f, c.getR(), 0f);
        assertEquals(0.25f, c.getG(), 0f);
        assertEquals(1f, c.getB(), 0f);
        assertEquals(0x80FF0000, c.getArgb());
    }

    @Test
    public void argbOfGivesZeroForOtherColorsAndNull() {
        assertEquals(0x12345678, ArgbColor.argbOf(color(0x12345678, 0, 0, 0)));
        assertEquals(0, ArgbColor.argbOf(new app.ColorBase(1, 1, 1) {
        }));
        assertEquals(0, ArgbColor.argbOf(null));
        assertEquals(Float.NaN, ArgbColor.clamp(Float.NaN), 0f);
    }
}
