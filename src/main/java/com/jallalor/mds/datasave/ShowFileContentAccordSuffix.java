package com.jallalor.mds.datasave;

public class ShowFileContentAccordSuffix {
}
