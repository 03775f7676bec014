/*
 * Holds one int style identifier; the private constructor prevents instances.
 */
package cn.qqtheme.framework;

public final class R$style {

    public static final int Animation_Popup = 2131886091;

    private R$style() {
    }
}
