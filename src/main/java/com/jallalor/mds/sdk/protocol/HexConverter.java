/*
 * Static session store plus a hex parser. hexToBytes turns text into a Vector<Byte>, and frames
 * saved under labels in frameMap are read back with getBytes. reset clears both frame maps and
 * drops activeEcu. init clears only the frame maps, so active ECUs found earlier survive into the
 * function list. menuMap is a live, read-only view of whatever activeEcu currently holds.
 */
package com.jallalor.mds.sdk.protocol;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * 十六进制文本与字节的转换，以及一次诊断会话里按标签保存的回复帧
 */
public class HexConverter {

    /** 标签 -> 协议回复的帧数据 */
    public static Map<String, Vector<Byte>> frameMap = new HashMap<>();
    /** 扫描类标签（system_scanning、scan_gateway、UpdateSystemsInfo）-> 帧数据 */
    public static Map<String, Vector<Byte>> paramMap = new HashMap<>();
    /** active_ecu：标签/功能 -> 激活的ECU列表 */
    public static Map<String, List<String>> activeEcu;
    /** 功能清单读的 active_ecu：始终是 activeEcu 当前的内容（未激活时为空表） */
    public static final Map<String, List<String>> menuMap = new AbstractMap<String, List<String>>() {
        // Only entrySet is overridden, so put throws UnsupportedOperationException, and get, size
        // and containsKey scan the current activeEcu on each call; after activeEcu is replaced,
        // the view needs no update.
        @Override
        public Set<Map.Entry<String, List<String>>> entrySet() {
            return activeEcu == null ? Collections.<Map.Entry<String, List<String>>>emptySet() : activeEcu.entrySet();
        }
    };
    /** 按名字保存的数据 */
    public static Map<String, byte[]> cache = new HashMap<>();

    /**
     * "0A 1b,ff" 之类的十六进制文本转成字节；非十六进制字符被跳过，奇数个字符时最后一个舍弃。null 返回 null
     */
    public static Vector<Byte> hexToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        Vector<Byte> bytes = new Vector<>();
        int high = -1;
        // Example: "0A 1b,f" yields digits 0 and A, then 1 and B, then F. The space and comma are
        // passed over, bytes 0x0A and 0x1B are added, and the lone F is left in high and dropped
        // when the loop ends.
        for (int i = 0; i < hex.length(); i++) {
            int d = Character.digit(hex.charAt(i), 16);
            if (d < 0) {
                continue;
            }
            if (high < 0) {
                high = d;
            } else {
                // (high << 4) | d is at most 0xFF, and the byte cast makes values above 0x7F
                // negative, so "ff" is stored as -1.
                bytes.add((byte) ((high << 4) | d));
                high = -1;
            }
        }
        return bytes;
    }

    public static Vector<Byte> hexStringToBytes(String hex) {
        return hexToBytes(hex);
    }

    public static Vector<Byte> toByteVector(String hex) {
        return hexToBytes(hex);
    }

    /** 取保存的回复帧，没有时返回 null */
    public static Vector<Byte> getBytes(String label) {
        // Reads only frameMap; a label stored only in paramMap returns null here.
        return frameMap.get(label);
    }

    public static Vector<Byte> getBytesByKey(String label) {
        return getBytes(label);
    }

    public static void initCache() {
        // Re-creates the map if cache was set to null and then empties it, so after this call
        // cache is non-null and empty.
        if (cache == null) {
            cache = new HashMap<>();
        }
        cache.clear();
    }

    /** 清空会话中保存的帧和 active_ecu */
    public static void reset() {
        frameMap.clear();
        paramMap.clear();
        // With activeEcu null, menuMap reads as empty.
        activeEcu = null;
    }

    public static void resetState() {
        reset();
    }

    /** 进入功能清单：清空保存的帧；激活得到的 active_ecu 保留，功能清单据此显示 VIN 和主菜单 */
    public static void init() {
        frameMap.clear();
        paramMap.clear();
    }
}
