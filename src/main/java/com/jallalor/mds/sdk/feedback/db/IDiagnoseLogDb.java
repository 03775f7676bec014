/*
 * Lookup, count, save and delete operations over stored diagnostic log records, found by row id,
 * by time plus id, or as the first record.
 */
package com.jallalor.mds.sdk.feedback.db;

import com.jallalor.mds.sdk.feedback.model.DiagnoseLogVehicleInfo;

/**
 * 诊断日志记录数据库操作
 */
public interface IDiagnoseLogDb {

    void delete(DiagnoseLogVehicleInfo info);

    long getCountRecord();

    DiagnoseLogVehicleInfo queryDataByDate(String time, long id);

    DiagnoseLogVehicleInfo queryDataByRow(long rowId);

    DiagnoseLogVehicleInfo queryFirst();

    void save(DiagnoseLogVehicleInfo info);
}
