/*
 * Runs VciUpdater against a fake TransferDevice that records each sent command and holds the
 * current receive listener. The test plays the VCI by pushing frames into that listener and idling
 * the main looper. It checks which command follows each reply and whether the update ends up done,
 * failed or still running. The final checks cover the callback count, the ymodem flag, and whether
 * the original listener was handed back.
 */
package com.jallalor.mds.sdk.update;

import com.jallalor.mds.sdk.update.firmware.BaseCallback;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jallalor.mds.sdk.datatransfer.IReceiveDataListener;
import com.jallalor.mds.sdk.datatransfer.TransferDevice;
import com.jallalor.mds.sdk.update.common.BandCommand;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * VCI 固件升级：读 VCI 信息，没有更新的固件时直接完成；有更新时按 UPDATE → AA → RESTART → FORCE → DOWNLOAD 握手，
 * NAK 使升级失败并交还数据通道。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VciUpdaterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Every buffer sent is cloned, so later changes to the sender's buffer do not alter the
     * record.
     */
    private final List<byte[]> sent = new ArrayList<>();
    /**
     * The listener in place before the update, compared by identity to tell whether the data
     * channel was handed back.
     */
    private final IReceiveDataListener previous = (data, len) -> { };
    private IReceiveDataListener listener = previous;
    private boolean ymodem;
    private int successes;
    private VciUpdater updater;

    /**
     * Sending always succeeds, and start or setReceiveDataListener just swap the listener that
     * reply feeds.
     */
    private final TransferDevice device = new TransferDevice() {
        public boolean sendDataToDevice(byte[] buffer, int len) { sent.add(buffer.clone()); return true; }
        public IReceiveDataListener getReceiveDataListener() { return listener; }
        public void setReceiveDataListener(IReceiveDataListener l) { listener = l; }
        public boolean isRunning() { return true; }
        public void setStart(boolean start) { }
        public void start(IReceiveDataListener l) { listener = l; }
        public void setYmodemMode(boolean isYmodem) { ymodem = isYmodem; }
    };

    @Before
    public void setUp() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = folder.newFolder("IMS_HJG");
        Files.write(new File(dir, "CBZ_SDK_V1.0.2.bin").toPath(), new byte[]{1, 2, 3});
        // VciUpdater is a singleton, so every test reconfigures the device, activity, firmware
        // list and callback, and resets the cancelled flag.
        updater = VciUpdater.getInstance().setTransferDevice(device).setActivity(activity).setCancelled(false)
                .setFirmwares(VciFirmwareFactory.Helper.getFirmwareList(dir.getPath()))
                .setCallback(new BaseCallback() {
                    @Override
                    public void vciUpdateSuccess() {
                        successes++;
                    }
                });
    }

    /**
     * Builds a frame in the layout the updater expects: type at index 0, big-endian total length
     * at indexes 1 and 2, then the payload, with the last byte a checksum over everything before
     * it.
     */
    private static byte[] frame(int type, byte[] payload) {
        byte[] f = new byte[payload.length + 4];
        f[0] = (byte) type;
        f[1] = (byte) (f.length >> 8);
        f[2] = (byte) f.length;
        System.arraycopy(payload, 0, f, 3, payload.length);
        f[f.length - 1] = BandCommand.checksum(f, f.length - 1);
        return f;
    }

    /**
     * Hands the frame to whichever listener the updater has installed, then drains the main looper
     * so any work it posted runs before the assertions.
     */
    private void reply(int type, String text) {
        byte[] f = frame(type, text.getBytes(StandardCharsets.US_ASCII));
        listener.receiveData(f, f.length);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the update, waits 50 ms of looper time so the info read goes out as the first send,
     * then answers as a VCI with board CBZ_V2, app 1.0.0 and the given SDK version.
     */
    private void startAndReadInfo(String sdkVersion) throws InterruptedException {
        updater.startVciUpdate(false);
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        assertArrayEquals(BandCommand.READ_VCI_INFO.getCmdDatas(), sent.get(0));
        reply(0xC4, "SN0001,CBZ_V2,1.0.0," + sdkVersion + ",VCI,M1");
    }

    @Test
    public void upToDateVciCompletesWithoutSendingUpdateCommands() throws Exception {
        // SDK 1.0.2 equals the only firmware file, so only the info read is sent, the callback
        // fires once, and the original listener is restored.
        startAndReadInfo("1.0.2");
        assertEquals(1, sent.size());
        assertEquals(1, successes);
        assertFalse(updater.isUpdating());
        assertSame(previous, listener);
    }

    @Test
    public void newerSdkRunsTheHandshakeUpToTheDownloadCommand() throws Exception {
        // SDK 1.0.1 is older than the file, so each reply type below is expected to trigger the
        // next handshake command in turn.
        startAndReadInfo("1.0.1");
        assertArrayEquals(BandCommand.UPDATE_CMD.getCmdDatas(), sent.get(1));
        reply(0xD0, "");
        assertArrayEquals(BandCommand.AA_CMD.getCmdDatas(), sent.get(2));
        reply(0xD1, "");
        assertArrayEquals(BandCommand.RESTART_CMD.getCmdDatas(), sent.get(3));
        reply(0xD2, "");
        assertArrayEquals(BandCommand.BLUETOOTH_COMMUNICATION_FORCE_CMD.getCmdDatas(), sent.get(4));
        reply(0x06, "");
        assertArrayEquals(BandCommand.DOWNLOAD_SDK_CMD.getCmdDatas(), sent.get(5));
        // The switch to YModem mode happens once the download command is sent, and the update is
        // still running, so no success has been reported.
        assertTrue(ymodem);
        assertTrue(updater.isUpdating());
        assertEquals(0, successes);
    }

    @Test
    public void sdkThenAppSendsOneUpdateCommandForTheAppImage() throws Exception {
        // Adds an APP 1.0.1 image, which is newer than the VCI's app version 1.0.0, so an APP
        // update follows the SDK one.
        Files.write(new File(folder.getRoot(), "IMS_HJG/CBZ_APP_V1.0.1.bin").toPath(), new byte[]{4, 5});
        updater.setFirmwares(VciFirmwareFactory.Helper.getFirmwareList(new File(folder.getRoot(), "IMS_HJG").getPath()));
        startAndReadInfo("1.0.1");
        reply(0xD0, "");
        reply(0xD1, "");
        reply(0xD2, "");
        reply(0x06, "");
        assertArrayEquals(BandCommand.DOWNLOAD_SDK_CMD.getCmdDatas(), sent.get(5));
        // 设备要 YModem 收 SDK 映像：'C' → 0 号包，ACK 'C' → 数据包，ACK → EOT，ACK → 结束包，ACK → 装入
        for (byte[] b : new byte[][]{{0x43}, {0x43}, {0x06, 0x43}, {0x06}, {0x06}, {0x06}}) {
            listener.receiveData(b, b.length);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the YModem exchange, the last command sent starts the program.
        assertArrayEquals(BandCommand.START_PROGRAM_CMD.getCmdDatas(), sent.get(sent.size() - 1));
        int before = sent.size();
        // The 0xD5 reply starts the APP round with exactly one UPDATE command.
        reply(0xD5, "");
        assertEquals(before + 1, sent.size());
        assertArrayEquals(BandCommand.UPDATE_CMD.getCmdDatas(), sent.get(before));
        reply(0xD0, "");
        assertArrayEquals(BandCommand.AA_CMD.getCmdDatas(), sent.get(before + 1));
        assertEquals(before + 2, sent.size());
        // Cancels the unfinished APP round and closes the dialog this leaves, so the next test
        // finds no open dialog.
        updater.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void firmwareOfAnEarlierRunIsNotSentToTheNextVci() throws Exception {
        // Adds a DoIP image, and the first VCI below, with board 315_V2 and SDK 1.0.1, gets an
        // UPDATE command.
        Files.write(new File(folder.getRoot(), "IMS_HJG/DoIP_V1.0.2.bin").toPath(), new byte[]{6});
        updater.setFirmwares(VciFirmwareFactory.Helper.getFirmwareList(new File(folder.getRoot(), "IMS_HJG").getPath()));
        updater.startVciUpdate(false);
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        reply(0xC4, "SN0001,315_V2,1.0.0,1.0.1,VCI,M1");
        assertArrayEquals(BandCommand.UPDATE_CMD.getCmdDatas(), sent.get(1));
        // A NAK ends that run, and its dialog is closed before the record is cleared.
        reply(0x15, "");
        ShadowDialog.getLatestDialog().dismiss();
        sent.clear();
        // 下一台是 CBZ 板，SDK 已是最新：没有要升级的
        startAndReadInfo("1.0.2");
        assertEquals(1, sent.size());
        assertEquals(1, successes);
    }

    @Test
    public void ackToTheInfoReadSendsNoSecondRead() throws Exception {
        updater.startVciUpdate(false);
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        // An ACK instead of an info reply, followed by 300 ms of looper time, must not repeat the
        // read and leaves the update stopped.
        reply(0x06, "");
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        assertEquals(1, sent.size());
        assertFalse(updater.isUpdating());
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void nakDuringHandshakeFailsAndGivesTheChannelBack() throws Exception {
        startAndReadInfo("1.0.1");
        // A NAK right after UPDATE ends the update without success, turns YModem off, and restores
        // the original listener.
        reply(0x15, "");
        assertFalse(updater.isUpdating());
        assertFalse(ymodem);
        assertSame(previous, listener);
        assertEquals(0, successes);
    }
}
