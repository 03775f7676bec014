/*
 * Checks a set of EV readings, each supplied as text, against fixed float limits and records each
 * outcome in a public boolean flag. All flags start true, and the check method can only set them
 * to false, so repeated calls on one instance accumulate failures and an independent check needs a
 * fresh instance. A reading that is empty or cannot be parsed by Float.valueOf is skipped and
 * leaves its flag true. The battery type string selects which of two limit sets applies to cell
 * temperature and cell voltages.
 */
package com.jallalor.mds.sdk.obdproject;

import android.text.TextUtils;

public class HyNewEnergyOBDV2DataCheck {
    private static final float MAX_V_LSTLDC = 3.7f;//磷酸铁锂电池单体电压上限
    private static final float MIN_V_LSTLDC = 1.5f;//磷酸铁锂电池单体电压下限
    private static final float MAX_V_SYLDC = 4.4f;//三元锂电池单体电压上限
    private static final float MIN_V_SYLDC = 1.8f;//三元锂电池单体电压下限

    private static final float MAX_T_SYLDC = 60f;//三元锂电池最高温度上限
    private static final float MAX_T_LSTLDC = 65f;//磷酸铁锂电池最高温度上限
    private static final float MAX_T_QDDJWD = 175f;//驱动电机温度上限
    private static final float MAX_T_DJKZQWD = 95f;//电机控制器温度上限
    private static final float MAX_T_DCDC_BHQWD = 95f;//DCDC变换器温度上限
    /**
     * Unlike the other limits, this one acts as a lower bound: the current flag is cleared when
     * the reading is below 60, and a value of exactly 60 passes.
     */
    private static final float MAX_DLXDCYLBCL = 60f;//单位：Amp 检测
    private static final float MAX_V_DTDC_JC = 0.3f;//单位：伏特(V)

    private static final float MAX_V_BMS = 1f;//单位：伏特(V) BMS安全信号电压
    private static final float MIN_V_BMS = -1f;//单位：伏特(V) BMS安全信号电压

    //检测结果，false表示数值超出范围
    public boolean b_dczgwd = true;
    public boolean b_maxV_DT = true;
    public boolean b_minV_DT = true;
    public boolean b_dtdcdyjc= true;
    public boolean b_bms_zjyszjd = true;
    public boolean b_dldcylbcl = true;

    public boolean b_qddjwd = true;
    public boolean b_djkzjwd = true;
    public boolean b_dcdcBhqwd = true;

