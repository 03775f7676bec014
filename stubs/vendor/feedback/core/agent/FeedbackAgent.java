// Stand-in for vendor.feedback.core.agent.FeedbackAgent (a user-feedback SDK): keeps its settings; it sends nothing.
package vendor.feedback.core.agent;

import android.content.Context;

public final class FeedbackAgent {
    private static String sAppKey;
    private static boolean sDebug;

    private FeedbackAgent() {
    }

    public static void init(Context context, String appKey, boolean debug) {
        sAppKey = appKey;
        sDebug = debug;
    }
}
