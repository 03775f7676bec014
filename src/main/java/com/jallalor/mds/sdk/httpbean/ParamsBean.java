/*
 * Carries a location result: a success flag plus latitude, longitude and city kept as strings. The
 * flag is read through getSuccess rather than isSuccess and is false until set.
 */
package com.jallalor.mds.sdk.httpbean;

/**
 * 定位回调参数
 */
public class ParamsBean {

    private boolean success;
    private String latitude;
    private String longitude;
    private String city;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
