// Stand-in for the vehicle communication interface (VCI), a device that is not here: it speaks the app's
// frame format over a stream pair and answers diagnostic requests from a small simulated ECU.
package standin.vci;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 模拟VCI：帧为 类型(1) + 帧总长(2，高位在前) + 数据 + 校验(1，前面各字节之和的低8位)。
 * <ul>
 * <li>启动命令 05 00 04 09 答 05 00 06 'O' 'K' A5；复位命令 06 不答</li>
 * <li>读序列号 4D 答 CD 00 11 0C + 12位序列号；读信息 44 答 C4 + "序列号,PCB版本,APP版本,SDK版本,名称,型号,日期"</li>
 * <li>诊断帧 E0 的数据是诊断请求，由模拟ECU作答；答帧 E0 + 长度 + 应答 + 校验 作为数据流，
 *     按每包最多16字节装进传输包 E0 00 (n+4) 数据 校验 发出（与 DataTransferService 去掉包头、包尾后拼流一致）</li>
 * <li>诊断帧数据为 A0 地址高 地址低 时选择应答的ECU（请求地址 760 为 ABS，7E4 为电池管理系统，其它为发动机），答 E0</li>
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
                int off = 0;
                while (all.length - off >= 4) {
                    int len = ((all[off + 1] & 0xFF) << 8) | (all[off + 2] & 0xFF);
                    if (len >= 4 && len <= 4096 && len > all.length - off) {
                        break; // 帧未收全
                    }
                    if (len < 4 || len > 4096 || checksum(all, off, len - 1) != all[off + len - 1]) {
                        off++; // 不是帧头，跳过
                        continue;
                    }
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
                write(frame(0xC4, (SERIAL + "," + PCB_VERSION + "," + APP_VERSION + "," + SDK_VERSION + ","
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
                r.write(req, 1, 5);
                r.write(2);
                for (int[] item : freeze) {
                    r.write(item[0] >> 8);
                    r.write(item[0]);
                    r.write(item[1] >> 8);
                    r.write(item[1]);
                }
            } else if (sid == 0x14 && req.length >= 4) {
                dtcs.clear();
                r.write(0x54);
            } else {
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
     * 22 D0 03 总电压（2字节，0.1 V）与 SOC（1字节，%），都随时间变化；其它请求同 ECU（没有车架号和故障码）
     */
    public static class Battery extends Ecu {
        public static final String PART_NUMBER = "BMS0907100";
        public static final int CELLS = 4;
        public static final int TEMPERATURES = 2;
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
            }
            return r.toByteArray();
        }
    }
}
