// Stand-in for a camera helper of lzy ImagePicker under the name its callers use: takes a photo with the system camera
// into a new file and tells where it went.
package com.lzy.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class u8ccdu87a0u7a3au62acu90fau8b48u89c1u89bfu869eu8ffbu9e35u6c98 {
    private static final u8ccdu87a0u7a3au62acu90fau8b48u89c1u89bfu869eu8ffbu9e35u6c98 INSTANCE = new u8ccdu87a0u7a3au62acu90fau8b48u89c1u89bfu869eu8ffbu9e35u6c98();
    private File mTakeImageFile;

    public static u8ccdu87a0u7a3au62acu90fau8b48u89c1u89bfu869eu8ffbu9e35u6c98 磙陮塨崬皽抛齂柠() {
        return INSTANCE;
    }

    /** clear: forgets the last photo file. */
    public void 愖辳薡煜梠緒赢() {
        mTakeImageFile = null;
    }

    /** takePicture: starts the camera writing to a new IMG_<time>.jpg in the app's pictures folder. */
    public void 趒肕簩囅蟐哺(Activity activity, int requestCode) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = new File(activity.getFilesDir(), "Pictures");
        dir.mkdirs();
        mTakeImageFile = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg");
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", mTakeImageFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public File 諊斱縆漲怿頔() {
        return mTakeImageFile;
    }
}
