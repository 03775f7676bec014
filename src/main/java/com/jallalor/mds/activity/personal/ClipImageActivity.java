/*
 * Loads the image from the intent's data Uri, crops it once around the centre to the chosen aspect
 * ratio, and shows the crop as a preview. On confirm it writes the crop as a JPEG at quality 90 to
 * a new timestamped file in the cache directory. An unreadable image, a cancel, or a write failure
 * all return RESULT_CANCELED.
 */
package com.jallalor.mds.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jallalor.mds.hjgc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 裁剪图片：type 1 为头像（正方形），其它为门店/作品照片（4:3），从中间裁剪。
 * 确认后把裁剪结果保存到缓存目录，以 RESULT_OK 和文件 Uri 返回。
 */
public class ClipImageActivity extends Activity implements View.OnClickListener {
    private Bitmap clipped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        findViewById(R.id.btClipCancel).setOnClickListener(this);
        findViewById(R.id.btClipConfirm).setOnClickListener(this);
        Uri uri = getIntent().getData();
        // A missing "type" extra defaults to 1, the square crop.
        int type = getIntent().getIntExtra("type", 1);
        Bitmap source = null;
        if (uri != null) {
            try {
                InputStream in = getContentResolver().openInputStream(uri);
                // decodeStream returns null for data it cannot decode, which leads to the same
                // cancel path as an unreadable Uri.
                source = BitmapFactory.decodeStream(in);
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        clipped = clip(source, type == 1 ? 1f : 4f / 3f);
        ((ImageView) findViewById(R.id.ivClipPreview)).setImageBitmap(clipped);
    }

    /**
     * Keeps the full width and derives the height from the ratio; if that height exceeds the
     * image, it keeps the full height and derives the width instead. For example, 4000x3000 at
     * ratio 1 gives a 3000x3000 crop at (500, 0), and 3000x4000 at 4:3 gives 3000x2250 at (0,
     * 875).
     */
    static Bitmap clip(Bitmap source, float ratio) {
        int w = source.getWidth();
        int h = source.getHeight();
        int cw = w;
        int ch = Math.round(w / ratio);
        if (ch > h) {
            ch = h;
            cw = Math.round(h * ratio);
        }
        return Bitmap.createBitmap(source, (w - cw) / 2, (h - ch) / 2, cw, ch);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btClipConfirm && clipped != null) {
            // The timestamp in the name gives each confirm its own file.
            File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
            try {
                FileOutputStream fos = new FileOutputStream(file);
                clipped.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.close();
                Intent data = new Intent();
                data.setData(Uri.fromFile(file));
                setResult(RESULT_OK, data);
            } catch (IOException e) {
                e.printStackTrace();
                setResult(RESULT_CANCELED);
            }
        } else {
            // Reached by the cancel button, or by confirm when there is no crop.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
