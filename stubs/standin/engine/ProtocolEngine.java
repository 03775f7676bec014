// Stand-in for the diagnosis protocol engine (libprotocol.so), a native library that is not here. ProtocolJNI calls
// it when the library isn't loaded: it keeps the configs it is sent, decodes each call's parameter block, exchanges
// E0 frames with the VCI through the DataTransferService it is handed, answers with a status byte and a result
// frame, and hands decoded results to the app's AnalysePresenter for the screens.
package standin.engine;

import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.LogUtils.UiShowData;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * 模拟协议库。回复：第 0 字节为状态（0 成功，1 与ECU通信失败，2 不支持的函数），其后是 AttributeParser 的帧：
 * 数据项个数（4字节小端），每项两个字段（4字节小端长度 + 以0结尾的文本）。
 * <ul>
 * <li>active_ecu：先让VCI选择ECU（A0 + 最近协议配置中的请求地址），再把参数中的命令逐条发给ECU（第一条进入会话，
 *     22 F1 90 读车架号），22 读到的各项为结果项（车架号为 VIN，其它为标识，如 F187）；随后报告激活结果</li>
 * <li>read_dtc：19 02 mask，结果项为 故障码、状态ID，交给界面（类型 0）；没有故障码时弹出 no_dtc 提示</li>
 * <li>clear_dtc：14 FF FF FF，成功后弹出 dtc_cleared 提示</li>
 * <li>read_freeze_frame：19 04 故障码 记录号，应答中每个数据标识（2字节）及其值（2字节大端）为一项 标识、值，交给界面（类型 2）</li>
 * <li>quit_ecu：参数中的命令（10 01 回到默认会话）逐条发给ECU，退出系统</li>
 * <li>read_ecu_info：22 F1 8x 各条命令，结果项为 标识、文字，交给界面（类型 6）</li>
 * <li>data_stream_list：参数为数据流组ID和读数据流的功能ID，交给界面（类型 3）</li>
 * <li>read_data_stream：参数为界面选中的数据流ID及各自的命令、有效字节偏移、字节数、计算方式、公式、格式；
 *     首次没有ID时请界面开始发送（callBeginReadDs），有ID时读出各值交给界面（类型 4）</li>
 * <li>measure：参数为测量次数、测量功能ID和命令；没有次数时请界面打开测量页（类型 1，带功能ID和标签），
 *     有次数时各命令读这么多次，取2字节值的平均，结果项 DDS00001、DDS00002… 与值，交给界面（类型 1）</li>
 * <li>show_menu：参数为配置中菜单的ID，请界面列出它的子功能（类型 7）</li>
 * <li>dynamic_menu：参数为动态菜单文件（相对系统目录），结果项为 json_data 的指令 {"function":"dynamic_menu","data":{"dynamicPath":文件}}</li>
 * </ul>
 */
public class ProtocolEngine {
    private static final int OK = 0;
    private static final int COMM_FAILED = 1;
    private static final int NOT_SUPPORTED = 2;
    private static final int PROTOCOL_TYPE = 0x03;
    private static final int COMMAND_TYPE = 0x04;
    /** AnalysePresenter 交给界面的消息 */
    private static final int MSG_DIALOG = 1;
    private static final int MSG_UI = 5;
    private static final int MSG_ACTIVE_RESULT = 6;
    private static final int MSG_BEGIN_READ_DS = 7;
    private static final int MSG_END_READ_DS = 8;

    /** 配置类型 -> 收到的各条配置（按字段拆开） */
    private static final Map<Integer, List<List<String>>> configs = new HashMap<>();
    /** 命令索引 -> 命令（十六进制文本） */
    private static final List<String> commands = new ArrayList<>();
    private static boolean readingDs;