    /**
     * Each reading is checked on its own, since every parse sits in its own try block that
     * swallows the exception. Each comparison is Float.compare(limit, value), where -1 means the
     * value is above the limit and 1 means below; equal values pass.
     */
    public  void checkNewEnergyOBDV2Data(String batteryType,//电池类型
                                                String batteryMaxTemp,//单体最高温度
                                                String batteryMaxVolt,//单体最大电压
                                                String IndividualVolt,//单体最小电压
                                                String batteryVolt,//电池电压
                                                String bmsVolt,//BMS安全信号电压
                                                String batteryCurrent,//电池电流
                                                String driveMotorTemp,//驱动电机温度
                                                String motorControllerTemp,//电机控制器温度
                                                String dcdcTemp//DCDC变换器温度
    ) {
        //按电池类型检测最高温度和单体电压
        if(!TextUtils.isEmpty(batteryType)&&batteryType.contains("\u4e09\u5143")){
            // When batteryType contains the fixed marker, only upper bounds apply to max
            // temperature and max cell voltage, and only a lower bound to IndividualVolt; an empty
            // or any other type falls through to the else branch.
            if(!TextUtils.isEmpty(batteryMaxTemp)) {

                try {
                    // Example: "62" gives Float.compare(60, 62) == -1, so b_dczgwd becomes false,
                    // while the other branch's 65 limit lets it pass. The string "NaN" also
                    // parses, and Float.compare orders NaN above every number, so it fails this
                    // check.
                    if (Float.compare(MAX_T_SYLDC, Float.valueOf(batteryMaxTemp)) == -1) {
                        b_dczgwd =false;
                    }

                }catch (Exception e){

                }

            }
            if(!TextUtils.isEmpty(batteryMaxVolt)) {
                try {
                    if (Float.compare(MAX_V_SYLDC, Float.valueOf(batteryMaxVolt)) == -1) {
                        b_maxV_DT =false;
                    }

                }catch (Exception e){

                }
            }

            if(!TextUtils.isEmpty(IndividualVolt)) {
                try {

                    if(Float.compare(MIN_V_SYLDC, Float.valueOf(IndividualVolt)) == 1){
                        b_minV_DT =false;
                    }
                }catch (Exception e){

                }
            }
        }else {
            if(!TextUtils.isEmpty(batteryMaxTemp)) {

                try {
                    if (Float.compare(MAX_T_LSTLDC, Float.valueOf(batteryMaxTemp)) == -1) {
                        b_dczgwd =false;
                    }

                }catch (Exception e){

                }

            }
            // In this branch both cell-voltage readings must lie within 1.5 to 3.7 inclusive; for
            // example "1.4" for batteryMaxVolt clears b_maxV_DT through the lower-bound
            // comparison.
            if(!TextUtils.isEmpty(batteryMaxVolt)) {
                try {
                    if (Float.compare(MAX_V_LSTLDC, Float.valueOf(batteryMaxVolt)) == -1||
                            Float.compare(MIN_V_LSTLDC, Float.valueOf(batteryMaxVolt)) == 1 ) {
                        b_maxV_DT =false;
                    }

                }catch (Exception e){

                }
            }

            if(!TextUtils.isEmpty(IndividualVolt)) {
                try {
                    if(Float.compare(MIN_V_LSTLDC, Float.valueOf(IndividualVolt)) == 1||
                            Float.compare(MAX_V_LSTLDC, Float.valueOf(IndividualVolt)) == -1){
                        b_minV_DT =false;
                    }
                }catch (Exception e){

                }
            }
        }

        //电压大于0.3V 检测
        if(!TextUtils.isEmpty(batteryVolt)&&!batteryVolt.contains("--")) {

            try {
                // b_dtdcdyjc is cleared when the value exceeds 0.3, for example "0.35"; "0.3"
                // itself compares equal and passes.
                if(Float.compare(MAX_V_DTDC_JC, Float.valueOf(batteryVolt)) == -1){
                    b_dtdcdyjc = false;
                }
            }catch (Exception e){

            }
        }

        //BMS安全信号电压 在-1至1内 检测
        if(!TextUtils.isEmpty(bmsVolt)&&!bmsVolt.contains("--")) {
            try {

                // Both bounds are inclusive: "-1" and "1" pass, while "1.2" or "-1.5" clears
                // b_bms_zjyszjd.
                if(Float.compare(MIN_V_BMS, Float.valueOf(bmsVolt)) == 1||
                        Float.compare(MAX_V_BMS, Float.valueOf(bmsVolt)) == -1 ){
                    b_bms_zjyszjd =false;
                }
            }catch (Exception e){

            }

        }

        if(!TextUtils.isEmpty(batteryCurrent)&&!batteryCurrent.contains("--")) {
            try {
                //单位：Amp  小于60 检测
                if(Float.compare(MAX_DLXDCYLBCL, Float.valueOf(batteryCurrent)) == 1 ){
                    b_dldcylbcl =false;
                }

            }catch (Exception e){

            }
        }

        if(!TextUtils.isEmpty(driveMotorTemp)&&!driveMotorTemp.contains("--")) {

            try {//温度>175 检测
                // The motor, controller and DCDC temperatures each fail only when strictly above
                // their limit; for instance "175" passes here, while "175.5" clears b_qddjwd.
                if(Float.compare(MAX_T_QDDJWD, Float.valueOf(driveMotorTemp)) == -1 ){
                    b_qddjwd =false;
                }

            }catch (Exception e){

            }
        }
        if(!TextUtils.isEmpty(motorControllerTemp)&&!motorControllerTemp.contains("--")) {
            try {
                if(Float.compare(MAX_T_DJKZQWD, Float.valueOf(motorControllerTemp)) == -1 ){
                    b_djkzjwd =false;
                }
            }catch (Exception e){

            }
        }
        if(!TextUtils.isEmpty(dcdcTemp)&&!dcdcTemp.contains("--")) {

            try {
                if(Float.compare(MAX_T_DCDC_BHQWD, Float.valueOf(dcdcTemp)) == -1 ){
                    b_dcdcBhqwd =false;
                }
            }catch (Exception e){

            }
        }
    }
}
