/*
 * Gives the app one shared entry point to the diagnose-log database. getInstance creates the
 * single instance under a class lock the first time it finds none. Creating that instance builds
 * the DiagnoseLogDbManager and so opens the database. Each method forwards to that manager;
 * deleteFirst combines its first-record lookup with a delete.
 */
package com.jallalor.mds.sdk.feedback.db;

import com.jallalor.mds.sdk.feedback.model.DiagnoseLogVehicleInfo;

public class DiagnoseLogDbUtils {
    private static DiagnoseLogDbUtils diagnoseLogDbUtils;
    /**
     * Created with the singleton, so the database opens on the first getInstance call.
     */
    private IDiagnoseLogDb mDiagnoseLogDbManager = new DiagnoseLogDbManager();

    private DiagnoseLogDbUtils() {
    }

    public static DiagnoseLogDbUtils getInstance() {
        if (diagnoseLogDbUtils == null) {
            synchronized (DiagnoseLogDbUtils.class) {
                if (diagnoseLogDbUtils == null)
                    diagnoseLogDbUtils = new DiagnoseLogDbUtils();
            }
        }
        return diagnoseLogDbUtils;
    }
    public void delete(DiagnoseLogVehicleInfo info) {
        mDiagnoseLogDbManager.delete(info);
    }
    /**
     * Does nothing when the table is empty or the lookup fails, since queryFirst returns null in
     * both cases.
     */
    public void deleteFirst() {
        DiagnoseLogVehicleInfo info = queryFirst();
        if (info != null)
            delete(info);
    }
    public long getCount() {
        return mDiagnoseLogDbManager.getCountRecord();
    }

    public DiagnoseLogVehicleInfo queryDataByDate(String time, long id) {
        return mDiagnoseLogDbManager.queryDataByDate(time, id);
    }
    public DiagnoseLogVehicleInfo queryDataByRow(long rowId) {
        return mDiagnoseLogDbManager.queryDataByRow(rowId);
    }
    public DiagnoseLogVehicleInfo queryFirst() {
        return mDiagnoseLogDbManager.queryFirst();
    }
    public void save(DiagnoseLogVehicleInfo info) {
        mDiagnoseLogDbManager.save(info);
    }
}
