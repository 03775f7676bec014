/*
 * Starts vehicle diagnosis once the VCI in use is confirmed online, either by loading the OBDII
 * program directly or by matching an entered VIN, and hands that work to a VinDataLoader that
 * reports back through the VinLoadCallback methods here. Those callbacks close the loading dialog
 * and forward outcomes to the IntelligentDiagnosisCallback. When the loader reports an empty value
 * to initPathDb, the local path database is probed with a fixed key and, if that lookup fails,
 * rebuilt from a zip bundled in the app assets.
 */
package com.jallalor.mds.sdk.vinc;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.callback.DiagnoseResetHelper;
import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.callback.VinValidator;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.device.service.DeviceStatusLoader;
import com.jallalor.mds.sdk.device.VciDeviceManager.DefaultVciSelector;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.download.DownloadResult;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.vin.PathDBManager;
import com.jallalor.mds.sdk.vin.VciDBManager;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.mds.sdk.widget.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class VinDiagnosisPresenter implements VinLoadCallback {

    private Context context;
    private VinDataLoader dataLoader;
    private AppPreferences sharedFileUtils;

    private IntelligentDiagnosisCallback callback;

    /**
     * The context must be an Activity, because it is cast to one when the loader is built; any
     * other Context throws ClassCastException. The presenter registers itself as the loader's
     * callback.
     */
    public VinDiagnosisPresenter(Context context, AppPreferences sharedFileUtils, IntelligentDiagnosisCallback callback, DiagnoseLogManager diagnoseLogManager, String path) {
        this.context = context;
        this.callback = callback;
        this.sharedFileUtils = sharedFileUtils;
        if (dataLoader == null) {
            dataLoader = new VinDataLoader((Activity) context, path, diagnoseLogManager, sharedFileUtils, this);
        }
    }


    @Override
    public void initPathDb(String mVI) {
        // Only an empty or null value is handled; a non-empty one does nothing.
        if (TextUtils.isEmpty(mVI)) {
            MatchPathInfo brand = PathDBManager.getBrandRoute("00000000000000000", true);

            // A failed lookup means the local database is unusable. The directory is deleted, the
            // bundled zip is copied out and extracted, and the zip is removed.
            if (brand == null) {//如果本地匹配库也没有00000000000000000这个品牌信息，说明本地匹配库有问题，重新拷贝一个

                try {
                    File file = new File(StoragePaths.projectPath + VciDBManager.ROOT_DIR_NAME);
                    FileUtils.deleteDirectory(file);
                    String projectPath = StoragePaths.projectPath;
                    String path = "menuresource/";
                    String file_name = "PathDB.zip";
                    copyAsset(context, path, file_name, projectPath, file_name);
                    File zipFile = new File(projectPath + "PathDB.zip");

                    if (zipFile.isFile() && zipFile.exists()) {
                        // Extracts into the parent of the deleted database directory, not into
                        // that directory.
                        FileUtils.unzip(zipFile.toString(), file.getParent());
                    }
                    FileUtils.deleteFile(zipFile.toString());

                } catch (Exception e) {
                    // Failures while rebuilding are only printed, so the error callback below
                    // still fires.
                    e.printStackTrace();
                }

                LoadingDialog.dismiss();
                callback.intelligentBrandFromVinDbError();
            } else {
                // Both branches close the dialog before notifying, so a screen reacting to the
                // callback is not covered by it.
                LoadingDialog.dismiss();
                callback.intelligentDiagnosisVinNotFind();
            }
        }

    }

    /**
     * Copies one asset to copyPath + copyFileName in 1024-byte chunks, creating missing folders
     * and replacing any existing file. copyPath is joined without a separator, so it must end in
     * one. The nested finally closes the output stream even when closing the input stream throws.
     */
    private void copyAsset(Context ctx, String assetPath, String fileName, String copyPath, String copyFileName) throws IOException {
        InputStream stream = ctx.getAssets().open(assetPath + fileName);
        FileOutputStream outputStream = null;
        try {
        File cf = new File(copyPath);
        if (!cf.exists()) {
            cf.mkdirs();
        }

        File file = new File(copyPath + copyFileName);
        if (file.exists()) {
            file.delete();
            outputStream = new FileOutputStream(file);
        } else {
            outputStream = new FileOutputStream(file);
        }
        byte[] buffer = new byte[1024];
        int bytesum;
        while ((bytesum = stream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesum);
        }
        outputStream.flush();
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } finally {
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        }
    }


    /**
     * This callback and the two like it only close the dialog opened by startDiagnosis.
     */
    @Override
    public void onDiagnosisStart() {
        LoadingDialog.dismiss();
    }

    @Override
    public void onDataLoaded(String brand, String model) {
        LoadingDialog.dismiss();
    }

    /**
     * 直接开始智能诊断，不需要输入VIN识别菜单信息
     */
    public void startDiagnosis() {

        // The serial comes from the live Bluetooth connection, else from the user's default
        // device, else is empty; every case goes through the online check.
        String vciSn;
        if (BluetoothConnectManager.getInstance().isConnected2()) {
            vciSn = BluetoothConnectManager.getInstance().getVciSn();
        } else {
            VciDevice device = DefaultVciSelector.findUserDefault(sharedFileUtils);
            vciSn = device != null ? device.getVcisn() : "";
        }
        // When offline, the toast shows the serial and the method returns before any dialog is
        // opened.
        if (!DeviceStatusLoader.isVciOnline(vciSn, sharedFileUtils)) {
            ToastUtils.show(context, context.getString(R.string.cant_use_this_device) + vciSn + context.getString(R.string.please_contact_dealer));
            return;
        }

        // Left open until one of the loader callbacks above dismisses it.
        LoadingDialog.show(context, context.getString(R.string.str_intelligent_diagnosis_ing), false, false, null);

        // With a "/" separator this yields diagnosisProgramPath + "DIAGNOSIS/OBDII/".
        String path = StoragePaths.diagnosisProgramPath + "DIAGNOSIS" + File.separator + "OBDII" + File.separator;
        dataLoader.setPath(path);
        dataLoader.load();
    }

    public void diagnoseByVin(String strVIN) {
        Log.e("TAG", "根据输入的vin码进行检测" + strVIN);

        String vciSn;
        if (BluetoothConnectManager.getInstance().isConnected2()) {
            vciSn = BluetoothConnectManager.getInstance().getVciSn();
        } else {
            VciDevice device = DefaultVciSelector.findUserDefault(sharedFileUtils);
            vciSn = device != null ? device.getVcisn() : "";
        }
        if (!DeviceStatusLoader.isVciOnline(vciSn, sharedFileUtils)) {
            ToastUtils.show(context, context.getString(R.string.cant_use_this_device) + vciSn + context.getString(R.string.please_contact_dealer));
            return;
        }

        // A valid VIN first resets diagnosis state for that VIN and is then matched; no loading
        // dialog is opened on this path.
        if (VinValidator.isValidVin(strVIN)) {
            DiagnoseResetHelper.reset(strVIN);
            dataLoader.matchVin(strVIN);
        } else {
            callback.intelligentDiagnosisInputVinNotMatch();
        }
    }

    @Override
    public void onDownloadComplete(DownloadResult result) {
        LoadingDialog.dismiss();
    }

    @Override
    public void onMatchResult(MatchPathInfo match, ActivateInfo activateInfo) {
        // Only a missing match closes the dialog here; a found match is forwarded with the dialog
        // left as it is.
        if (match == null) {
            LoadingDialog.dismiss();
            callback.intelligentDiagnosisVinNotMatch(activateInfo);
        } else {
            callback.intelligentDiagnosisResult(match, activateInfo);
        }
    }
}
