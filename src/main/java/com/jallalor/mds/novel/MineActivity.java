/*
 * Personal-center screen that swaps settings pages in the R.id.fragment_right container. The pages
 * are chosen through a MineSettingsPanel, which calls back through SettingItemListener. The two
 * top-level clicks clear the back stack before replacing the page, while showFragmentById pushes a
 * sub-page on top of the current one. onBackPressed pops one entry at a time and finishes the
 * activity when one is left, so each top-level page acts as the root.
 */
package com.jallalor.mds.novel;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jallalor.mds.activity.personal.AccessRoadFragment;
import com.jallalor.mds.activity.personal.ReportSettingFragment;
import com.jallalor.mds.activity.personal.SelectCountryFragment;
import com.jallalor.mds.activity.personal.SelectLanguageFragment;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.common.AppConfig;
import com.jallalor.mds.fragment.AboutFragment;
import com.jallalor.mds.fragment.CancelAccountFragment;
import com.jallalor.mds.fragment.FeedbackFragment;
import com.jallalor.mds.fragment.MyDeviceFragment;
import com.jallalor.mds.fragment.SysSettingFragment;
import com.jallalor.mds.fragment.SystemSettingFragment;
import com.jallalor.mds.hjgc.R;

/**
 * 个人中心
 */
public class MineActivity extends BaseActivity implements AppConfig, MineSettingsPanel.SettingItemListener {
    /**
     * onResume reads lastClickedView from this panel and refreshes its login button, so the panel
     * has to have been created in initData.
     */
    private MineSettingsPanel minePresenter;

    @Override
    public void initData() {
        // The activity is passed twice, once as the host and once as the item listener.
        minePresenter = new MineSettingsPanel(this, findViewById(R.id.mineLayout), mSharedFileUtils, this);
        minePresenter.setSelectedItem(findViewById(R.id.llSetDevice));
        // Opens the device page directly so the first content matches the row just marked as
        // selected.
        onSetDeviceClick();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine);
    }

    @Override
    public void onBackPressed() {
        // Example: the device page plus an About sub-page gives a count of 2, so back returns to
        // the device page. At a count of 1, the last page is popped at once and the activity
        // closes instead of leaving an empty container.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 1) {
            // pop the previous fragment from the backstack
            getSupportFragmentManager().popBackStack();
        } else {
            // pop the last fragment from the backstack and exit
            getSupportFragmentManager().popBackStackImmediate();
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the last clicked item view whenever the screen comes back to the front.
        minePresenter.lastClickedView.setEnabled(true);
        minePresenter.refreshLoginButton();
    }


    @Override
    public void onSetDeviceClick() {
        // Clearing first makes a top-level page replace the whole history, so pressing back from
        // it exits instead of returning to an older section.
        clearBackStack();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        BaseFragment fragment = new MyDeviceFragment();
        fragment.setAddingSetFragmentListener(this);
        transaction.replace(R.id.fragment_right, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
        // Only the device page sets the title here; onSystemSettingClick leaves the title as it
        // was.
        mTitleView.setTitle(getString(R.string.set_device), View.VISIBLE);
    }

    @Override
    public void onSystemSettingClick() {
        clearBackStack();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        BaseFragment fragment = new SystemSettingFragment();
        fragment.setAddingSetFragmentListener(this);
        transaction.replace(R.id.fragment_right, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void showFragmentById(int fragmentId, String dialogTitle) {
        // NO_ID means the item has no page. Ids not matched below also leave fragment null, so
        // nothing is shown for them.
        if (fragmentId == View.NO_ID) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        BaseFragment fragment = null;
        if (fragmentId == 2012) {
            fragment = new ReportSettingFragment();
        } else if (fragmentId == 2015) {
            fragment = new AccessRoadFragment();
        } else if (fragmentId == 2017) {
            fragment = new AboutFragment();
        } else if (fragmentId == 2025) {
            fragment = new SysSettingFragment();
        } else if (fragmentId == 2029) {
            fragment = new SelectLanguageFragment();
        } else if (fragmentId == 2026) {
            fragment = new CancelAccountFragment();
        } else if (fragmentId == 2019) {
            fragment = new FeedbackFragment();
        } else if (fragmentId == 2030) {
            fragment = new SelectCountryFragment();
        }
        if (fragment == null) {
            return;
        }
        // Each page gets this activity as its listener, so it can open further pages through this
        // same method.
        fragment.setAddingSetFragmentListener(this);
        transaction.replace(R.id.fragment_right, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Passing a null name with POP_BACK_STACK_INCLUSIVE pops every entry, including the first. The
     * pop is queued, and a replacement the caller commits afterwards runs after it.
     */
    public void clearBackStack() {
        FragmentManager fm = getSupportFragmentManager();

        //begin the transaction
        FragmentTransaction ft = fm.beginTransaction();

        //clear the back stack
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        //commit the change
        ft.commit();
    }
}
