/*
 * Declares no members; everything it holds comes from BaseHttpRespond.
 */
package com.jallalor.mds.sdk.language.bean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

public class VehicleUpdateDesc extends BaseHttpRespond{

}
