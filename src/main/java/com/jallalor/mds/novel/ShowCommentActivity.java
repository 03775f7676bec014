/*
 * Shows a web page in a WebView, built from the caller's title path, system path and function
 * name, and lets the page upload photos. launch packs the caller's strings and title leader into
 * the intent. initView reads them and derives version and titlePath from the leader entries, then
 * initData appends them with the user's guid as query parameters and loads the page through
 * setupWebView. A file request from the page stores its ValueCallback and opens showUploadChooser,
 * which checks permission and then goes to the gallery or the camera; onActivityResult or
 * cancelFileCallbacks then answers the stored callback.
 */
package com.jallalor.mds.novel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.callback.FileProviderUtils;
import com.jallalor.mds.sdk.callback2.PermissionCallback;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.utils.UiHelper;
import com.jallalor.mds.view.CircleProgress;
import com.jallalor.mds.view.EllipSizeTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@SuppressWarnings("deprecation")
public class ShowCommentActivity extends AnalyseActivity implements View.OnClickListener {
    /**
     * Request code used by both permission checks; 5002 and 5003 tell gallery and camera results
     * apart in onActivityResult, and launch uses 5001 for this screen's own result.
     */
    private static final int REQ_PERMISSION_CAMERA = 5000;
    private static final int REQ_CODE_PICK_PHOTO = 5002;
    private static final int REQ_CODE_CAPTURE = 5003;
    /**
     * Pending file-chooser callbacks; each is answered once and then set to null, so a later
     * request from the page starts fresh.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Where the camera writes its picture; set by openCamera and read when the capture result
     * comes back.
     */
    private File photoFile;
    private String url = "";
    private String systemPath = "";
    private String version = "";
    private String titlePath = "";
    private String functionName = "";
    /**
     * Set when a chooser item is picked, so the dismiss that follows does not cancel the pending
     * callback; reset on every dismiss.
     */
    private boolean chooserShown = false;
    private String systemName = "";
    private IntentTitleLeader intentTitleLeader;
    private WebView webView;
    private Button activeButton, backButton;
    private EllipSizeTextView textView_path;
    private CircleProgress circleProgress;

    public ShowCommentActivity() {
    }

    /**
     * 拍照
     */
    private void openCamera() {
        // Kept in a field so onActivityResult can check for and return this same file.
        photoFile = new File(StoragePaths.mdsPath, buildPhotoFileName());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app is given a content URI from FileProviderUtils rather than a raw file
        // path.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtils.getUriForFile(getActivity(), photoFile));
        startActivityForResult(intent, REQ_CODE_CAPTURE);
    }

    /**
     * 完成
     */
    private void finishWithResult() {
        // RESULT_OK tells the activity that called launch with request code 5001 that the user
        // confirmed.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 取消文件选择
     */
    private void cancelFileCallbacks() {
        // Passing null tells the WebView the pick produced nothing, which closes the page's
        // request so it can ask again.
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }

        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    @SuppressLint({"InlinedApi", "SetJavaScriptEnabled", "NewApi"})
    private void setupWebView(WebView webView, String url) {
        WebSettings webSettings = webView.getSettings();
        // Zoom works by gesture with the on-screen controls hidden; wide viewport, JavaScript and
        // DOM storage are turned on for the page.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The older error callback only defers to super; the request-based one below also
                // resets the spinner and the buttons.
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String format = "shouldOverrideUrlLoading request uri : %s";
                String log = String.format(format, request.getUrl().toString());
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Restores the idle state so a failed load does not leave both buttons disabled by
                // onProgressChanged.
                circleProgress.setVisibility(View.GONE);
                activeButton.setEnabled(true);
                backButton.setEnabled(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String format = "shouldOverrideUrlLoading String url : %s";
                String log = String.format(format, url);
                if (url.startsWith("")) {
                    try {
                        // Hands the URL to the dialer; a missing handler is caught and reported in
                        // a toast, and returning true keeps the WebView from loading it.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.showToast(context, getString(R.string.str_action_dial_fail_toast));
                    }
                    return true;
                } else if (url.startsWith("weixin:") || url.startsWith("alipays:")) {
                    try {
                        // Both branches start an ACTION_VIEW intent for the payment-app URL; only
                        // the way the intent is built differs.
                        if (Build.VERSION.SDK_INT >= 30) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri uri = Uri.parse(url);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        boolean isWeixin = url.startsWith("weixin:");
                        ToastUtils.showToast(getActivity(), "请检查手机是否已安装" + (isWeixin ? "" : "") + "");
                        e.printStackTrace();
                    }
                    return true;
                }
                // Any other URL returns false, so the WebView loads it itself.
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // Asks the user on every request; invoking with retain set to false means the
                // answer is not remembered, and dismissing the dialog counts as a denial.
                new AlertDialog.Builder(getActivity())
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Each progress step shows the spinner and locks both buttons; a value of 100
                // means the page has loaded and restores them.
                circleProgress.setVisibility(View.VISIBLE);
                circleProgress.setProgress(newProgress);
                activeButton.setEnabled(false);
                backButton.setEnabled(false);
                if (newProgress == 100) {
                    circleProgress.setVisibility(View.GONE);
                    activeButton.setEnabled(true);
                    backButton.setEnabled(true);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Stores the callback for onActivityResult or cancelFileCallbacks to answer;
                // returning true tells the WebView the chooser is handled here.
                ShowCommentActivity.this.filePathCallback = filePathCallback;
                showUploadChooser();
                return true;
            }
        });
        webView.loadUrl(url);
    }

