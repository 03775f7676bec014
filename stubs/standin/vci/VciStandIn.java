// Stand-in for the vehicle communication interface (VCI), a device that is not here: it speaks the app's
// frame format over a stream pair and answers diagnostic requests from a small simulated ECU; it also takes a
// firmware update (bootloader commands and a YModem transfer), ECU flash writes and raw CAN frames.
package standin.vci;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * 模拟VCI：帧为 类型(1) + 帧总长(2，高位在前) + 数据 + 校验(1，前面各字节之和的低8位)。
 * <ul>
 * <li>启动命令 05 00 04 09 答 05 00 06 'O' 'K' A5；复位命令 06 不答</li>
 * <li>读序列号 4D 答 CD 00 11 0C + 12位序列号；读信息 44 答 C4 + "序列号,PCB版本,APP版本,SDK版本,名称,型号,日期"</li>
 * <li>诊断帧 E0 的数据是诊断请求，由模拟ECU作答；答帧 E0 + 长度 + 应答 + 校验 作为数据流，
 *     按每包最多16字节装进传输包 E0 00 (n+4) 数据 校验 发出（与 DataTransferService 去掉包头、包尾后拼流一致）</li>
 * <li>诊断帧数据为 A0 地址高 地址低 时选择应答的ECU（请求地址 760 为 ABS，7E4 为电池管理系统，其它为发动机），答 E0</li>
 * <li>固件升级：50 / 51 AA / 52 / 53 各答 类型+0x80，54 类型 后以 YModem 收映像（见 bootloader），55 装入后 C4 报映像的版本</li>
 * <li>E0 里 B1 开头的是ECU刷写帧（见 EcuFlash），AA 开头的是 CAN 帧（见 canFrame）；CAN 盒配置 80 / 90 / C1 答 00 00 05 00 05，
 *     80 80.. 开始采集后每 100ms 发一帧总线报文</li>
 * <li>其它命令答 NAK 15 00 04 19</li>
 * </ul>
 */
public class VciStandIn {
    public static final String SERIAL = "602200000001";
    public static final String BLUETOOTH_ADDRESS = "00:11:22:AA:BB:CC";
    public static final String NAME = "VCI-STANDIN";
    public static final String PCB_VERSION = "315_V1.0";
    public static final String APP_VERSION = "V1.02";
    public static final String SDK_VERSION = "V2.01";
    public static final String MODEL = "BT-VCI";
    public static final String DATE = "2024-01-01";

    /** ABS 的请求地址 */
    public static final int ABS_ADDRESS = 0x760;

    private final Ecu ecu = new Ecu();
    private final Ecu abs = new Ecu(null, Ecu.ABS_PART_NUMBER, new int[]{0x40, 0x35, 0x00, 0x09}, new int[]{0x40, 0x40, 0x00, 0x08});
    /** 电池管理系统的请求地址 */
    public static final int BATTERY_ADDRESS = 0x7E4;
    private final Ecu battery = new Battery();
    /** 诊断请求发往的ECU */
    private volatile Ecu target = ecu;
    private InputStream in;
    private OutputStream out;
    private Thread thread;
    private volatile boolean running;

    public Ecu getEcu() {
        return ecu;
    }

    /** 从 fromApp 读命令，把应答写入 toApp，直到流关闭或 stop */
    public synchronized void start(InputStream fromApp, OutputStream toApp) {
        in = fromApp;
        out = toApp;
        running = true;
        thread = new Thread(this::serve, "VciStandIn");
        thread.setDaemon(true);
        thread.start();
    }

    /** 设备离开：关闭两条流 */
    public synchronized void stop() {
        running = false;
        try {
            out.close();
        } catch (IOException ignored) {
        }
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }

