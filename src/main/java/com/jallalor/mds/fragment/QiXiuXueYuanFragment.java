/*
 * Shows a web page inside a fragment and links the page to the device for dialing, payment-app
 * links, fullscreen views, location prompts and image picking. initView builds the page address
 * from the stored guid and passes it to setupWebView. setupWebView installs a WebViewClient that
 * handles external URL schemes and a WebChromeClient that handles fullscreen views, geolocation
 * and the file chooser. The file chooser keeps the page's callback in a field, asks for storage
 * permission and starts an image picker; onActivityResult then answers that same field and clears
 * it. onResume makes the back key step back through the page history.
 */
package com.jallalor.mds.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.PermissionDialogActivity;
import com.jallalor.mds.sdk.callback2.PermissionCallback;
import com.jallalor.mds.sdk.common.helper.ToastUtils;

public class QiXiuXueYuanFragment extends BaseFragment {
    private WebView webView;
    /**
     * customView and customViewCallback are set together in onShowCustomView and cleared in
     * onHideCustomView; a non-null customViewCallback marks a fullscreen view as showing.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private ValueCallback<Uri> uploadMessage;
    /**
     * Holds the page's pending file-chooser callback from onShowFileChooser until the permission
     * or picker result arrives; each path answers it once and then sets it to null.
     */
    private ValueCallback<Uri[]> filePathCallback;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // The flag is set on the host activity's window, so it applies to the whole activity and
        // not only to this web view.
        getHostActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        View view = inflater.inflate(R.layout.fragment_qi_xiu_xue_yuan, container, false);
        webView = view.findViewById(R.id.webViewQiXiuXueYuan);
        view.findViewById(R.id.ivServiceInfo).setVisibility(View.GONE);
        view.findViewById(R.id.sxswServerView).setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        String guid = mSharedFileUtils.getGuid();
        String url;
        // TextUtils.isEmpty is true for both null and "", so either case loads the bare address;
        // otherwise the guid and a fixed client id are added as query parameters.
        if (!TextUtils.isEmpty(guid)){
            url = "https://portal.example/app/service/index?guid=" + guid + "&clientId=018024";
        }else {
            url = "https://portal.example/app/service/index";
        }
        setupWebView(webView, url);
        return view;
    }

    @SuppressLint({"InlinedApi", "SetJavaScriptEnabled", "NewApi"})
    private void setupWebView(WebView webView, String url) {
        WebSettings webSettings = webView.getSettings();
        // Pinch zoom is on but the on-screen zoom buttons are hidden, and the wide viewport makes
        // the page's viewport settings apply.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // The initial scale is given in percent, so the page first renders at 20 percent.
        webView.setInitialScale(20);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        ToastUtils.showToast(context, getString(R.string.str_action_dial_fail_toast));
                        return true;
                    }
                }
                if (url.startsWith("weixin:") || url.startsWith("alipays:")) {
                    try {
                        if (android.os.Build.VERSION.SDK_INT >= 30) {
                            Intent weixinIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(weixinIntent);
                        } else {
                            Intent weixinIntent = new Intent();
                            weixinIntent.setAction(Intent.ACTION_VIEW);
                            weixinIntent.setData(Uri.parse(url));
                            startActivity(weixinIntent);
                        }
                    } catch (Exception e) {
                        // The toast names the missing app by scheme: weixin: maps to the first
                        // name and alipays: to the second. The URL is consumed whether or not the
                        // launch worked.
                        boolean isWeChat = url.startsWith("weixin:");
                        ToastUtils.showToast(getHostActivity(), "请检查手机是否已安装" + (isWeChat ? "微信" : "支付宝") + "？");
                        e.printStackTrace();
                    }

                    return true;
                }
                return false;
            }
        });

        // The start address is parsed once here, and every geolocation prompt is compared against
        // it.
        final Uri startUri = Uri.parse(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Location is granted, and that choice retained, only when the requesting origin
                // matches the start page in scheme, host and port; any other origin is denied and
                // the denial is retained.
                boolean allow = isSameOrigin(startUri, origin);
                callback.invoke(origin, allow, allow);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // A hide request with no view shown does nothing beyond the super call.
                if (customView == null) {
                    return;
                }
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                // Undoes onShowCustomView step by step: it leaves fullscreen, detaches the
                // fullscreen view, shows the web view's grandparent again and forces portrait,
                // whatever the orientation was before.
                getHostActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (customView != null && customView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) customView.getParent();
                    parent.removeView(customView);

                    ViewGroup webViewContainer = (ViewGroup) webView.getParent().getParent();
                    if (webViewContainer != null) {
                        webViewContainer.setVisibility(View.VISIBLE);
                    }
                }
                customView = null;
                getHostActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A new chooser request replaces any earlier pending callback. Returning true
                // tells the WebView the app will answer the callback itself.
                QiXiuXueYuanFragment.this.filePathCallback = filePathCallback;
                openImagePicker();
                return true;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // While a fullscreen view is already shown, a second show request is answered at
                // once and declined, so the new view is never attached.
                if (customViewCallback != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                // 隐藏状态栏
                getHostActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // The web view's grandparent is hidden, and the fullscreen view is added to that
                // grandparent's parent with MATCH_PARENT (-1) in both dimensions, so it takes the
                // page's place on screen.
                ViewGroup root = (ViewGroup) webView.getParent().getParent();
                root.setVisibility(View.GONE);

                ViewGroup rootParent = (ViewGroup) root.getParent();
                rootParent.addView(view, new ViewGroup.LayoutParams(-1, -1));

                customView = view;
                customViewCallback = callback;

                // 横屏显示
                getHostActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            private void openImagePicker() {
                // On grant, the gallery picker starts with request code 0x9001, the code
                // onActivityResult checks for. On denial, the page's callback gets null, so the
                // chooser request ends with no file.
                PermissionDialogActivity.checkAndRequestPermission(getHostActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, 5000, getString(R.string.str_permission_dialog_read_external_storage_title), getString(R.string.str_permission_dialog_after_sales_read_external_storage_desc), new PermissionCallback() {
                    @Override
                    public void permissionRequestResult(int requestCode, boolean result) {
                        if (result) {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, 0x9001);
                        } else if (QiXiuXueYuanFragment.this.filePathCallback != null) {
                            QiXiuXueYuanFragment.this.filePathCallback.onReceiveValue(null);
                            QiXiuXueYuanFragment.this.filePathCallback = null;
                        }
                    }
                });
            }
        });

        webView.loadUrl(url);
    }

    private static boolean isSameOrigin(Uri base, String origin) {
        if (base == null || origin == null) {
            return false;
        }
        Uri originUri = Uri.parse(origin);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(originUri.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(originUri.getHost())
                && base.getPort() == originUri.getPort();
    }

    @Override
    public void initData(Bundle savedInstanceState) throws Exception {

    }

    @Override
    public void setListener() {

    }

    /**
     * Returning false leaves the back press to the host; back navigation inside the page is
     * handled by the key listener set in onResume.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 0x9001 with RESULT_OK, the picked Uri is passed on; when data is null the
        // chooser gets an array holding one null entry. RESULT_CANCELED answers pending callbacks
        // with null for any request code, while other result codes leave them pending.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0x9001) {
                if (uploadMessage != null) {
                    Uri result = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
                if (filePathCallback != null) {
                    Uri result = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
                    filePathCallback.onReceiveValue(new Uri[]{result});
                    filePathCallback = null;
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The web view must hold focus for its key listener to receive the back key. The listener
        // is set again on every resume.
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.requestFocus();
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press goes back one page; with no history
                // the method returns false and the key event goes on to other handlers.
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
}
