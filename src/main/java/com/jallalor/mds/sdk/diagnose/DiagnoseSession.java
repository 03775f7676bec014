/*
 * One setter that lets the protocol switch the session's active program directory.
 */
package com.jallalor.mds.sdk.diagnose;

/**
 * 一次诊断中可被协议重新指定车型程序目录（reload_path）的数据，即 UiShowData
 */
public interface DiagnoseSession {

    void setActivePath(String activePath);
}
