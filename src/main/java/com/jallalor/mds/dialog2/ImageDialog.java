/*
 * Shows an image decoded from a file path with an optional note below it, laid out vertically with
 * 12 dp padding; tapping the layout dismisses the dialog.
 */
package com.jallalor.mds.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 图片说明框：显示一张本地图片和其下方的说明文字，点击任意处关闭。
 */
public class ImageDialog extends Dialog {

    public ImageDialog(Context context, String imagePath, String note) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        // Null or empty paths skip decoding; decodeFile also yields null for a missing or
        // undecodable file, and the image view is then added empty.
        Bitmap bitmap = TextUtils.isEmpty(imagePath) ? null : BitmapFactory.decodeFile(imagePath);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        root.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The note view is added only when there is text, so an empty note leaves no padding gap
        // under the image.
        if (!TextUtils.isEmpty(note)) {
            TextView noteView = new TextView(context);
            noteView.setText(note);
            noteView.setPadding(0, pad, 0, 0);
            root.addView(noteView);
        }
        // The listener is on the root; the image and note views have no click handling of their
        // own, so taps on them also close the dialog.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
    }
}
