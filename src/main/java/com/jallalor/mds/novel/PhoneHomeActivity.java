/*
 * Hosts the phone home screen: a FragmentTabHost of five fragments driven by a RadioGroup, with
 * the title bar updated to match the chosen tab. initData sets up the views through initTabs,
 * which registers the fragments in tabFragments order and routes radio changes and profile clicks
 * to onTabSelected. onTabSelected maps a button id to a tab index through indexOfTab. For the
 * profile and report tabs it sends users without a logged-in LoginUser back to diagnosis and the
 * login screen. It also shows the remaining battery check count from an sxsw response and keeps
 * the profile badge in step with the unread count.
 */
package com.jallalor.mds.novel;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import androidx.fragment.app.FragmentTabHost;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.LoginActivity;
import com.jallalor.mds.fragment.MineFragment;
import com.jallalor.mds.fragment.QiXiuXueYuanFragment;
import com.jallalor.mds.fragment.UpdateFragment;
import com.jallalor.mds.fragment.DsReportFragment;
import com.jallalor.mds.fragment.ScanVinFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.httpbean.LoginUser;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.vehicledata.HomeTabListener;
import com.jallalor.mds.sxsw.ISxswApiCallView;
import com.jallalor.mds.sxsw.SxswFreeCountBean;
import com.jallalor.mds.view.BadgeRadioButton;

public class PhoneHomeActivity extends HomeActivity implements HomeTabListener, ISxswApiCallView {
    /**
     * Fragment classes in tab order. A class's position here is its tab index, so indexOfTab and
     * the literal index 3 in onTabSelected depend on this order.
     */
    private Class[] tabFragments;
    private RadioGroup tabGroup;
    private FragmentTabHost tabHost;
    private RadioButton diagnosisRadio;
    private RadioButton shopRadio;
    private BadgeRadioButton profileRadio;
    private LinearLayout qdOrderLayout;