    public static synchronized void initConfig(String function, int type, byte[] config) {
        if (config == null || config.length < 8) {
            return;
        }
        int len = readInt(config, 4);
        List<String> fields = fields(new String(config, 8, Math.min(len, config.length - 8), StandardCharsets.ISO_8859_1));
        if (type == COMMAND_TYPE) {
            // 计数，然后每条命令：缓冲区偏移、保留、长度、命令
            commands.clear();
            for (int i = 4; i < fields.size(); i += 4) {
                commands.add(fields.get(i));
            }
        }
        List<List<String>> list = configs.get(type);
        if (list == null) {
            list = new ArrayList<>();
            configs.put(type, list);
        }
        list.add(fields);
    }

    /** 协议库回调被注销：结束正在进行的数据流读取 */
    public static synchronized void unRegister() {
        endReadDs();
    }

    public static synchronized byte[] callInterface(String function, byte[] input, DataTransferService service) {
        List<String> params = params(input);
        if (!"read_data_stream".equals(function)) {
            endReadDs();
        }
        if ("active_ecu".equals(function)) {
            return activate(params, service);
        } else if ("read_dtc".equals(function)) {
            return readDtc(params, service);
        } else if ("clear_dtc".equals(function)) {
            return clearDtc(params, service);
        } else if ("read_freeze_frame".equals(function)) {
            return readFreezeFrame(params, service);
        } else if ("quit_ecu".equals(function)) {
            return quitEcu(params, service);
        } else if ("read_ecu_info".equals(function)) {
            return readEcuInfo(params, service);
        } else if ("data_stream_list".equals(function)) {
            return dataStreamList(params);
        } else if ("read_data_stream".equals(function)) {
            return readDataStream(params, service);
        } else if ("measure".equals(function)) {
            return measure(params, service);
        } else if ("show_menu".equals(function)) {
            return showMenu(params);
        } else if ("dynamic_menu".equals(function)) {
            String json = "{\"function\":\"dynamic_menu\",\"data\":{\"dynamicPath\":\"" + (params.isEmpty() ? "" : params.get(0)) + "\"}}";
            return reply(OK, Arrays.<String[]>asList(new String[]{"", json}));
        }
        return reply(NOT_SUPPORTED, new ArrayList<String[]>());
    }

    private static byte[] activate(List<String> params, DataTransferService service) {
        List<String[]> items = new ArrayList<>();
        boolean active = false;
        selectEcu(service);
        List<byte[]> cmds = commandsOf(params);
        for (int i = 0; i < cmds.size(); i++) {
            byte[] answer = exchange(service, cmds.get(i));
            active = positive(cmds.get(i), answer);
            if (!active) {
                break;
            }
            if (answer.length > 3 && (answer[0] & 0xFF) == 0x62) {
                boolean vin = (answer[1] & 0xFF) == 0xF1 && (answer[2] & 0xFF) == 0x90;
                items.add(new String[]{vin ? "VIN" : hex(Arrays.copyOfRange(answer, 1, 3)), ascii(answer, 3)});
            }
        }
        UiShowData data = new UiShowData();
        data.setVectorValue(new Vector<>(Arrays.asList(active ? "true" : "false", "false")));
        data.setLabel("active_ecu");
        post(MSG_ACTIVE_RESULT, data);
        return reply(active ? OK : COMM_FAILED, items);
    }

    private static byte[] readDtc(List<String> params, DataTransferService service) {
        List<byte[]> cmds = commandsOf(params);
        byte[] answer = cmds.isEmpty() ? null : exchange(service, cmds.get(0));
        if (!positive(cmds.isEmpty() ? null : cmds.get(0), answer)) {
            return reply(COMM_FAILED, new ArrayList<String[]>());
        }
        List<String[]> items = new ArrayList<>();
        for (int i = 3; i + 3 < answer.length; i += 4) {
            items.add(new String[]{dtcCode(answer[i], answer[i + 1], answer[i + 2]), dtcStatus(answer[i + 3])});
        }
        if (items.isEmpty()) {
            post(MSG_DIALOG, dialog("no_dtc", "STR_READ_DTC", "STR_NO_DTC"));
        } else {
            UiShowData data = new UiShowData();
            data.setType(0);
            data.setLabel("read_dtc");
            data.setVectorValue(new Vector<>(Arrays.asList(param(2, "read_dtc", ""), param(0, "", hex(reply(OK, items))))));
            post(MSG_UI, data);
        }
        return reply(OK, items);
    }

