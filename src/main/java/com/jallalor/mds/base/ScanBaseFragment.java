/*
 * Base class for the scan screens' fragments. It binds to a hosting ScanBaseActivity on attach,
 * opens the "shared_file" preferences on create and copies two read-through flags into AppConfig.
 * On every resume it re-registers with EventBus, reruns initData, closes the host's contact and
 * exit dialogs and lets subclasses reset the host's top bar. Navigation helpers forward to the
 * host's showFragment, removeFragment, goHome and backToMain, and a family of null-guarded setters
 * reach into views owned by the host activity. A static disconnect prompt is shared by all
 * instances; its listener callback posts state 3, clears saved scan data in MMKVUtils and
 * ScanConfig, and moves to a start screen.
 */
package com.jallalor.mds.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.gson.JsonSyntaxException;
import com.jallalor.mds.activity.ScanMainActivity;
import com.jallalor.mds.dialog2.DialogHelper3;
import com.jallalor.mds.fragment.ScanDemoFragment;
import com.jallalor.mds.fragment.ScanResultFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.scanphone.ScanPhoneLoginActivity;
import com.jallalor.mds.sdk.bluetooth.BluetoothHelper;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.protocol.AppStateManager;
import com.jallalor.mds.sdk.protocol.DiagnosisRequest;
import com.jallalor.mds.sdk.protocol.ProtocolJNI;
import com.jallalor.mds.sdk.protocol.ProtocolTask;
import com.jallalor.mds.sdk.scan.cache.db.CacheBaseDb;
import com.jallalor.mds.sdk.scan.config.ScanConfig;
import com.jallalor.mds.sdk.scanPhone.utils.MMKVUtils;
import com.jallalor.mds.sdk.shared.provider.SharedFileProvider;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.ruffian.library.widget.RTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ScanBaseFragment extends Fragment implements SharedFileProvider, DialogHelper3.TipDialog.DialogListener,View.OnClickListener, ScanBaseActivity.ScanAccountListener {
    /**
     * Static, so one disconnect prompt is shared by every fragment instance. showDisconnectDialog
     * closes any earlier one before replacing it, while cleanupDialogs closes it only when the
     * calling fragment is visible.
     */
    protected static Dialog disconnectDialog;

    /**
     * Set only in onAttach. goBack, returnToHome, removeSelf, backToMain, setTitleBackVisible,
     * startActivityAndFinish and every showFragment variant use it without a null check, so they
     * need a ScanBaseActivity host.
     */
    protected ScanBaseActivity activity;

    /**
     * Created in onCreate, so sendDsState, clearLoginInfo and getSharedFileUtils need onCreate to
     * have run first.
     */
    protected AppPreferences sharedFileUtils;

    /**
     * Cached across view recreation: onCreateView builds it once through initView and afterwards
     * hands back the same hierarchy, with its view state kept.
     */
    public View rootView;

    @Override
    public AppPreferences getSharedFileUtils() {
        return sharedFileUtils;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Scan screens host these fragments in a ScanBaseActivity, which every activity.* helper
        // below relies on. A page that another host shows as a tab (the report) leaves it null.
        if (context instanceof ScanBaseActivity) {
            activity = (ScanBaseActivity) context;
        }

    }


    /**
     * getHostActivity, getActivity_2 and getActivity2 all return the same cast of getActivity().
     * The result is null while the fragment is detached.
     */
    public FragmentActivity getHostActivity() {
        return (FragmentActivity) getActivity();
    }

    public FragmentActivity getActivity_2() {
        return (FragmentActivity) getActivity();
    }

    public FragmentActivity getActivity2() {
        return (FragmentActivity) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared preference file is opened under the name "shared_file". Both read-through
        // flags are copied into static AppConfig fields each time a fragment is created, so
        // AppConfig reflects the latest stored values.
        sharedFileUtils = AppPreferences.getInstance(getActivity(), "shared_file");
        AppConfig.readThrough = sharedFileUtils.isReadThrough();
        AppConfig.localReadThrough = sharedFileUtils.isLocalReadThrough();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Logo clicks are turned off before the subclass builds or reuses its view, so a page that
        // wants them must call setLogoClickable(true). On first creation onAttach has already run,
        // so activity is set when the host qualifies.
        setLogoClickable(false);
        // initData runs here and again in onResume, so subclasses must make it safe to call
        // repeatedly.
        initData();
        // Only the first call inflates; later calls reuse the cached view. initView must return a
        // non-null view, because getParent is called on it next.
        if (rootView == null)
        rootView = initView(inflater, container);
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootView已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销EventBus
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // Repeats the same guarded check, so after the lines above it finds nothing left to
        // remove. A subclass override of unregisterEventBus is still invoked here.
        unregisterEventBus();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //    cn.leo.messenger.EventBus 发送事件
    protected void sendDsState(int state, String content) {
        // Posts only when the heartbeat-state preference is on. The bundle carries the integer
        // state under "ds_state" and the optional text under "ds_state_content"; for example,
        // timingDlgDismiss posts state 3 with null content.
        if (sharedFileUtils.isHeartBeatDsState()) {
            Bundle bundle = new Bundle();
            bundle.putInt("ds_state",state);
            bundle.putString("ds_state_content",content);
            cn.leo.messenger.EventBus.post("ds_state_message", bundle);
        }
    }

    /**
     * 100优先级 粘性 主线程
     */
    @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Message msg) {

    }

    /**
     * Every showFragment variant funnels through here. Variants without a request code pass -1,
     * and all of them need activity to be non-null.
     */
    private <T extends ScanBaseFragment> void showFragmentInstance(T fragment, boolean addToBackStack, int requestCode) {
        activity.showFragment(this, fragment, addToBackStack, requestCode);
    }

    /**
     * Called from onCreateView only while rootView is null, so it normally runs once per fragment
     * instance even when the view is shown again.
     */
    protected abstract View initView(LayoutInflater inflater,ViewGroup parent);
    protected abstract void initData();

    /**
     * 创建页面
     * @param cls
     * @param <T>
     */
    public final <T extends ScanBaseFragment> T createFragmentNoArgs(Class<T> cls) {
        // With null arguments the fragment is created without an argument bundle.
        return  (T) createFragment(cls, null);
    }
    public final <T extends ScanBaseFragment> T createFragment(Class<T> cls, Bundle arguments) {
        // Fragment.instantiate creates the class by reflection, so cls needs a public no-argument
        // constructor. The unchecked cast relies on the created object being of type cls.
        return  (T) ScanBaseFragment.instantiate(getContext(), cls.getName(), arguments);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on every resume, but the isRegistered guard prevents double
        // registration. Unregistration waits until onDestroy, so a paused fragment still receives
        // events, including the sticky Message delivered on register.
        registerEventBus();
        initData();
        // Both calls act only when the host is a ScanMainActivity; with any other host they do
        // nothing.
        hideDsInfo();
        clearScanResults();
        // Subclass header changes run after the host dialogs have closed and before the host is
        // told which fragment is now shown.
        resetViews();
        if (activity != null) {
            this.activity.onFragmentShown(this);
        }
    }

    /**
     * 每次显示时按本页面需要重设宿主顶部各视图，子类重写
     */
    protected void resetViews() {
    }

    public ScanBaseActivity getScanActivity() {
        return activity;
    }

    /**
     * 显示等待提示框，由 LoadingDialog.dismissAll 关闭
     */
    protected void showAlert(String msg) {
        // Passes two false flags straight to LoadingDialog.show. Unlike showLoading, it does not
        // check isAdded and uses the stored activity field.
        LoadingDialog.show(activity, msg, false, false, null);
    }
    public final <T extends ScanBaseFragment> void showFragmentWithFlag(T fragment, boolean addToBackStack) {
        showFragmentInstance(fragment, addToBackStack, -1);
    }

    /**
     * Always pushes onto the back stack, together with the caller's requestCode.
     */
    public final <T extends ScanBaseFragment> void showFragmentWithCode(T fragment, int requestCode) {
        showFragmentInstance(fragment, true, requestCode);
    }

    public final <T extends ScanBaseFragment> void showFragmentFlagged(Class<T> fragment, boolean addToBackStack) {
        try {
            // Any exception is only printed and the page is then not shown. This covers reflection
            // failures from newInstance, such as a missing public no-argument constructor, and
            // anything thrown by the host's showFragment.
            showFragmentInstance(fragment.newInstance(), addToBackStack, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final <T extends ScanBaseFragment> void showFragmentClass(Class<T> fragment, int requestCode) {
        try {
            // Same reflection and error handling as showFragmentFlagged, but always on the back
            // stack and with the given requestCode.
            showFragmentInstance(fragment.newInstance(), true, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public final <T extends ScanBaseFragment> void showFragmentDefault(T fragment) {
        showFragmentInstance(fragment, true, -1);
    }
    public final <T extends ScanBaseFragment> void showFragmentOnce(Class<T> fragment) {
        try {
            // Shorthand for showFragmentClass with requestCode -1.
            showFragmentInstance(fragment.newInstance(), true, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty by default; subclasses override it.
     */
    public void onFragmentResult(int requestCode, int resultCode, @Nullable Bundle data) {
    }

    /**
     * 用于在showFragment前准备好fragment的参数<br/>
     * 适用于参数是运行时变化的（不能通过newInstance创建）,且需要绑定生命周期的
     */
    protected final void setPendingArgs(int requestCode, @NonNull Bundle args) {
        // Writes into the callback stored by setCallback. setCallback must have been called first,
        // otherwise pendingCallback is null and this line throws NullPointerException.
        final ScanBaseActivity.ActivityCallback callback = pendingCallback;
        callback.requestCode = requestCode;
        callback.arguments = args;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void loginAgain() {
    }

    @Override
    public void timingDlgDismiss(DiagnosisRequest request) {
        // Listener callback of DialogHelper3.TipDialog; showDisconnectDialog registers this
        // fragment as that listener. The request argument is not read: the method reports state 3,
        // closes dialogs, then resetScanState clears data and navigates.
        sendDsState(3, null);
        hideDsInfo();
        clearScanResults();
        resetScanState();
    }

    public void goBack() {
        // These navigation forwards all require a ScanBaseActivity host.
        activity.onBackPressed();
    }
    public void returnToHome() {
        activity.goHome();
    }

    public void removeSelf() {
        activity.removeFragment(this);
    }

    protected void backToMain() {
        activity.backToMain();
    }

    // 设置头布局
    public void setHeaderColor(View rootView, int color) {
        RelativeLayout relativeLayout_header = rootView.findViewById(R.id.relativelayout_header);
        // color is a color resource id resolved through getResources. The header and the line
        // under the title get the same color, and rootView must contain both ids.
        rootView.findViewById(R.id.title_bottom_line).setBackgroundColor(getResources().getColor(color));
        relativeLayout_header.setBackgroundColor(getResources().getColor(color));
    }

    public void setHeaderTitle(View rootView, String title) {
        TextView tvMainTitle = rootView.findViewById(R.id.tvMainTitle);
        tvMainTitle.setText(title);
        RelativeLayout relativeLayout_header = rootView.findViewById(R.id.relativelayout_header);
        // Also makes the header visible, so setting a title is enough to show it.
        relativeLayout_header.setVisibility(View.VISIBLE);
    }

    public void setMainTitleColor(View rootView,int color) {
        TextView tvMainTitle = rootView.findViewById(R.id.tvMainTitle);
        tvMainTitle.setTextColor(getResources().getColor(color));
    }

    public void setBackClickListener(View rootView, View.OnClickListener listener) {
        LinearLayout linearLayout = rootView.findViewById(R.id.linearBack);
        linearLayout.setOnClickListener(listener);
    }

    public void setMessageClickListener(View rootView, View.OnClickListener listener) {
        View messageView = rootView.findViewById(R.id.message_fl);
        messageView.setOnClickListener(listener);
    }

    public void showMessageView(View rootView) {
        View messageView = rootView.findViewById(R.id.message_fl);
        rootView.findViewById(R.id.message_fl).setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);
    }

    public void setWithdrawPwdClickListener(View rootView,View.OnClickListener listener){
        TextView tvBack = rootView.findViewById(R.id.set_withdraw_pwd_tv);
        tvBack.setVisibility(View.VISIBLE);
        // As with the other listener setters that reveal their view, attaching the listener also
        // makes the view visible.
        tvBack.setOnClickListener(listener);
    }

    public void setWithdrawClickListener(View rootView,View.OnClickListener listener){
        RTextView rtvBack = rootView.findViewById(R.id.withdraw_rtv);
        rtvBack.setVisibility(View.VISIBLE);
        rtvBack.setOnClickListener(listener);
    }

    //显示退出栏
    public void showExitBar() {
        // Delegates to the host with -1 as the last argument.
        setTitleBackVisible(true);
    }

    public void setBackText(View rootView, String text) {
        TextView tvBack = rootView.findViewById(R.id.tvBack);
        tvBack.setVisibility(View.VISIBLE);
        tvBack.setText(text);
    }

    public void setRightClickListener(View rootView, View.OnClickListener listener) {
        LinearLayout linearRight = rootView.findViewById(R.id.linearRight);
        linearRight.setOnClickListener(listener);
    }

    public void setRightButtonText(View rootView, String text) {
        Button linearRight = rootView.findViewById(R.id.bnRight);
        linearRight.setVisibility(View.VISIBLE);
        linearRight.setText(text);
    }

    public void loadLeftIcon(View rootView, int res) {
        ImageView ivBack = rootView.findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        // res is a drawable resource id. Glide.with(this) ties the load to this fragment's
        // lifecycle.
        Glide.with(this).load(res).into(ivBack);
    }

    public void loadRightIcon(View rootView, int res) {
        ImageView ivRight = rootView.findViewById(R.id.ivRight);
        ivRight.setVisibility(View.VISIBLE);
        Glide.with(this).load(res).into(ivRight);
    }

    public void setTitleBackVisible(boolean show) {
        // Needs the host; unlike the host-view setters below, it has no null guard.
        activity.setFragmentTitleBack(this,show, -1);
    }

    public void setOrderSettingClickListener(View rootView, View.OnClickListener listener){
        View sp_get_order_setting_jbt_v = rootView.findViewById(R.id.sp_get_order_setting_jbt_v);
        sp_get_order_setting_jbt_v.setOnClickListener(listener);
    }

    public void showOrderSetting(View rootView) {
        rootView.findViewById(R.id.sp_get_order_setting_jbt_v).setVisibility(View.VISIBLE);
    }

    protected void setMainLeftBackBtClOnClickListener(View.OnClickListener onClickListener){
        // The host-view helpers share one pattern: they return quietly when there is no
        // ScanBaseActivity host or its layout lacks the id, so pages under other hosts can call
        // them.
        if (activity == null) return;
        if (activity.findViewById(R.id.scan_main_left_back_cl) == null) return;
        activity.findViewById(R.id.scan_main_left_back_cl).setOnClickListener(onClickListener);
    }

    /**
     * 设置logo是否可以点击
     * @param clickable true可以点击
     */
    protected void setLogoClickable(boolean clickable){
        if (activity == null){
            return;
        }
        if (activity.findViewById(R.id.scan_main_left_jbt_logo_iv) == null){
            return;
        }
        ImageView imageView = activity.findViewById(R.id.scan_main_left_jbt_logo_iv);
        // Focusability follows clickability, so a disabled logo also cannot take focus.
        imageView.setClickable(clickable);
        imageView.setFocusable(clickable);
    }
    /**
     * 设置logo点击事件
     *
     * @param onClickListener
     */
    protected void setMainLeftJbtLogoOnClickListener(View.OnClickListener onClickListener) {
        if (activity == null) {
            return;
        }
        if (activity.findViewById(R.id.scan_main_left_jbt_logo_iv) == null) {
            return;
        }
        activity.findViewById(R.id.scan_main_left_jbt_logo_iv).setOnClickListener(onClickListener);
    }
    protected void setTTZLoginVisibility(View.OnClickListener onClickListener) {
        if (activity == null) {
            return;
        }
        if (activity.findViewById(R.id.ds_ttz_login_v) == null) {
            return;
        }
        // Only sets the click listener on ds_ttz_login_v. Its visibility is changed by the int
        // overload setTtzLoginVisibility instead.
        activity.findViewById(R.id.ds_ttz_login_v).setOnClickListener(onClickListener);
    }

    public void setFullScreen() {
        int uiOptions;
        // From KitKat on, IMMERSIVE_STICKY lets bars reappear briefly after a swipe and hide
        // again. Older releases get LOW_PROFILE in its place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
        }
        // The flags are computed first but applied only when there is an activity with a window;
        // otherwise nothing changes.
        if (getActivity() == null || getActivity().getWindow() == null) {
            return;
        }
        getActivity().getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        WindowManager.LayoutParams winParams = getActivity().getWindow().getAttributes();
        // The window attributes get their own systemUiVisibility of hide-navigation plus
        // immersive. FLAG_FULLSCREEN also hides the status bar at the window level.
        winParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        getActivity().getWindow().setAttributes(winParams);
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void setMainTitleVisibility(int visibility) {
        if (activity == null) return;
        if (activity.findViewById(R.id.main_title) == null) return;
        activity.findViewById(R.id.main_title).setVisibility(visibility);
    }

    protected void setMainLayoutBackground(int color) {
        if (activity == null) return;
        if (activity.findViewById(R.id.main_layout_cl) == null) return;
        // color is a resource id, resolved the same way as in setHeaderColor.
        activity.findViewById(R.id.main_layout_cl).setBackgroundColor(getResources().getColor(color));
    }

    /**
     * 设置顶部返回键可见性
     * @param visibility
     */
    protected void setLeftBackVisibility(int visibility){
        if (activity == null) return;
        if (activity.findViewById(R.id.scan_main_left_back_cl) == null) return;
        activity.findViewById(R.id.scan_main_left_back_cl).setVisibility(visibility);
    }
    protected void setLogoVisibility(int visibility){
        if (activity == null) return;
        if (activity.findViewById(R.id.scan_main_left_jbt_logo_iv) == null) return;
        activity.findViewById(R.id.scan_main_left_jbt_logo_iv).setVisibility(visibility);
    }
    protected void setTtzLoginVisibility(int visibility){
        if (activity == null) return;
        if (activity.findViewById(R.id.ds_ttz_login_v) == null) return;
        activity.findViewById(R.id.ds_ttz_login_v).setVisibility(visibility);
    }
    protected void setTopActionBarVisibility(int visibility){
        if (activity == null) return;
        if (activity.findViewById(R.id.scan_top_action_bar_cl) == null) return;
        activity.findViewById(R.id.scan_top_action_bar_cl).setVisibility(visibility);
    }
    protected void setSpaceLineVisibility(int visibility){
        if (activity == null) return;
        if (activity.findViewById(R.id.space_line) == null) return;
        activity.findViewById(R.id.space_line).setVisibility(visibility);
    }
    protected void setMainSpaceLineVisibility(int visibility){
        if (activity == null) return;
        // Only ScanMainActivity exposes setContactVisibility; other hosts ignore the call.
        if (activity instanceof ScanMainActivity){
            ((ScanMainActivity) activity).setContactVisibility(visibility);
        }
    }

    protected ImageView getCountDownImage() {
        // Like the other getters below, it returns null when there is no host or the id is
        // missing, so callers must null-check.
        if (activity == null) return null;
        if (activity.findViewById(R.id.img_count_down) == null) return null;
        return activity.findViewById(R.id.img_count_down);
    }

    protected void hideDsInfo() {
        // Closes only the ScanMainActivity contact dialog; other hosts are left unchanged.
        if (activity instanceof ScanMainActivity) {
            ((ScanMainActivity) activity).dismissContactDialog();
        }
    }

    protected void clearScanResults() {
        // Closes only the ScanMainActivity exit dialog; no stored scan data is touched here.
        if (activity instanceof ScanMainActivity) {
            ((ScanMainActivity) activity).dismissExitDialog();
        }
    }

    @Override
    public void showUnloginDialog() {
        // do nothing
    }
    /**
     * 获取返回键
     */
    protected View getMainBackView(){
        if (activity == null) return null;
        if (activity.findViewById(R.id.scan_main_left_back_cl) == null) return null;
        return activity.findViewById(R.id.scan_main_left_back_cl);
    }
    /**
     * 获取logo
     */
    protected View getMainLogoView(){
        if (activity == null) return null;
        if (activity.findViewById(R.id.scan_main_left_jbt_logo_iv) == null) return null;
        return activity.findViewById(R.id.scan_main_left_jbt_logo_iv);
    }

    protected TextView getMainTitleView() {
        if (activity == null) return null;
        if (activity.findViewById(R.id.main_title) == null) return null;
        return activity.findViewById(R.id.main_title);
    }

    protected LinearLayout getAutoIntoScanLayout() {
        if (activity == null) return null;
        if (activity.findViewById(R.id.auto_into_scan_ll) == null) return null;
        return activity.findViewById(R.id.auto_into_scan_ll);
    }
    protected TextView getAutoScanTextView() {
        if (activity == null) return null;
        if (activity.findViewById(R.id.auto_into_scan_tv) == null) return null;
        return activity.findViewById(R.id.auto_into_scan_tv);
    }
    protected void setAutoScanVisibility(int visible) {
        if (activity == null) return;
        if (activity.findViewById(R.id.auto_into_scan_ll) == null) return;
        activity.findViewById(R.id.auto_into_scan_ll).setVisibility(visible);
    }

    /**
     * Stored by the package-private setCallback, so only code in this package, such as
     * ScanBaseActivity, sets it. setPendingArgs then fills in its fields.
     */
    private ScanBaseActivity.ActivityCallback pendingCallback;

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
    }

    final void setCallback(@NonNull ScanBaseActivity.ActivityCallback callback) {
        this.pendingCallback = callback;
    }

    protected void setExitIconVisibility(int visibility) {
        if (activity == null) return;
        if (activity.findViewById(R.id.scan_exit_iv) == null) return;
        activity.findViewById(R.id.scan_exit_iv).setVisibility(visibility);
    }
    /**
     * 注册EventBus
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected final <T extends Activity> void startActivityAndFinish(Class<T> cls) {
        // The host is finished straight after starting cls, so the back button will not return to
        // it. activity must be non-null.
        startActivity(new Intent(activity, cls));
        activity.finish();
    }

    public void clearCache(CacheBaseDb db) {
        db.clearData();
    }

    protected void saveCache(CacheBaseDb db, String key, Object value) {
        // Strings are stored as they are, other objects as JSON from GsonUtils, and null as null.
        // For example, saving "abc" stores abc, while saving a map stores its JSON text.
        db.saveValue(key, value != null ? (value instanceof String ? (String) value : GsonUtils.toJsonStr(value)) : null);
    }

    public <T> T readCache(CacheBaseDb db, String key, Class<T> cls, T defaultValue) {
        // A missing key or a JsonSyntaxException leaves defaultValue as the result. Only that
        // exception type is caught here.
        String json = db.readValue(key, null);
        if (json != null) {
            try {
                defaultValue = GsonUtils.fromJson(json, cls);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    protected void showLoading(String msg) {
        // Skipped while the fragment is not added, so late calls after detaching show nothing.
        if (isAdded() && getActivity() != null) {
            LoadingDialog.show(getActivity(), msg, true, false, false, null);
        }
    }

    protected void dismissLoading() {
        // Uses the static LoadingDialog.dismiss, with no check on the fragment's state.
        LoadingDialog.dismiss();
    }

    protected String buildResultKey(int switchType, String sn) {
        // For example, switchType 2 with sn "A1" gives "reportObdScanResultA1". Any other value,
        // including 0, gives "reportNormalScanResultA1", and a null sn is appended as the text
        // "null".
        if (switchType == 2) {
            return "reportObdScanResult" + sn;
        } else {
            return "reportNormalScanResult" + sn;
        }
    }

    protected void cleanupDialogs() {
        // The shared prompt is dismissed only while this fragment is visible; the host's contact
        // and exit dialogs are closed either way.
        if (disconnectDialog != null && isVisible()) {
            disconnectDialog.dismiss();
        }
        hideDsInfo();
        clearScanResults();
    }

    protected void clearWidgetState() {
        cleanupDialogs();
    }

    protected void stopProtocol() {
        // Cancels and resets ProtocolTask first, then cancels AppStateManager.
        ProtocolTask.cancel();
        ProtocolTask.reset();
        AppStateManager.getInstance().cancel();
    }

    // 蓝牙断开后提示并返回首页
    protected void showDisconnectDialog() {
        // Any earlier prompt, from this or another instance, is closed before a new one is built.
        Dialog dialog = disconnectDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // When detached, nothing further happens: no cleanup, no protocol stop and no new dialog.
        if (getActivity() != null) {
            cleanupDialogs();
            stopProtocol();
            DialogHelper3.TipDialog tipDialog = new DialogHelper3.TipDialog(getActivity());
            tipDialog.setTitle(getString(R.string.str_alert_info_caption));
            tipDialog.setMessage(getString(R.string.bluetooth_disconnected_will_return_home));
            // A timing of 5 is passed to the tip dialog. With this fragment as its listener, the
            // dialog calls back into timingDlgDismiss.
            tipDialog.setTiming(5);
            tipDialog.setContext(getContext());
            tipDialog.setListener(this);
            tipDialog.setCanceledOnTouchOutside(false);
            // The built dialog replaces the static field and is owned by the current activity.
            // Back presses and outside touches do not close it.
            disconnectDialog = tipDialog.create();
            disconnectDialog.setOwnerActivity(getActivity());
            disconnectDialog.setCancelable(false);
            disconnectDialog.show();
        }
    }

    // 清除登录信息
    protected void clearLoginInfo() {
        MMKVUtils utils = MMKVUtils.INSTANCE;
        // Clears stored login, default device, tokens, menu groups, user type and team data, and
        // marks the preferences as logged out.
        utils.clearSpLoginInfo();
        utils.removeSpDefaultDevice();
        utils.removeScanPhoneToken();
        sharedFileUtils.setLoggedIn(false);
        utils.removeSpInitializeInfo();
        utils.removeGetOrderMenuGroup();
        utils.removeMainMenuGroup();
        utils.removeMeMenuGroup();
        utils.removeSpUserType();
        utils.removeTeamToken();
        utils.removeTeamEmpId();
        ScanConfig.mInitCheckCode = null;
        // A live link is disconnected first. The helper is then cleared of its address, told not
        // to reconnect and marked disconnected, so it does not return to the old device.
        if (BluetoothHelper.getInstance().isConnected()) {
            BluetoothHelper.getInstance().disconnect();
        }
        BluetoothHelper bluetoothHelper = BluetoothHelper.getInstance();
        bluetoothHelper.setDeviceAddress("");
        bluetoothHelper.setAutoReconnect(false);
        bluetoothHelper.setConnected(false);
        if (TextUtils.equals("IMS_SCAN_PHONE", "IMS_HJG_PHONE")) {
            startActivityAndFinish(ScanPhoneLoginActivity.class);
        }
    }

    // 断开后清理扫描状态并返回
    protected void resetScanState() {
        // The host forgets its current fragment before teardown starts.
        if (getActivity() instanceof ScanMainActivity) {
            ((ScanMainActivity) getActivity()).setCurrentFragment(null);
        }
        // Order: close loading, cancel AppStateManager, unregister ProtocolJNI and close dialogs,
        // then navigate and clear the stored data.
        LoadingDialog.dismiss();
        AppStateManager.getInstance().cancel();
        ProtocolJNI.unRegister();
        cleanupDialogs();
        // Records whether backToMain has already run, so the final else below does not also call
        // goBack.
        boolean returnedToMain = false;
        if (!TextUtils.equals("IMS_SCAN_PHONE", "IMS_HJG_PHONE")) {
            backToMain();
            returnedToMain = true;
        }
        MMKVUtils utils = MMKVUtils.INSTANCE;
        // VIN, vehicle number and every valuation field are reset, and the three ScanConfig maps
        // are emptied so the next scan starts with none of them.
        utils.saveVIN(null);
        ScanConfig.mVehicleNum = null;
        ScanConfig.mValuationBrand = null;
        ScanConfig.mValuationSeries = null;
        ScanConfig.mValuationVehicle = null;
        ScanConfig.mValuationProvince = null;
        ScanConfig.mValuationCity = null;
        ScanConfig.mValuationLicenseDate = null;
        ScanConfig.mValuationMileage = null;
        ScanConfig.mPassportInfo = null;
        ScanConfig.mValuation = null;
        ScanConfig.mReportInfoMap.clear();
        ScanConfig.mRspDiagnoseUploadMap.clear();
        ScanConfig.mRspDsPayCreateInfoMap.clear();
        ScanConfig.mWeiXinCodeBytes = null;
        // Stored clear-code report, normal and OBD scan results, order number and test list are
        // removed from MMKVUtils.
        utils.removeScanPhoneClearCodeReport();
        utils.removeNormalScanResult();
        utils.removeObdScanResult();
        utils.removeSpOrderNum();
        utils.removeSpTestListFromType();
        if (TextUtils.equals("IMS_SECURE", "IMS_HJG_PHONE")) {
            // The first matching branch picks the destination: ScanResultFragment,
            // ScanDemoFragment with auto-match saved as true, or home. If none matches and
            // backToMain did not run, goBack pops one step.
            activity.switchFragment(ScanResultFragment.class, false);
        } else if (TextUtils.equals("IMS_SCAN", "IMS_HJG_PHONE")) {
            utils.saveIsAutoMatch(true);
            activity.switchFragment(ScanDemoFragment.class, false);
        } else if (TextUtils.equals("IMS_SCAN_PHONE", "IMS_HJG_PHONE")) {
            returnToHome();
        } else if (!returnedToMain) {
            goBack();
        }
        if (TextUtils.equals("IMS_HJG_PHONE", "IMS_SCAN") || TextUtils.equals("IMS_SECURE", "IMS_HJG_PHONE")) {
            setFullScreen();
        }
    }
}
