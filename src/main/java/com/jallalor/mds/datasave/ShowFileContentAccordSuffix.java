/*
 * Opens a saved data file according to its extension. Text types are read as UTF-8 into a
 * scrolling text dialog, and image types are decoded into an image dialog. Anything else goes to
 * an ACTION_VIEW intent. Only one dialog is tracked at a time: showDialog closes the previous one
 * first, and isReplayShow and closeReplayShow let the caller check or close it.
 */
package com.jallalor.mds.datasave;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.FileUriExposedException;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 按文件后缀显示保存的数据：文本类在对话框中回放，图片直接显示，其他交给系统应用打开
 */
public class ShowFileContentAccordSuffix {
    private static final List<String> TEXT_SUFFIX = Arrays.asList("txt", "log", "xml", "json", "csv", "ini");
    private static final List<String> IMAGE_SUFFIX = Arrays.asList("jpg", "jpeg", "png", "bmp", "gif");
    /**
     * The dialog currently tracked; null when none has been shown or it was closed through
     * closeReplayShow.
     */
    private AlertDialog replayDialog;

    public static String getSuffix(String path) {
        int dot = path.lastIndexOf('.');
        // Takes the text after the last dot, lower-cased with the root locale, e.g. "a/B.TXT"
        // gives "txt". With no dot the result matches neither list.
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * maxLines 小于 0 时显示全部文本
     */
    public void showContent(Activity activity, String path, int maxLines) {
        File file = new File(path);
        String suffix = getSuffix(path);
        if (TEXT_SUFFIX.contains(suffix)) {
            TextView textView = new TextView(activity);
            try {
                List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
                if (maxLines >= 0 && lines.size() > maxLines) {
                    lines = lines.subList(0, maxLines);
                }
                textView.setText(String.join("\n", lines));
            } catch (IOException e) {
                // A read failure shows the exception message in the dialog in place of the
                // content.
                textView.setText(e.getMessage());
            }
            ScrollView scrollView = new ScrollView(activity);
            scrollView.addView(textView);
            showDialog(activity, file.getName(), scrollView);
        } else if (IMAGE_SUFFIX.contains(suffix)) {
            // An image that cannot be decoded gives a null bitmap, and the dialog opens with an
            // empty image view.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            ImageView imageView = new ImageView(activity);
            imageView.setImageBitmap(bitmap);
            showDialog(activity, file.getName(), imageView);
        } else {
            // A file Uri with a wildcard type lets the system pick a viewer. Sharing such a Uri
            // can throw FileUriExposedException, which is caught below along with the case of no
            // matching app.
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "*/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException | FileUriExposedException e) {
                e.printStackTrace();
            }
        }
    }

    private void showDialog(Activity activity, String title, android.view.View view) {
        // Dismissing first means at most one dialog from this object is open, and the field refers
        // to the newest one.
        closeReplayShow();
        replayDialog = new AlertDialog.Builder(activity).setTitle(title).setView(view)
                .setPositiveButton(android.R.string.ok, null).create();
        replayDialog.show();
    }

    public boolean isReplayShow() {
        // False when no dialog exists or the user has already closed it with OK.
        return replayDialog != null && replayDialog.isShowing();
    }

    public void closeReplayShow() {
        if (replayDialog != null) {
            replayDialog.dismiss();
            // Clearing the field makes isReplayShow report false and stops a second dismiss.
            replayDialog = null;
        }
    }
}
