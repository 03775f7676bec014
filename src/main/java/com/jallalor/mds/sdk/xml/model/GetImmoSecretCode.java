/*
 * Service response that passes its status code and message to the superclass and adds a settable
 * VIN password.
 */
package com.jallalor.mds.sdk.xml.model;

public class GetImmoSecretCode extends ServiceResponse {

    private String vinPassword;

    public GetImmoSecretCode(String code, String msg) {
        super(code, msg);
    }

    public String getVinPassword() {
        return vinPassword;
    }

    public void setVinPassword(String vinPassword) {
        this.vinPassword = vinPassword;
    }
}
