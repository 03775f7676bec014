/*
 * Thin subclass that exposes VciConfigLoader.loadConfig under the name parse and adds no behaviour
 * of its own.
 */
package com.jallalor.mds.sdk.parser.xml;

import com.jallalor.mds.sdk.config.VciConfigLoader;
import com.jallalor.mds.sdk.xml.model.VCICfg;

/**
 * 读取车型程序的 VCICfg.xml，见 config.VciConfigLoader
 */
public class VciCfgParser extends VciConfigLoader {

    public VCICfg parse(String file) {
        return loadConfig(file);
    }
}
