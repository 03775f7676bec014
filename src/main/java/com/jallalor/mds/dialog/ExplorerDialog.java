/*
 * Lets the user browse folders and pick one file, returning RESULT_OK with its absolute path.
 * onCreate reads the title, the file_type filter and the start directory, falling back to external
 * storage when explorer_path is empty or not a directory. show fills two parallel lists: entries
 * holds each File and names holds the adapter's text, so a row position maps straight to its File.
 * onEntryClick opens a directory through show and returns a file.
 */
package com.jallalor.mds.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 选择文件的对话框式页面：从 explorer_path 目录开始浏览，只列出目录和扩展名属于 file_type 的文件
 * （多个扩展名用 , ; | 分隔，为空时列出全部）。选中文件后以 "filepath" 返回其完整路径。
 */
public class ExplorerDialog extends Activity {
    /**
     * Kept index-aligned with names: entry i is the File shown in row i, including the ".." parent
     * row at position 0 when present.
     */
    private final List<File> entries = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView pathView;
    private String[] extensions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra("explorer_title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        extensions = parseExtensions(intent.getStringExtra("file_type"));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(this);
        root.addView(pathView);
        ListView listView = new ListView(this);
        // The adapter wraps names itself, so show edits that list and then only needs
        // notifyDataSetChanged.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onEntryClick(entries.get(position)));
        root.addView(listView);
        setContentView(root);
        String path = intent.getStringExtra("explorer_path");
        File start = TextUtils.isEmpty(path) ? null : new File(path);
        show(start != null && start.isDirectory() ? start : Environment.getExternalStorageDirectory());
    }

    /**
     * Splits on comma, semicolon or bar, then trims, lowercases and strips leading "*" and "."
     * from each piece. For example, "*.TXT; .log" gives [".txt", ".log"]. Empty pieces are
     * dropped, so empty input, or input with no usable piece, yields an empty array, which accept
     * treats as no filter.
     */
    static String[] parseExtensions(String fileType) {
        if (TextUtils.isEmpty(fileType)) {
            return new String[0];
        }
        List<String> list = new ArrayList<>();
        for (String part : fileType.split("[,;|]")) {
            String ext = part.trim().toLowerCase(Locale.ROOT);
            while (ext.startsWith("*") || ext.startsWith(".")) {
                ext = ext.substring(1);
            }
            if (!ext.isEmpty()) {
                list.add("." + ext);
            }
        }
        return list.toArray(new String[0]);
    }

    static boolean accept(File file, String[] extensions) {
        // Directories always pass so the user can navigate through them. An empty extension array
        // accepts every file.
        if (file.isDirectory() || extensions.length == 0) {
            return true;
        }
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String ext : extensions) {
            if (name.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    private void show(File dir) {
        pathView.setText(dir.getAbsolutePath());
        entries.clear();
        names.clear();
        // There is no ".." row at the file-system root, where getParentFile returns null.
        File parent = dir.getParentFile();
        if (parent != null) {
            entries.add(parent);
            names.add("..");
        }
        // listFiles returns null when the directory cannot be listed. The view then shows only the
        // ".." row.
        File[] files = dir.listFiles();
        if (files != null) {
            // Directories come first, then names in case-insensitive order within each group.
            Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                    : a.getName().compareToIgnoreCase(b.getName()));
            for (File file : files) {
                // Hidden entries are skipped even when their extension matches.
                if (!file.isHidden() && accept(file, extensions)) {
                    entries.add(file);
                    names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void onEntryClick(File file) {
        if (file.isDirectory()) {
            show(file);
            return;
        }
        Intent data = new Intent();
        data.putExtra("filepath", file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }
}
