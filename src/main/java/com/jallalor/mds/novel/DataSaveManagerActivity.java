/*
 * Hosts DataSaveShowFragment for browsing saved diagnosis data and supplies the edit bar around
 * it: select-all, a selected count, delete and upload. The fragment registers an IDataSaveShowView
 * through registerForDataSaveShowFragment. The select-all box and both bar buttons forward to that
 * view, so they expect the fragment to have registered first. The fragment calls back to report
 * empty state, counts and its current view mode. Only file-list mode 2 gets the Edit/Cancel title
 * button and the operate bar, and the editing flag is shared by that button, setEditing and
 * onBackPressed.
 */
package com.jallalor.mds.novel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.fragment.DataSaveShowFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.datasave.presenter.IFragmentForDataInterChange;
import com.jallalor.mds.sdk.datasave.views.IDataSaveShowView;

/**
 * 数据管理页面：显示用户目录下保存的诊断数据，文件列表下可勾选删除、上传
 */
public class DataSaveManagerActivity extends BaseActivity implements IFragmentForDataInterChange {
    private DataSaveShowFragment fragment;
    private IDataSaveShowView dataView;
    private View noDataView;
    private View operateView;
    private CheckBox chooseAllBox;
    private TextView chooseNumText;
    /**
     * True while the file list shows checkboxes; the title button toggles it and back clears it.
     */
    private boolean editing;

    @Override
    public void initData() {
        mTitleView.setTitle(getString(R.string.str_data_manager), View.VISIBLE);
        // After recreation the fragment manager restores the fragment, so a new one is added only
        // when none is found. Both branches attach this activity as its callback.
        fragment = (DataSaveShowFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_function);
        if (fragment == null) {
            fragment = new DataSaveShowFragment();
            // The intent extras become the fragment's arguments; if there are no extras, an empty
            // bundle is used.
            Bundle arguments = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
            // The fragment lists saved data under "path"; by default that is the user data folder.
            if (!arguments.containsKey("path")) {
                arguments.putString("path", StoragePaths.userPath);
            }
            fragment.setArguments(arguments);
            fragment.attachInterChange(this);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_function, fragment).commit();
        } else {
            fragment.attachInterChange(this);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_data_save_manager);
        noDataView = findViewById(R.id.tvDataSaveNoData);
        operateView = findViewById(R.id.llDataSaveOperate);
        chooseAllBox = findViewById(R.id.cbDataSaveAll);
        chooseNumText = findViewById(R.id.tvDataSaveChoose);
        // The activity itself is the click listener, and onClick dispatches by view id.
        chooseAllBox.setOnClickListener(this);
        findViewById(R.id.btDataSaveDelete).setOnClickListener(this);
        findViewById(R.id.btDataSaveUpload).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cbDataSaveAll) {
            // Applies the box's new checked state to every item in the list.
            dataView.updateCheckBoxAllViewStatus(chooseAllBox.isChecked());
        } else if (id == R.id.btDataSaveDelete) {
            dataView.deleteDatasView();
        } else if (id == R.id.btDataSaveUpload) {
            dataView.upLoadLocalDatasView();
        } else {
            // Any other id goes to BaseActivity's handler.
            super.onClick(v);
        }
    }

    /**
     * Each call rebuilds the title's right button for the new state: Cancel while editing, Edit
     * otherwise. Its listener flips the flag, so two presses return to the starting state.
     */
    private void setEditing(boolean edit) {
        editing = edit;
        dataView.updateCheckBoxViewStatus(edit);
        operateView.setVisibility(edit ? View.VISIBLE : View.GONE);
        mTitleView.setRightButton(View.VISIBLE, getString(edit ? R.string.cancel : R.string.edit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditing(!editing);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode. Otherwise the activity closes only when there is no
        // fragment or the fragment's onBackPressed returns true.
        if (editing) {
            hideMangerOperateView();
        } else if (fragment == null || fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void registerForDataSaveShowFragment(IDataSaveShowView view) {
        dataView = view;
    }

    @Override
    public void noDataManagerShow(boolean noData) {
        noDataView.setVisibility(noData ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateChooseAllNums(int all, int choose) {
        // For example, 5 items with 5 chosen shows 5/5 and checks the box. With 0 items the box
        // stays unchecked even though choose equals all.
        chooseNumText.setText(choose + "/" + all);
        chooseAllBox.setChecked(all > 0 && choose == all);
    }

    @Override
    public void updateAllNums(int all) {
        // Resets the counter to none chosen, e.g. 0/12.
        chooseNumText.setText("0/" + all);
    }

    /**
     * viewMode 1 is the folder grid under the data root; viewMode 2 is a file list, which can be edited.
     */
    @Override
    public void updateManagerFragmentTitleView(int viewMode, String title) {
        if (viewMode == 2) {
            mTitleView.setTitle(TextUtils.isEmpty(title) ? getString(R.string.str_data_manager) : title, View.VISIBLE);
            // Re-applies the current edit state so the title button, checkboxes and operate bar
            // match it after the view changes.
            setEditing(editing);
        } else {
            mTitleView.setTitle(getString(R.string.str_data_manager), View.VISIBLE);
            // Outside the file list there is nothing to edit, so the right button and operate bar
            // are hidden; the editing flag keeps its value.
            mTitleView.setRightVisibility(View.GONE);
            operateView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideMangerOperateView() {
        setEditing(false);
    }
}
