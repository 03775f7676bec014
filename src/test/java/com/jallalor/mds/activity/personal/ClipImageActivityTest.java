/*
 * Robolectric tests for ClipImageActivity. Each test writes a 400x200 PNG into a temporary folder,
 * starts the activity with that file's Uri and a "type" extra, clicks one button, and then
 * inspects the result the activity set. Cropping is checked by decoding the file whose Uri comes
 * back in the result intent and comparing its size. Cancelling and a missing source are checked by
 * the result code alone.
 */
package com.jallalor.mds.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.jallalor.mds.hjgc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 裁剪图片：头像（type 1）从中间裁成正方形，其它裁成 4:3；确认后返回保存的文件，取消或读不到图片返回取消。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClipImageActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the source image, runs the activity through create, start and resume with setup(),
     * and clicks the given button. The fixed name "source.png" makes TemporaryFolder.newFile throw
     * on a second call, unless the folder is recreated first.
     */
    private Activity clip(int type, int buttonId) throws Exception {
        File source = tmp.newFile("source.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(source)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipImageActivity.class);
        intent.setData(Uri.fromFile(source));
        intent.putExtra("type", type);
        Activity activity = Robolectric.buildActivity(ClipImageActivity.class, intent).setup().get();
        activity.findViewById(buttonId).performClick();
        return activity;
    }

    /**
     * Decodes the file named by the data Uri of the result intent. A missing result intent or Uri
     * fails here with a NullPointerException.
     */
    private static Bitmap result(Activity activity) {
        Uri uri = shadowOf(activity).getResultIntent().getData();
        return BitmapFactory.decodeFile(uri.getPath());
    }

    @Test
    public void headerIsCroppedSquareAndOtherPhotosFourByThree() throws Exception {
        // Type 1 on the 400x200 source: the square's side is the shorter edge, so the expected
        // size is 200x200.
        Activity header = clip(1, R.id.btClipConfirm);
        assertTrue(header.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(header).getResultCode());
        Bitmap square = result(header);
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());

        // Recreates the folder so that clip() can create source.png again.
        tmp.delete();
        tmp.create();
        // Type 3 takes the 4:3 case: a height of 200 gives 200 * 4 / 3 = 266.7, and the expected
        // width is 267.
        Bitmap store = result(clip(3, R.id.btClipConfirm));
        assertEquals(267, store.getWidth());
        assertEquals(200, store.getHeight());
    }

    @Test
    public void cancelOrUnreadableImageReturnsCancelled() throws Exception {
        Activity cancelled = clip(1, R.id.btClipCancel);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());

        // Points at a file that was never written, so the activity has no image to read.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipImageActivity.class);
        intent.setData(Uri.fromFile(new File(tmp.getRoot(), "missing.png")));
        Activity missing = Robolectric.buildActivity(ClipImageActivity.class, intent).setup().get();
        assertTrue(missing.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(missing).getResultCode());
    }
}
