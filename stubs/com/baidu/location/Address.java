// Stand-in for com.baidu.location.Address (Baidu Location SDK): the address parts of a location fix.
package com.baidu.location;

public class Address {
    public final String address;
    public final String city;

    public Address(String address, String city) {
        this.address = address;
        this.city = city;
    }
}