    private void serve() {
        byte[] pending = new byte[0];
        byte[] buf = new byte[1024];
        try {
            while (running) {
                int n = in.read(buf);
                if (n < 0) {
                    break;
                }
                byte[] all = Arrays.copyOf(pending, pending.length + n);
                System.arraycopy(buf, 0, all, pending.length, n);
                int off = takeYModem(all, 0);
                while (receiving == null && all.length - off >= 4) {
                    int len = ((all[off + 1] & 0xFF) << 8) | (all[off + 2] & 0xFF);
                    if (len >= 4 && len <= 4096 && len > all.length - off) {
                        break; // 帧未收全
                    }
                    if (len < 4 || len > 4096 || checksum(all, off, len - 1) != all[off + len - 1]) {
                        off++; // 不是帧头，跳过
                        continue;
                    }
                    pause(); // 链路时延：应答稍后才到，不会赶在发送方记下所发命令之前
                    handle(Arrays.copyOfRange(all, off, off + len));
                    off += len;
                }
                pending = Arrays.copyOfRange(all, off, all.length);
            }
        } catch (IOException e) {
            // 流已关闭
        }
        running = false;
    }

    private void handle(byte[] frame) {
        int type = frame[0] & 0xFF;
        byte[] data = Arrays.copyOfRange(frame, 3, frame.length - 1);
        if (deviceJob(type, data)) {
            return;
        }
        switch (type) {
            case 0x05:
                write(frame(0x05, "OK".getBytes(StandardCharsets.US_ASCII)));
                break;
            case 0x06:
                break;
            case 0x4D: {
                byte[] sn = SERIAL.getBytes(StandardCharsets.US_ASCII);
                byte[] payload = new byte[sn.length + 1];
                payload[0] = (byte) sn.length;
                System.arraycopy(sn, 0, payload, 1, sn.length);
                write(frame(0xCD, payload));
                break;
            }
            case 0x44:
                write(frame(0xC4, (SERIAL + "," + PCB_VERSION + "," + version(2, APP_VERSION) + "," + version(1, SDK_VERSION) + ","
                        + NAME + "," + MODEL + "," + DATE).getBytes(StandardCharsets.US_ASCII)));
                break;
            case 0xE0: {
                byte[] reply = frame(0xE0, route(data));
                for (int i = 0; i < reply.length; i += 16) {
                    write(frame(0xE0, Arrays.copyOfRange(reply, i, Math.min(reply.length, i + 16))));
                    pause();
                }
                break;
            }
            default:
                write(frame(0x15, new byte[0]));
                break;
        }
    }

    /** A0 选择ECU（按请求地址），其它请求交给所选的ECU */
    private byte[] route(byte[] request) {
        if (request.length == 3 && (request[0] & 0xFF) == 0xA0) {
            int address = ((request[1] & 0xFF) << 8) | (request[2] & 0xFF);
            target = address == ABS_ADDRESS ? abs : address == BATTERY_ADDRESS ? battery : ecu;
            return new byte[]{(byte) 0xE0};
        }
        return target.answer(request);
    }

    // ---- 固件升级、ECU 刷写、CAN 帧 ----

    /** 固件类型：1 SDK、2 APP、3 DoIP（下载命令 54 的参数） */
    private static final String[] FIRMWARE_TYPES = {"", "SDK", "APP", "DoIP"};
    private static final byte ACK = 0x06, NAK = 0x15, EOT = 0x04, CAN = 0x18, C = 0x43;
    private final Map<Integer, byte[]> firmware = new HashMap<>();    // 类型 -> 已装入的映像
    private final EcuFlash flash = new EcuFlash();
    private volatile YModemReceiver receiving;
    private byte[] received;                                          // 传完、待 55 运行的映像
    private int receivedType;
    private volatile boolean monitoring;                              // CAN 报文采集中
    private Thread ticker;

    public EcuFlash getFlash() {
        return flash;
    }

    /** 本机（模拟VCI）的固件映像：文本头 "VCI-STANDIN 类型 版本\n" 后跟填充数据，升级后从头中读出版本 */
    public static byte[] firmwareImage(String type, String version) {
        byte[] head = ("VCI-STANDIN " + type + " " + version + "\n").getBytes(StandardCharsets.US_ASCII);
        byte[] image = Arrays.copyOf(head, 2600);
        for (int i = head.length; i < image.length; i++) {
            image[i] = (byte) (i * 31 + 7);
        }
        return image;
    }

