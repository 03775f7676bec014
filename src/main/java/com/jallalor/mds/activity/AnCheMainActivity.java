/*
 * Hosts a single AnCheMainFragment in one container and lets that fragment decide whether a back
 * press may leave the activity. The Intent's extras become the fragment's arguments, with default
 * directories filled in when no menu path is given.
 */
package com.jallalor.mds.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.fragment.AnCheMainFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.StoragePaths;

import java.io.File;

/**
 * 安检（OBD 年检）主页面：承载 AnCheMainFragment，子页面在同一容器内切换
 */
public class AnCheMainActivity extends BaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fragment_host);
    }

    @Override
    public void initData() {
        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // added only when the container is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.fragmentHostContainer) == null) {
            AnCheMainFragment fragment = new AnCheMainFragment();
            // When extras exist, that same bundle is used and may receive the defaults below.
            Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            // 从首页直接进入时，菜单与诊断程序取安检分组（ANCHE）的目录，如首页打开分组
            if (!args.containsKey("LoadMenuXmlPath")) {
                // All three keys are set together, and only when the menu path is absent.
                args.putString("LoadMenuXmlPath", StoragePaths.menuPath + "ANCHE" + File.separator);
                args.putString("DiagnosisProgramPath", StoragePaths.diagnosisProgramPath + "ANCHE" + File.separator);
                args.putString("BaseDiagnosisProgramPath", StoragePaths.diagnosisProgramPath + "ANCHE" + File.separator);
            }
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentHostContainer, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragmentHostContainer);
        // A false return from the fragment swallows the press; true, or any other fragment, falls
        // through to the default back handling.
        if (current instanceof AnCheMainFragment && !((AnCheMainFragment) current).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
