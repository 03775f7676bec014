package com.jallalor.mds.scanphone.fragment;

public class SpMainFragment {
}
