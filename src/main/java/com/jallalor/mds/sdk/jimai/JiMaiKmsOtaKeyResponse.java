/*
 * Read-only reply holding a code, a message and a Result with an encryption key, signature data
 * and a VIN. With getters only, these fields are filled reflectively by a JSON mapper.
 */
package com.jallalor.mds.sdk.jimai;

/**
 * OTA密钥接口应答
 */
public class JiMaiKmsOtaKeyResponse {

    private String code;
    private String message;
    private Result result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String otaEncKey;
        private String otaSignData;
        private String vin;

        public String getOtaEncKey() {
            return otaEncKey;
        }

        public String getOtaSignData() {
            return otaSignData;
        }

        public String getVin() {
            return vin;
        }
    }
}
