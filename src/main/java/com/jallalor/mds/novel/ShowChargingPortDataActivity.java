/*
 * Builds a charging-port report from the rows of a diagnosis screen and uploads it. When the view
 * is set up, each table row becomes a ChargingPortData entry keyed by the ID of its value control.
 * Every showUiData call parses a type-0 payload of hex frames into item values that update the
 * matching entries and capture the check time and VIN. After that, or for any other payload, it
 * opens the plate-input screen. That screen's result adds plate, VIN, mileage and model, and the
 * whole report is sent as JSON through DsReportCreatePresenter. The report and vin fields carry
 * state across these steps, so updates only land on entries built earlier.
 */
package com.jallalor.mds.novel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jallalor.mds.activity.diagnosis.MDSListDlgNew;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.common.Globals;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.jallalor.mds.sdk.model.ChargingPortReportData;
import com.jallalor.mds.sdk.obdproject.ChargingPortData;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.protocol.DataFrame;
import com.jallalor.mds.sdk.protocol.FrameItem;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.protocol.ItemRegistry;
import com.jallalor.mds.sdk.scan.bean.ReportInfo;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.scan.presenter.DsReportCreatePresenter;
import com.jallalor.mds.sdk.scan.presenter.IDsReportCreateCallback;
import com.jallalor.mds.sdk.ui.model.ControlBase;
import com.jallalor.mds.sdk.ui.model.ControlGroup;
import com.jallalor.mds.sdk.ui.model.RowGroup;
import com.jallalor.mds.sdk.ui.model.TextAreaControl;
import com.jallalor.mds.sdk.callback.AttributeParser;
import com.jallalor.mds.sdk.callback.VinValidator;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.zcb.ZcbInputPlateActivity;

import java.util.List;
import java.util.Vector;

public class ShowChargingPortDataActivity extends MDSListDlgNew {

    /**
     * Holds the report across initView, showUiData and onActivityResult; it is serialized as a
     * whole for upload.
     */
    private ChargingPortReportData chargingPortReportData;
    /**
     * Set from a parsed "Vin" item; it is passed to the plate screen only if VinValidator accepts
     * it.
     */
    private String vin = "";

    /**
     * Replaces any earlier report, then builds its entries from the inherited uiShowData.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        chargingPortReportData = new ChargingPortReportData();
        fillChargingPortData(uiShowData);
    }

    /**
     * Each delivery updates entries and then opens the plate-input screen, so every call leads to
     * a report upload once that screen returns.
     */
    @Override
    public void showUiData(final UiShowData uiShowData) {
        super.showUiData(uiShowData);
        updateChargingPortData(uiShowData);
    }

    /**
     * 填充充电数据数据
     */
    private void fillChargingPortData(UiShowData uiShowData) {
        // The list is emptied first, so a rebuild never keeps entries from an earlier screen.
        chargingPortReportData.getChargingPortData().clear();
        if (uiShowData == null) return;
        int index = 0;
        for (RowGroup rowGroup : uiShowData.getRowInfo()) {
            String log = "pareChargingPortData: lowIndex：" + (index++);
            ChargingPortData chargingPortData = new ChargingPortData();
            // A row needs a name column and a value column; shorter rows produce no entry.
            if (rowGroup.getColumnInfoList() == null || rowGroup.getColumnInfoList().size() < 2) {
                continue;
            }
            TextAreaControl name = (TextAreaControl) rowGroup.getColumnInfoList().get(0).getVectorCtrl().get(0);
            chargingPortData.setName(name.getCaption());
            ControlGroup valueRow = rowGroup.getColumnInfoList().get(1);
            ControlBase value = valueRow.getVectorCtrl().get(0);
            // The value control's ID is the key that updateItemValue later compares against
            // sub-item keys.
            chargingPortData.setId(value.getID());
            // Only rows with a unit control get the "--" placeholder; others keep the value
            // ChargingPortData starts with.
            if (valueRow.getVectorCtrl().size() >= 2) {
                TextAreaControl unit = (TextAreaControl) valueRow.getVectorCtrl().get(1);
                chargingPortData.setUnit(unit.getCaption());
                chargingPortData.setValue("--");
            }
            // Rows whose name caption is empty are dropped.
            if (!TextUtils.isEmpty(chargingPortData.getName())) {
                chargingPortReportData.getChargingPortData().add(chargingPortData);
            }
        }
    }

    /**
     * 关联车型
     */
    private void startPlateInputActivity() {
        Intent intent = new Intent(getActivity(), ZcbInputPlateActivity.class);
        // Request code 3101 is the one onActivityResult waits for.
        intent.putExtra("enterType", 3104);
        // An invalid or empty VIN is sent as an empty string rather than left out.
        if (VinValidator.isValid(vin)) {
            intent.putExtra("scanVin", vin);
        } else {
            intent.putExtra("scanVin", "");
        }
        intent.putExtra("scanMileage", "");
        startActivityForResult(intent, 3101);
    }


