package com.jallalor.mds.vinc.view;

public class NoVinDialog {
}