    /**
     * 启动
     *
     * @param activity          activity
     * @param intentTitleLeader 标题路径
     * @param currentParentName 系统路径
     * @param functionName      当前功能名称
     * @param currentTitle      系统名称
     */
    public static void launch(Activity activity, IntentTitleLeader intentTitleLeader, String currentParentName, String functionName, String currentTitle) {
        // These extra keys must match the ones initView reads; the result comes back under request
        // code 5001.
        Intent intent = new Intent(activity, ShowCommentActivity.class);
        intent.putExtra("SystemPath", currentParentName);
        intent.putExtra("titleleader", intentTitleLeader);
        intent.putExtra("functionName", functionName);
        intent.putExtra("systemName", currentTitle);
        activity.startActivityForResult(intent, 5001);
    }

    /**
     * 选择手机相册
     */
    private void pickFromGallery() {
        // Needs storage read permission; a refusal cancels the pending callback so the page is not
        // left waiting.
        PermissionDialogActivity.checkAndRequestPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, REQ_PERMISSION_CAMERA,
                getString(R.string.str_permission_dialog_read_external_storage_title), getString(R.string.str_permission_comment_pick_photo_desc),
                new PermissionCallback() {
                    @Override
                    public void permissionRequestResult(int requestCode, boolean isGranted) {
                        if (isGranted) {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, REQ_CODE_PICK_PHOTO);
                        } else {
                            cancelFileCallbacks();
                        }
                    }
                });
    }

    private String buildPhotoFileName() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("");
        // The name is "comment_", then the current time as formatted by dateFormat, then ".jpg".
        String strDate = dateFormat.format(new Date());
        return "comment_" + strDate + ".jpg";
    }

    @Override
    public void initData() {
        // Relies on initView having read the extras and filled both path views; with no guid, the
        // url is loaded without parameters.
        String guid = mSharedFileUtils.getGuid();
        if (!TextUtils.isEmpty(guid)) {
            // Cuts off the project-path prefix by length, so systemPath is expected to start with
            // StoragePaths.projectPath.
            systemPath = systemPath.substring(StoragePaths.projectPath.length());
            // Ampersands in the path text are replaced so they cannot split the query string into
            // extra parameters.
            titlePath = titlePath.replace("&", "-");
            String cbPath = textView_path.getText().toString() + ">" + mTvSecondPath.getText().toString() + ">" + systemName;
            // Drops the leading function name and the one separator after it; for example, with
            // functionName "Diag", the path "Diag>Engine>ABS" becomes "Engine>ABS".
            cbPath = cbPath.substring(functionName.length() + 1);
            cbPath = cbPath.replace("&", "-");
            // Query order: guid, a fixed client id, version, titlePath, systemPath and cbPath.
            String paramStr = "?guid=" + guid + "&clientId=018024&verison=" + version + "" + titlePath + "&systemPath=" + systemPath + "&titlePath=" + cbPath;
            url = url + paramStr;
        }
        setupWebView(webView, url);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.layout_show_comment_popupwindow);
        webView = (WebView) findViewById(R.id.webView);
        textView_path = (EllipSizeTextView) findViewById(R.id.tvCbPath);
        mTvSecondPath = (TextView) findViewById(R.id.tvSecondPath);
        activeButton = (Button) findViewById(R.id.btnActive);
        backButton = (Button) findViewById(R.id.btnBack);
        activeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Both buttons stay disabled until the first page finishes loading or fails.
        activeButton.setEnabled(false);
        backButton.setEnabled(false);
        circleProgress = (CircleProgress) findViewById(R.id.circleProgress);
        circleProgress.setWaveSpeech(50);
        Intent intent = getIntent();
        systemPath = intent.getStringExtra("SystemPath");
        functionName = intent.getStringExtra("functionName");
        systemName = intent.getStringExtra("systemName");
        try {
            intentTitleLeader = (IntentTitleLeader) intent.getSerializableExtra("titleleader");
            // UiHelper fills the two path views from the leader entries, and initData later reads
            // their text.
            UiHelper.showSplitEntries(intentTitleLeader.getMapLeader(), this, textView_path, mTvSecondPath);
            // when the function is not found, the index runs past the last entry
            int start = intentTitleLeader.getMapLeader().size();
            // Finds the first entry that contains functionName; the entry after it is taken as the
            // title.
            for (int i = 0; i < intentTitleLeader.getMapLeader().size(); i++) {
                String s = intentTitleLeader.getMapLeader().get(i);
                if (s.contains(functionName)) {
                    start = i + 1;
                    break;
                }
            }
            // Example: entries [A, Func, T==2.1, X, Y, P, Q] with functionName "Func" give start
            // 2, so title is "T==2.1" and start becomes 3.
            String title = intentTitleLeader.getMapLeader().get(start++);
            titlePath = "";
            // Text after "==" becomes version and the part before it stays the title; in the
            // example, version is "2.1" and title is "T".
            if (!TextUtils.isEmpty(title) && title.contains("==")) {
                int flag = title.indexOf("==");
                version = title.substring(flag + 2);
                title = title.substring(0, flag);
            }
            // Entries from start up to, but not including, the last two are joined with ">"; in
            // the example, indices 3 and 4 give "X>Y". If there are too few entries, the bare
            // title is used instead.
            if (start < intentTitleLeader.getMapLeader().size() - 2) {
                for (int i = start; i < intentTitleLeader.getMapLeader().size() - 2; i++) {
                    String s = intentTitleLeader.getMapLeader().get(i);
                    if (TextUtils.isEmpty(titlePath))
                        titlePath = s;
                    else
                        titlePath += ">" + s;
                }
            } else
                titlePath = title;

        } catch (Exception e) {
            // Any exception here, such as a missing leader extra or too few entries, is only
            // printed, and version and titlePath keep their earlier values.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK delivers a file; RESULT_CANCELED cancels the callbacks, and other result
        // codes do nothing here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_CAPTURE://拍照
                    // The page gets the plain file URI, not the FileProvider URI given to the
                    // camera, and only if the camera actually wrote the file.
                    if (photoFile.exists()) {
                        Uri imageUri = Uri.fromFile(photoFile);
                        filePathCallback.onReceiveValue(new Uri[]{imageUri});
                    }
                    break;
                case REQ_CODE_PICK_PHOTO://选择图片
                    if (uploadMessage != null) {
                        // The picked image URI comes from the result intent's data; with no
                        // intent, the result is null.
                        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                        uploadMessage.onReceiveValue(result);
                        uploadMessage = null;
                    }

                    if (filePathCallback != null) {
                        Uri fileUri = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                        filePathCallback.onReceiveValue(new Uri[]{fileUri});
                        filePathCallback = null;
                    }
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            cancelFileCallbacks();
        }
    }

    @Override
    public void onBackPressed() {
        // Reached by the hardware back key once the WebView has no history left, and called
        // directly by the back button.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnActive:
                // Confirming returns RESULT_OK to the launching activity; the back button leaves
                // without setting a result.
                finishWithResult();
                break;
            case R.id.btnBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView needs focus so that key events reach the listener set below.
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.requestFocus();
        // Set again on every resume, replacing the earlier listener; a back press first walks the
        // page history, and returning false hands it to the activity.
        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void showCameraPermissionDialog() {
        // Asks for camera permission first; granting opens the camera, and refusing cancels the
        // pending page callback.
        PermissionDialogActivity.checkAndRequestPermission(getActivity(), Manifest.permission.CAMERA, REQ_PERMISSION_CAMERA,
                getString(R.string.str_permission_dialog_camera_title), getString(R.string.str_permission_dialog_capture_car_photo_desc),
                new PermissionCallback() {
                    @Override
                    public void permissionRequestResult(int requestCode, boolean isGranted) {
                        if (isGranted) {
                            openCamera();
                        } else {
                            cancelFileCallbacks();
                        }
                    }
                });
    }

    public void showUploadChooser() {
        // Item order matters: index 0 is the gallery and index 1 is the camera, matching the
        // switch below.
        String[] values = new String[]{getString(R.string.str_personal_choose_local_image)};
        List<String> items = new ArrayList<>(Arrays.asList(values));
        items.add(getString(R.string.str_personal_photo));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog alert = builder
                .setTitle(R.string.str_dialog_upload_photo_title)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Set before the action starts, so the dismiss that follows an item click
                        // keeps the callback alive.
                        chooserShown = true;
                        switch (which) {
                            case 0://选择手机相册
                                pickFromGallery();
                                break;
                            case 1://拍照
                                showCameraPermissionDialog();
                                break;
                        }
                    }
                }).setNegativeButton(getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // A dismiss with no item picked, by the cancel button or by backing out,
                        // answers the page with null.
                        if (!chooserShown) {
                            cancelFileCallbacks();
                        }
                        chooserShown = false;
                    }
                }).show();
    }
}
