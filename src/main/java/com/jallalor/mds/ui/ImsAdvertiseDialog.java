/*
 * A DialogFragment whose view is built in code: a FrameLayout holding the ad image with a close
 * label pinned to the top end corner. The image path is fixed at construction, and both public
 * constructors resolve it to the download directory plus IMAGE_NAME. If the file is missing or
 * cannot be decoded, the dialog closes itself right after its view is created.
 */
package com.jallalor.mds.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;

import java.io.File;

/**
 * 首页广告：显示已下载到本地的广告图（hjg-home-advertise.png），右上角“×”关闭；图片不存在时直接关闭。
 */
public class ImsAdvertiseDialog extends DialogFragment {
    static final String IMAGE_NAME = "hjg-home-advertise.png";
    private final String imagePath;

    public ImsAdvertiseDialog() {
        // The cast picks the AppPreferences constructor, because a bare null would match both
        // single-argument constructors.
        this((AppPreferences) null);
    }

    /**
     * settings 为首页的设置（广告信息已由首页保存）；图片取自下载目录
     */
    public ImsAdvertiseDialog(AppPreferences settings) {
        this(StoragePaths.downloadPath + File.separator + IMAGE_NAME);
    }

    protected ImsAdvertiseDialog(String imagePath) {
        this.imagePath = imagePath;
        // A theme of 0 keeps the default theme for the no-title style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        // Missing files are skipped before decoding, and decodeFile also returns null for a file
        // it cannot decode, so both cases close the dialog.
        Bitmap bitmap = new File(imagePath).exists() ? BitmapFactory.decodeFile(imagePath) : null;
        if (bitmap == null) {
            // The dismissal is posted so it runs after onCreateView has returned. The
            // allowing-state-loss variant still works if state was already saved by then.
            root.post(new Runnable() {
                @Override
                public void run() {
                    dismissAllowingStateLoss();
                }
            });
        } else {
            image.setImageBitmap(bitmap);
        }
        // The image view is added even when it has no bitmap, so the layout is the same in both
        // cases.
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(24);
        // Converts 8dp to pixels, so at density 2.0 the close label gets 16 px of padding on each
        // side.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        close.setPadding(pad, 0, pad, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // FrameLayout gravity places the close label over the top end corner of the image.
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return root;
    }
}
