/*
 * Holds five int view identifiers as constants; the private constructor keeps the class from being
 * instantiated.
 */
package cn.qqtheme.framework;

public final class R$id {

    public static final int cancelBtn = 2131298140;
    public static final int submitBtn = 2131302625;
    public static final int title1 = 2131302887;
    public static final int title2 = 2131302888;
    public static final int view = 2131304284;

    private R$id() {
    }
}
