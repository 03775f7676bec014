/*
 * Read-only reply holding a code, a message and a Result with a signing certificate, a certificate
 * chain and cn. With getters only and no setters or constructors, these fields can only be filled
 * reflectively, as a JSON mapper does.
 */
package com.jallalor.mds.sdk.jimai;

/**
 * TLS证书接口应答
 */
public class JiMaiAppBatchResponse {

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
        private String tlsSignCert;
        private String tlsCertChain;
        private String cn;

        public String getTlsSignCert() {
            return tlsSignCert;
        }

        public String getTlsCertChain() {
            return tlsCertChain;
        }

        public String getCn() {
            return cn;
        }
    }
}