    private static byte[] clearDtc(List<String> params, DataTransferService service) {
        List<byte[]> cmds = commandsOf(params);
        byte[] answer = cmds.isEmpty() ? null : exchange(service, cmds.get(0));
        if (!positive(cmds.isEmpty() ? null : cmds.get(0), answer)) {
            return reply(COMM_FAILED, new ArrayList<String[]>());
        }
        post(MSG_DIALOG, dialog("dtc_cleared", "STR_CLEAR_DTC", "STR_DTC_CLEARED"));
        return reply(OK, new ArrayList<String[]>());
    }

    private static byte[] quitEcu(List<String> params, DataTransferService service) {
        for (byte[] cmd : commandsOf(params)) {
            if (!positive(cmd, exchange(service, cmd))) {
                return reply(COMM_FAILED, new ArrayList<String[]>());
            }
        }
        return reply(OK, new ArrayList<String[]>());
    }

    private static byte[] readFreezeFrame(List<String> params, DataTransferService service) {
        List<byte[]> cmds = commandsOf(params);
        byte[] answer = cmds.isEmpty() ? null : exchange(service, cmds.get(0));
        if (!positive(cmds.isEmpty() ? null : cmds.get(0), answer)) {
            return reply(COMM_FAILED, new ArrayList<String[]>());
        }
        // 59 04 故障码(3) 记录号 标识个数，其后每项 标识(2) 值(2)
        List<String[]> items = new ArrayList<>();
        for (int i = 7; i + 3 < answer.length; i += 4) {
            items.add(new String[]{hex(Arrays.copyOfRange(answer, i, i + 2)), String.valueOf(((answer[i + 2] & 0xFF) << 8) | (answer[i + 3] & 0xFF))});
        }
        UiShowData data = new UiShowData();
        data.setType(2);
        data.setLabel("freeze_frame");
        data.setVectorValue(new Vector<>(Arrays.asList(param(0, "", hex(reply(OK, items))))));
        post(MSG_UI, data);
        return reply(OK, items);
    }

    private static byte[] readEcuInfo(List<String> params, DataTransferService service) {
        List<String[]> items = new ArrayList<>();
        for (byte[] cmd : commandsOf(params)) {
            byte[] answer = exchange(service, cmd);
            if (!positive(cmd, answer)) {
                return reply(COMM_FAILED, items);
            }
            items.add(new String[]{hex(Arrays.copyOfRange(answer, 1, 3)), ascii(answer, 3)});
        }
        UiShowData data = new UiShowData();
        data.setType(6);
        data.setLabel("ecu_info");
        data.setVectorValue(new Vector<>(Arrays.asList(param(0, "", hex(reply(OK, items))))));
        post(MSG_UI, data);
        return reply(OK, items);
    }

    private static byte[] dataStreamList(List<String> params) {
        UiShowData data = new UiShowData();
        data.setType(3);
        data.setLabel("data_stream_id");
        List<String> values = new Vector<>();
        values.add(param(2, "data_stream_id", ""));
        values.add(param(5, "group", params.isEmpty() ? "" : params.get(0)));
        if (params.size() > 1) {
            values.add(param(1, "", params.get(1)));
        }
        data.setVectorValue(values);
        post(MSG_UI, data);
        return reply(OK, new ArrayList<String[]>());
    }

