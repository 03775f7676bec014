package com.jallalor.mds.sdk.obdproject.ksb;

/**
 * Holds shared protocol constants and the two fields every outgoing packet carries. Packets go out
 * on port 8001 and replies come back on 8002. The address timeout is 30 * 1000 = 30000 ms.
 */
public class KsbDataBase {
    //KSB发送UDP端口
    public static final int KSB_C_UDP_PORT_SEND = 8001;
    //KSB接收UDP端口，用于接收服务端返回数据
    public static final int KSB_C_UPD_PORT_RECEIVE = 8002;
    //限制时间，30s没有返回KSB服务端地址就默认获取失败
    public static final int KSB_C_GET_SERVER_ADDRESS_TIMEOUT_TIME = 30 * 1000;
    //限制时间,到时执行的Message
    public static final int KSB_C_GET_SERVER_ADDRESS_TIMEOUT_MSG = 1111;


    //协议中，发送端的通用字段
    protected String message;
    /**
     * Holds one of the *_TYPE codes declared below.
     */
    protected int type;
    //UDP Send case1:获取KSB服务器地址
    public static final int KSB_REQUEST_ADDRESS_TYPE = 01;
    /**
     * The literals 01 to 07 in this block are octal in Java but equal 1 to 7. Writing 08 or 09
     * would not compile, so 8 and 9 are written without a leading zero.
     */
    public static final String KSB_REQUEST_ADDRESS_NAME = "getServerAddress";
    //UDP Send case2:登录KSB服务器
    public static final int KSB_LOGIN_REQUEST_TYPE = 02;
    public static final String KSB_LOGIN_REQUEST_NAME = "login";
    //UDP Send case3:发送OBD状态给KSB服务器
    public static final  int KSB_OBD_STATE_SEND_TYPE  =  03 ;
    public static final String KSB_OBD_STATE_SEND_NAME = "sendObdState";
    //UDP Send case 4:同步时间给KSB服务器
    public static final  int KSB_SYNCHRONIZE_TIME_TYPE  =  04 ;
    public static final String KSB_SYNCHRONIZE_TIME_NAME = "synchronizeTime";
    //UDP send case 5: 发送车辆信息给KSB服务器
    public static final  int KSB_SEND_VEHICLE_INFO_TYPE =  05 ;
    public static final String KSB_SEND_VEHICLE_INFO_NAME = "sendVehicleInfoAndObdData";
    //UDP send case 6:发送故障码数据给KSB服务器
    public static final  int KSB_SEND_FAULT_CODE_INFO_TYPE =   06;
    public static final String KSB_SEND_FAULT_CODE_INFO_NAME = "sendFaultCodeInfo";
    //UDP send case 7:发送就绪状态给KSB服务器
    public static final  int KSB_SEND_READY_STATE_INFO_TYPE  = 07 ;
    public static final String KSB_SEND_READY_STATE_INFO_NAME = "sendReadyStateInfo";
    //UDP send case 8:发送IUPR数据给KSB服务器
    public static final  int KSB_SEND_IUPR_DATA_INFO_TYPE  =  8 ;
    public static final String KSB_SEND_IUPR_DATA_INFO_NAME = "sendIUPRData";
    //UDP send case 9:发送冻结帧数据给KSB服务器
    public static final  int KSB_SEND_FREEZE_DATA_INFO_TYPE  =  9 ;
    public static final String KSB_SEND_FREEZE_DATA_INFO_NAME = "sendFreezeData";
    //UDP send case 10:发送实时数据流给KSB服务器
    public static final  int  KSB_SEND_REAL_TIME_DATA_STREAM_INFO_TYPE  =  10;
    public static final String KSB_SEND_REAL_TIME_DATA_STREAM_INFO_NAME = "sendRealtimeDataStream";
    // UDP send case 11:OBD数据获取错误
    public static final  int   KSB_SEND_OBD_CHECK_FAILED_TYPE =  11 ;
    public static final String KSB_SEND_OBD_CHECK_FAILED_INFO_NAME = "OBDCheckFailed";
    // UDP send case 12: 断开连接
    public static final  int   KSB_SEND_CLOSE_CONNECTION_TYPE  =  12 ;
    public static final String KSB_SEND_CLOSE_CONNECTION_INFO_NAME = "closeConnection";


    //UDP Receive case1:返回KSB服务器地址
    public static final int KSB_RESPONSE_ADDRESS_TYPE = 10001;
    /**
     * Each receive type is its send type plus 10000. For example, 1 gives 10001 and 12 gives
     * 10012.
     */
    public static final String KSB_RESPONSE_ADDRESS_NAME = "setServerAddress";
    //UDP Receive case2:返回登录结果
    public static final  int KSB_LOGIN_RESPONSE_TYPE  =  10002 ;
    public static final String KSB_LOGIN_RESPONSE_NAME = "loginResult";
    //UDP Receive case3:返回OBD状态
    public static final  int KSB_OBD_STATE_RESPONSE_TYPE  =  10003 ;
    /**
     * Only the first three replies have a name constant. Types 10004 to 10012 are told apart by
     * number alone.
     */
    public static final String KSB_OBD_STATE_RESPONSE_NAME = "receiveObdState";
    //UDP Receive case 4:返回同步时间
    public static final  int KSB_SYNCHRONIZE_TIME_RESPONSE_TYPE  =  10004 ;
    //UDP Receive case5:返回发送车辆信息结果
    public static final  int KSB_SEND_VEHICLE_INFO_RESPONSE_TYPE  = 10005 ;
    //UDP Receive case6:返回发送故障码数据结果
    public static final  int KSB_SEND_FAULT_CODE_INFO_RESPONSE_TYPE = 10006 ;
    //UDP Receive case7:返回发送就绪状态数据结果
    public static final  int KSB_SEND_READY_STATE_INFO_RESPONSE_TYPE =  10007 ;
    //UDP Receive case8:返回发送IUPR结果
    public static final  int KSB_SEND_IUPR_DATA_INFO_RESPONSE_TYPE =  10008 ;
    //UDP Receive case9:返回发送冻结帧数据结果
    public static final  int KSB_SEND_FREEZE_DATA_INFO_RESPONSE_TYPE =  10009 ;
    //UDP Receive case10: 返回实时数据流
    public static final  int KSB_SEND_REAL_TIME_DATA_STREAM_INFO_RESPONSE_TYPE  =  10010;
    //UDP Receive case 11:返回OBD数据获取错误信息
    public static final  int KSB_SEND_OBD_CHECK_FAILED_RESPONSE_TYPE =   10011 ;
    //UDP Receive case 12: 断开连接返回
    public static final  int KSB_SEND_CLOSE_CONNECTION_RESPONSE_TYPE =   10012 ;

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(int type) {
        this.type = type;
    }
}
