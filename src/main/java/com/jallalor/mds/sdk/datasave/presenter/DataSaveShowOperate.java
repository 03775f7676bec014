/*
 * Carries out one data-save action per run: deleting local files; deleting, uploading or
 * downloading the selected entries on the platform server; or loading pages of the server listing.
 * A dataOperate call first stores the selected menus or the path together with the function code,
 * and run then does the work synchronously with OkHttp and reports onSuccessResult or
 * onErrorResult with that code. Each server call posts to BaseUrl.PLATFORM_URL, and all but
 * download expect a JSON reply whose result is "0". Listing pages accumulate in mServiceMenuList,
 * which getServiceMenuList hands out directly.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.datasave.model.DataSaveMenu;
import com.jallalor.mds.sdk.datasave.views.IDataSaveShowOperateResult;
import com.jallalor.mds.sdk.vin.http.BaseUrl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 数据保存的删除、上传、下载与服务器列表同步；功能号见 IDataSaveShowOperateResult
 */
public class DataSaveShowOperate implements IDataSaveShowOperate {
    public static final int LOCAL_DELETE = 0;
    public static final int SERVICE_DELETE = 1;
    public static final int UPLOAD = 2;
    public static final int SERVICE_LOAD = 3;
    public static final int SERVICE_LOAD_MORE = 4;
    public static final int SERVICE_SYNC = 5;
    public static final int DOWNLOAD = 6;
    /**
     * Entries requested per listing page; page numbers start at 1.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * A single static client shared by all instances; connecting times out after 15 s and each
     * read after 60 s.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

    private final IDataSaveShowOperateResult mResult;
    private final String mAppId;
    private final AppPreferences mSharedFileUtils;
    /**
     * Final and returned as is by getServiceMenuList, so callers see it cleared and refilled in
     * place.
     */
    private final List<DataSaveMenu> mServiceMenuList = new ArrayList<>();
    private List<DataSaveMenu> mMenus = new ArrayList<>();
    private String mPath;
    private int mFunctionType;
    private int mPageIndex = 1;

    public DataSaveShowOperate(IDataSaveShowOperateResult result, String appId, AppPreferences sharedFileUtils) {
        mResult = result;
        mAppId = appId;
        mSharedFileUtils = sharedFileUtils;
    }

    @Override
    public List<DataSaveMenu> getServiceMenuList() {
        return mServiceMenuList;
    }

    @Override
    public void dataOperate(List<Boolean> checkedStatus, List<DataSaveMenu> menus, int functionType) {
        mMenus = new ArrayList<>();
        // Menus and flags are paired by index and the loop stops at the shorter list; 5 menus with
        // flags [true, false, true] select menus 0 and 2, and a null flag counts as unchecked.
        for (int i = 0; i < menus.size() && i < checkedStatus.size(); i++) {
            if (Boolean.TRUE.equals(checkedStatus.get(i))) {
                mMenus.add(menus.get(i));
            }
        }
        mFunctionType = functionType;
    }

    @Override
    public void dataOperate(String path, boolean all, int functionType) {
        // Leaves mMenus as the other overload last set it; the path feeds the listing and upload
        // requests.
        mPath = path;
        mFunctionType = functionType;
    }

    @Override
    public void run() {
        try {
            // Runs on the caller's thread; the first failing item ends the loop, so earlier items
            // stay done and later ones are not attempted.
            switch (mFunctionType) {
                case LOCAL_DELETE:
                    for (DataSaveMenu menu : mMenus) {
                        deleteFile(new File(menu.getMenuPath()));
                    }
                    break;
                case SERVICE_DELETE:
                    for (DataSaveMenu menu : mMenus) {
                        post(form("ds.data.delete").add("path", menu.getMenuPath()).build());
                    }
                    break;
                case UPLOAD:
                    for (DataSaveMenu menu : mMenus) {
                        if (menu.isFile()) {
                            upload(new File(menu.getMenuPath()));
                        }
                    }
                    break;
                case DOWNLOAD:
                    for (DataSaveMenu menu : mMenus) {
                        download(menu);
                    }
                    break;
                case SERVICE_LOAD:
                case SERVICE_SYNC:
                    // Load and sync both restart from page 1 with an empty list.
                    mPageIndex = 1;
                    mServiceMenuList.clear();
                    loadPage();
                    break;
                case SERVICE_LOAD_MORE:
                    // The page is advanced before the request and restored on failure, so a
                    // retried load-more asks for the same page again.
                    mPageIndex++;
                    try {
                        loadPage();
                    } catch (IOException | RuntimeException e) {
                        mPageIndex--;
                        throw e;
                    }
                    break;
                default:
                    break;
            }
            // Only load-more and sync pass the list; a plain load reports null, and the caller
            // reads the list through getServiceMenuList.
            mResult.onSuccessResult(mFunctionType == SERVICE_LOAD_MORE || mFunctionType == SERVICE_SYNC ? mServiceMenuList : null, mFunctionType);
        } catch (IOException | RuntimeException e) {
            // A RuntimeException, such as a Gson parse error, is reported the same way as an
            // IOException; the message may be null.
            mResult.onErrorResult(e.getMessage(), mFunctionType);
        }
    }

