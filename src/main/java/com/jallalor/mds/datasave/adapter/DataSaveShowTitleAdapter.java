package com.jallalor.mds.datasave.adapter;

public class DataSaveShowTitleAdapter {
}
