/*
 * Shows a menu of three test entries; a tap hides the menu and opens the chosen test fragment in
 * the lower container, on the back stack. The test fragments drive the title, the loading
 * indicator and the back flags through the public setters. onBackPressed then uses those flags: it
 * refuses while a test runs or back is disabled, pops the open test and brings the menu back, and
 * leaves the activity from the menu only when home is enabled.
 */
package com.jallalor.mds.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.fragment.DfhsDataStreamFragment;
import com.jallalor.mds.fragment.DfhsDataTestFragment;
import com.jallalor.mds.fragment.DfhsRpmTestFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.ToastUtils;

/**
 * 东风华神检测主页面：读取数据、整车功能测试、转速测试三个入口，
 * 测试页面在下方容器中打开，并通过 setLoading / setTestInProgress 等控制标题栏和返回键。
 */
public class DFHSMainActivity extends BaseActivity {
    /**
     * Default of the fragment_type extra, and the only value for which initData shows the menu.
     */
    public static final int FRAGMENT_TYPE_MAIN = 0;

    private View menuLayout;
    private View loadingView;
    /**
     * Both flags start true, so back works until a test fragment turns them off; testInProgress
     * overrides both.
     */
    private boolean homeEnabled = true;
    private boolean backEnabled = true;
    private boolean testInProgress = false;
    private boolean readMode = false;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dfhs_main);
        menuLayout = findViewById(R.id.dfhsMenuLayout);
        loadingView = findViewById(R.id.pbDfhsLoading);
        ((Button) findViewById(R.id.btDfhsDataStream)).setOnClickListener(this);
        ((Button) findViewById(R.id.btDfhsDataTest)).setOnClickListener(this);
        ((Button) findViewById(R.id.btDfhsRpmTest)).setOnClickListener(this);
    }

    @Override
    public void initData() {
        int type = getIntent().getIntExtra("fragment_type", FRAGMENT_TYPE_MAIN);
        if (type == FRAGMENT_TYPE_MAIN) {
            showMenu();
        }
    }

    private void showMenu() {
        menuLayout.setVisibility(View.VISIBLE);
        mTitleView.setTitle(getString(R.string.tab_home), View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btDfhsDataStream) {
            openTest(new DfhsDataStreamFragment());
        } else if (id == R.id.btDfhsDataTest) {
            openTest(new DfhsDataTestFragment());
        } else if (id == R.id.btDfhsRpmTest) {
            openTest(new DfhsRpmTestFragment());
        } else {
            // Any other id goes to BaseActivity's onClick.
            super.onClick(v);
        }
    }

    private void openTest(Fragment fragment) {
        // 打开本页时带来的参数（车型程序目录、VIN 等）原样交给测试页面
        Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        // 从首页直接进入时，程序取东风华神的目录，同整车功能测试页
        if (!args.containsKey("DiagnosisProgramPath")) {
            // The same folder serves as both the program path and the base path.
            String program = StoragePaths.diagnosisProgramPath + "DONGFENG VASOL/DONGFENG VASOL/CHINA/DONGFENG VASOL/";
            args.putString("DiagnosisProgramPath", program);
            args.putString("BaseDiagnosisProgramPath", program);
        }
        fragment.setArguments(args);
        // Hidden here; only onBackPressed shows it again, when the last test is popped.
        menuLayout.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.dfhsFragmentContainer, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    public void setTitle(String title) {
        mTitleView.setTitle(title, View.VISIBLE);
    }

    public void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void setReadMode(boolean readMode) {
        this.readMode = readMode;
    }

    public void setHomeEnabled(boolean enabled) {
        homeEnabled = enabled;
    }

    public void setBackEnabled(boolean enabled) {
        backEnabled = enabled;
    }

    public void setTestInProgress(boolean inProgress) {
        testInProgress = inProgress;
    }

    @Override
    public void onBackPressed() {
        // 测试进行中或页面禁止返回时不离开当前页面
        if (testInProgress || !backEnabled) {
            ToastUtils.show(this, getString(R.string.sa_dfhs_busy));
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            // popBackStack is asynchronous, so the count still includes the entry being popped: 1
            // means the stack will be empty and the menu returns, while 2 means another test stays
            // open.
            if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                // Read mode is cleared whenever the menu comes back.
                readMode = false;
                showMenu();
            }
            return;
        }
        // With home disabled, a back press on the menu does nothing.
        if (homeEnabled) {
            super.onBackPressed();
        }
    }
}
