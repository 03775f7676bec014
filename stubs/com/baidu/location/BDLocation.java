// Stand-in for com.baidu.location.BDLocation (Baidu Location SDK): one location fix. No location service runs on
// this host, so the app never receives one; the class only carries values.
package com.baidu.location;

public class BDLocation {
    private double mLatitude = Double.MIN_VALUE;
    private double mLongitude = Double.MIN_VALUE;
    private Address mAddress = new Address(null, null);

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public Address getAddress() {
        return mAddress;
    }

    public void setAddress(Address address) {
        mAddress = address == null ? new Address(null, null) : address;
    }

    public String getCity() {
        return mAddress.city;
    }
}
