/*
 * Extends VehicleData with a download Progress and can be built from any VehicleData by copying
 * its values through reflection, pairing each public getter with a setter of the same name.
 */
package com.jallalor.mds.sdk.httpbean;

import com.jallalor.mds.sdk.okhttp.model.Progress;

import java.lang.reflect.Method;

public class DownloadVehicleData extends VehicleData {
    public static final String TAG = DownloadVehicleData.class.getSimpleName();


    private Progress mProgress;


    public DownloadVehicleData(){}


    public Progress getProgress() {
        return mProgress;
    }

    public void setProgress(Progress progress) {
        this.mProgress = progress;
    }

    /**
     * For each public method of the source's runtime class whose name starts with get (except
     * getClass), this calls the getter and looks up a setter on the target with the same suffix
     * and exactly the getter's return type. For example, getName returning String leads to
     * setName(String). A getter with no matching setter throws inside the try; the exception is
     * printed and the loop moves on, so unmatched properties are skipped.
     */
    public void vehicleDataToDownloadVehicleData(DownloadVehicleData downloadVehicleData,VehicleData vehicleData){
        Method[] methods = vehicleData.getClass().getMethods();
        for(Method method:methods){
            //只调用get方法
            try {
                if(method.getName().startsWith("get") && !method.getName().equals("getClass")){
                    //调用get方法得到返回值
                    Object obj = method.invoke(vehicleData);
                    Method tempMethod = downloadVehicleData.getClass().getMethod(method.getName().replaceFirst("get","set"),new Class[]{method.getReturnType()});
                    //调用set方法赋值
                    tempMethod.invoke(downloadVehicleData,new Object[]{obj});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * super() runs first, so the copy fills an otherwise default object; mProgress is copied only
     * when the source itself has getProgress, that is, when it is a DownloadVehicleData.
     */
    public DownloadVehicleData(VehicleData vehicleData) {
        this.vehicleDataToDownloadVehicleData(this,vehicleData);
    }
}
