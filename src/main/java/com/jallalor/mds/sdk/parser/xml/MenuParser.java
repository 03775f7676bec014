/*
 * Turns a program's menu file into top-level VehicleMenu lists through DtcConstants.MenuXmlParser,
 * whose string table translates the titles. Plain files are parsed straight from their path.
 * Encrypted files are read as bytes, decrypted with the app AES key and parsed from memory.
 */
package com.jallalor.mds.sdk.parser.xml;

import android.content.Context;

import com.jallalor.mds.sdk.callback.CipherUtils;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.ResourceReader;
import com.jallalor.mds.sdk.config.DtcConstants;
import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 读取车型程序目录下的菜单文件（Menu.xml），标题按字符串表翻译；加密程序的菜单文件为密文时先解密再解析
 */
public class MenuParser {

    private final DtcConstants.MenuXmlParser parser;

    public MenuParser(Context context, Map<String, StrTable> strTable) {
        parser = new DtcConstants.MenuXmlParser(strTable);
    }

    /**
     * @return 各分组的一级菜单；读不到时为空表
     */
    public List<VehicleMenu> loadMenu(String path, String fileName, boolean encrypted) {
        // Decryption happens only when the caller marks the program as encrypted and the file
        // itself is detected as ciphertext; in every other case the parser reads the path
        // directly.
        if (!encrypted || !CipherUtils.isEncrypted(path + File.separator + fileName)) {
            return parser.parseMenus(path + File.separator + fileName);
        }
        try {
            byte[] bytes = ResourceReader.readBytes(path, fileName);
            // A missing or empty file yields an empty list rather than null, and so do the
            // decryption or parse errors caught below.
            if (bytes == null || bytes.length == 0) {
                return new ArrayList<>();
            }
            // The decrypted text is re-encoded as UTF-8 bytes so the XML parser can read it as a
            // stream.
            byte[] xml = CipherUtils.decrypt(bytes, AppConfig.aesKey).getBytes(StandardCharsets.UTF_8);
            return parser.menusOf(parser.parseMenuXml(new ByteArrayInputStream(xml)));
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
