/*
 * Uploads the contents of a local record file in one POST. The file is found by name under
 * StoragePaths.downloadPath, and the path suffix is added to the v2 API base URL. The whole text
 * is sent as the single parameter "records". On success, the callback rereads the file and drops
 * only the part that was uploaded. Both public methods share this flow and differ only in file
 * name and endpoint.
 */
package com.jallalor.mds.sdk.tpms.tpmsPresenter;

import android.content.Context;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 上传本地保存的胎压匹配写记录与刷写记录(下载目录下的文本文件, 一行一条 JSON), 上传成功后删除已上传的记录
 */
public class UploadTpmsWriteInfo extends BasePresenter {

    public static final String TPMS_WRITE_FILE = "tpmsWriteRecords.txt";
    public static final String BRUSH_RECORD_FILE = "brushRecords.txt";

    public UploadTpmsWriteInfo(Context context) {
        super(context);
    }

    public void uploadTpmsWrtieData() {
        upload(TPMS_WRITE_FILE, "/tpms/writeRecords/upload");
    }

    public void uploadBrushRecord() {
        upload(BRUSH_RECORD_FILE, "/brush/records/upload");
    }

    private void upload(String fileName, String path) {
        if (StoragePaths.downloadPath == null) {
            return;
        }
        final File file = new File(StoragePaths.downloadPath, fileName);
        final String records = read(file);
        // Nothing is sent when the directory is unset, the file is missing or unreadable, or it
        // holds only whitespace.
        if (records == null || records.trim().isEmpty()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("records", records);
        mOkHttpRequest.post(AppConfig.apiV2BaseUrl + path, params, new SimpleOkHttpCallback<String>() {
            @Override
            public void onSuccess(Response response, String result) {
                String current = read(file);
                // Records may be appended while the request is in flight. If the file now starts
                // with the uploaded text and is longer, only the tail is written back. For
                // example, after uploading "a\n" while the file became "a\nb\n", it is rewritten
                // as "b\n". In any other case, including an unchanged file, it is deleted.
                if (current != null && current.length() > records.length() && current.startsWith(records)) {
                    write(file, current.substring(records.length()));
                } else {
                    file.delete();
                }
            }
        });
    }

    private static void write(File file, String text) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String read(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The array is sized from the file length at open time, and the loop reads until it is
            // full or the stream ends early. Only the bytes actually read are decoded, as UTF-8.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
