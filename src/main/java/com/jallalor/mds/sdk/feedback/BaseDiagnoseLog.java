/*
 * Collects the parts of a diagnosis problem report for subclasses: a list of problem types built
 * from string resources, plus vehicle, problem, contact and attachment data. initData, or
 * getProblemTypeList called with the "set" entry, creates and clears the three model objects that
 * the setters write into, so one of them must run first. A chosen problem type is kept as its
 * position in the type list, so that list must not change between showing it and calling
 * setIProblemType.
 */
package com.jallalor.mds.sdk.feedback;

import android.content.Context;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.feedback.model.DiagCommuniteInfo;
import com.jallalor.mds.sdk.feedback.model.DiagLogProblemInfo;
import com.jallalor.mds.sdk.feedback.model.DiagnoseLogVehicleInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDiagnoseLog {
    public static final int BLUETOOTH_CONNECT_SUCCESS = 0;
    /**
     * 1 蓝牙连接失败
     */
    public static final int BLUETOOTH_CONNECT_FAILED = 1;
    /**
     * 2 蓝牙关闭
     */
    public static final int BLUETOOTH_CLOSE = 2;
    /**
     * 3 蓝牙连接正常
     */
    public static final int BLUETOOTH_CONNECT_NORMAL = 3;
    /**
     * 0 none
     */
    public static final int NETWORK_NONE = 0;
    /**
     * 1 wifi
     */
    public static final int NETWORK_WIFI = 1;
    /**
     * 2 流量
     */
    public static final int NETWORK_MOBILE = 2;

    public static final int UPLOAD_NONE = 0;
    /**
     * 1:自动上传日志(默认)
     */
    public static final int UPLOAD_LOG_AUTO = 1;
    /**
     * 2:手动，用于用户问题反馈
     */
    public static final int UPLOAD_PROBLEM_MANUAL = 2;
    /**
     * 3:自动，全数据上传
     */
    public static final int UPLOAD_ALL_Auto = 3;

    /**
     * Starts at 1, the value of UPLOAD_LOG_AUTO.
     */
    protected int uploadType = 1;
    /**
     * Problem types in display order; a position in this list is the code that setIProblemType
     * stores.
     */
    private List<String> listType;
    protected DiagCommuniteInfo diagCommuniteInfo;
    protected DiagLogProblemInfo diagLogProblemInfo;
    protected DiagnoseLogVehicleInfo mDiagnoseLogVehicleInfo;
    protected DiagnoseLogParams mDiagnoseLogParams;

    protected DiagnoseLogUpPresenter mDiagnoseLogUpPresenter;

    private Context mContext;

    public BaseDiagnoseLog(Context context) {
        this.mContext = context;
    }


    /**
     * Returns the name at index type, or null when the list is unset, empty or too short. With the
     * 4-item OBD list, type 4 gives null and type 3 gives the "other" entry.
     */
    protected String getNewDirName(int type) {
        if (listType == null || listType.size() <= 0 || type >= listType.size())
            return null;
        return listType.get(type);
    }

    public String getProblemType(int pos) {

        if (listType == null || pos >= listType.size())
            return null;
        return listType.get(pos);
    }

    private void setMapType() {

    }

    //诊断问题类型
    private void ComeInFromSet() {
        // Seven entries, so "other" sits at index 6 here but at index 3 in the OBD list.
        listType.add(mContext.getString(R.string.problem_feedback_type_active_system));
        listType.add(mContext.getString(R.string.problem_feedback_type_dtc));
        listType.add(mContext.getString(R.string.problem_feedback_type_read_data_stream));
        listType.add(mContext.getString(R.string.problem_feedback_type_actuator_test));
        listType.add(mContext.getString(R.string.problem_feedback_type_special_function));
        listType.add(mContext.getString(R.string.problem_feedback_type_no_test_model));
        listType.add(mContext.getString(R.string.problem_feedback_type_other));
    }

    private void comeInFromSetOBD() {
        listType.add(mContext.getString(R.string.problem_feedback_type_obd_connection_failed));
        listType.add(mContext.getString(R.string.problem_feedback_type_obd_incomplete_data));
        listType.add(mContext.getString(R.string.problem_feedback_type_obd_no_button));
        listType.add(mContext.getString(R.string.problem_feedback_type_other));
    }

    /**
     * Refills the shared list in place and returns that same list, so a caller holding it sees
     * later refills. ComeIn and isObd must be non-null, because one is dereferenced and the other
     * is unboxed.
     */
    public List<String> getProblemTypeList(String ComeIn, Boolean isObd) {
        this.mComeIn = ComeIn;
        if (listType == null)
            listType = new ArrayList<>();
        listType.clear();


        if (ComeIn.equalsIgnoreCase("set")) {
            // Only the "set" entry also resets the problem, contact and vehicle models; any other
            // entry keeps the data already entered in them.
            clearModel();
            if (isObd)
                comeInFromSetOBD();
            else
                ComeInFromSet();
        } else {
            if (isObd)
                comeInFromSetOBD();
            else
                ComeInFromSet();
        }
        return listType;
    }

    private String mComeIn = "";

    protected void initData() {
        clearModel();
    }

    /**
     * Creates each model only once and then clears it, so references held elsewhere stay valid and
     * just lose their contents.
     */
    private void clearModel() {
        if (listType == null)
            listType = new ArrayList<>();
        if (diagLogProblemInfo == null)
            diagLogProblemInfo = new DiagLogProblemInfo();
        if (diagCommuniteInfo == null)
            diagCommuniteInfo = new DiagCommuniteInfo();
        if (mDiagnoseLogVehicleInfo == null)
            mDiagnoseLogVehicleInfo = new DiagnoseLogVehicleInfo();

        diagLogProblemInfo.clear();
        diagCommuniteInfo.clear();
        mDiagnoseLogVehicleInfo.clear();
    }

    public void setProblemTypeList(List<String> typeList) {
        // Copies first because the caller may pass listType itself, as returned by
        // getProblemTypeList; clearing before copying would then empty both.
        List<String> copy = new ArrayList<>(typeList);
        listType.clear();
        listType.addAll(copy);
    }

    //车辆相关信息
    public void setIVCISn(String sn) {
        // The vehicle, problem and contact setters write into models made by clearModel, and they
        // throw NullPointerException if clearModel has not run.
        mDiagnoseLogVehicleInfo.setVciSn(sn);
    }

    public void setICountry(String country) {
        mDiagnoseLogVehicleInfo.setCountry(country);
    }

    public void setIVehicleId(String vehicle) {
        mDiagnoseLogVehicleInfo.setVehicleId(vehicle);
    }

    public void setIBrand(String brand) {
        mDiagnoseLogVehicleInfo.setBrand(brand);
    }

    public void setIDiagLogOperaPath(String operaPath) {
        mDiagnoseLogVehicleInfo.setActivePath(operaPath);
    }

    public void setVehicle(String vehicle) {
        mDiagnoseLogVehicleInfo.setVehicle(vehicle);
    }


    //问题反馈信息
    public void setIProblemType(String proStr) {
        // Stores -1 when the text is not in the current list, for example a type taken from the
        // list built for the other mode.
        diagLogProblemInfo.setProblemType(listType.indexOf(proStr));
    }

    public void setIProblemVehicle(String ProblemVehicle) {
        diagLogProblemInfo.setProblemVehilce(ProblemVehicle);
    }

    public void setIProblemVin(String ProblemVin) {
        diagLogProblemInfo.setProblemVin(ProblemVin);
    }

    public void setIProblemDescribe(String problemDescribe) {
        diagLogProblemInfo.setProblemDescribe(problemDescribe);
    }

    //附件
    public void setListAttachment(List<String> arrayList) {
        // Replaces the contents of the list, not the list object. mDiagnoseLogUpPresenter is never
        // assigned in this class, so a subclass must set it first.
        mDiagnoseLogUpPresenter.getListAttachment().clear();
        mDiagnoseLogUpPresenter.getListAttachment().addAll(arrayList);
    }

    //通讯信息
    public void setIProvince(String province) {
        diagCommuniteInfo.setProvince(province);
    }

    public void setICity(String city) {
        diagCommuniteInfo.setCity(city);
    }

    public void setIDistrict(String district) {
        diagCommuniteInfo.setDistrict(district);
    }

    public void setIStreet(String street) {
        diagCommuniteInfo.setStreet(street);
    }

    public void setIDetaAddr(String addr) {
        diagCommuniteInfo.setDetailAddr(addr);
    }

    public void setITel(String tel) {
        diagCommuniteInfo.setTel(tel);
    }

    public void setIGoHome(int goHome) {
        diagCommuniteInfo.setIsGoHome(goHome);
    }
}