    /**
     * 更新充电数据数据
     *
     * @param uiShowData
     */
    private void updateChargingPortData(UiShowData uiShowData) {
        String log = "updateChargingPortData: uiShowData:" + uiShowData;
        // A null or non-zero type skips parsing but still opens plate input.
        if (uiShowData == null || uiShowData.getType() != 0) {
            startPlateInputActivity();
            return;
        }
        List<String> vectorValue = uiShowData.getVectorValue();
        // Only the first string of the vector value is decoded as hex.
        Vector<Byte> vecResBuf = HexConverter.hexStringToBytes(vectorValue.get(0));
        final DataFrame dataFrame = new DataFrame();
        final Vector<FrameItem> vecXmlItem = new Vector<>();
        // parseFrames fills dataFrame and vecXmlItem; when it returns false, no entry is updated.
        if (AttributeParser.parseFrames(vecResBuf, dataFrame, vecXmlItem)) {
            for (int k = 0, size = vecXmlItem.size(); k < size; ++k) {
                final ItemRegistry showItem = vecXmlItem.get(k).getItem();
                ItemRegistry subItem = vecXmlItem.get(k).getSubItem();
                // The main item's translated key becomes the value, while the sub item's key is
                // used as the entry ID to match.
                String itemZhName = AttributeParser.translateKey(AttributeParser.getItemKey(showItem.getCode()), FunctionList.getMapStrTable());
                updateItemValue(AttributeParser.getItemKey(subItem.getCode()), itemZhName);
            }
        }
        startPlateInputActivity();
    }

    /**
     * The caller passes the entry key, not a translated name; a match marks the entry as main.
     */
    private boolean isMainItem(String itemZhName) {
        return itemZhName.equals("PowerBatteryRatedCapacity")
                || itemZhName.equals("PowerBatteryRatedVoltage")
                || itemZhName.equals("Vin")
                || itemZhName.equals("CurrentBatteryVoltageBattery")
                || itemZhName.equals("InsulationStatusOfBattery")
                || itemZhName.equals("TheMinimumVoltageSingleBatteryCell")
                || itemZhName.equals("MaximumVoltageSingleBatteryCell")
                || itemZhName.equals("MaximumTemperatureOfBattery");
    }

    /**
     * Linear search over the entries, stopping at the first match. With an empty list nothing
     * happens, not even for the time or VIN keys. For example, "ID_TEXT_TIME" sets the check time
     * on the first pass and returns without touching any entry. "Vin" stores the VIN and can also
     * update an entry whose ID is "Vin".
     */
    private void updateItemValue(String keyId, String value) {
        for (ChargingPortData portData : chargingPortReportData.getChargingPortData()) {
            if (keyId.equals("ID_TEXT_TIME")) {
                chargingPortReportData.setCheckTime(value);
                return;
            }
            if (keyId.equals("Vin")) {
                vin = value;
            }
            // Only the first entry with this ID is updated; later duplicates keep their old value.
            if (portData.getId().equals(keyId)) {
                // An empty value falls back to the same "--" placeholder used in
                // fillChargingPortData.
                if (TextUtils.isEmpty(value)) {
                    portData.setValue("--");
                } else {
                    portData.setValue(value);
                }
                portData.setMain(isMainItem(keyId));

                String log = "updateChargingPortData: portData: " + portData.toString();
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the report is uploaded whether or not the plate screen
        // confirmed.
        if (requestCode == 3101) {
            String plate = "";
            String vinCode = "";
            String carName = "";
            String carMileage = "";
            //解析车牌号车型
            if (data != null) {
                plate = data.getStringExtra("plateNum");
                vinCode = data.getStringExtra("vinCode");
                carMileage = data.getStringExtra("carMileage");
                carName = data.getStringExtra("carName");
                if (plate == null) plate = "";
                if (vinCode == null) vinCode = "";
                if (carMileage == null) carMileage = "";
                if (carName == null) carName = "";
            }

            chargingPortReportData.setPlateNum(plate);
            // The report keeps the VIN only if it validates, but ScanResult below receives vinCode
            // unchanged.
            if (VinValidator.isValid(vinCode)) {
                chargingPortReportData.setVin(vinCode);
            }
            chargingPortReportData.setMileage(carMileage);
            chargingPortReportData.setVehicleMode(carName);

            ScanResult result = new ScanResult();
            result.setVinCode(vinCode);//车架
            result.setType(11);
            result.setCarNum(plate);//车牌
            result.setCarBrand(carName);//车品牌
            result.setVciSN(BluetoothConnectManager.getInstance().getVciSn());
            // English and Russian ids map to their own names; any other language id is reported as
            // "chinese".
            String language = Globals.languageId == AppLanguage.ENGLISH.getLanguageId() ? "english"
                    : Globals.languageId == AppLanguage.RUSSION.getLanguageId() ? "russia" : "chinese";
            result.setLanguage(language);//语言
            result.setFunction("BATTERYPACK");
            result.setGps(mSharedFileUtils.getGps());
            result.setIsSunReport(false);
            // The full report, with entries, check time and vehicle fields, travels as one JSON
            // string.
            result.setFastCharging(GsonUtils.toJsonStr(chargingPortReportData));
            result.setStartTime(System.currentTimeMillis());

            // The loading dialog shown here is dismissed by both the failure and the success
            // callback.
            LoadingDialog.show(getActivity(), getString(R.string.str_cbz_upload_loading), false, false, true, null);
            DsReportCreatePresenter presener = new DsReportCreatePresenter(this, new IDsReportCreateCallback() {
                @Override
                public void reportCreateFailed(String s) {
                    LoadingDialog.dismiss();
                    ToastUtils.showToast(getActivity(), getString(R.string.str_scan_report_create_failure));
                }

                @Override
                public void reportCreateSuccess(boolean b, ReportInfo reportInfo) {
                    LoadingDialog.dismiss();
                    ToastUtils.showToast(getActivity(), getString(R.string.str_scan_create_report_successfully));
                }
            });
            // The upload is tagged with the VCI serial number and the stored user id.
            presener.uploadReport(result, BluetoothConnectManager.getInstance().getVciSn(), "018024", mSharedFileUtils.getUserId());
        }
    }
}
