/*
 * Holds the problem feedback page address, the remote root path, the service numbers 501 to 506
 * and the reply codes. All are public static non-final strings, so any code can reassign them at
 * runtime.
 */
package com.jallalor.mds.sdk.feedback;

import com.jallalor.mds.sdk.common.AppConfig;

public class ConfigProblemFeedback {

    /**
     * Built once, when the class loads, from the value AppConfig.imsBaseUrl has at that moment,
     * with port 1337 appended.
     */
    public static String url_problem = AppConfig.imsBaseUrl+":1337/index.html";

    public static String remoteRootpath = "/var/ftp";

    public static String SERVICENO_FTP_INFO = "501";
    public static String SERVICENO_LOG_UPLOAD = "502";
    public static String SERVICENO_PROBLEM_UPLOAD = "503";
    public static String SERVICENO_DATASAVE_UPLOAD = "504";
    public static String SERVICENO_DATASAVE_DOWNLOAD_INFO = "505";
    public static String SERVICENO_DATASAVE_DEL_SERVER_FILE = "506";

    public static String problem_feedback_success = "0000";//请求成功
    public static String problem_feedback_pwd_user_error = "0501";
    public static String problem_feedback_param_null = "0502";
    public static String problem_feedback_param_error = "0503";
    public static String problem_feedback_upload_file_not_found = "0504";
    public static String problem_feedback_system_error = "0505";
}
