package com.jallalor.mds.sdk.vinc;

public class VinDataLoader {
}
