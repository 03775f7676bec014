package com.jallalor.mds.datasave.adapter;

public class DataSaveShowDirAdapter {
}
