/*
 * Carries the reply to a login on top of the KsbDataBase fields: a message, a numeric result and a
 * VIN string, each stored as set.
 */
package com.jallalor.mds.sdk.obdproject.ksb;

public class KsbLoginResponse extends KsbDataBase {
    private String login_message;
    /**
     * As an int it reads 0 when never set, so an absent result cannot be told apart from a result
     * of 0.
     */
    private int login_result;
    private String windows_vin;

    public String getLogin_message() {
        return login_message;
    }

    public int getLogin_result() {
        return login_result;
    }

    public String getWindows_vin() {
        return windows_vin;
    }

    public void setLogin_message(String login_message) {
        this.login_message = login_message;
    }

    public void setLogin_result(int login_result) {
        this.login_result = login_result;
    }

    public void setWindows_vin(String windows_vin) {
        this.windows_vin = windows_vin;
    }
}
