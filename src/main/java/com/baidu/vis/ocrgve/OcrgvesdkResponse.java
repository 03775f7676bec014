/*
 * Public-field result record that processOcrgvesdk returns in lists.
 */
package com.baidu.vis.ocrgve;

public class OcrgvesdkResponse{
public String types;
public boolean isgood;
public float[] coords;
public float intConfidence;
public int direction;
public String mystring;


}
