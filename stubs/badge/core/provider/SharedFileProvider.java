// Stand-in for badge.core.provider.SharedFileProvider (an app-icon badge helper): keeps the unread-message count the
// launcher badge shows.
package badge.core.provider;

import android.content.Context;

public final class SharedFileProvider {
    private static final String PREFS = "badge_provider";
    private static final String KEY = "message_unread_count";

    private SharedFileProvider() {
    }

    public static void setMessageUnreadCount(Context context, int count) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY, count).apply();
    }

    public static void clearMessageUnreadCount(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY).apply();
    }
}
