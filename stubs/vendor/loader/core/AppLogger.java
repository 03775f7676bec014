// Stand-in for vendor.loader.core.AppLogger (the app's start-up logger): writes each line to logcat and appends it,
// time-stamped, to files/logs/app.log.
package vendor.loader.core;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AppLogger {
    private static final String TAG = "AppLogger";
    private static File sLogFile;

    private AppLogger() {
    }

    public static synchronized void init(Context context, String content) {
        if (sLogFile == null) {
            File dir = new File(context.getFilesDir(), "logs");
            dir.mkdirs();
            sLogFile = new File(dir, "app.log");
        }
        log(content);
    }

    public static synchronized void log(String content) {
        Log.i(TAG, String.valueOf(content));
        if (sLogFile == null) return;
        try (FileWriter w = new FileWriter(sLogFile, true)) {
            w.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + content + "\n");
        } catch (IOException e) {
            Log.w(TAG, "log file not written", e);
        }
    }
}
