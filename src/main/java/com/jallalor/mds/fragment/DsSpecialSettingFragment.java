/*
 * A settings screen that lists special-setting items in a RecyclerView and acts on taps according
 * to each item's name. Depending on the item, a tap toggles a stored flag and the item's selected
 * state, starts a system settings activity, opens a child fragment, shows a dialog or cleans a
 * directory. The fragment keeps the list, the adapter and the stored settings in step, and applies
 * stored flags to DsSpecialFunctionManager when settings change and on every resume. A package
 * receiver is registered when the view is built and unregistered in onDestroy.
 */
package com.jallalor.mds.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.adapter.DsSpecialSettingAdapter;
import com.jallalor.mds.base.ScanBaseFragment;
import com.jallalor.mds.dialog.DeviceInfoDialog;
import com.jallalor.mds.feedback.LogUploadOneKeyDialog;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.scan.manager.DsSpecialFunctionManager;
import com.jallalor.mds.sdk.scan.receiver.DsApkPackageReceiver;
import com.jallalor.mds.sdk.scanPhone.utils.MMKVUtils;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.BluetoothInfoUtils;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.vin.bean.DsSpecialSettingInfo;
import com.jallalor.mds.sdk.vin.bean.GetDsSpecialItemInfo;
import com.jallalor.mds.utils.CleanHjgDirTask;

import java.io.File;
import java.util.List;

public class DsSpecialSettingFragment extends ScanBaseFragment implements BaseRecyclerAdapter.ItemEventListener {
    /**
     * Built in initView and indexed by adapter position in onItemClick. Toggle cases change its
     * entries in place, and notifyDataSetChanged then redraws them.
     */
    private List<DsSpecialSettingInfo> settingList;
    private DsSpecialSettingAdapter adapter;
    private DsSpecialSettingInfo selectedItem;
    /**
     * Kept so onDestroy can dismiss the dialog. Each tap on the device info item replaces it with
     * a new instance.
     */
    private DeviceInfoDialog deviceInfoDialog;
    /**
     * Created together with the fragment so the same instance can be registered in initView and
     * unregistered in onDestroy.
     */
    private DsApkPackageReceiver uninstallReceiver = new DsApkPackageReceiver();

    /**
     * 打开系统设置页面
     */
    private void openSystemSettings() {
        // When getActivity_2 returns null, no activity is started and the tap has no visible
        // effect.
        if(getActivity_2()!=null) {
            Intent m_intent = new Intent();
            m_intent.setAction("android.settings.SETTINGS");
            getActivity_2().startActivity(m_intent);
        }
    }

    /**
     * 打开已安装程序列表
     */
    private void openInstalledAppList() {
        showFragmentFlagged(InstalledAppListFragment.class, true);
    }

