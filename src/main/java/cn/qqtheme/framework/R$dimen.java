/*
 * Holds int identifiers for two dimension resources; instances cannot be created.
 */
package cn.qqtheme.framework;

public final class R$dimen {

    public static final int activity_vertical_margin = 2131165271;
    public static final int data_header_text_size = 2131165361;

    private R$dimen() {
    }
}
