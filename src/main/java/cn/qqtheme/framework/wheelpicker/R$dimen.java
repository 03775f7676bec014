/*
 * Holds two int dimension identifiers, equal to those in cn.qqtheme.framework.R$dimen; not
 * instantiable.
 */
package cn.qqtheme.framework.wheelpicker;

public final class R$dimen {

    public static final int activity_vertical_margin = 2131165271;
    public static final int data_header_text_size = 2131165361;

    private R$dimen() {
    }
}