    /**
     * Reads current values from sharedFileUtils, so callers first store the new flag (as the
     * status bar and auto-start cases do) and then call this.
     */
    private void applyServiceSettings(){
        DsSpecialFunctionManager.getInstance().setNavigateBarVisible(getContext(), sharedFileUtils.isEnabled());
        DsSpecialFunctionManager.getInstance().setAppMonitor(getContext(), "com.jallalor.mds.hjgc", sharedFileUtils.getImageUrl(), sharedFileUtils.isEnabled(), 12);
        // Any exception from the messenger call is printed and swallowed, so the two manager calls
        // above keep their effect even if it fails.
        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("onPause", sharedFileUtils.isEnabled());
            bundle.putInt("code", 1);
            cn.leo.messenger.u6116u8fb3u85a1u715cu68a0u7dd2u8d62.愖辳薡煜梠緒赢("service", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching to the container, which is left to the caller of initView.
        View v = inflater.inflate(R.layout.fragment_ds_special_setting_layout, container, false);
        RecyclerView ds_special_setting_rl = v.findViewById(R.id.ds_special_setting_rl);
        ds_special_setting_rl.setLayoutManager(new LinearLayoutManager(getContext()));
        // onItemClick dispatches on each entry's name string, so the names produced here must
        // match the case labels exactly.
        settingList = new GetDsSpecialItemInfo().getDsSpecialInfoList("IMS_HJG_PHONE", sharedFileUtils);
        ds_special_setting_rl.setAdapter(adapter = new DsSpecialSettingAdapter(getContext(), settingList, R.layout.item_ds_special_setting_layout));
        // Routes taps to onItemClick and long presses to onItemLongClick on this fragment.
        adapter.setItemEventListener(this);
        // initView runs once per fragment (its view is kept), so the receiver is registered once;
        // onDestroy unregisters it.
        ContextCompat.registerReceiver(getActivity_2(), uninstallReceiver, DsApkPackageReceiver.createFilter(),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Only the back control registered in initData is handled; clicks with any other id do
        // nothing.
        switch (v.getId()) {
            case R.id.scan_main_left_back_cl:
                goBack();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so a dialog opened from this screen does not stay up after the fragment
        // is destroyed.
        if (deviceInfoDialog!=null){
            deviceInfoDialog.dismiss();
        }
        // unregisterReceiver throws if the receiver was never registered, for example when
        // initView did not run. The exception is printed and ignored.
        try {
            if(getActivity_2()!=null) {
                getActivity_2().unregisterReceiver(uninstallReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        if(getActivity_2()!=null) {
            setMainTitleVisibility(View.VISIBLE);
            setLogoVisibility(View.INVISIBLE);
            setLeftBackVisibility(View.VISIBLE);
            // Sends back-button clicks to this fragment's onClick, which calls goBack.
            setMainLeftBackBtClOnClickListener(this);
            setExitIconVisibility(View.GONE);
            setMainSpaceLineVisibility(View.GONE);
        }
    }

    /**
     * Unlike openSystemSettings, this starts the activity through the fragment itself and has no
     * null check on the activity.
     */
    public void openAppManagerPage(){
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_SETTINGS");
        startActivity(intent);
    }

    @Override
    public void onItemClick(View v, int position) {
        // Any result other than 1 from the interval check drops the tap.
        if (ClickUtils.checkClickInterval(v, 400) != 1) {
            return;
        }
        if(settingList!=null) {
            // Guards against a position beyond the list, for example when a tap arrives while the
            // list is changing.
            if(settingList.size()>position) {
                selectedItem = settingList.get(position);
                if(selectedItem.getName()!=null) {
                    // Captured before any change. Each toggle case writes !isSelected to both the
                    // store and the item so the two stay equal. For example, an item showing false
                    // stores true and redraws as selected.
                    boolean isSelected = selectedItem.isSelected();
                    switch (selectedItem.getName()) {
                        case "隐藏状态栏":
                            // Stores the status bar flag, then pushes settings through
                            // applyServiceSettings, which reads isEnabled.
                            selectedItem.setSelected(!isSelected);
                            sharedFileUtils.setStatusBarHidden(!isSelected);
                            applyServiceSettings();
                            adapter.notifyDataSetChanged();
                            break;
                        case "查看设备信息":
                            // A new dialog is built on every tap. It receives the Bluetooth
                            // address under "bluetooth_addr".
                            deviceInfoDialog = new DeviceInfoDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("bluetooth_addr", BluetoothInfoUtils.getBluetoothAddress(getContext(), sharedFileUtils));
                            deviceInfoDialog.setArguments(bundle);
                            deviceInfoDialog.show(getFragmentManager(), "da_system_info");
                            break;
                        case "白名单":
                            showFragmentFlagged(WhiteListFragment.class, true);
                            break;
                        case "显示已安装程序列表":
                            // Hides the navigation bar before leaving the screen; onResume
                            // restores it from the stored isEnabled value on return.
                            DsSpecialFunctionManager.getInstance().setNavigateBarVisible(getContext(), false);
                            openInstalledAppList();
                            break;
                        case "打开应用程序管理页面":
                            openAppManagerPage();
                            break;
                        case "打开系统设置":
                            DsSpecialFunctionManager.getInstance().setNavigateBarVisible(getContext(), false);
                            openSystemSettings();
                            break;
                        case "自动升级(APK+诊断资源+路径库)":
                            // Only the stored flag and the row change; applyServiceSettings is not
                            // called for this item.
                            sharedFileUtils.setAutoUpgrade(!isSelected);
                            selectedItem.setSelected(!isSelected);
                            adapter.notifyDataSetChanged();
                            break;
                        case "开机自启动":
                            sharedFileUtils.setAutoStart(!isSelected);
                            applyServiceSettings();
                            selectedItem.setSelected(!isSelected);
                            adapter.notifyDataSetChanged();
                            break;

                        case "一键上传诊断LOG信息":
                            if(getContext()!=null) {
                                Intent logDialog = new Intent();
                                logDialog.setClass(getContext(), LogUploadOneKeyDialog.class);
                                startActivity(logDialog);
                            }
                            break;
                        case "首页视频声音":
                            sharedFileUtils.setHomeVideoSound(!isSelected);
                            selectedItem.setSelected(!isSelected);
                            adapter.notifyDataSetChanged();
                            break;
                        case "语音提示":
                            sharedFileUtils.setVoicePrompt(!isSelected);
                            selectedItem.setSelected(!isSelected);
                            adapter.notifyDataSetChanged();
                            break;
                        case "线上“读直达”功能":
                            sharedFileUtils.setOnlineReadEnabled(!isSelected);
                            selectedItem.setSelected(!isSelected);
                            // Also written to a static AppConfig field, so code that reads
                            // AppConfig sees the change without going through sharedFileUtils.
                            AppConfig.readThrough = !isSelected;
                            adapter.notifyDataSetChanged();
                            break;
                        case "本地“学习库”功能":
                            sharedFileUtils.setLocalLearnEnabled(!isSelected);
                            selectedItem.setSelected(!isSelected);
                            // Mirrors the local learning flag into its AppConfig field in the same
                            // way as the online case above.
                            AppConfig.localReadThrough = !isSelected;
                            adapter.notifyDataSetChanged();
                            break;
                        case "清除“HJG”目录文件":

                            // The path is the MMKV root, then "HJG", then a trailing separator. If
                            // the directory is missing, only the completion toast is shown.
                            String hjgDirPath =  MMKVUtils.INSTANCE.getMdsPath() + File.separator+"HJG"+File.separator;
                            File file = new File(hjgDirPath);
                            if(file.exists()){
                                CleanHjgDirTask hjgDirTask = new CleanHjgDirTask(hjgDirPath,getContext());
                                // The cleanup runs through CleanHjgDirTask with the path and
                                // context. No toast is shown here on this branch.
                                hjgDirTask.execute();
                            }else {
                                ToastUtils.showToast(getContext(),"已完成清除");
                            }
                            break;

                    }
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(View v, int position) {
        // Returning false leaves the long press unconsumed.
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including return from system settings or the app list. It undoes
        // the hidden navigation bar set before leaving.
        DsSpecialFunctionManager.getInstance().setNavigateBarVisible(getContext(), sharedFileUtils.isEnabled());
    }
}
