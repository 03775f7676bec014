/*
 * Hosts scan pages in a single container. Pages are created by reflection, swapped in with replace
 * transactions and optionally pushed on the back stack. When showFragment gets a request code, it
 * stores the source page in a callback, kept both on the new page and in a map keyed by that page.
 * removeFragment later pops the page, takes its callback out of the map and reports RESULT_OK with
 * the callback's arguments to the source. goHome empties the back stack.
 */
package com.jallalor.mds.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;


/**
 * 扫描页面的基类：在 getFragmentContainerId 的容器里切换 ScanBaseFragment，
 * 带请求码打开的页面关闭时把结果交回打开它的页面。
 */
public abstract class ScanBaseActivity extends BaseActivity {

    /**
     * 扫描页面对账号、计时提示框和页面结果的回调
     */
    public interface ScanAccountListener {
        void loginAgain();

        void showUnloginDialog();

        void onActivityResult2(int requestCode, int resultCode, Intent data);
    }

    /**
     * 带请求码打开页面时记下的来源页面、请求码和要交回的参数
     */
    public static class ActivityCallback {
        /**
         * -1 means that no result is expected, which matches the check in showFragment.
         */
        public int requestCode = -1;
        /**
         * Sent back as the result data by removeFragment; it is null unless it was set on the
         * callback.
         */
        public Bundle arguments;
        ScanBaseFragment source;
    }

    protected FragmentManager mFragmentManager;
    /** 加入回退栈时给页面标签编号 */
    protected final java.util.concurrent.atomic.AtomicInteger fragmentCounter = new java.util.concurrent.atomic.AtomicInteger();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the field is ready for anything the base onCreate calls.
        mFragmentManager = getSupportFragmentManager();
        super.onCreate(savedInstanceState);
    }

    /**
     * A subclass must override this or getFragmentContainerId with a real container id, since 0 is
     * not one.
     */
    protected int getContentViewId() {
        return 0;
    }

    protected int getFragmentContainerId() {
        return getContentViewId();
    }

    public <T extends ScanBaseFragment> T createFragment(Class<T> cls, Bundle arguments) {
        try {
            T fragment = cls.newInstance();
            fragment.setArguments(arguments);
            return fragment;
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + cls.getName(), e);
        }
    }

    /**
     * 打开 to；requestCode 不为 -1 时，to 关闭后把结果交给 from.onFragmentResult
     */
    public void showFragment(ScanBaseFragment from, ScanBaseFragment to, boolean addToBackStack, int requestCode) {
        // Example: showFragment(a, b, true, 3) stores {3, a} for b and pushes b. removeFragment(b)
        // then pops back to a and calls a.onFragmentResult(3, RESULT_OK, arguments).
        if (requestCode != -1) {
            ActivityCallback callback = new ActivityCallback();
            callback.requestCode = requestCode;
            callback.source = from;
            to.setCallback(callback);
            // Keyed by the target page, so a page shown twice with request codes keeps only the
            // later callback.
            callbacks.put(to, callback);
        }
        replaceFragment(to, addToBackStack);
    }

    private final java.util.Map<ScanBaseFragment, ActivityCallback> callbacks = new java.util.HashMap<>();

    private void replaceFragment(Fragment fragment, boolean addToBackStack) {
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever page is in the container, so only one scan page is shown at a
        // time.
        transaction.replace(getFragmentContainerId(), fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    public void switchFragment(Class<? extends ScanBaseFragment> cls, boolean addToBackStack) {
        replaceFragment(createFragment(cls, null), addToBackStack);
    }

    /**
     * 把 fragment 作为第一个页面放进容器
     */
    public void releaseProtocolSessions(Fragment fragment) {
        // Not added to the back stack; openFaultCodeFragment replaces the page the same way.
        replaceFragment(fragment, false);
    }

    public void openFaultCodeFragment(Class<? extends ScanBaseFragment> cls) {
        replaceFragment(createFragment(cls, null), false);
    }

    public void onFragmentShown(ScanBaseFragment fragment) {
    }

    /**
     * 关闭 fragment；它是带请求码打开的，就把结果交回来源页面
     */
    public void removeFragment(ScanBaseFragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        // Pops the top entry, which is the most recently pushed page and not necessarily fragment.
        // With an empty stack it removes fragment directly.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        // remove takes the entry out, so each showFragment delivers its result at most once, and
        // the result code is always RESULT_OK.
        ActivityCallback callback = callbacks.remove(fragment);
        if (callback != null && callback.source != null) {
            callback.source.onFragmentResult(callback.requestCode, RESULT_OK, callback.arguments);
        }
    }

    /**
     * 回到第一个页面
     */
    public void goHome() {
        FragmentManager manager = getSupportFragmentManager();
        // popBackStackImmediate runs each pop at once, so the count drops on every pass, and the
        // break stops the loop if a pop does nothing.
        while (manager.getBackStackEntryCount() > 0) {
            if (!manager.popBackStackImmediate()) {
                break;
            }
        }
    }

    public void backToMain() {
        goHome();
    }

    public void setFragmentTitleBack(ScanBaseFragment fragment, boolean show, int requestCode) {
        // fragment and requestCode are not used. Only the back button's visibility changes, and
        // nothing happens if the layout lacks that view.
        View back = findViewById(com.jallalor.mds.hjgc.R.id.scan_main_left_back_cl);
        if (back != null) {
            back.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
