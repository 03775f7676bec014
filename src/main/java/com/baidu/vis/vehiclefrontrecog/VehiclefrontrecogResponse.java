/*
 * Public-field result record that processVehiclefrontrecog returns in lists.
 */
package com.baidu.vis.vehiclefrontrecog;

public class VehiclefrontrecogResponse{
public int types;
public boolean isgood;
public float[] coords;
public float intConfidence;
public String mystring;


}
