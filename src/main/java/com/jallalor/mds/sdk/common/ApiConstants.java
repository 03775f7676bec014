/*
 * Holds the server addresses, method names and business codes that requests send, plus a few
 * mutable runtime values. Every URL is built from BASE_URL as a plain string concatenation, and
 * the "method" constants are the names put into request maps. The lowercase fields are shared
 * state that any caller can read or overwrite at runtime.
 */
package com.jallalor.mds.sdk.common;

/**
 * 账号、设备、订单等接口的地址与请求常量；小写字段为运行时可改的状态
 */
public class ApiConstants {

    /**
     * The URL fields are computed once, when this class initializes, from AppConfig's value at
     * that moment; assigning BASE_URL later does not rebuild USER_URL, SERVER_URL or the others.
     */
    public static String BASE_URL = AppConfig.apiV1BaseUrl;
    public static String USER_URL = BASE_URL + "/user";
    public static String USERNAME_URL = BASE_URL + "/user/name";
    public static String DEVICE_URL = BASE_URL + "/device";
    public static String ORDER_URL = BASE_URL + "/order";
    public static String SERVER_URL = BASE_URL + "/technician";
    public static String UPLOAD_URL = BASE_URL + "/upload";
    /**
     * UPDATE_URL and UPDATE_SERVER_URL resolve to the same path.
     */
    public static String UPDATE_URL = BASE_URL + "/update";
    public static String UPDATE_SERVER_URL = BASE_URL + "/update";
    public static String IDENTIFY_CODE_URL = BASE_URL + "/identifyCode";
    public static String CANCEL_ACCOUNT_URL = BASE_URL + "/user/cancel";
    public static String HONOR_WALL_URL = BASE_URL + "/honorWall";

    /**
     * CLIENT_CODE and SERVICE_NO hold the same value.
     */
    public static final String CLIENT_CODE = "018024";
    public static final String STATISTIC_CODE = "app.start.statistic";
    public static final String SERVICE_NO = "018024";
    public static final String MODULE = "technician";

    public static final String UPDATE_USER_INFO = "user.info.update";
    public static final String UPDATE_PASSWORD = "user.password.update";
    public static final String PHONE_TYPE = "phone";
    public static final String CODE_TYPE = "code";
    public static final String USERNAME_TYPE = "username";
    /**
     * UPDATE_TYPE and UPDATE_APP_TYPE both take AppConfig.apkUpdateServiceNo, so they always hold
     * the same number.
     */
    public static final int UPDATE_TYPE = AppConfig.apkUpdateServiceNo;
    public static final int UPDATE_APP_TYPE = AppConfig.apkUpdateServiceNo;
    public static final String VALUE_ADDED_TYPE = "valueAdded";
    public static final String IDENTIFY_CODE_SOURCE = "cancelAccount";
    public static final String FUNCTION_AUTH_USER = "user.auth";
    public static final int FUNCTION_SEND_CODE = AppConfig.phoneCodeServiceNo;
    public static final String GET_BUSINESS_INFO = "store.business.info";
    public static final String UPLOAD_STORE_IMAGE = "store.image.upload";
    public static final String HEADER_PATH_TYPE = "header";
    public static final String PHOTO_PATH_TYPE = "photo";

    /**
     * 菜单加载时是否保留加载框
     */
    public static final boolean KEEP_MENU_LOADING = false;
    /**
     * 演示模式：技师信息不请求服务器
     */
    public static final boolean DEMO_MODE = false;

    /**
     * The mutable fields below start empty (scanFirstRun starts true) and are shared by every
     * caller without synchronization.
     */
    public static String productId = "";
    public static String statusProductId = "";
    public static String userToken = "";
    public static boolean scanFirstRun = true;
    public static String activeDiagPath = "";
}
