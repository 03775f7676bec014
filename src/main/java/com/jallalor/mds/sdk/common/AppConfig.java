/*
 * Holds process-wide mutable settings as public static fields that other classes read and write
 * directly: service base URLs, endpoint URLs built from them, numeric service codes and session
 * flags. Derived fields are computed once at class initialization from the initial values, so
 * changing a base field later does not update them. configureEnvironment picks base URLs by model
 * and build type, rebuilds the dependent URLs only in the IMS_EOBD case, then calls
 * applyModelOverrides. Any URL read before it runs holds its initial value.
 */
package com.jallalor.mds.sdk.common;

public class AppConfig {

    public static String vehicleProgramPath = "";
    public static String boxPlatformBaseUrl = "http://box-platform.diag-vendor.example/v1";
    public static String apiV1BaseUrl = "http://api.diag-vendor.example/v1";
    public static String apiV2BaseUrl = "http://api.diag-vendor.example/v2";
    public static String lastFrameLabel = "";
    public static String defaultMode = "auto";
    public static boolean defaultEnabled = true;
    public static boolean debugEnabled = false;
    public static String imsBaseUrl = "http://ims.diag-vendor.example";
    public static String clientServletUrl = imsBaseUrl + "/ims_new/ClientServlet";
    public static String clientServletNewUrl = imsBaseUrl + "/ims_new/ClientServletNew";
    public static String obdShortLinkUrl = "https://short.diag-vendor.example/obd?p=";
    public static String functionImageUrl = "http://procedures.diag-vendor.example/download/functionImg/new/";
    public static String brandImageUrl = "http://procedures.diag-vendor.example/download/img/brand/";
    public static boolean loggedIn = false;
    public static boolean featureEnabled = false;
    public static boolean localReadThrough = false;
    public static boolean releaseBuild = false;
    public static String activePath = "";
    public static String updateMode = "";
    public static String mallPortalUrl = "http://mall.diag-vendor.example/emall-portal/index.html";
    /**
     * Built from mallPortalUrl, which nothing here reassigns, so it always ends with an empty
     * customerno parameter after the portal address.
     */
    public static String MALL_HOME_URL = mallPortalUrl + "?customerno=";
    public static String ORDER_LIST_URL = imsBaseUrl + "/ims_new/buyaction!orderList?customerno=";
    public static String PRODUCTION_URL = imsBaseUrl + "/ims_new/buyaction!productView?customerno=";
    public static String grabApiBaseUrl = "http://api-grab.diag-vendor.example/v1";
    public static String port9001BaseUrl = imsBaseUrl + ":9001/v1";
    public static String startIndex = "0";
    public static String tempuriNamespace = "http://tempuri.org/";
    public static boolean readThrough = false;
    public static String androidIdKey = "android_id";
    public static String capturePath = "";
    public static String diagnosisType = "diagnosis";
    public static String API_DOWNLOAD_QD_APP_CODE_URL = "https://a.app.qq.com/o/simple.jsp?pkgname=com.example.app";
    public static String aesKey = "1234567890123456";
    public static String API_DOWNLOAD_QQAPP_IOS = "https://apps.apple.com/cn/app/id0000000000";
    public static String aesIv = "1234567890123456";
    public static String moduleLabel = "诊断";
    public static String partnerPlatformBaseUrl = "http://platform.partner.example/v1";
    public static String updateNotice = "";
    public static int baseCode = 0;
    public static String remark = "";
    /**
     * The offset is added once when the class initializes, so setting baseCode afterwards leaves
     * these codes unchanged. With baseCode 0, phoneCodeServiceNo is 1 and codeOneHundredTen is 110.
     */
    public static int phoneCodeServiceNo = baseCode + 1;
    public static int forgotPasswordPhoneCodeServiceNo = baseCode + 2;
    public static int phoneRegisterServiceNo = baseCode + 3;
    public static int changePhoneServiceNo = baseCode + 6;
    public static int apkUpdateServiceNo = baseCode + 37;
    public static int resetPasswordServiceNo = baseCode + 19;
    public static int emailCodeServiceNo = baseCode + 32;
    public static int forgotPasswordEmailCodeServiceNo = baseCode + 33;
    public static int emailRegisterServiceNo = baseCode + 35;
    public static int changeEmailServiceNo = baseCode + 44;
    /**
     * Copies apiV1BaseUrl at initialization; configureEnvironment does not reassign it, so it
     * keeps the initial v1 address even after apiV1BaseUrl changes.
     */
    public static String legacyApiBaseUrl = apiV1BaseUrl;
    public static int loginServiceNo = baseCode + 101;
    public static int codeOneHundredFour = baseCode + 104;

