// Stand-in for the outside class d.f.a.a (an in-app broadcast helper, named as its caller spells it): b(context)
// gives the helper for the app, c(receiver, filter) registers the receiver for in-app broadcasts, handed on to
// LocalBroadcastManager.
package d.f.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class a {

    private final LocalBroadcastManager manager;

    private a(Context context) {
        manager = LocalBroadcastManager.getInstance(context);
    }

    public static a b(Context context) {
        return new a(context);
    }

    public void c(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }
}
