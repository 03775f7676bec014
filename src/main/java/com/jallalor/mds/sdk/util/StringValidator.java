/*
 * Does two jobs. Here it checks user text against regexes (special characters, e-mail format). It
 * also offers static pass-throughs to AttributeParser for stored attributes, VIN checks, parameter
 * and frame parsing, and string-table lookup. The pass-throughs add no logic, so their null
 * handling and results are whatever AttributeParser gives.
 */
package com.jallalor.mds.sdk.util;

import com.jallalor.mds.sdk.callback.AttributeParser;
import com.jallalor.mds.sdk.protocol.DataFrame;
import com.jallalor.mds.sdk.protocol.FrameItem;
import com.jallalor.mds.sdk.xml.model.ParamInfo;
import com.jallalor.mds.sdk.xml.model.StrTable;

import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * 个人信息输入的校验
 */
public class StringValidator {

    /**
     * Covers ASCII and full-width Chinese punctuation. Hyphen, underscore and space are not in the
     * class, so "a-b_c d" has no special characters.
     */
    private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\\\\"]");
    /**
     * The final label after the last dot must have two or more letters, so an address ending in a
     * one-letter label such as .c fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * 是否含有标点等特殊字符
     */
    public static boolean containsSpecialChars(String text) {
        // Uses find, not matches, so one special character anywhere is enough; null counts as
        // none.
        return text != null && SPECIAL.matcher(text).find();
    }

    public static boolean isEmail(String text) {
        // Surrounding spaces are trimmed before matching; null gives false.
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    /** 诊断过程中协议保存的文本属性（如 json_data、reload_path），见 AttributeParser */
    public static String readStored(String label) {
        return AttributeParser.getString(label);
    }

    /** 协议保存的属性值（如 active_ecu 的表），见 AttributeParser */
    public static <T> T readStoredValue(String label) {
        return AttributeParser.getObject(label);
    }

    /** VIN 含不允许的字符 */
    public static boolean isInvalid(String vin) {
        return AttributeParser.isInvalidVin(vin);
    }

    /** 界面数据中的一项参数，见 AttributeParser.parseParamInfo */
    public static ParamInfo parseObject(String text) {
        return AttributeParser.parseParamInfo(text);
    }

    /** 解析帧头和全部数据项，见 AttributeParser.parseFrames */
    public static boolean parseFrameData(Vector<Byte> data, DataFrame frame, Vector<FrameItem> items) {
        return AttributeParser.parseFrames(data, frame, items);
    }

    public static String bytesToString(Vector<Byte> field) {
        return AttributeParser.bytesToString(field);
    }

    /** 字符串表中 id 的文字，没有时为 id 本身，见 AttributeParser.translate */
    public static String getTableText(String id, Map<String, StrTable> strTable) {
        return AttributeParser.translate(id, strTable);
    }
}