    private FormBody.Builder form(String method) {
        // Each form carries method, appId and guid; a missing preference store or a null guid
        // sends an empty guid.
        return new FormBody.Builder().add("method", method).add("appId", mAppId)
                .add("guid", mSharedFileUtils == null || mSharedFileUtils.getGuid() == null ? "" : mSharedFileUtils.getGuid());
    }

    private JsonObject post(RequestBody body) throws IOException {
        Request request = new Request.Builder().url(BaseUrl.PLATFORM_URL).post(body).build();
        // try-with-resources closes the response on every path, including the exceptions thrown
        // below.
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("http " + response.code());
            }
            JsonObject json = new Gson().fromJson(response.body().string(), JsonObject.class);
            // Success means result equals "0", or there is no result field at all; otherwise the
            // server's message, or "empty response" when parsing gave null, becomes the
            // IOException text.
            if (json == null || !"0".equals(json.has("result") ? json.get("result").getAsString() : "0")) {
                throw new IOException(json != null && json.has("message") ? json.get("message").getAsString() : "empty response");
            }
            return json;
        }
    }

    private void loadPage() throws IOException {
        JsonObject json = post(form("ds.data.list").add("path", mPath == null ? "" : mPath)
                .add("pageIndex", String.valueOf(mPageIndex)).add("pageSize", String.valueOf(PAGE_SIZE)).build());
        // A reply without a data array adds nothing and still counts as success.
        JsonElement data = json.get("data");
        if (data == null || !data.isJsonArray()) {
            return;
        }
        JsonArray array = data.getAsJsonArray();
        for (JsonElement element : array) {
            // Gson maps the JSON keys onto DataSaveMenu field names.
            DataSaveMenu menu = new Gson().fromJson(element, DataSaveMenu.class);
            mServiceMenuList.add(menu);
        }
    }

    private void upload(File file) throws IOException {
        // OkHttp reads the file from disk when the request body is written.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("method", "ds.data.upload").addFormDataPart("appId", mAppId)
                .addFormDataPart("guid", mSharedFileUtils == null || mSharedFileUtils.getGuid() == null ? "" : mSharedFileUtils.getGuid())
                .addFormDataPart("path", mPath == null ? file.getParentFile().getName() : mPath)
                .addFormDataPart("file", file.getName(), fileBody).build();
        post(body);
    }

    /**
     * 服务器上的文件下载到本地同名路径
     */
    private void download(DataSaveMenu menu) throws IOException {
        if (!menu.isFile()) {
            return;
        }
        Request request = new Request.Builder().url(BaseUrl.PLATFORM_URL)
                .post(form("ds.data.download").add("path", menu.getMenuPath()).build()).build();
        // The server path is used unchanged as the local path, and any missing parent folders are
        // created first.
        File target = new File(menu.getMenuPath());
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("http " + response.code());
            }
            // Response bytes are copied in 8 KB chunks into a FileOutputStream, which overwrites
            // an existing file.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, and the > 0 test also stops on a
                // zero-byte read.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        }
    }

    /**
     * Depth-first: children are removed before their folder, because File.delete fails on a
     * non-empty directory. For a plain file listFiles returns null and the file is deleted
     * directly, and a failed delete is ignored.
     */
    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
