/*
 * Checks that DataStreamFunction.parseDataStream turns a type-3 UiShowData into a tree of group
 * and stream nodes taken from the cached group map in FunctionList. The tree is passed to the
 * callback with the function ID, label and rate. The map is static, so tearDown resets it to null
 * for the next test.
 */
package com.jallalor.mds.sdk.menu.datastream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.jallalor.mds.sdk.model.TreeNode;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.xml.model.DataStream;
import com.jallalor.mds.sdk.xml.model.DataStreamGroup;
import com.jallalor.mds.sdk.xml.model.FunctionList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataStreamFunctionTest {

    private ArrayList<TreeNode> nodes;
    private String[] args;

    /**
     * Streams are keyed by ID in a LinkedHashMap, so child order follows the order of the
     * arguments.
     */
    private static DataStreamGroup group(String id, String... streamIds) {
        DataStreamGroup g = new DataStreamGroup();
        g.setStrID(id);
        g.setStrCaption("caption " + id);
        Map<String, DataStream> streams = new LinkedHashMap<>();
        for (String s : streamIds) {
            DataStream d = new DataStream();
            d.setID(s);
            d.setCaption("stream " + s);
            streams.put(s, d);
        }
        g.setMapDataStream(streams);
        return g;
    }

    @After
    public void tearDown() {
        FunctionList.setMapDataStreamGroup(null);
    }

    @Test
    public void listedGroupsOfCachedMapBecomeTreeWithFunctionLabelAndRate() {
        Map<String, DataStreamGroup> map = new LinkedHashMap<>();
        map.put("G1", group("G1", "0001", "0002"));
        map.put("G2", group("G2", "0003"));
        FunctionList.setMapDataStreamGroup(map);
        UiShowData data = new UiShowData();
        data.setType(3);
        // Each entry is a JSON object whose type gives its role: 1 carries the function ID, 2 the
        // label, and 5 a group ID to show. The last entry is not JSON, and the test finishes only
        // if parsing passes over it without throwing.
        data.setVectorValue(new ArrayList<>(Arrays.asList(
                "{\"type\":1,\"value\":\"ID_READ_DS\"}",
                "{\"type\":2,\"label\":\"DS_LABEL\"}",
                "{\"type\":5,\"label\":\"group\",\"value\":\"G2\"}",
                "not json")));

        new DataStreamFunction((n, functionId, label, rate) -> {
            nodes = n;
            args = new String[]{functionId, label, rate};
        }).parseDataStream(data);

        // G1 is in the map but not listed, so only G2 becomes a node. Its single stream becomes a
        // child whose parent link points back to that group node.
        assertEquals(1, nodes.size());
        TreeNode g2 = nodes.get(0);
        assertEquals("G2", g2.getGroupInfo().getStrID());
        assertEquals(1, g2.getChildNodes().size());
        assertEquals("0003", g2.getChildNodes().get(0).getChildInfo().getStrID());
        assertSame(g2, g2.getChildNodes().get(0).getParentNode());
        assertEquals("ID_READ_DS", args[0]);
        assertEquals("DS_LABEL", args[1]);
        // No entry supplies a rate, so the callback receives null for it.
        assertNull(args[2]);
    }
}
