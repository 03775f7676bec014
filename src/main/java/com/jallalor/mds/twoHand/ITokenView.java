package com.jallalor.mds.twoHand;

public interface ITokenView {
}
