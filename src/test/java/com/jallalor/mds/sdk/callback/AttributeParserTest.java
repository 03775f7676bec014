/*
 * Checks AttributeParser on frames built by frame(): it parses them into a DataFrame and
 * FrameItems, rejects truncated bytes, reads frames stored in HexConverter.frameMap as text or as
 * a map, and covers the type, parameter, VIN and report-name helpers. frameMap is static, so the
 * @After method empties it after every test.
 */
package com.jallalor.mds.sdk.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jallalor.mds.sdk.protocol.DataFrame;
import com.jallalor.mds.sdk.protocol.FrameItem;
import com.jallalor.mds.sdk.protocol.HexConverter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

public class AttributeParserTest {

    /** type, LE item count, then per item two fields of LE length + NUL-terminated text */
    public static byte[] frame(String... fields) {
        // A type byte of 0, then a count of fields.length / 2, so fields are given as code and
        // text pairs. Each field's length counts its NUL: "ON" is written as length 3, then bytes
        // O N 0.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        writeInt(out, fields.length / 2);
        for (String f : fields) {
            byte[] b = (f + "\0").getBytes(StandardCharsets.UTF_8);
            writeInt(out, b.length);
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }

    /**
     * Little-endian, low byte first; write keeps only the low 8 bits of each shift, so 3 becomes
     * 03 00 00 00.
     */
    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
        out.write(v >> 16);
        out.write(v >> 24);
    }

    /**
     * Boxes the bytes into the Vector<Byte> that parseFrames and frameMap take.
     */
    public static Vector<Byte> vector(byte[] b) {
        Vector<Byte> v = new Vector<>();
        for (byte x : b) {
            v.add(x);
        }
        return v;
    }

    @After
    public void clear() {
        HexConverter.frameMap.clear();
    }

    @Test
    public void parsesFramesIntoItems() {
        // 1 type byte plus 4 count bytes, then 9 + 9 + 9 + 7 for the four fields, gives 39 bytes,
        // which must equal both the DataFrame length and readLength.
        byte[] data = frame("0028", "12.5", "0029", "ON");
        DataFrame df = new DataFrame();
        Vector<FrameItem> items = new Vector<>();
        assertTrue(AttributeParser.parseFrames(vector(data), df, items));
        assertEquals(2, df.getCount());
        assertEquals(data.length, df.getLength());
        assertEquals(data.length, AttributeParser.readLength(data));
        // Item 1 is the second pair; its code and text frames decode back without the NUL.
        assertEquals("0029", AttributeParser.decodeString(items.get(1).getCodeFrame().getValue()));
        assertEquals("ON", AttributeParser.decodeValue(items.get(1).getTextFrame().getValue()));
    }

    @Test
    public void truncatedFrameIsRejected() {
        byte[] data = frame("A", "B");
        // Dropping the last 2 bytes removes the bytes of the final field "B" plus its NUL, so
        // fillFrame fails, readLength gives 0 and parseFrames fails.
        byte[] cut = Arrays.copyOf(data, data.length - 2);
        assertFalse(AttributeParser.fillFrame(cut, new DataFrame()));
        assertEquals(0, AttributeParser.readLength(cut));
        assertFalse(AttributeParser.parseFrames(vector(cut), new DataFrame(), new Vector<FrameItem>()));
    }

    @Test
    public void storedFramesReadAsTextOrMap() {
        // Repeated codes are grouped: MAIN_MENU collects M1 and M2 in order.
        HexConverter.frameMap.put("active_ecu", vector(frame("MAIN_MENU", "M1", "MAIN_MENU", "M2", "VIN", "LSV")));
        // A pair with an empty code carries JSON text, and getValue returns that text unchanged.
        HexConverter.frameMap.put("reload_path", vector(frame("", "{\"reload_path\":\"SUB\"}")));
        Map<String, List<String>> map = AttributeParser.getValue("active_ecu");
        assertEquals(Arrays.asList("M1", "M2"), map.get("MAIN_MENU"));
        String json = AttributeParser.getValue("reload_path");
        assertEquals("{\"reload_path\":\"SUB\"}", json);
        assertNull(AttributeParser.getAttribute("missing"));
    }

    @Test
    public void paramsTypesAndValidators() {
        // A known name maps to its number, a numeric string is parsed, and anything else gives -1.
        assertEquals(8, AttributeParser.parseType("COMMAND"));
        assertEquals(43, AttributeParser.parseType("43"));
        assertEquals(-1, AttributeParser.parseType("??"));
        // JSON text is parsed into fields, and plain text becomes the value.
        assertEquals(2, AttributeParser.parseParamInfo("{\"type\":2,\"label\":\"L\"}").getType());
        assertEquals("0A0B", AttributeParser.parseParamInfo("0A0B").getValue());
        // Both have 17 characters; the first contains I, O and Q, letters that VINs do not use.
        assertTrue(AttributeParser.isInvalidVin("LSVAB1234IOQ56789"));
        assertFalse(AttributeParser.isInvalidVin("LSVAB12345C678901"));
        // Spaces become %20 and the Chinese characters their UTF-8 percent escapes.
        assertEquals("a%20b%E6%8A%A5%E5%91%8A", AttributeParser.buildReportName("a b报告"));
    }
}
