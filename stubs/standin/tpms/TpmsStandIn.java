// Stand-in for the TPMS tool on the device's inner serial port, a device that is not here: over a stream pair it
// answers each sensor read with the simulated sensor of that tire position (fixed id, pressure and temperature that
// change with time, a frequency).
package standin.tpms;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import standin.vci.VciStandIn;

/**
 * 模拟胎压工具：帧同 VCI，E0 + 帧总长(2，高位在前) + 数据 + 校验(前面各字节之和的低8位)。
 * 读传感器 31 + 位置(ASCII：FL 左前、FR 右前、RR 右后、RL 左后) 答 71 + ID(4) + 压力kPa(2) + 温度(1，摄氏度加40)
 * + 频率(2，单位0.01MHz)，答帧装进一个传输包 E0 00 (n+4) 答帧 校验 发出；未知位置或命令答 7F。
 */
public class TpmsStandIn {
    public static final String[] POSITIONS = {"FL", "FR", "RR", "RL"};
    /** 各位置传感器的 ID（十六进制），与 POSITIONS 一一对应 */
    public static final String[] IDS = {"1A2B3C01", "1A2B3C02", "1A2B3C03", "1A2B3C04"};
    public static final int FREQUENCY = 43392;

    private final long startMillis = System.currentTimeMillis();
    private InputStream in;
    private OutputStream out;
    private volatile boolean running;

    /** 从 fromApp 读命令，把应答写入 toApp，直到流关闭或 stop */
    public synchronized void start(InputStream fromApp, OutputStream toApp) {
        in = fromApp;
        out = toApp;
        running = true;
        Thread thread = new Thread(this::serve, "TpmsStandIn");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() {
        running = false;
        try {
            in.close();
            out.close();
        } catch (IOException ignored) {
        }
    }

    /** 某位置此刻的压力(kPa)：230 上下随时间起伏 */
    public int pressure(int index) {
        return 228 + index + (int) ((System.currentTimeMillis() - startMillis) / 1000 % 5);
    }

    /** 某位置此刻的温度(摄氏度)：随行驶时间升高，至 45 为止 */
    public int temperature(int index) {
        return Math.min(45, 25 + index + (int) ((System.currentTimeMillis() - startMillis) / 10000));
    }

    private void serve() {
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        try {
            int n;
            while (running && (n = in.read(buf)) >= 0) {
                pending.write(buf, 0, n);
                byte[] all = pending.toByteArray();
                int off = 0;
                while (all.length - off >= 4) {
                    int len = ((all[off + 1] & 0xFF) << 8) | (all[off + 2] & 0xFF);
                    if (all[off] != (byte) 0xE0 || len < 4 || len > 256) {
                        off++; // 不是帧头，跳过
                        continue;
                    }
                    if (len > all.length - off) {
                        break; // 帧未收全
                    }
                    handle(Arrays.copyOfRange(all, off + 3, off + len - 1));
                    off += len;
                }
                pending.reset();
                pending.write(all, off, all.length - off);
            }
        } catch (IOException e) {
            // 流已关闭
        }
    }

    private void handle(byte[] request) throws IOException {
        int index = request.length > 1 && request[0] == 0x31
                ? Arrays.asList(POSITIONS).indexOf(new String(request, 1, request.length - 1, StandardCharsets.US_ASCII)) : -1;
        byte[] answer;
        if (index < 0) {
            answer = new byte[]{0x7F};
        } else {
            int id = (int) Long.parseLong(IDS[index], 16);
            int kpa = pressure(index);
            answer = new byte[]{0x71, (byte) (id >> 24), (byte) (id >> 16), (byte) (id >> 8), (byte) id,
                    (byte) (kpa >> 8), (byte) kpa, (byte) (temperature(index) + 40), (byte) (FREQUENCY >> 8), (byte) FREQUENCY};
        }
        out.write(VciStandIn.frame(0xE0, VciStandIn.frame(0xE0, answer)));
        out.flush();
    }
}
