/*
 * Shows one picture with a status line below it and, when editable, lets the user pick a
 * replacement from the gallery. bindData stores the item and refreshes the view. If the view is
 * editable, it wires the image click to run the pre-picker hook, register a result callback with
 * d_2.b under a fresh request code, and start the gallery pick from the host activity. On a
 * successful result, the picked content is copied into the cache directory, its path is written
 * into the bound item, and the view is refreshed.
 */
package com.jallalor.mds.view.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.f.d_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 认证图片：显示图片与审核状态。可编辑时点击从相册选图（结果经宿主 onActivityResult 交给 d_2），
 * 选中的图片复制到缓存目录后写回 PicAuthItem 的 picPath
 */
public class PicAuthView extends LinearLayout {

    /**
     * Indexed by PicAuthItem state, so the order must match states 0 to 3.
     */
    private static final String[] STATES = {"未提交", "审核中", "未通过", "已通过"};
    /**
     * A static counter shared by all instances, so each editable binding gets its own request
     * code.
     */
    private static int nextRequestCode = 0x5A00;

    private final ImageView imageView;
    private final TextView stateText;
    private PicAuthItem item;
    private Function0<Unit> prePicker;
    /**
     * When false, refresh hides the status line.
     */
    private boolean showAuthed = true;

    public PicAuthView(Context context) {
        this(context, null);
    }

    public PicAuthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(0xFFEEEEEE);
        // The image is fixed at 160dp high, and its width fills the parent.
        int height = (int) (160 * context.getResources().getDisplayMetrics().density);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        stateText = new TextView(context);
        addView(stateText);
    }

    /**
     * 选图前调用（例如设置图片选择器的裁剪方式）
     */
    public void setOnPrePicker(Function0<Unit> prePicker) {
        this.prePicker = prePicker;
    }

    public void setShowAuthed(boolean showAuthed) {
        this.showAuthed = showAuthed;
        refresh();
    }

    /**
     * @param editable 为 true 时点击可重新选图
     */
    public void bindData(final Activity host, PicAuthItem item, boolean editable) {
        this.item = item;
        refresh();
        // Clearing the listener matters when a view bound as editable is bound again as read-only.
        if (!editable) {
            imageView.setOnClickListener(null);
            return;
        }
        // Taken once per binding, so repeat clicks reuse the same code, while binding again takes
        // a new one.
        final int requestCode = nextRequestCode++;
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the result callback is registered and before the gallery opens.
                if (prePicker != null) {
                    prePicker.invoke();
                }
                d_2.b(requestCode, new d_2.Callback() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        // A cancelled pick, a missing intent or a missing URI leaves the item
                        // unchanged.
                        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                            String path = copyToCache(host, data.getData());
                            if (path != null) {
                                // Writes through the field, so the path goes to whichever item is
                                // bound when the result arrives.
                                PicAuthView.this.item.setPicPath(path);
                                refresh();
                            }
                        }
                    }
                });
                host.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
            }
        });
    }

    private void refresh() {
        if (item == null) {
            return;
        }
        // A non-empty path is loaded by Glide; otherwise the image is emptied.
        if (!TextUtils.isEmpty(item.getPicPath())) {
            Glide.with(getContext()).load(item.getPicPath()).into(imageView);
        } else {
            // Clearing the Glide request first stops an earlier load from filling the image after
            // it has been emptied.
            Glide.with(getContext()).clear(imageView);
            imageView.setImageDrawable(null);
        }
        int state = item.getState();
        // A state outside 0 to 3 gives an empty label. State 2 with a comment shows STATES[2], a
        // full-width colon, then the comment.
        String text = state >= 0 && state < STATES.length ? STATES[state] : "";
        if (!TextUtils.isEmpty(item.getComment())) {
            text += "：" + item.getComment();
        }
        stateText.setText(text);
        stateText.setVisibility(showAuthed ? VISIBLE : GONE);
    }

    private static String copyToCache(Context context, Uri uri) {
        // A timestamped name puts each pick in a new file in the cache directory.
        File file = new File(context.getCacheDir(), "auth_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes both streams on every path, including the early return and the
        // catch.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            // A partly written file is deleted, and returning null tells the caller to leave the
            // item as it was.
            file.delete();
            return null;
        }
    }
}
