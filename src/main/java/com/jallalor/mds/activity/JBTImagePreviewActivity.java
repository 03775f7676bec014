/*
 * Builds its only view in code, with no layout resource, and keeps no state beyond the decoded
 * bitmap.
 */
package com.jallalor.mds.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

/**
 * 全屏预览一张本地图片（Intent 的 "imagePath"），点击图片关闭。
 */
public class JBTImagePreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String imagePath = getIntent().getStringExtra("imagePath");
        // A missing or empty path, or a file that fails to decode, leaves the view plain black; a
        // tap still closes it.
        if (!TextUtils.isEmpty(imagePath)) {
            // decodeFile returns null rather than throwing when the file cannot be read or
            // decoded.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(imageView);
    }
}