    /** 已装入的该类型映像的版本，没有时为出厂版本 */
    private String version(int type, String factory) {
        byte[] image = firmware.get(type);
        return image == null ? factory : imageVersion(image, type);
    }

    private static String imageVersion(byte[] image, int type) {
        String text = new String(image, 0, Math.min(64, image.length), StandardCharsets.US_ASCII);
        String prefix = "VCI-STANDIN " + FIRMWARE_TYPES[type] + " ";
        int end = text.indexOf('\n');
        return text.startsWith(prefix) && end > prefix.length() ? text.substring(prefix.length(), end) : null;
    }

    /** 是下列命令时作答并返回 true：引导程序 50~55、CAN 盒配置 80 / 90 / C1、E0 里的刷写帧 B1 与 CAN 帧 AA */
    private boolean deviceJob(int type, byte[] data) {
        if (type >= 0x50 && type <= 0x55) {
            bootloader(type, data);
        } else if (type == 0x80 || type == 0x90 || type == 0xC1) {
            // 80 85.. 诊断参数、80 80.. 开始采集总线报文、90 流控参数、C1 AA "RESET" 停止；都答 00 00 05 00 05
            if (type == 0x80) {
                monitoring = data.length > 0 && (data[0] & 0xFF) == 0x80;
            } else if (type == 0xC1) {
                monitoring = false;
            }
            if (monitoring) {
                startTicker();
            }
            write(frame(0x00, new byte[1]));
        } else if (type == 0xE0 && data.length >= 2 && (data[0] & 0xFF) == 0xB1) {
            write(frame(0xE0, flash.answer(data)));
        } else if (type == 0xE0 && data.length >= 11 && (data[0] & 0xFF) == 0xAA) {
            canFrame(((data[1] & 0xFF) << 8) | (data[2] & 0xFF), Arrays.copyOfRange(data, 3, 11));
        } else {
            return false;
        }
        return true;
    }

    /**
     * 引导程序：50 进入升级、51 AA 确认、52 重启到引导区、53 强制蓝牙通信，各答 类型+0x80；54 类型 后以 YModem 接收映像
     * （反复发 'C' 直到收到 0 号包）；55 运行程序：映像头的类型相符才装入并答 D5，否则答 NAK
     */
    private void bootloader(int type, byte[] data) {
        if (type == 0x54 && data.length > 0 && data[0] >= 1 && data[0] <= 3) {
            receiving = new YModemReceiver(data[0]);
            startTicker();
        } else if (type == 0x55) {
            if (received != null && imageVersion(received, receivedType) != null) {
                firmware.put(receivedType, received);
                received = null;
                write(frame(0xD5, new byte[0]));
            } else {
                write(frame(0x15, new byte[0]));
            }
        } else if (type != 0x54) {
            write(frame(type | 0x80, new byte[0]));
        } else {
            write(frame(0x15, new byte[0]));
        }
    }

    /** 接收中时取走 YModem 包，返回取到的位置；包未收全时留待下次 */
    private int takeYModem(byte[] all, int off) {
        while (receiving != null && off < all.length) {
            int head = all[off];
            int size = head == 0x01 ? 133 : head == 0x02 ? 1029 : 1;
            if (all.length - off < size) {
                break;
            }
            receiving.take(head, Arrays.copyOfRange(all, off, off + size));
            off += size;
        }
        return off;
    }

    /** YModem 接收端：校验包号、反码和 CRC16，错包答 NAK 由发送端重发；第一个 EOT 答 NAK、第二个答 ACK 'C'，空的 0 号包结束 */
    private class YModemReceiver {
        final int type;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        volatile boolean started;
        int expected;
        int length;
        int eots;

