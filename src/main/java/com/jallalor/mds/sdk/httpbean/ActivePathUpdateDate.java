/*
 * DiagnosePathInfo subclass that adds a download Progress and can be built from an existing
 * DiagnosePathInfo by copying its properties through reflection. For every public getter on the
 * source other than getClass, the setter of the same name on the target that takes the getter's
 * return type is invoked with the getter's value. A getter with no such setter, or one that
 * throws, is printed and skipped, and the copy carries on.
 */
package com.jallalor.mds.sdk.httpbean;

import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.vin.bean.DiagnosePathInfo;

import java.lang.reflect.Method;

public class ActivePathUpdateDate extends DiagnosePathInfo {

    private Progress mProgress;
    public static final String TAG = ActivePathUpdateDate.class.getSimpleName();

    public ActivePathUpdateDate() {
    }

    public Progress getProgress() {
        return mProgress;
    }

    public void setProgress(Progress progress) {
        mProgress = progress;
    }


    /**
     * vehicleData转换为downloadVehicleData
     *
     * @param To       downloadVehicleData
     * @param From     vehicleData
     */
    public void vehicleDataToDownloadVehicleData(ActivePathUpdateDate To, DiagnosePathInfo From) {
        // getMethods includes inherited public methods of the source's runtime class, so a source
        // that is itself an ActivePathUpdateDate also has its Progress copied.
        Method[] methods = From.getClass().getMethods();
        for (Method method : methods) {

            try {
                if (method.getName().startsWith("get") && !method.getName().equals("getClass")) {
                    Object o = method.invoke(From);
                    // The setter must take exactly the getter's return type: a getter returning
                    // int needs a setter taking int, not Integer.
                    To.getClass().getMethod(method.getName().replaceFirst("get", "set"), method.getReturnType()).invoke(To, o);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ActivePathUpdateDate(DiagnosePathInfo diagnosePathInfo) {
        // Copies into this, so only properties exposed as public getter and setter pairs are
        // carried over.
        vehicleDataToDownloadVehicleData(this, diagnosePathInfo);
    }

}
