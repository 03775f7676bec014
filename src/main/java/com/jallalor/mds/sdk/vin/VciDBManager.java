/*
 * Builds file paths under projectPath/PathDB by plain string concatenation.
 */
package com.jallalor.mds.sdk.vin;

import com.jallalor.mds.sdk.common.StoragePaths;

import java.io.File;

/**
 * 路径库（VIN 匹配库）与 VCI 库的位置
 */
public class VciDBManager {
    public static final String ROOT_DIR_NAME = "PathDB";
    public static final String VCI_DB_NAME = "vci.db";

    /**
     * 某国家某品牌的 VCI 库目录，例如 projectPath/PathDB/China/BYD/
     */
    public static String getVciDBDir(String country, String brand) {
        // No separator is inserted after projectPath, and a null country or brand appears as the
        // text null.
        return StoragePaths.projectPath + ROOT_DIR_NAME + File.separator + country + File.separator + brand + File.separator;
    }

    /**
     * Adds a separator only when dataPath lacks one, so dir and dir/ both give dir/vci.db; a null
     * dataPath throws.
     */
    public static String getVciDBPath(String dataPath) {
        return dataPath + (dataPath.endsWith(File.separator) ? "" : File.separator) + VCI_DB_NAME;
    }
}