    private static byte[] readDataStream(List<String> params, DataTransferService service) {
        List<String> fields = params.isEmpty() ? new ArrayList<String>() : fields(params.get(0));
        List<String[]> items = new ArrayList<>();
        if (fields.isEmpty()) {
            if (!readingDs) {
                readingDs = true;
                UiShowData data = new UiShowData();
                data.setType(2);
                data.setLabel("data_stream_id");
                post(MSG_BEGIN_READ_DS, data);
            }
            return reply(OK, items);
        }
        // 计数，然后每个数据流：ID、命令索引、有效字节偏移、有效字节数、计算方式、公式、格式
        Map<String, byte[]> answers = new HashMap<>();
        for (int i = 1; i + 6 < fields.size(); i += 7) {
            String command = index(fields.get(i + 1));
            byte[] answer = answers.get(command);
            if (answer == null) {
                byte[] cmd = bytes(command);
                answer = exchange(service, cmd);
                if (!positive(cmd, answer)) {
                    return reply(COMM_FAILED, items);
                }
                answers.put(command, answer);
            }
            long x = 0;
            int offset = toInt(fields.get(i + 2));
            for (int k = offset; k < offset + toInt(fields.get(i + 3)) && k < answer.length; k++) {
                x = (x << 8) | (answer[k] & 0xFF);
            }
            items.add(new String[]{fields.get(i), format(new Formula(fields.get(i + 5), x).eval(), fields.get(i + 6))});
        }
        UiShowData data = new UiShowData();
        data.setType(4);
        data.setLabel("data_stream_id");
        data.setVectorValue(new Vector<>(Arrays.asList(param(0, "", hex(reply(OK, items))))));
        post(MSG_UI, data);
        return reply(OK, items);
    }

    private static byte[] measure(List<String> params, DataTransferService service) {
        List<String[]> items = new ArrayList<>();
        int count = params.isEmpty() ? 0 : toInt(params.get(0));
        UiShowData data = new UiShowData();
        data.setType(1);
        data.setLabel("measure");
        if (count <= 0) {
            data.setVectorValue(new Vector<>(Arrays.asList(param(1, "", params.size() > 1 ? params.get(1) : ""), param(2, "measure", ""))));
            post(MSG_UI, data);
            return reply(OK, items);
        }
        List<byte[]> cmds = commandsOf(params.size() > 2 ? params.subList(2, params.size()) : new ArrayList<String>());
        for (int i = 0; i < cmds.size(); i++) {
            long sum = 0;
            for (int n = 0; n < count; n++) {
                byte[] answer = exchange(service, cmds.get(i));
                if (!positive(cmds.get(i), answer) || answer.length < 5) {
                    return reply(COMM_FAILED, items);
                }
                sum += ((answer[3] & 0xFF) << 8) | (answer[4] & 0xFF);
            }
            items.add(new String[]{String.format("DDS%05d", i + 1), String.valueOf(Math.round((double) sum / count))});
        }
        data.setVectorValue(new Vector<>(Arrays.asList(param(0, "", hex(reply(OK, items))))));
        post(MSG_UI, data);
        return reply(OK, items);
    }

    private static byte[] showMenu(List<String> params) {
        UiShowData data = new UiShowData();
        data.setType(7);
        data.setLabel(params.isEmpty() ? "" : params.get(0));
        data.setVectorValue(new Vector<String>());
        post(MSG_UI, data);
        return reply(OK, new ArrayList<String[]>());
    }

    private static void endReadDs() {
        if (readingDs) {
            readingDs = false;
            UiShowData data = new UiShowData();
            data.setType(2);
            data.setLabel("data_stream_id");
            post(MSG_END_READ_DS, data);
        }
    }

    private static void post(int what, UiShowData data) {
        AnalysePresenter.getInstance().post(what, data);
    }

    /** 类型 2（确定）的提示，值的位置同 DialogTask：结果码、标题、答案、正文 */
    private static UiShowData dialog(String label, String title, String content) {
        UiShowData data = new UiShowData();
        data.setType(2);
        data.setLabel(label);
        data.setVectorValue(new Vector<>(Arrays.asList("0", title, "", content)));
        return data;
    }

    private static String param(int type, String label, String value) {
        return String.format("{\"type\":%d,\"label\":\"%s\",\"value\":\"%s\"}", type, label, value);
    }

    // ---------------- VCI ----------------

