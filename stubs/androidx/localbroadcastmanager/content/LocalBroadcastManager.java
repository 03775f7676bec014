// Stand-in for androidx.localbroadcastmanager.content.LocalBroadcastManager (AndroidX LocalBroadcastManager):
// delivers intents to the receivers registered in this process whose filter matches, on the main thread.
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocalBroadcastManager {
    private static final Object LOCK = new Object();
    private static LocalBroadcastManager sInstance;

    private static final class Record {
        final IntentFilter filter;
        final BroadcastReceiver receiver;

        Record(IntentFilter filter, BroadcastReceiver receiver) {
            this.filter = filter;
            this.receiver = receiver;
        }
    }

    private final Context mAppContext;
    private final Handler mHandler;
    private final List<Record> mReceivers = new ArrayList<>();

    public static LocalBroadcastManager getInstance(Context context) {
        synchronized (LOCK) {
            if (sInstance == null) sInstance = new LocalBroadcastManager(context.getApplicationContext());
            return sInstance;
        }
    }

    private LocalBroadcastManager(Context context) {
        mAppContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (mReceivers) {
            mReceivers.add(new Record(filter, receiver));
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (mReceivers) {
            mReceivers.removeIf(r -> r.receiver == receiver);
        }
    }

    private List<BroadcastReceiver> matching(Intent intent) {
        List<BroadcastReceiver> out = new ArrayList<>();
        synchronized (mReceivers) {
            for (Record r : mReceivers) {
                if (r.filter.match(intent.getAction(), intent.resolveTypeIfNeeded(mAppContext.getContentResolver()), intent.getScheme(),
                        intent.getData(), intent.getCategories(), "LocalBroadcastManager") >= 0) {
                    out.add(r.receiver);
                }
            }
        }
        return out;
    }

    /** Queues the intent for every matching receiver; returns whether any matched. */
    public boolean sendBroadcast(Intent intent) {
        List<BroadcastReceiver> targets = matching(intent);
        if (targets.isEmpty()) return false;
        // The receivers are captured when the broadcast is queued, so one unregistered before the
        // post runs still gets the intent here; AndroidX marks it dead and skips it.
        mHandler.post(() -> {
            for (BroadcastReceiver r : targets) r.onReceive(mAppContext, intent);
        });
        return true;
    }

    public void sendBroadcastSync(Intent intent) {
        // Only this intent is delivered here; AndroidX queues it and then flushes every pending
        // broadcast, earlier ones included.
        for (BroadcastReceiver r : matching(intent)) r.onReceive(mAppContext, intent);
    }
}
