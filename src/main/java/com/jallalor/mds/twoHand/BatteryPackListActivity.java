/*
 * Android screen that offers two ways into a battery pack function: automatic scan, which opens
 * BatteryPackScanActivity with the same extras this screen received, or manual selection, which
 * looks up a step sequence from the current tree element and hands it to the inherited analyse
 * presenter. Setup reads the tree element, title path, quit-function name and program path from
 * the intent extras. Pressing back trims the last title path entry before closing. The
 * FunctionListView callbacks do nothing here.
 */
package com.jallalor.mds.twoHand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mds.adapter.FunctionListAdapter;
import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.menu.loader.FunctionListView;
import com.jallalor.mds.sdk.menu.loader.MenuLoadPresenter;
import com.jallalor.mds.sdk.menu.loader.TreeElement;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.MDSMenu;
import com.jallalor.mds.utils.UiHelper;
import com.jallalor.mds.view.EllipSizeTextView;

import java.util.ArrayList;
import java.util.List;

public class BatteryPackListActivity extends AnalyseActivity implements AdapterView.OnItemClickListener, FunctionListView{


    private ListView mListView;
    private FunctionListAdapter mFunctionListAdapter;
    private TreeElement myCurrentElement;
    private String mDiagnosisProgramPath;

    private MenuLoadPresenter mChooseFunctionPresenter;
    private String mQuitFunction;

    private EllipSizeTextView tvCbPath;
    private IntentTitleLeader titleLeader;//路径


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        tvCbPath = (EllipSizeTextView) findViewById(R.id.tvCbPath);
        mTvSecondPath = (TextView) findViewById(R.id.tvSecondPath);
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setOnItemClickListener(this);

        // Two fixed entries are built. The list position decides the action in onItemClick: 0 is
        // auto scan, and any other position is manual selection.
        List<MDSMenu> mdsMenuList = new ArrayList<>();
        MDSMenu menu = new MDSMenu();
        menu.setCaption(getString(R.string.str_auto_scan_menu_caption));//自动扫描
        mdsMenuList.add(menu);
        menu = new MDSMenu();
        menu.setCaption(getString(R.string.str_manual_selection_menu_caption));//手动选择
        mdsMenuList.add(menu);

        mFunctionListAdapter = new FunctionListAdapter(this, mdsMenuList);

        mListView.setAdapter(mFunctionListAdapter);

        Bundle extrasBundle = this.getIntent().getExtras();

        // The key spelling "QuitFuntion" is reused when forwarding to the scan screen, so both
        // must stay identical.
        mQuitFunction = extrasBundle.getString("QuitFuntion");

        // A missing or bad title path is only printed, which can leave titleLeader null.
        // onBackPressed guards against that.
        try {
            titleLeader  = (IntentTitleLeader) this.getIntent().getSerializableExtra("titleleader");
            UiHelper.showSplitEntries(titleLeader.getMapLeader(), this, tvCbPath, mTvSecondPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //进入当前功能
        myCurrentElement = (TreeElement) extrasBundle.getSerializable("myTreeElement");
        mDiagnosisProgramPath = extrasBundle.getString("ProgramPath");
        // The presenter receives this activity as its FunctionListView.
        mChooseFunctionPresenter = new MenuLoadPresenter("", mQuitFunction,false, this);
    }

    @Override
    public void initView(Bundle mSavedInstanceState) {
        // Only the layout is set here. The views are looked up in the private initView called from
        // initData, which needs this layout to exist already.
        setContentView(R.layout.function_list);
    }

    @Override
    public void initData() {
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The converter state is reset each time the screen comes back to the foreground.
        HexConverter.resetState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any loading dialog, such as the one quitFunction shows, is closed when the screen leaves
        // the foreground.
        LoadingDialog.dismiss();
    }


    /**
     * 退出当前功能
     */
    private void quitFunction() {
        // The dialog stays open and the activity stays alive unless checkAndLoad returns true.
        LoadingDialog.show(BatteryPackListActivity.this,
                getResources().getString(R.string.quit_function), false, false,
                null);
        //判断并退出当前功能
        if (mChooseFunctionPresenter.checkAndLoad(this, mAnalysePresenter)) {
            LoadingDialog.dismiss();
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {
        // Clicks are filtered with a 400 ms window. Only a result of 1 lets the click through.
        if(ClickUtils.checkClick(adapterView, 400L) != 1){
            return;
        }
        if (position == 0) {
            Intent intent0 = new Intent(this, BatteryPackScanActivity.class);
            Bundle bd0 = new Bundle();
            bd0.putSerializable("myTreeElement", myCurrentElement);
            bd0.putSerializable("titleleader", titleLeader);
            bd0.putString("QuitFuntion", mQuitFunction);
            bd0.putString("ProgramPath", mDiagnosisProgramPath);
            intent0.putExtras(bd0);
            // With CLEAR_TOP, if the scan screen is already in the back stack, the activities
            // above it are removed instead of a second copy being stacked.
            intent0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent0);
        } else {
            // The element's data is used as the function unit id. If no unit matches, the click
            // has no effect.
            String strFunctionUnitId = myCurrentElement.getStrData();
            StepSequence poFunctionUnit = FunctionList
                    .GetFunctionUnitById(strFunctionUnitId);
            if (poFunctionUnit != null) {
                //设置
                mAnalysePresenter.setStrId(myCurrentElement.getStrID());
                mAnalysePresenter.setTitleLeader(titleLeader);
                mAnalysePresenter.setCurrentElement(myCurrentElement);
                mAnalysePresenter.setStepSequence(poFunctionUnit);
                mAnalysePresenter.startAnalyse();
            }
        }

    }

    @Override
    public void updateFunctionList(List<TreeElement> treeElementList) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showFunctionList(List<TreeElement> mdsList, String currentFunctionPath) {

    }

    @Override
    public void onBackPressed() {
        if (titleLeader != null) {
            // The last path entry is dropped so the screen below shows the shortened path.
            UiHelper.removeLastEntry(titleLeader.getMapLeader());
        }
        finish();
    }
}