    /** 让VCI选择ECU：最近收到的协议配置（ID、模板号、波特率、请求地址、应答地址）中的请求地址，如 7E0 */
    private static void selectEcu(DataTransferService service) {
        List<List<String>> protocols = configs.get(PROTOCOL_TYPE);
        List<String> protocol = protocols == null || protocols.isEmpty() ? null : protocols.get(protocols.size() - 1);
        if (protocol == null || protocol.size() < 4) {
            return;
        }
        try {
            int address = Integer.parseInt(protocol.get(3).trim(), 16);
            exchange(service, new byte[]{(byte) 0xA0, (byte) (address >> 8), (byte) address});
        } catch (NumberFormatException e) {
            // 没有请求地址时VCI沿用所选的ECU
        }
    }

    /** 请求装进 E0 帧发给VCI，等一帧 E0 回复，返回其中的应答；两次都没有回复时为 null */
    private static byte[] exchange(DataTransferService service, byte[] request) {
        if (service == null || request == null || request.length == 0) {
            return null;
        }
        byte[] frame = new byte[request.length + 4];
        frame[0] = (byte) 0xE0;
        frame[1] = (byte) (frame.length >> 8);
        frame[2] = (byte) frame.length;
        System.arraycopy(request, 0, frame, 3, request.length);
        for (int i = 0; i < frame.length - 1; i++) {
            frame[frame.length - 1] += frame[i];
        }
        // 没有回复（或回复不成帧）时再发一次
        byte[] answer = new byte[0];
        for (int attempt = 0; attempt < 2 && (answer.length < 4 || (answer[0] & 0xFF) != 0xE0); attempt++) {
            service.send(frame, frame.length);
            answer = service.recv(1, 1000);
        }
        if (answer.length < 4 || (answer[0] & 0xFF) != 0xE0) {
            return null;
        }
        int len = ((answer[1] & 0xFF) << 8) | (answer[2] & 0xFF);
        return Arrays.copyOfRange(answer, 3, Math.min(len, answer.length) - 1);
    }

    /** 肯定应答：服务号 + 0x40 */
    private static boolean positive(byte[] request, byte[] answer) {
        return request != null && answer != null && answer.length > 0 && (answer[0] & 0xFF) == (request[0] & 0xFF) + 0x40;
    }

    // ---------------- 参数与配置 ----------------

    /** [4字节小端个数][每个：4字节小端长度，内容，0] -> 各参数的文本 */
    private static List<String> params(byte[] input) {
        List<String> list = new ArrayList<>();
        if (input == null || input.length < 4) {
            return list;
        }
        int count = readInt(input, 0);
        int pos = 4;
        for (int i = 0; i < count && pos + 4 <= input.length; i++) {
            int len = readInt(input, pos);
            pos += 4;
            int end = pos + Math.max(len - 1, 0);
            list.add(new String(input, pos, Math.min(end, input.length) - pos, StandardCharsets.ISO_8859_1));
            pos += len;
        }
        return list;
    }

    /** 以 4 位十六进制长度开头的字段依次拆开，例如 "0002AB0001C" -> [AB, C] */
    private static List<String> fields(String text) {
        List<String> list = new ArrayList<>();
        int pos = 0;
        while (pos + 4 <= text.length()) {
            int len;
            try {
                len = Integer.parseInt(text.substring(pos, pos + 4), 16);
            } catch (NumberFormatException e) {
                break;
            }
            pos += 4;
            list.add(text.substring(pos, Math.min(pos + len, text.length())));
            pos += len;
        }
        return list;
    }

    /**
     * 参数中的命令：VCICfg 激活步骤给出命令本身（计数后每条 偏移、保留、长度、命令），
     * 功能步骤给出 COMMAND 配置中的索引（"0,2"）
     */
    private static List<byte[]> commandsOf(List<String> params) {
        List<byte[]> list = new ArrayList<>();
        for (String param : params) {
            if (param.startsWith("00060x")) {
                List<String> f = fields(param);
                for (int i = 4; i < f.size(); i += 4) {
                    list.add(bytes(f.get(i)));
                }
            } else if (!param.isEmpty()) {
                for (String index : param.split(",")) {
                    String command = index(index);
                    if (command != null) {
                        list.add(bytes(command));
                    }
                }
            }
        }
        return list;
    }

