/*
 * Public-field record holding coords, an isgood flag, and the codes types, intT, coverT and
 * clearT, each paired with a float confidence.
 */
package com.baidu.vis.vehiclefrontrecog;

public class LinerecogResponse{
public int types;
public int intT;
public int coverT;
public int clearT;
public boolean isgood;
public float[] coords;
public float typesConfidence;
public float intConfidence;
public float coverConfidence;
public float clearConfidence;
}
