package com.jallalor.mds.sdk.vinc;

public class DBVincRecordsManager {
}
