package cn.qqtheme.framework.log;

/**
 * 仅在调试模式输出日志
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class u6341u5a8eu8aa8u85cdu536cu597eu7e9cu647bu6483u7f5cu74bau72fb {
    // Prefix joined in front of every tag, with a dash between.
    private static String 愖辳薡煜梠緒赢 = "jdoe";
    // Off by default, so every logging call returns before doing any work.
    private static boolean 捁媎誨藍卬奾纜摻撃罜璺狻 = false;

    /**
     * Passes the message on with the default tag.
     *
     * @param msg the log message
     */
    public static void 愖辳薡煜梠緒赢(String msg) {
        賍螠稺抬郺譈见覿蚞迻鸵沘(愖辳薡煜梠緒赢, msg);
    }

    /**
     * Passes the message on with the simple class name of the given object as tag.
     *
     * @param that Object to display the simple name as tag
     * @param msg  the log message
     */
    public static void 捁媎誨藍卬奾纜摻撃罜璺狻(Object that, String msg) {
        // A null object throws NullPointerException here, before the enabled flag is checked.
        賍螠稺抬郺譈见覿蚞迻鸵沘(that.getClass().getSimpleName(), msg);
    }

    /**
     * Builds the prefixed tag when logging is enabled; prints to the console only if that fails.
     *
     * @param tag 日志tag
     * @param msg 日志信息
     */
    public static void 賍螠稺抬郺譈见覿蚞迻鸵沘(String tag, String msg) {
        // With the flag off, no tag is built and nothing is printed.
        if (!捁媎誨藍卬奾纜摻撃罜璺狻) {
            return;
        }
        try {
            tag = 愖辳薡煜梠緒赢 + "-" + tag;
        } catch (Exception e) {
            System.out.println(tag + ">>>" + msg);
        }
    }
}
