/*
 * Maps a model configuration key and a device serial number to the product model name. Only the
 * first 8 characters of the serial are looked at. Some keys always give a fixed name. For other
 * keys a marker in those 8 characters picks a variant: the exact value "50190600" gives the "SE"
 * name, "602206" gives "(SEII)" and "602201" gives "(II)". An unknown key returns the empty
 * string.
 */
package com.jallalor.mds.sdk.obdproject;

public class OBDProductModel {

    public static String getProductModel(String serialNum,
                                          String model) {
        String productModel = "";
        String sn8 = "";
        // The length test is strict, so a serial of exactly 8 characters, or a null one, leaves
        // sn8 as "" and every marker check fails. For example, "1234567" under IMS_JBTOBD gives
        // "D91TA".
        if (serialNum != null && serialNum.length() > 8) {
            sn8 = serialNum.substring(0, 8);
        }
        // A switch on a null String throws NullPointerException. Keys with no matching case leave
        // productModel as "".
        switch (model) {
            case "IMS_HENAN_D91":
                productModel = "D91TA";
                break;
            case "IMS_JBTOBD":
            case "IMS_JBTOBD_D911":
                // The exact 8-character comparison is tested before the substring check. "602206"
                // may sit anywhere in sn8: serial "1602206123" gives sn8 "16022061", which
                // contains it, so the result is "D91TA(SEII)".
                if ("50190600".equals(sn8)) {
                    productModel = "D91TA SE";
                } else if (sn8.contains("602206")) {
                    productModel = "D91TA(SEII)";
                } else {
                    productModel = "D91TA";
                }
                break;
            case "IMS_JBTOBD_D92T":
                if ("50190600".equals(sn8)) {
                    productModel = "D92TA SE";
                } else if (sn8.contains("602206")) {
                    productModel = "D92TA(SEII)";
                } else {
                    productModel = "D92TA";
                }
                break;
            case "IMS_JBTOBD_D93":
            case "IMS_D93":
                productModel = "D93";
                break;
            case "IMS_JBTOBD_PHONE":
                // Phone-type keys look for "602201" rather than "602206" and have no SE variant.
                // For example, sn8 "60220199" gives "D91TB(II)".
                if (sn8.contains("602201")) {
                    productModel = "D91TB(II)";
                } else {
                    productModel = "D91TB";
                }
                break;

            case "IMS_JBTOBDD92_PHONE":
                if (sn8.contains("602201")) {
                    productModel = "D92TB(II)";
                } else {
                    productModel = "D92TB";
                }
                break;
            case "IMS_JBTOBDD92_PHONE2":
                productModel = "D92TB-2";
                break;

            case "IMS_JBTOBDD911_PHONE":
            case "IMS_XIAOZHAO_PHONE":
                if (sn8.contains("602201")) {
                    productModel = "D91TB(II)";
                } else {
                    productModel = "D91TB";
                }
                break;
            case "IMS_HYOBD_PHONE":
                productModel = "HY-D91B";
                break;
            case "IMS_HONGYAN_D92":
                productModel = "HONGYAN-OBD";
                break;
            // These five keys use the same three-way rule as IMS_JBTOBD and return the D91TA
            // names.
            case "IMS_JBTLO_D91":
            case "IMS_HUAYAN_D91":
            case "IMS_NEWENERGY_D91":
            case "IMS_BEIJING_D91":
            case "IMS_NMOBD_D91":
                if ("50190600".equals(sn8)) {
                    productModel = "D91TA SE";
                } else if (sn8.contains("602206")) {
                    productModel = "D91TA(SEII)";
                } else {
                    productModel = "D91TA";
                }
                break;
            case "IMS_JBTLO_D92":
            case "IMS_HUAYAN_D92":
                if ("50190600".equals(sn8)) {
                    productModel = "D92TA SE";
                } else if (sn8.contains("602206")) {
                    productModel = "D92TA(SEII)";
                } else {
                    productModel = "D92TA";
                }
                break;
            // Both keys, including IMS_ANCHE_D93, return the D91 names; only the "602206" marker
            // is checked, so "50190600" gives plain "D91".
            case "IMS_ANCHE":
            case "IMS_ANCHE_D93":
                if (sn8.contains("602206")) {
                    productModel = "D91(SEII)";
                } else {
                    productModel = "D91";
                }
                break;
            case "IMS_ANCHE_D92":
                if (sn8.contains("602206")) {
                    productModel = "D92(SEII)";
                } else {
                    productModel = "D92";
                }
                break;
            case "IMS_NEWENERGY_OBDV2":
                productModel = "NEWENERGY_OBD_HUAYAN";
                break;
            case "IMS_NEWENERGY_OBD":
                productModel = "REV-9";
                break;
            case "IMS_NEWENERGY_OBD_KSB":
                productModel = "KSB_NEWENERGY_OBD";
                break;
            case "IMS_NEWENERGY_OBD_ZSCY":
                productModel = "NEVDAS01";
                break;
            case "IMS_GB2020_D91":
                productModel = "GB2020";
                break;
        }
        return productModel;

    }

}
