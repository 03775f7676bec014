/*
 * Base for the step pages of a detection flow. onCreateView inflates the layout given by
 * getLayoutId. The navigation methods create the next page by reflection and swap it into the same
 * container that holds this page's view, optionally on the back stack. navigateBack pops that
 * stack or, when it is empty, finishes the host Activity. The many alias methods, such as
 * finishPage, openFragment and switchFragment, all end in navigateBack, createFragment or
 * navigateTo.
 */
package com.jallalor.mds.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.jallalor.mds.activity.LoginActivity;
import com.jallalor.mds.sdk.common.helper.AppPreferences;

/**
 * 检测流程中各步骤页面的基类：按 getLayoutId 生成 rootView，并在同一个容器里切换到下一步页面。
 */
public abstract class BaseFragment2 extends Fragment implements View.OnClickListener {
    protected Activity activity;
    protected Context context;
    protected AppPreferences sharedFileUtils;
    protected View rootView;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread, whatever
     * thread posts it.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A subclass overrides either this or getLayoutResId. With neither overridden the id is 0,
     * which is not a layout that can be inflated.
     */
    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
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
        sharedFileUtils = AppPreferences.getInstance(getHostActivity(), "shared_file");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onClick(View view) {
    }

    public FragmentActivity getHostActivity() {
        // Returns null while the fragment is detached, since Fragment.getActivity returns null
        // then.
        return (FragmentActivity) super.getActivity();
    }

    public AppPreferences getSharedFileUtils() {
        return sharedFileUtils;
    }

    /**
     * This getter and the five after it all return getHostActivity.
     */
    public FragmentActivity getBaseActivity() {
        return getHostActivity();
    }

    public FragmentActivity getActivity_2() {
        return getHostActivity();
    }

    public FragmentActivity getActivity2() {
        return getHostActivity();
    }

    public FragmentActivity findActivity() {
        return getHostActivity();
    }

    public FragmentActivity getParentActivity() {
        return getHostActivity();
    }

    public FragmentActivity getAttachedActivity() {
        return getHostActivity();
    }

    /**
     * 回到上一步页面；没有上一步时关闭宿主页面
     */
    public void navigateBack() {
        // An entry exists only if an earlier page was opened with addToBackStack true. Otherwise
        // the whole host page closes.
        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else if (getHostActivity() != null) {
            getHostActivity().finish();
        }
    }

    /**
     * 登录失效：以"重新登录"方式打开登录页
     */
    public void loginAgain() {
        Intent intent = new Intent(getHostActivity(), LoginActivity.class);
        intent.putExtra("loginType", 20005);
        startActivity(intent);
    }

    public void finishPage() {
        navigateBack();
    }

    public void finishDiagnosis() {
        navigateBack();
    }

    protected void onTitleClicked() {
        navigateBack();
    }

    /**
     * 宿主页面按返回键时调用，返回 true 表示可以退出本页面
     */
    public boolean onBackPressed() {
        return true;
    }

    /**
     * 新建页面并带上参数
     */
    @SuppressWarnings("unchecked")
    public <T> T createFragment(Class<T> cls, Bundle arguments) {
        try {
            // newInstance needs a public no-argument constructor. Any reflective failure is thrown
            // again as IllegalArgumentException naming the class.
            T page = cls.newInstance();
            // An instance of a non-Fragment class is still created and returned, only without
            // arguments.
            if (page instanceof Fragment) {
                ((Fragment) page).setArguments(arguments);
            }
            return page;
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + cls.getName(), e);
        }
    }

    /**
     * newFragment and navigateTo(Class, Bundle) only create the page; neither of them shows it.
     */
    public <T> T newFragment(Class<T> cls, Bundle arguments) {
        return createFragment(cls, arguments);
    }

    public <T> T navigateTo(Class<T> cls, Bundle arguments) {
        return createFragment(cls, arguments);
    }

    /**
     * 在本页面所在的容器里换成 fragment
     *
     * @param addToBackStack 是否可以按返回键回到本页面
     */
    public void navigateTo(Object fragment, boolean addToBackStack) {
        // Does nothing, without any error, for a non-Fragment object or before this page's view
        // has a parent.
        if (!(fragment instanceof Fragment) || getView() == null || !(getView().getParent() instanceof View)) {
            return;
        }
        // The parent of this page's view is used as the container, so it must be the fragment
        // container and carry an id.
        int containerId = ((View) getView().getParent()).getId();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(containerId, (Fragment) fragment);
        if (addToBackStack) {
            // With a null name the entry can only be popped in order, which is how navigateBack
            // pops it.
            transaction.addToBackStack(null);
        }
        // commitAllowingStateLoss does not throw after the host has saved its state, but the
        // change can be lost if the Activity is then recreated.
        transaction.commitAllowingStateLoss();
    }

    public void openFragment(Object fragment, boolean addToBackStack) {
        navigateTo(fragment, addToBackStack);
    }

    /** 显示加载中，由子类实现 */
    public void showLoading() {
    }

    /**
     * startFragment, replaceFragment, switchFragment and showFragment are all the same call as
     * navigateTo.
     */
    public void startFragment(Object fragment, boolean addToBackStack) {
        navigateTo(fragment, addToBackStack);
    }

    public void replaceFragment(Object fragment, boolean addToBackStack) {
        navigateTo(fragment, addToBackStack);
    }

    public void switchFragment(Object fragment, boolean addToBackStack) {
        navigateTo(fragment, addToBackStack);
    }

    public void showFragment(Object fragment, boolean addToBackStack) {
        navigateTo(fragment, addToBackStack);
    }

    /**
     * Replaces the page in the container just like navigateTo; no Activity is started.
     */
    public void startActivity(Object fragment, boolean addToBackStack) {
        navigateTo(fragment, addToBackStack);
    }
}