    private static String index(String index) {
        try {
            int i = Integer.parseInt(index.trim(), 16);
            return i < commands.size() ? commands.get(i) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static byte[] reply(int status, List<String[]> items) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(status);
        writeInt(out, items.size());
        for (String[] item : items) {
            for (String field : item) {
                byte[] text = field.getBytes(StandardCharsets.UTF_8);
                writeInt(out, text.length + 1);
                out.write(text, 0, text.length);
                out.write(0);
            }
        }
        return out.toByteArray();
    }

    // ---------------- 取值 ----------------

    /** 3字节故障码：前两字节按 SAE 写成 P/C/B/U 加4位，第三字节（故障类型）不为 0 时跟在后面 */
    private static String dtcCode(byte high, byte low, byte type) {
        String code = "PCBU".charAt((high & 0xC0) >> 6) + String.format("%04X", ((high & 0x3F) << 8) | (low & 0xFF));
        return type == 0 ? code : code + String.format("%02X", type & 0xFF);
    }

    /** 状态字节：bit0 当前故障，bit3 已确认（历史），否则待定；文字由程序的字符串表给出 */
    private static String dtcStatus(byte status) {
        if ((status & 0x01) != 0) {
            return "STR_DTC_STATUS_CURRENT";
        }
        return (status & 0x08) != 0 ? "STR_DTC_STATUS_HISTORY" : "STR_DTC_STATUS_PENDING";
    }

    private static String format(double value, String format) {
        if (format != null && format.contains("%")) {
            try {
                return String.format(Locale.ENGLISH, format, value);
            } catch (RuntimeException e) {
                // 格式不适用于数值时按下面的写法
            }
        }
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** 公式：X 为有效字节的值，支持 + - * / 和括号，例如 "X*0.25"、"(X-40)" */
    private static class Formula {
        private final String text;
        private final long x;
        private int pos;

        Formula(String text, long x) {
            this.text = text == null || text.trim().isEmpty() ? "X" : text.replace(" ", "").toUpperCase(Locale.ENGLISH);
            this.x = x;
        }

        double eval() {
            return sum();
        }

        private double sum() {
            double v = product();
            while (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
                v = text.charAt(pos++) == '+' ? v + product() : v - product();
            }
            return v;
        }

        private double product() {
            double v = factor();
            while (pos < text.length() && (text.charAt(pos) == '*' || text.charAt(pos) == '/')) {
                v = text.charAt(pos++) == '*' ? v * factor() : v / factor();
            }
            return v;
        }

        private double factor() {
            if (pos >= text.length()) {
                return 0;
            }
            char c = text.charAt(pos);
            if (c == '(') {
                pos++;
                double v = sum();
                pos++;
                return v;
            } else if (c == '-') {
                pos++;
                return -factor();
            } else if (c == 'X') {
                pos++;
                return x;
            }
            int start = pos;
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                pos++;
            }
            return start == pos ? 0 : Double.parseDouble(text.substring(start, pos));
        }
    }

    // ---------------- 字节 ----------------

    private static int readInt(byte[] data, int pos) {
        return (data[pos] & 0xFF) | ((data[pos + 1] & 0xFF) << 8) | ((data[pos + 2] & 0xFF) << 16) | ((data[pos + 3] & 0xFF) << 24);
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value);
        out.write(value >> 8);
        out.write(value >> 16);
        out.write(value >> 24);
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static byte[] bytes(String hex) {
        if (hex == null) {
            return null;
        }
        String h = hex.replaceAll("[^0-9A-Fa-f]", "");
        byte[] b = new byte[h.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    private static String ascii(byte[] data, int from) {
        return new String(data, from, data.length - from, StandardCharsets.US_ASCII).trim();
    }
}