    private void initTabs() {
        tabFragments = new Class[]{
                MainMenuFragment.class,
                UpdateFragment.class,
                DsReportFragment.class,
                QiXiuXueYuanFragment.class,
                MineFragment.class,
        };
        FrameLayout flContent = findViewById(R.id.content_frame);
        tabHost = findViewById(R.id.tabHost);
        diagnosisRadio = findViewById(R.id.rbDiagnosis);
        shopRadio = findViewById(R.id.rbShop);
        profileRadio = findViewById(R.id.rbProfile);
        tabGroup = findViewById(R.id.rgTab);
        qdOrderLayout = findViewById(R.id.layout_qd_order);
        findViewById(R.id.img_qd_main_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qdOrderLayout.setVisibility(View.GONE);
            }
        });
        // setup must run before addTab; tab fragments are placed into content_frame.
        tabHost.setup(getApplicationContext(), getSupportFragmentManager(), R.id.content_frame);
        findViewById(R.id.rbLessons).setVisibility(View.VISIBLE);
        ((RadioButton) findViewById(R.id.rbQdNews)).setVisibility(View.GONE);
        mTitleView.setBackVisibility(View.VISIBLE);
        shopRadio.setVisibility(View.VISIBLE);
        shopRadio.setText(R.string.auto_scan_result_report);
        // Each tab's tag and indicator are its index as a string, for example "0" for
        // MainMenuFragment and "4" for MineFragment.
        for (int i = 0; i < tabFragments.length; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(String.valueOf(i)).setIndicator(String.valueOf(i));
            tabHost.addTab(tabSpec, tabFragments[i], null);
        }
        tabHost.setCurrentTab(0);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, final int checkedId) {
                onTabSelected(checkedId);
            }
        });
        // This click listener sits beside the checked-change listener, so tapping an already
        // checked profile button still runs onTabSelected, which the RadioGroup alone would not
        // report. When the tap newly checks the button, both listeners fire.
        profileRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabSelected(v.getId());
            }
        });
        findViewById(R.id.rbSacn).setVisibility(View.GONE);
        // -1 is the same badge value that refreshProfileBadge and setUnreadCount use when there is
        // no unread count to show.
        profileRadio.setBadgeCount(-1);
    }

    private void onTabSelected(int checkedId) {
        // Login state is read once per selection; a null user gates the profile, news and report
        // tabs.
        LoginUser user = C90Application.getInstance().getLoginUser();
        String titleName = "";
        switch (checkedId) {
            case R.id.rbDiagnosis:
                titleName = getString(R.string.diagnosis);
                tabHost.setCurrentTab(indexOfTab(MainMenuFragment.class));
                break;
            case R.id.rbLessons:
                titleName = getString(R.string.str_lessons);
                tabHost.setCurrentTab(indexOfTab(QiXiuXueYuanFragment.class));
                break;
            case R.id.rbProfile:
                titleName = getString(R.string.set);
                if (user != null) {
                    tabHost.setCurrentTab(indexOfTab(MineFragment.class));
                } else {
                    // clearCheck and check each fire the checked-change listener. onTabSelected
                    // therefore runs re-entrantly, first for -1, which matches no case, then for
                    // rbDiagnosis, before this outer call sets its own title.
                    tabGroup.clearCheck();
                    tabGroup.check(R.id.rbDiagnosis);
                    gotoLoginActivity();
                    titleName = getString(R.string.diagnosis);
                }
                mTitleView.setBackVisibility(View.VISIBLE);
                break;
            case R.id.rbQdNews:
                titleName = getString(R.string.qd_title);
                if (user != null) {
                    // Index 3 is QiXiuXueYuanFragment in tabFragments, the same tab rbLessons
                    // opens; rbQdNews itself is hidden in initTabs.
                    tabHost.setCurrentTab(3);
                } else {
                    tabGroup.clearCheck();
                    // Unlike the other gated tabs, no button is re-checked and the tab stays as it
                    // was; a confirmation dialog offers LoginActivity instead.
                    questionDlg(context.getString(R.string.check_not_login),
                            context.getString(R.string.bt_comfirm_text),
                            context.getString(R.string.cancle), LoginActivity.class
                    );
                }
                break;
            case R.id.rbSacn:
                tabHost.setCurrentTab(indexOfTab(ScanVinFragment.class));
                titleName = getString(R.string.str_scan);
                break;
            case R.id.rbShop:
                if (user != null) {
                    tabHost.setCurrentTab(indexOfTab(DsReportFragment.class));
                    titleName = getString(R.string.auto_scan_result_report);
                    break;
                } else {
                    tabGroup.clearCheck();
                    tabGroup.check(R.id.rbDiagnosis);
                    gotoLoginActivity();
                    // Explicitly returns to the first tab, MainMenuFragment, after the re-entrant
                    // rbDiagnosis selection has already done so.
                    tabHost.setCurrentTab(0);
                    titleName = getString(R.string.diagnosis);
                    break;
                }
            case R.id.rbUpdate:
                tabHost.setCurrentTab(indexOfTab(UpdateFragment.class));
                titleName = getString(R.string.upgrade);
                break;
        }
        // Runs for every id, so an id with no case (such as -1 from clearCheck) sets an empty
        // title.
        mTitleView.setTitle(titleName, View.VISIBLE);
        // Only the report tab keeps the title bar's right button; every other selection clears it.
        if (checkedId != R.id.rbShop) {
            mTitleView.setRightButton(View.GONE, "", null);
        }
    }

    private void refreshOnResume() {

    }


    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_phone_home);
    }

    @Override
    public void initData() {
        super.initData();
        // The no-argument initView is inherited. initTabs looks up views, so it must run after the
        // layout from initView(Bundle) exists.
        initView();
        initTabs();
        String appName = getString(R.string.app_name);
        // The initial title is the app name; onTabSelected replaces it on the first radio change.
        mTitleView.setTitle(appName, View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the profile badge to -1 each time the screen resumes, so an earlier unread badge
        // is gone until setUnreadCount runs again.
        refreshProfileBadge();
        refreshOnResume();
    }

    @Override public void onLoadError(String error) {
    }

    @Override
    public void onLoadSuccess(String response) {
    }

    @Override
    public void onLoadComplete(String response) {
    }

    @Override
    public void sxswRequestResult(
            boolean success, String method, String responseStr) {
        // Only a successful call to the "ims.sxsw.get.available" method is handled; other methods
        // and failures are ignored here.
        if (success && (method.equals("ims.sxsw.get.available"))) {
            SxswFreeCountBean sxswFreeCountBean = GsonUtils.fromJson(responseStr, SxswFreeCountBean.class);
            // Proceeds only when the result field equals "10000". The data string is parsed as an
            // integer, so "7" gives 7, which is saved through mSharedFileUtils and shown in the
            // title bar.
            if ("10000".equals(sxswFreeCountBean.getResult())) {
                int count = Integer.valueOf(sxswFreeCountBean.getData());
                mSharedFileUtils.saveCheckCount(count);
                showBatteryCheckCount(count);
            }
        }
    }

    private void showBatteryCheckCount(int count) {
        // The label text and the count are joined into one string for the title bar's right side.
        mTitleView.setTitleRightText(View.VISIBLE, "电池包检测剩余次数:" + String.valueOf(count), View.GONE, null);
    }

    /**
     * Linear search by class equality that returns the first match, and 0 when the class is
     * absent, so an unlisted class selects the first tab.
     */
    public int indexOfTab(Class clazz) {
        int index = 0;
        for (int i = 0; i < tabFragments.length; i++) {
            if (tabFragments[i].equals(clazz)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public void refreshProfileBadge() {
        int count = -1;
        profileRadio.setBadgeCount(count);
    }


    @Override
    public void onLoginClicked() {
        tabGroup.clearCheck();
        tabGroup.check(R.id.rbProfile);
        this.onTabSelected(R.id.rbProfile);
    }

    @Override
    public void setUnreadCount(int count) {
        // Zero becomes -1, the badge value used elsewhere when nothing is shown, while the raw
        // count, including 0, is what gets saved.
        if (count == 0) {
            profileRadio.setBadgeCount(-1);
        } else {
            profileRadio.setBadgeCount(count);
        }
        mSharedFileUtils.saveUnreadCount(count);
    }
}