        YModemReceiver(int type) {
            this.type = type;
        }

        void take(int head, byte[] p) {
            if (head == CAN) {
                receiving = null;
                return;
            }
            if (head == EOT && started) {
                write(++eots == 1 ? new byte[]{NAK} : new byte[]{ACK, C});
                return;
            }
            if (p.length == 1) {
                return; // 包间的杂字节
            }
            byte[] body = Arrays.copyOfRange(p, 3, p.length - 2);
            int crc = crc16(body);
            int seq = p[1] & 0xFF;
            if ((p[2] & 0xFF) != (~seq & 0xFF) || crc != (((p[p.length - 2] & 0xFF) << 8) | (p[p.length - 1] & 0xFF))) {
                write(new byte[]{NAK});
            } else if (!started && seq == 0) {
                String info = new String(body, StandardCharsets.ISO_8859_1);
                String[] parts = info.substring(info.indexOf('\0') + 1).split("[\\s\\x00]+");
                length = Integer.parseInt(parts[0]);
                started = true;
                expected = 1;
                write(new byte[]{ACK, C});
            } else if (eots >= 2 && seq == 0) {
                write(new byte[]{ACK});
                received = Arrays.copyOf(data.toByteArray(), length);
                receivedType = type;
                receiving = null;
            } else if (started && seq == (expected & 0xFF)) {
                data.write(body, 0, body.length);
                expected++;
                write(new byte[]{ACK});
            } else if (started && seq == ((expected - 1) & 0xFF)) {
                write(new byte[]{ACK}); // 重发的上一包
            } else {
                write(new byte[]{NAK});
            }
        }
    }

