/*
 * Serializable holder for a single username.
 */
package com.jallalor.mds.sdk.httpbean;

import java.io.Serializable;

/**
 * 同一手机号下的用户
 */
public class LoginUserInfo implements Serializable {

    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
