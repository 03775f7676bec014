package com.jallalor.mds.sdk.vin.db;

public class DsDownloadResourceDB {
}
