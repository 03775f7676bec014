/*
 * Form for a repair record with plate, mileage and content, saved when a caller invokes save().
 * save reads the JSON array stored in the app's files directory, appends one record with the
 * trimmed fields and the current time, and rewrites the whole file. initData and setListener do
 * nothing.
 */
package com.jallalor.mds.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.hjgc.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * OBD 首页的"维修"标签：填写车牌、里程和维修内容，标题栏的保存按钮调用 save() 追加一条维修记录
 */
public class SaveFragment extends BaseFragment {
    /**
     * Public constant; save() resolves it under the app's files directory.
     */
    public static final String RECORD_FILE = "repair_records.json";
    private EditText plateEdit, mileageEdit, contentEdit;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_save_record, container, false);
        plateEdit = (EditText) view.findViewById(R.id.etSavePlate);
        mileageEdit = (EditText) view.findViewById(R.id.etSaveMileage);
        contentEdit = (EditText) view.findViewById(R.id.etSaveContent);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) throws Exception {
    }

    @Override
    public void setListener() {
    }

    /**
     * 把当前填写的内容追加到应用目录下的维修记录文件（JSON 数组）
     *
     * @return 记录是否已写入
     */
    public boolean save() {
        File file = new File(getHostActivity().getFilesDir(), RECORD_FILE);
        // Starts empty so that a missing file, a root that is not an array, or malformed JSON all
        // lead to a file holding just the new record.
        JsonArray records = new JsonArray();
        try {
            if (file.exists()) {
                try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                    JsonElement root = JsonParser.parseReader(reader);
                    if (root.isJsonArray()) {
                        records = root.getAsJsonArray();
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is only logged; the fresh array then replaces the old content
                    // when the file is written.
                    e.printStackTrace();
                }
            }
            JsonObject record = new JsonObject();
            record.addProperty("plate", plateEdit.getText().toString().trim());
            record.addProperty("mileage", mileageEdit.getText().toString().trim());
            record.addProperty("content", contentEdit.getText().toString().trim());
            // Stored as milliseconds since the epoch, taken from the system clock.
            record.addProperty("time", System.currentTimeMillis());
            records.add(record);
            // FileOutputStream truncates the file, so the whole array, earlier records included,
            // is written each time.
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(new Gson().toJson(records).getBytes(StandardCharsets.UTF_8));
            }
            return true;
        } catch (IOException | RuntimeException e) {
            // Any IOException or RuntimeException while reading, building or writing ends here: it
            // is logged, a toast is shown and false is returned.
            e.printStackTrace();
            Toast.makeText(getHostActivity(), "维修记录保存失败", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
