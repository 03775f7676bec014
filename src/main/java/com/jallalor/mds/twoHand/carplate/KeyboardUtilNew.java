package com.jallalor.mds.twoHand.carplate;

public class KeyboardUtilNew {
}
