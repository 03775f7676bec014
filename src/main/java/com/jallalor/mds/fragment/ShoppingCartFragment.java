/*
 * Shows the mall web pages in an embedded WebView and handles the actions that need the native
 * app: login, WeChat payment, non-web links and losing network. Page JavaScript calls the bridge
 * objects registered in setWebView. Those that need a signed-in user store their argument in a
 * field and start LoginActivity for a result. onActivityResultEx then reads the refreshed guid and
 * picks the page to load from the request code. One broadcast receiver is registered when the view
 * is built and removed in onDestroyView; it handles connectivity changes and payment result codes.
 */
package com.jallalor.mds.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jallalor.mds.activity.LoginActivity;
import com.jallalor.mds.activity.WXPayEntryActivity;
import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.dialog2.DialogHelper5;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.core.utils.log.LogUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartFragment extends BaseFragment {
    private WebView mWebView;
    private String mUserGuid;
    private static final String TAG = ShoppingCartFragment.class.getSimpleName();
    /**
     * Set by the FunctionView bridge call and read only after the login result with request code
     * 1.
     */
    private String functionUrl;
    private IWXAPI api;
    /**
     * Set by the ProdutView bridge call and appended as the id parameter once the login result
     * with request code 2 arrives.
     */
    private String productId;
    /**
     * Holds the no-network dialog while it is up; the button handlers set it back to null so the
     * next check builds a new one.
     */
    private DialogHelper5 dialog;
    /**
     * Created lazily in registerNetworkReceiver; unregisterNetworkReceiver sets it back to null so
     * it is unregistered at most once.
     */
    private RequestBroadcast mRequestBroadcast;

    @Override
    public void setListener () {
    }

    @Override
    public View initView(LayoutInflater layoutInflater, ViewGroup container) {
        View view = layoutInflater.inflate(R.layout.fragment_shopping_cart, container,false);
        mWebView = (WebView) view.findViewById(R.id.webViewJbtShopping);
        setWebView();
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Runs from initView, so the receiver and bridges exist before the first page loads.
     */
    private void setWebView(){
        registerNetworkReceiver();
        mWebView.addJavascriptInterface(new OrderInterface(), "Order");
        // Uses the same "Order" name as the line above, so this object takes that slot; it extends
        // OrderInterface, so page scripts still reach both OrderList and ProdutView through it.
        mWebView.addJavascriptInterface(new ProductViewInterface(), "Order");
         // 向系统WEB注册
        mWebView.addJavascriptInterface(new FunctionViewInterface(), "Order2");
        mWebView.addJavascriptInterface(new WxPayInterface(), "Order1");
        // Read before loadHomePage, because the home URL built there includes this guid.
        mUserGuid = mSharedFileUtils.getGuid();
        /* 向微信注册 */
        registerWxApp();
        /* webviwe加载自定义网址 */
        loadHomePage(mWebView);
    }

    private void registerWxApp() {
        api = WXAPIFactory.createWXAPI(getHostActivity(), WXPayEntryActivity.APP_ID, false);
        api.registerApp(WXPayEntryActivity.APP_ID);
    }

    private void loadHomePage(WebView mWebView) {
        // With no saved auto-login value, the home page loads without a guid and login starts with
        // request code 3. After login, the home page is reloaded with the guid.
        if (TextUtils.isEmpty(mSharedFileUtils.autoSave())) {
            loadWebPage(mWebView, AppConfig.MALL_HOME_URL + "018024");
            startLoginForResult(3, 3);
        } else {
            loadWebPage(mWebView, AppConfig.MALL_HOME_URL + "018024&guid=" + mUserGuid);
        }
    }

    @Override
    public void onActivityResultEx(int requestCode, int resultCode, Intent data) {
        super.onActivityResultEx(requestCode, resultCode, data);
        // Read again on every result, since the login screen may have changed the stored guid.
        mUserGuid = mSharedFileUtils.getGuid();
        // Result code 208 reloads the guest home page whatever request started the login.
        if(resultCode == 208){
            loadWebPage(mWebView, AppConfig.MALL_HOME_URL + "018024");
            return;
        }
        // Only result code 206 leads to the request-specific pages below; any other result leaves
        // the current page loaded.
        if(resultCode != 206) {
            return;
        }
        switch (requestCode) {
            case 0:
                loadWebPage(mWebView,
                        AppConfig.ORDER_LIST_URL + "018024"
                                + "&guid=" + mUserGuid);
                break;

            case 1:
                // The page-supplied URL is loaded only if its host matches one of the configured
                // mall hosts and its scheme is http or https; otherwise nothing loads.
                if (isMallUrl(functionUrl)) {
                    loadWebPage(mWebView, functionUrl + "&customerno=018024&guid=" + mUserGuid);
                }
                break;

            case 2:
                loadWebPage(mWebView, AppConfig.PRODUCTION_URL + "018024" + "&guid=" + mUserGuid + "&id=" + productId);
                break;

            case 3:
                loadWebPage(mWebView, AppConfig.MALL_HOME_URL + "018024&guid=" + mUserGuid);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in setWebView, so the receiver lives only as long as the
        // view.
        unregisterNetworkReceiver();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Switching back to this fragment re-checks the network and reloads the page when it is
        // online.
        refreshOnNetworkChange(hidden);
    }


    @Override
    public boolean onBackPressed() {
        // Returning false leaves back-press handling to the caller.
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Bridge for the order list; the result with request code 0 loads the order list page.
     */
    class OrderInterface {
        @android.webkit.JavascriptInterface
        public void OrderList() {
            startLoginForResult(0, 3);
        }
    }

    class FunctionViewInterface {
        @android.webkit.JavascriptInterface
        public void FunctionView(String url) {
            functionUrl = url;
            startLoginForResult(1, 3);
        }
    }

    class ProductViewInterface extends OrderInterface {
        @android.webkit.JavascriptInterface
        public void ProdutView(String id) {
            productId = id;
            startLoginForResult(2, 3);
        }
    }

    class WxPayInterface {
        @android.webkit.JavascriptInterface
        public void wxPay(String result) {
            String tag = TAG;
            String message = "--wxPay-" + result;
            // Payment goes ahead only if WeChat is installed and supports the API; otherwise a
            // toast says it is not available.
            boolean isPaySupported = api.isWXAppInstalled() && api.isWXAppSupportAPI();
            if(isPaySupported) {
                try {
                    JSONObject json = new JSONObject(result);
                    if(json.has("retcode") ){
                        String retmsg = json.getString("retmsg");
                        LogUtils.logError("--PAY_GET", "服务器返回错误" + retmsg);
                        ToastUtils.show(getHostActivity(), getString(R.string.weixin_serverfailue), Toast.LENGTH_SHORT);
                    }else{
                        PayReq req = new PayReq();
                        req.appId = json.getString("appid");
                        req.partnerId = json.getString("partnerid");
                        req.prepayId = json.getString("prepayid");
                        req.packageValue = json.getString("package");
                        req.nonceStr = json.getString("noncestr");
                        req.timeStamp = json.getString("timestamp");
                        req.sign = json.getString("sign");
                        api.sendReq(req);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                ToastUtils.show(getHostActivity(), getString(R.string.weixin_unexit), Toast.LENGTH_SHORT);
            }
        }
    }

    private boolean isMallUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        String[] bases = {AppConfig.MALL_HOME_URL, AppConfig.ORDER_LIST_URL, AppConfig.PRODUCTION_URL};
        for (String base : bases) {
            // Null bases are skipped so that one unset config value does not stop the others from
            // matching.
            if (base != null && host.equalsIgnoreCase(Uri.parse(base).getHost())) {
                return true;
            }
        }
        return false;
    }

    /**
     * requestCode chooses the page that onActivityResultEx loads; loginFrom is passed to
     * LoginActivity as the "LOGIN_FROM" extra, and every caller here passes 3.
     */
    private void startLoginForResult(int requestCode,int loginFrom) {
        Intent loginIntent = new Intent();
        loginIntent.setClass(getHostActivity(), LoginActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putInt("LOGIN_FROM", loginFrom);
        loginIntent.putExtras(mBundle);
        startActivityForResult(loginIntent, requestCode);
    }

    @SuppressLint({ "NewApi", "SetJavaScriptEnabled", "InlinedApi" })
    private void loadWebPage(WebView webView, String url){
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        webView.setInitialScale(20);
        webView.setWebViewClient(new WebViewClient(){
        	
        	@Override
        	@SuppressWarnings("deprecation")
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		if(url == null) return false;
        		// http and https links stay inside the WebView; only other schemes reach the code
        		// below.
        		if(url.startsWith("http:") || url.startsWith("https:")) return false;
        		
        		// Without a saved auto-login value, another scheme starts login with request code
        		// 3 rather than opening the link.
        		if (TextUtils.isEmpty(mSharedFileUtils.autoSave())) {
                    startLoginForResult(3, 3);
                }else {
                	try {
                    	// Other schemes are handed to the system as a VIEW intent. Failures such
                    	// as no matching app are caught and printed, and the link is still marked
                    	// handled.
                    	Intent mIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    	getHostActivity().startActivity(mIntent);
                    } catch (Exception localException) {
                    	localException.printStackTrace();
                    }
				}
        		
        		return true;
        	}
        });
        webView.loadUrl(url);
    }

    private void registerNetworkReceiver() {
        if (mRequestBroadcast == null) {
            mRequestBroadcast = new RequestBroadcast();
        }
        IntentFilter filter = new IntentFilter();
        // The custom action carries payment results and the connectivity action carries network
        // changes; onReceive handles both through the same receiver.
        filter.addAction("com.jallalor.mds.fragment.RequestBroadcast");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getHostActivity().registerReceiver(mRequestBroadcast, filter);
    }
    private void refreshOnNetworkChange(boolean hidden) {
        if (hidden) {
            return;
        }
        // A return of 0 from isNetworkAvailable is treated as offline. The dialog is shown only if
        // none is already showing, so repeated broadcasts do not stack dialogs.
        if (NetWorkUtils.isNetworkAvailable(getHostActivity()) == 0) {
            if (dialog == null || !dialog.isShowing()) {
                showNoNetworkDialog();
            }
        } else {
            if(dialog != null) {
                dialog.dismiss();
            }
            // Reloads the current page after the network returns, and dismisses any dialog that
            // was open first.
            mWebView.reload();
        }
    }
    public class RequestBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Connectivity changes re-check the network only while the fragment is visible,
            // because refreshOnNetworkChange returns early when hidden.
            if (!TextUtils.isEmpty(action) && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                refreshOnNetworkChange(isHidden());
            }
            // The "Code" extra defaults to 10 when it is absent, which falls to the default case,
            // so connectivity broadcasts never show payment toasts. Code 0 shows success and loads
            // the pay-success page with the guid; -1 and -2 show the failure toast.
            int code = intent.getIntExtra("Code", 10);
            switch (code) {
                case 0:
                    /* 成功 */
                    ToastUtils.show(getHostActivity(), getString(R.string.weixin_success), Toast.LENGTH_SHORT);
                    loadWebPage(mWebView, "http://shop.example:8080/emall-portal/pay/pay_suc.html?customerno=018024" + "&guid="+mUserGuid);
                    break;
                case -1:
                case -2:
                    /* 失败 */
                    ToastUtils.show(getHostActivity(), getString(R.string.weixin_failue), Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
        }

    }
    private void unregisterNetworkReceiver(){
        if (mRequestBroadcast != null) {
            getHostActivity().unregisterReceiver(mRequestBroadcast);
            mRequestBroadcast = null;
        }
    }

    /**
     * Uses the fragment's context as the owner activity, so it expects that context to be an
     * Activity. The dialog cannot be cancelled by back or outside touch, so only its two buttons
     * close it.
     */
    public void showNoNetworkDialog() {

        DialogHelper5.ConfirmDialogBuilder cdBuilder = new DialogHelper5.ConfirmDialogBuilder(context);
        cdBuilder.setMessage(getString(R.string.no_network));
        cdBuilder.setPositiveButton(getString(R.string.str_alert_info_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                        dialog.dismiss();
                        // Clearing the field lets refreshOnNetworkChange show a new dialog on a
                        // later check.
                        ShoppingCartFragment.this.dialog = null;
                    }
                });
        cdBuilder.setNegativeButton(getString(R.string.str_alert_info_cacel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ShoppingCartFragment.this.dialog = null;
            }
        });
        dialog = cdBuilder.create();
        dialog.setOwnerActivity((Activity) context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
