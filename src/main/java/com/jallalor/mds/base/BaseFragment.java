/*
 * Base for pages shown inside a FragmentActivity. onAttach keeps the context and Activity, and
 * onCreate opens the shared_file preferences. onCreateView builds the view through the three
 * abstract hooks and then registers on the default EventBus; onDestroyView removes that
 * registration. Visibility changes from either the user-visible hint or hide/show call lazyLoad.
 * The login helpers either open LoginActivity directly or hand the work to a BaseActivity host.
 */
package com.jallalor.mds.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jallalor.mds.activity.LoginActivity;
import com.jallalor.mds.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * 页面碎片基类：onCreateView 中依次调用 initView、initData、setListener，
 * 之后注册 EventBus（视图销毁时注销），子类的 @Subscribe 方法由此收到事件。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach only when the context is an Activity, so it stays null otherwise.
     */
    protected Activity activity;
    protected Context context;
    /**
     * Opened in onCreate, so it is null before that callback has run.
     */
    protected AppPreferences mSharedFileUtils;
    protected View rootView;
    /**
     * Holds the last visibility reported by setUserVisibleHint or onHiddenChanged, and stays false
     * until one of them runs.
     */
    protected boolean isVisible;
    /**
     * Kept by setAddingSetFragmentListener; no other method in this class reads it.
     */
    protected AppConfig addingSetFragmentListener;

    public abstract View initView(LayoutInflater inflater, ViewGroup container);

    public abstract void initData(Bundle savedInstanceState) throws Exception;

    public abstract void setListener();

    /** EventBus 事件，订阅的子类加 @Subscribe 重写 */
    public void onEvent(Object msg) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getHostActivity is not null here because onCreate runs after onAttach.
        mSharedFileUtils = AppPreferences.getInstance(getHostActivity(), "shared_file");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs first so that rootView exists when initData and setListener look up child views.
        rootView = initView(inflater, container);
        // A failure in initData is only printed, so setListener still runs and the view is still
        // returned.
        try {
            initData(getArguments());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setListener();
        // The check matters because EventBus throws when an already registered subscriber
        // registers again. A view rebuilt after onDestroyView registers again here.
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                // 子类没有 @Subscribe 方法时不订阅
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView. Events stop once the view is gone, even
        // while the fragment itself waits on the back stack.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public FragmentActivity getHostActivity() {
        // Fragment.getActivity returns null while the fragment is not attached, so callers get
        // null outside that window.
        return (FragmentActivity) super.getActivity();
    }

    /**
     * Same result as getHostActivity, as is getActivity_2.
     */
    public FragmentActivity getActivity_() {
        return getHostActivity();
    }

    public FragmentActivity getActivity_2() {
        return getHostActivity();
    }

    public void setAddingSetFragmentListener(AppConfig listener) {
        addingSetFragmentListener = listener;
    }

    public void startActivity(Class<?> cls) {
        // Starts an explicit Intent for cls from the host Activity.
        startActivity(new Intent(getHostActivity(), cls));
    }

    public void startActivity(Intent intent, Class<?> cls) {
        // setClass replaces any component already set on intent but keeps its extras.
        intent.setClass(getHostActivity(), cls);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * 可见时加载数据，子类按需重写
     */
    protected void lazyLoad() {
    }

    public AppPreferences getSharedFileUtils() {
        return mSharedFileUtils;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // lazyLoad runs on every change to visible, not only the first, so a subclass that must
        // load once has to guard it itself.
        isVisible = isVisibleToUser;
        if (isVisible) {
            lazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden true means not visible, and showing the fragment again calls lazyLoad again.
        isVisible = !hidden;
        if (isVisible) {
            lazyLoad();
        }
    }

    protected void gotoLoginActivity() {
        startActivity(new Intent(getHostActivity(), LoginActivity.class));
    }

    /**
     * 登录失效：以"重新登录"方式打开登录页
     */
    protected void startLoginActivity() {
        Intent intent = new Intent(getHostActivity(), LoginActivity.class);
        intent.putExtra("loginType", 20005);
        startActivity(intent);
    }

    public void loginAgain() {
        startLoginActivity();
    }

    /**
     * 清除登录信息，由宿主 BaseActivity 完成
     */
    protected void clearLoginUserInfo() {
        // If the host is not a BaseActivity, nothing is cleared.
        if (getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) getHostActivity()).clearLoginUserInfo();
        }
    }

    /**
     * 注销并重新登录，由宿主 BaseActivity 完成
     */
    protected void setCancleApp() {
        // Without a BaseActivity host this only opens the login page and clears no login data.
        if (getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) getHostActivity()).setCancleApp();
        } else {
            startLoginActivity();
        }
    }

    /**
     * 宿主页面按返回键时调用，返回 true 表示可以退出本页面
     */
    public boolean onBackPressed() {
        return true;
    }

    /**
     * 宿主页面把 onActivityResult 转给当前碎片
     */
    public void onActivityResultEx(int requestCode, int resultCode, Intent data) {
    }
}
