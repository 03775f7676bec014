/*
 * Holds one position as five text fields (lon, lat, City, locationType and locationAddress), each
 * stored as given with no parsing or range check; KsbSendObdData nests one as its location.
 */
package com.jallalor.mds.sdk.obdproject.ksb;

public class KsbLocation {
    private String lon;
    private String lat;
    /**
     * The field is spelled City while its accessors are getCity and setCity, so a field-based
     * mapper sees the key City and a getter-based one sees city.
     */
    private String City;
    private String locationType;
    private String locationAddress;

    public String getCity() {
        return City;
    }

    public String getLat() {
        return lat;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public String getLocationType() {
        return locationType;
    }

    public String getLon() {
        return lon;
    }

    public void setCity(String city) {
        this.City = city;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