    public static int codeOneThousandFiftyFive = baseCode + 1055;
    public static int registerVciServiceNo = baseCode + 106;
    public static int deleteVciServiceNo = baseCode + 109;
    public static int codeOneHundredTen = baseCode + 110;

    public static int codeOneHundredEleven = baseCode + 111;
    public static int codeOneHundredThirteen = baseCode + 113;
    public static int codeOneHundredFourteen = baseCode + 114;
    public static int codeOneHundredTwentyFour = baseCode + 124;
    public static int codeOneHundredTwentySix = baseCode + 126;
    public static int codeOneHundredTwentySeven = baseCode + 127;
    public static int changeUserNameServiceNo = baseCode + 128;
    public static String bidServiceUrl = imsBaseUrl + "/bid/Service";
    /**
     * Unlike the service codes above, these five carry no baseCode offset.
     */
    public static int codeTwelve = 12;
    public static int codeThirteen = 13;
    public static int codeFourteen = 14;
    public static int codeFifteen = 15;
    public static int codeTwenty = 20;
    public static String tempFilePath = "";
    public static String cachedVersion = "";
    public static String lastSyncTime = "";
    public static String userName = "";
    public static String diagnoseUploadMethod = "";
    public static String diagnoseQueryMethod = "";
    public static String accessPlatformBaseUrl = "";
    public static String brandName = "";
    public static String orderNo = "";
    public static String modelName = "";
    public static int languageId = 0;
    public static String padImageUrl = "https://procedures-new.diag-vendor.example/download/functionImg/new/PAD";
    public static boolean useSmallScreen = false;
    public static boolean compressImages = false;
    public static boolean showTips = false;
    public static int pageSize = 1;
    public static int activatePathFilter = 0;
    public static boolean autoSave = false;
    public static int timeoutMillis = 3000;
    public static boolean offlineMode = false;
    public static boolean checkedOnce = false;
    /** Diagnosis-platform and vehicle-access service addresses, set by C90Application.initConfig. */
    public static String ezhenduanBaseUrl = "";
    public static String accessServiceUrl = "";
    /** Key of the current vehicle data in VehicleDataCache. */
    public static String vehicleDataKey = "";
    public static String vciSn = "";
    public static String brandImgPath = "";
    /** Whether the current protocol call must exchange with the VCI synchronously. */
    public static boolean pendingSync = false;
    public static String sdkType = "IMS_HJG_PHONE";
    public static boolean isFunctionRunning = false;
    public static boolean isQuitFunction = false;
    /** IMS address and service number of the free / self-use exchange (FunctionPresenter.checkExchangeStatus). */
    public static String exchangeType = clientServletNewUrl;
    /**
     * Captures codeOneHundredTen at initialization (110 with baseCode 0); applyModelOverrides does
     * not update it, so for IMS_C91 models it stays 110 while codeOneHundredTen becomes 1101.
     */
    public static int exchangeScene = codeOneHundredTen;

    public static class MiniStoreUrls {
        public static String shopListUrl = "";
        public static String earnListUrl = "";
    }

    public static class H5Urls {
        public static String h5BaseUrl = "";
    }

