package com.jallalor.mds.twoHand;

public class THReportCreatePresenter {
}
