/*
 * Tests reading data-stream values through a function registered as "ID_READ_DS". registerFunction
 * puts a one-step StepSequence into FunctionList's static map. That step records the IDs it is
 * asked for and, unless ret is negative, posts a type-4 UiShowData built by frame() on the handler
 * with what 5. The first test drives ParseDataStreamInfo from a type-3 list, and the result comes
 * back through a Proxy callback. The second drives ShowDataStreamPresenter batch by batch through
 * a view stub whose showDataStreamData asks for the next batch. Both tests wait by idling the main
 * looper with short sleeps.
 */
package com.jallalor.mds.sdk.datastream.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.jallalor.mds.sdk.dialog.StepHandler;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.model.ChildInfo;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.model.GroupInfo;
import com.jallalor.mds.sdk.model.TreeNode;
import com.jallalor.mds.sdk.protocol.DiagnosisRequest;
import com.jallalor.mds.sdk.scan.presenter.IParseFunctionDataCallback;
import com.jallalor.mds.sdk.scan.presenter.ParseDataStreamInfo;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.xml.model.DataStream;
import com.jallalor.mds.sdk.xml.model.DataStreamGroup;
import com.jallalor.mds.sdk.xml.model.FunctionList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShowDataStreamPresenterTest {

    /**
     * Each entry is the list of IDs one step call was asked to read, copied at call time.
     */
    private final List<List<String>> requests = Collections.synchronizedList(new ArrayList<List<String>>());
    /**
     * Set by the proxy callback when parsing succeeds; runUntilResult waits for it to become
     * non-null.
     */
    private List<DataStreamInfo> result;

    /** 一项数据：ID 字段与值字段，各为 4 字节小端长度加以 0 结尾的文本 */
    private static String frame(String... idValues) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The count is the number of ID and value pairs, written after a leading zero byte as 4
        // bytes little-endian.
        int count = idValues.length / 2;
        out.write(0);
        for (int i = 0; i < 4; i++) out.write((count >> (8 * i)) & 0xFF);
        for (String text : idValues) {
            byte[] b = (text + "\0").getBytes(StandardCharsets.UTF_8);
            // Worked example: frame("1", "11") gives 00, count 01000000, then 02000000 3100 for
            // "1\0" and 03000000 313100 for "11\0".
            for (int i = 0; i < 4; i++) out.write((b.length >> (8 * i)) & 0xFF);
            out.write(b, 0, b.length);
        }
        StringBuilder sb = new StringBuilder();
        // Output is uppercase hex with two characters per byte.
        for (byte b : out.toByteArray()) sb.append(String.format("%02X", b & 0xFF));
        return sb.toString();
    }

    /** 读数据流功能：记下应答里的ID，ret 不小于 0 时按 ID 回出值（"1" 这类短 ID 由读取方补齐） */
    private void registerFunction(final int ret) {
        StepHandler step = (h, processStep, ctx) -> {
            DiagnosisRequest req = processStep.getRequest();
            requests.add(new ArrayList<>(req.getValues()));
            // A negative ret still records the request but sends no reply.
            if (ret < 0) return ret;
            List<String> idValues = new ArrayList<>();
            for (String id : req.getValues()) {
                // parseInt strips the leading zeros, so "0002" is sent as "2"; "0001" gets the
                // value "10001" and "0002" gets "N/A".
                idValues.add(String.valueOf(Integer.parseInt(id)));
                idValues.add(id.equals("0002") ? "N/A" : "1" + id);
            }
            UiShowData data = new UiShowData();
            data.setType(4);
            data.setVectorValue(new ArrayList<>(Collections.singletonList(frame(idValues.toArray(new String[0])))));
            // The data goes back as message what 5 on the handler the step was given.
            h.sendMessage(h.obtainMessage(5, data));
            return 0;
        };
        TreeMap<Integer, StepHandler> steps = new TreeMap<>();
        steps.put(1, step);
        StepSequence seq = new StepSequence();
        seq.setStepMap(steps);
        Map<String, StepSequence> map = new HashMap<>();
        map.put("ID_READ_DS", seq);
        // The map is global static state, and each call replaces it, so each test registers its
        // own behaviour.
        FunctionList.setMapFunction(map);
    }

    /**
     * Builds one group node "Engine" (ID G1) whose leaves have zero-padded IDs 0001..leaves and
     * captions DS1.., each linked back to the group.
     */
    private ArrayList<TreeNode> tree(int leaves) {
        TreeNode group = new TreeNode("Engine");
        GroupInfo g = new GroupInfo();
        g.setStrID("G1");
        g.setStrCaption("Engine");
        group.setGroupInfo(g);
        for (int i = 1; i <= leaves; i++) {
            ChildInfo c = new ChildInfo();
            c.setStrID(String.format("%04d", i));
            c.setStrCaption("DS" + i);
            TreeNode leaf = new TreeNode("DS" + i);
            leaf.setChildInfo(c);
            leaf.setParentNode(group);
            group.addChild(leaf);
        }
        return new ArrayList<>(Collections.singletonList(group));
    }

    /**
     * The dynamic Proxy handles only parseDataStreamInfoSuccess, storing its first argument in
     * result; every other call returns null.
     */
    private ParseDataStreamInfo reader() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        IParseFunctionDataCallback callback = (IParseFunctionDataCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{IParseFunctionDataCallback.class},
                (InvocationHandler) (p, m, a) -> {
                    if (m.getName().equals("parseDataStreamInfoSuccess")) result = (List<DataStreamInfo>) a[0];
                    return null;
                });
        return new ParseDataStreamInfo(activity, callback, false);
    }

    /**
     * Runs up to 300 passes of 20 ms looper time plus a 10 ms sleep, then fails with a message if
     * no result arrived.
     */
    private void runUntilResult() throws InterruptedException {
        for (int i = 0; i < 300 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertNotNull("scan did not finish", result);
    }

    /** 数据流清单（类型 3）经 DataStreamFunction 建树后整批读取；值为 "N/A" 的项不保留 */
    @Test
    public void scanReadsListedStreamsAndKeepsValidValues() throws Exception {
        // ret 0 makes the step reply with values.
        registerFunction(0);
        Map<String, DataStream> streams = new LinkedHashMap<>();
        for (int i = 1; i <= 3; i++) {
            DataStream ds = new DataStream();
            ds.setID(String.format("%04d", i));
            ds.setCaption("DS" + i);
            ds.setUnit("V");
            streams.put(ds.getID(), ds);
        }
        DataStreamGroup group = new DataStreamGroup();
        group.setStrID("G1");
        group.setStrCaption("Engine");
        group.setMapDataStream(streams);
        Map<String, DataStreamGroup> groups = new LinkedHashMap<>();
        groups.put("G1", group);
        FunctionList.setMapDataStreamGroup(groups);
        // A type-3 list whose JSON entries give the function to call (type 1) and the data label
        // (type 2).
        UiShowData list = new UiShowData();
        list.setType(3);
        list.setVectorValue(new ArrayList<>(java.util.Arrays.asList(
                "{\"type\":1,\"value\":\"ID_READ_DS\"}", "{\"type\":2,\"label\":\"data_stream_id\"}")));

        reader().parseDataStream(list);
        runUntilResult();
        // One request holding all three IDs shows the whole list was read as a single batch.
        assertEquals(Collections.singletonList(java.util.Arrays.asList("0001", "0002", "0003")), requests);
        // Only two results, because "0002" came back as "N/A"; caption, group and unit come from
        // the DataStreamGroup map, and the value "10001" comes from the step.
        assertEquals(2, result.size());
        assertEquals("0001", result.get(0).getStrID());
        assertEquals("10001", result.get(0).getStrValue());
        assertEquals("DS1", result.get(0).getStrCaption());
        assertEquals("Engine", result.get(0).getStrGroup());
        assertEquals("V", result.get(0).getStrUnit());
        assertEquals("0003", result.get(1).getStrID());
    }

    /** 每批一个节点的界面：组节点没有可读项，读取失败时也进入下一批，越过末尾后停止 */
    @Test
    public void failedReadsMoveOnBatchByBatchAndSkipGroupNodes() throws Exception {
        // ret -1 makes every read fail without a reply.
        registerFunction(-1);
        final ArrayList<TreeNode> nodes = tree(2);
        // The list holds the group at index 0 and its two leaves at 1 and 2, three nodes in all.
        nodes.addAll(nodes.get(0).getChildNodes());
        final int[] next = {0};
        final int[] shown = {0};
        final List<DataStreamInfo> values = new ArrayList<>();
        final ShowDataStreamPresenter[] presenter = new ShowDataStreamPresenter[1];
        IDataStreamView view = new IDataStreamView() {
            public com.jallalor.mds.sdk.datasave.views.IDataSaveViewForDiagnosis getDataSaveViewForDiagnosis() { return null; }
            // Top and bottom index are both next, so each batch is one node, and bottom becomes -1
            // once next passes the end.
            public int getTopIndex() { return next[0]; }
            public int getBottomIndex() { return next[0] < nodes.size() ? next[0] : -1; }
            public void updateView(DataStreamInfo info) { values.add(info); }
            public void updateView(List<DataStreamInfo> list) { }
            // Expected trace: the group has nothing to read and is shown (next 1), then 0001 fails
            // (next 2), then 0002 fails (next 3), then one more read past the end is shown (next
            // 4) and the chain stops, four showings in all.
            public void showDataStreamData(UiShowData data) {
                shown[0]++;
                if (++next[0] <= nodes.size()) presenter[0].readDataStream(data);
            }
        };
        // The label "data_stream_id" matches the one used by the registered function, which is
        // looked up from FunctionList.
        presenter[0] = new ShowDataStreamPresenter(Robolectric.buildActivity(Activity.class).get(), view, "data_stream_id",
                FunctionList.GetFunctionUnitById("ID_READ_DS"), 10, false, com.jallalor.mds.sdk.config.loader.AnalysePresenter.newInstance());
        presenter[0].startReadDataStream(nodes, null, false);
        for (int i = 0; i < 300 && shown[0] < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(4, shown[0]);
        assertEquals(java.util.Arrays.asList(Collections.singletonList("0001"), Collections.singletonList("0002")), requests);
        // Failed reads must not send any value to updateView.
        assertTrue(values.isEmpty());
    }
}