    /**
     * Switches the service URLs according to the build type and the device model.
     */
    public static void configureEnvironment(boolean isDebug, boolean isRelease, String model) {
        // model must be non-null because equals is called on it. Models other than IMS_EOBD and
        // IMS_C80_PLUS leave every URL unchanged and only go through the override step.
        if (model.equals("IMS_EOBD")) {
            // isRelease is tested before isDebug, so when both are true the release addresses win;
            // with neither set, the final branch assigns the same addresses as release.
            if (isRelease) {
                imsBaseUrl = "http://ims.diag-vendor.example";
                apiV1BaseUrl = "http://api.diag-vendor.example/v1";
                apiV2BaseUrl = "http://api.diag-vendor.example/v2";
                accessPlatformBaseUrl = "http://access-platform.diag-cloud.example/v1";
                H5Urls.h5BaseUrl = "https://h5.diag-vendor.example";
                MiniStoreUrls.shopListUrl =
                        String.format("%s/distribution/miniStore/shoplist", "https://h5.diag-vendor.example");
                // Reads h5BaseUrl, so it must stay after the h5BaseUrl assignment above.
                MiniStoreUrls.earnListUrl =
                        String.format("%s/distribution/miniStore/earn/list", H5Urls.h5BaseUrl);
            } else if (isDebug) {
                imsBaseUrl = "http://ims.diag-dev.example";
                // In debug builds apiV1BaseUrl and apiV2BaseUrl hold the same /v2 address.
                apiV1BaseUrl = "http://ims-app-platform.diag-dev.example/v2";
                apiV2BaseUrl = "http://ims-app-platform.diag-dev.example/v2";
                accessPlatformBaseUrl = "http://access-platform.diag-dev.example/v1";
                H5Urls.h5BaseUrl = "https://wx-dev.diag-vendor.example";
                MiniStoreUrls.shopListUrl =
                        String.format("%s/a/miniStore/shoplist", "https://wx-dev.diag-vendor.example");
                MiniStoreUrls.earnListUrl =
                        String.format("%s/a/miniStore/earn/list", H5Urls.h5BaseUrl);
            } else {
                imsBaseUrl = "http://ims.diag-vendor.example";
                apiV1BaseUrl = "http://api.diag-vendor.example/v1";
                apiV2BaseUrl = "http://api.diag-vendor.example/v2";
                accessPlatformBaseUrl = "http://access-platform.diag-cloud.example/v1";
                H5Urls.h5BaseUrl = "https://h5.diag-vendor.example";
                MiniStoreUrls.shopListUrl =
                        String.format("%s/distribution/miniStore/shoplist", "https://h5.diag-vendor.example");
                MiniStoreUrls.earnListUrl =
                        String.format("%s/distribution/miniStore/earn/list", H5Urls.h5BaseUrl);
            }
            // These URLs are recomputed because their initializers captured the earlier
            // imsBaseUrl. The image URLs now use the imsBaseUrl host and paths instead of their
            // initial hosts. mallPortalUrl is never reassigned, so MALL_HOME_URL keeps its
            // value.
            clientServletUrl = imsBaseUrl + "/ims_new/ClientServlet";
            clientServletNewUrl = imsBaseUrl + "/ims_new/ClientServletNew";
            functionImageUrl = imsBaseUrl + "/download/functionImg/";
            brandImageUrl = imsBaseUrl + "/download/img/brand/";
            MALL_HOME_URL = mallPortalUrl + "?customerno=";
            ORDER_LIST_URL = imsBaseUrl + "/ims_new/buyaction!orderList?customerno=";
            PRODUCTION_URL = imsBaseUrl + "/ims_new/buyaction!productView?customerno=";
            // Re-derived from clientServletNewUrl, so it must come after that field is rebuilt or
            // it would keep the previous host.
            exchangeType = clientServletNewUrl;
            port9001BaseUrl = imsBaseUrl + ":9001/v1";
            bidServiceUrl = imsBaseUrl + "/bid/Service";
        } else if (model.equals("IMS_C80_PLUS")) {
            H5Urls.h5BaseUrl = "https://h5.diag-vendor.example";
            MiniStoreUrls.shopListUrl =
                    String.format("%s/distribution/miniStore/shoplist", "https://h5.diag-vendor.example");
            MiniStoreUrls.earnListUrl =
                    String.format("%s/distribution/miniStore/earn/list", H5Urls.h5BaseUrl);
        }

        // Runs for every model, after any URL changes.
        applyModelOverrides(isDebug, model);
    }

    /**
     * For IMS_C91 and IMS_C91_PLUS, moves codeOneHundredTen to baseCode plus 1101, so with
     * baseCode 0 it goes from 110 to 1101. isDebug is not read. Other models keep the current
     * value, which is not reset to 110.
     */
    private static void applyModelOverrides(boolean isDebug, String model) {
        if (model.equals("IMS_C91") || model.equals("IMS_C91_PLUS")) {
            codeOneHundredTen = baseCode + 1101;
        }
    }
}