    /** CRC-16/XMODEM */
    private static int crc16(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    /**
     * CAN 帧（E0 里 AA + 2字节ID + 8字节数据）：单帧（PCI 0n）交给 ID 7E0 / 7DF 上的ECU，应答按 ISO 15765-2
     * 分成单帧或首帧 + 连续帧（VCI 已按 90 配置自动发流控帧），每帧 E0 00 0F AA 07E8 数据 校验 单独发出；别的 ID 无节点应答
     */
    private void canFrame(int id, byte[] can) {
        int len = can[0] & 0x0F;
        if ((can[0] & 0xF0) != 0 || len == 0 || len > 7 || (id != 0x7E0 && id != 0x7DF)) {
            return;
        }
        byte[] answer = ecu.answer(Arrays.copyOfRange(can, 1, 1 + len));
        List<byte[]> frames = new ArrayList<>();
        if (answer.length <= 7) {
            byte[] single = new byte[8];
            single[0] = (byte) answer.length;
            System.arraycopy(answer, 0, single, 1, answer.length);
            frames.add(single);
        } else {
            byte[] first = new byte[8];
            first[0] = (byte) (0x10 | (answer.length >> 8));
            first[1] = (byte) answer.length;
            System.arraycopy(answer, 0, first, 2, 6);
            frames.add(first);
            for (int off = 6, sn = 1; off < answer.length; off += 7, sn++) {
                byte[] next = new byte[8];
                next[0] = (byte) (0x20 | (sn & 0x0F));
                System.arraycopy(answer, off, next, 1, Math.min(7, answer.length - off));
                frames.add(next);
            }
        }
        for (byte[] f : frames) {
            writeCan(0x7E8, f);
            pause();
        }
    }

    private void writeCan(int id, byte[] data) {
        byte[] payload = new byte[11];
        payload[0] = (byte) 0xAA;
        payload[1] = (byte) (id >> 8);
        payload[2] = (byte) id;
        System.arraycopy(data, 0, payload, 3, 8);
        write(frame(0xE0, payload));
    }

    /**
     * 本机的节拍线程（与收发线程一样活到设备离开，链路的写端一直在）：YModem 等 0 号包时每秒发一次 'C'；
     * 采集中每 100ms 发一帧发动机的周期报文 ID 280（转速2字节、水温1字节，取自模拟ECU）
     */
    private synchronized void startTicker() {
        if (ticker != null) {
            return;
        }
        ticker = new Thread(() -> {
            long lastC = 0;
            while (running) {
                YModemReceiver r = receiving;
                if (r != null && !r.started && System.currentTimeMillis() - lastC >= 1000) {
                    lastC = System.currentTimeMillis();
                    write(new byte[]{C});
                }
                if (monitoring) {
                    byte[] rpm = ecu.answer(new byte[]{0x22, (byte) 0xF4, 0x0C});
                    byte[] temp = ecu.answer(new byte[]{0x22, (byte) 0xF4, 0x05});
                    writeCan(0x280, new byte[]{rpm[3], rpm[4], temp[4], 0, 0, 0, 0, 0});
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "VciStandIn-ticker");
        ticker.setDaemon(true);
        ticker.start();
    }

    /**
     * 模拟ECU的刷写存储（按分区保存写入的映像）：B1 01 类型 分区 长度(4) CRC32(4) 开始，分区已有相同映像时答 B1 01、
     * B1 04 覆盖后答 B1 00；B1 02 序号(2) 数据 按序号依次写入，答 B1 进度；B1 03 结束，长度与 CRC32 相符才保存，
     * 答 B1 00，长度不符 B1 01，CRC 不符 B1 02。不在写入中、序号不对等不按顺序的帧答 B1 FF 拒绝
     */
    public static class EcuFlash {
        private final Map<Integer, byte[]> sections = new HashMap<>();
        private ByteArrayOutputStream writing;
        private int section;
        private int length;
        private int next;
        private long crc;
        private boolean same;

        /** 示例车型发动机的刷写文件（平台的刷写文件表里的那一个）：文本头后跟填充数据 */
        public static byte[] sampleFile() {
            byte[] head = ("DEMO ENGINE " + Ecu.SOFTWARE_VERSION + " FLASH\n").getBytes(StandardCharsets.US_ASCII);
            byte[] file = Arrays.copyOf(head, 1300);
            for (int i = head.length; i < file.length; i++) {
                file[i] = (byte) (i * 13 + 1);
            }
            return file;
        }

        public synchronized byte[] getImage(int section) {
            return sections.get(section);
        }

        synchronized byte[] answer(byte[] req) {
            int step = req[1];
            int status = 0xFF;
            if (step == 0x01 && req.length >= 12) {
                section = req[3] & 0xFF;
                length = (int) number(req, 4);
                crc = number(req, 8);
                writing = new ByteArrayOutputStream();
                next = 0;
                byte[] old = sections.get(section);
                same = old != null && old.length == length && crc32(old) == crc;
                status = same ? 1 : 0;
            } else if (step == 0x04 && writing != null && same) {
                same = false;
                status = 0;
            } else if (step == 0x02 && writing != null && !same && req.length > 4
                    && (((req[2] & 0xFF) << 8) | (req[3] & 0xFF)) == next) {
                writing.write(req, 4, req.length - 4);
                next++;
                status = (int) Math.min(100, writing.size() * 100L / Math.max(1, length));
            } else if (step == 0x03 && writing != null && !same) {
                byte[] image = writing.toByteArray();
                writing = null;
                status = image.length != length ? 1 : crc32(image) != crc ? 2 : 0;
                if (status == 0) {
                    sections.put(section, image);
                }
            }
            return new byte[]{(byte) 0xB1, (byte) status};
        }

        private static long number(byte[] b, int off) {
            return ((b[off] & 0xFFL) << 24) | ((b[off + 1] & 0xFFL) << 16) | ((b[off + 2] & 0xFFL) << 8) | (b[off + 3] & 0xFFL);
        }

        private static long crc32(byte[] data) {
            CRC32 c = new CRC32();
            c.update(data);
            return c.getValue();
        }
    }

    /** 每包单独送达（链路节拍），免得两包并成一次读取 */
    private static void pause() {
        try {
            Thread.sleep(15);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** 对端没在收（或已断开）时，这些字节丢失，如同在链路上 */
    private void write(byte[] data) {
        try {
            out.write(data);
            out.flush();
        } catch (IOException ignored) {
        }
    }

    public static byte[] frame(int type, byte[] payload) {
        int len = payload.length + 4;
        byte[] f = new byte[len];
        f[0] = (byte) type;
        f[1] = (byte) (len >> 8);
        f[2] = (byte) len;
        System.arraycopy(payload, 0, f, 3, payload.length);
        f[len - 1] = checksum(f, 0, len - 1);
        return f;
    }

    private static byte checksum(byte[] data, int off, int count) {
        int sum = 0;
        for (int i = off; i < off + count; i++) {
            sum += data[i] & 0xFF;
        }
        return (byte) sum;
    }

    /**
     * 模拟ECU：10 xx 进入会话，22 F1 90 车架号，22 F1 8x ECU信息，22 hhll 随时间变化的数据流值（2字节大端），
     * 19 02 mask 读所存故障码（每个3字节码 + 1字节状态），19 04 码 记录号 读冻结帧，14 FF FF FF 清故障码，其它 7F sid 11；
     * 没有车架号的ECU对 22 F1 90 答 7F 22 31
     */
    public static class Ecu {
        public static final String VIN = "LSVAU2180N2123456";
        public static final String PART_NUMBER = "5Q0907530AB";
        public static final String ABS_PART_NUMBER = "3Q0907379";
        public static final String SOFTWARE_VERSION = "SW0123";
        private final long startMillis = System.currentTimeMillis();
        private final List<int[]> dtcs = new ArrayList<>();
        private final String vin;
        private final String partNumber;
        /** 冻结帧中的转速（F40C）、水温（F405） */
        private final int[][] freeze = {{0xF40C, value(0xF40C)}, {0xF405, value(0xF405)}};

        /** 发动机：P0171 稀混合气，P0300 随机缺火 */
        public Ecu() {
            this(VIN, PART_NUMBER, new int[]{0x01, 0x71, 0x00, 0x09}, new int[]{0x03, 0x00, 0x00, 0x08});
        }

        public Ecu(String vin, String partNumber, int[]... dtcs) {
            this.vin = vin;
            this.partNumber = partNumber;
            this.dtcs.addAll(Arrays.asList(dtcs));
        }

        public synchronized byte[] answer(byte[] req) {
            if (req.length == 0) {
                return new byte[]{0x7F, 0x00, 0x11};
            }
            int sid = req[0] & 0xFF;
            ByteArrayOutputStream r = new ByteArrayOutputStream();
            if (sid == 0x10 && req.length >= 2) {
                r.write(0x50);
                r.write(req[1]);
            } else if (sid == 0x22 && req.length >= 3) {
                int did = ((req[1] & 0xFF) << 8) | (req[2] & 0xFF);
                if (did == 0xF190 && vin == null) {
                    return new byte[]{0x7F, 0x22, 0x31};
                }
                r.write(0x62);
                r.write(req[1]);
                r.write(req[2]);
                byte[] ascii = did == 0xF190 ? vin.getBytes(StandardCharsets.US_ASCII)
                        : did == 0xF187 ? partNumber.getBytes(StandardCharsets.US_ASCII)
                        : (did & 0xFFF0) == 0xF180 ? SOFTWARE_VERSION.getBytes(StandardCharsets.US_ASCII) : null;
                if (ascii != null) {
                    r.write(ascii, 0, ascii.length);
                } else {
                    int value = value(did);
                    r.write(value >> 8);
                    r.write(value);
                }
            } else if (sid == 0x19 && req.length >= 3 && req[1] == 0x02) {
                // Every stored code is listed whatever status mask the request carries, and the
                // request's mask is echoed as the byte after 59 02. This differs from UDS, where
                // the ECU lists only codes whose status matches the mask and puts its own status
                // availability mask in that byte.
                r.write(0x59);
                r.write(0x02);
                r.write(req[2]);
                for (int[] dtc : dtcs) {
                    for (int b : dtc) {
                        r.write(b);
                    }
                }
            } else if (sid == 0x19 && req.length >= 6 && req[1] == 0x04) {
                // 冻结帧：所存故障码出现时的转速、水温（ECU 起动时的值）
                r.write(0x59);
                // The reply copies the sub-function, the 3-byte code and the record number
                // straight from the request, with no status byte after the code. It also answers
                // for any code, stored or not. A UDS server instead puts the code's status byte
                // before the record number and answers 7F 19 31 for a code it does not support.
                r.write(req, 1, 5);
                r.write(2);
                for (int[] item : freeze) {
                    r.write(item[0] >> 8);
                    r.write(item[0]);
                    r.write(item[1] >> 8);
                    r.write(item[1]);
                }
            } else if (sid == 0x14 && req.length >= 4) {
                // Any group argument clears every stored code in this stub. In UDS only the group
                // FF FF FF means all codes, and other groups clear just their subset.
                dtcs.clear();
                r.write(0x54);
            } else {
                // Requests too short for a known service also land here and get 11 (service not
                // supported), as does 19 with a sub-function other than 02 or 04. A UDS server
                // answers 13 for a wrong length and 12 for an unsupported sub-function.
                r.write(0x7F);
                r.write(sid);
                r.write(0x11);
            }
            return r.toByteArray();
        }

        /** 数据流值随时间变化：转速在 750~3250 之间，水温在 80~100 之间，其它标识在 0~999 之间 */
        private int value(int did) {
            long t = (System.currentTimeMillis() - startMillis) / 100;
            if (did == 0xF40C) {
                return (int) (750 + (t * 37) % 2500);
            } else if (did == 0xF405) {
                return (int) (80 + t % 21);
            }
            return (int) ((t + did) % 1000);
        }
    }

    /**
     * 电池管理系统：22 D0 01 各单体电压（每个2字节大端，mV），22 D0 02 各单体温度（每个1字节，加 40 的 °C），
     * 22 D0 03 总电压（2字节，0.1 V）、SOC（1字节，%）与 SOH（1字节，%），电压、温度与 SOC 随时间变化；其它请求同 ECU（没有车架号和故障码）
     */
    public static class Battery extends Ecu {
        public static final String PART_NUMBER = "BMS0907100";
        public static final int CELLS = 4;
        public static final int TEMPERATURES = 2;
        /** 电池包健康度（%）：这只模拟电池包现有容量与额定容量之比 */
        private final int soh = 96;
        private final long startMillis = System.currentTimeMillis();

        public Battery() {
            super(null, PART_NUMBER);
        }

        @Override
        public synchronized byte[] answer(byte[] req) {
            if (req.length < 3 || (req[0] & 0xFF) != 0x22 || (req[1] & 0xFF) != 0xD0 || (req[2] & 0xFF) < 1 || (req[2] & 0xFF) > 3) {
                return super.answer(req);
            }
            long t = (System.currentTimeMillis() - startMillis) / 100;
            int[] cells = new int[CELLS];
            int total = 0;
            for (int i = 0; i < CELLS; i++) {
                cells[i] = (int) (3650 + (t * 7 + i * 13) % 100);
                total += cells[i];
            }
            ByteArrayOutputStream r = new ByteArrayOutputStream();
            r.write(0x62);
            r.write(req, 1, 2);
            if (req[2] == 1) {
                for (int cell : cells) {
                    r.write(cell >> 8);
                    r.write(cell);
                }
            } else if (req[2] == 2) {
                for (int i = 0; i < TEMPERATURES; i++) {
                    r.write((int) (40 + 25 + (t / 10 + i) % 6));
                }
            } else {
                r.write(total / 100 >> 8);
                r.write(total / 100);
                r.write((int) (50 + t % 30));
                r.write(soh);
            }
            return r.toByteArray();
        }
    }
}
