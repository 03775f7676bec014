/*
 * Covers the plain helpers of the VCI update. Firmware files are listed from a folder and chosen
 * by kind, version and optional board prefix, and copied. A VCI info reply is parsed, and frames
 * are classified with VciFrameUtils. A fresh temporary folder and the VCI versions from setUp are
 * used by every test.
 */
package com.jallalor.mds.sdk.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jallalor.mds.sdk.update.common.BandCommand;
import com.jallalor.mds.sdk.update.util.VciFrameUtils;
import com.jallalor.mds.sdk.vcidevice.pojo.VciFirmware;
import com.jallalor.mds.sdk.vcidevice.pojo.VciInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * 固件选择与VCI应答帧：升级流程据此决定下发哪个固件、如何理解VCI的应答。
 */
public class VciFirmwareFactoryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private List<VciFirmware> firmwares;
    private final VciInfo vci = new VciInfo();

    @Before
    public void setUp() throws IOException {
        File dir = folder.getRoot();
        // Five files are written, and readme.txt is expected to be left out, leaving four firmware
        // entries.
        for (String name : new String[]{"SDK_V1.0.2.bin", "SDK_V1.0.10.bin", "APP_V2.0.bin", "CBZ_SDK_V3.1.bin", "readme.txt"}) {
            Files.write(new File(dir, name).toPath(), new byte[]{1});
        }
        firmwares = VciFirmwareFactory.Helper.getFirmwareList(dir.getPath());
        // The VCI reports SDK 1.0.2 and APP 2.0, and the selections below are measured against
        // these versions.
        vci.setSdkVersion("1.0.2");
        vci.setAppVersion("2.0");
    }

    @Test
    public void newestMatchingFileIsChosenOnlyWhenNewerUnlessForced() {
        assertEquals(4, firmwares.size());
        // Version 1.0.10 is chosen over 1.0.2, so versions are compared part by part as numbers;
        // as plain strings, 1.0.10 would sort below 1.0.2.
        assertEquals("1.0.10", VciFirmwareFactory.selectFirmware(firmwares, vci, "SDK", false).getFileVersion());
        // A file equal to the VCI's version (2.0) or older than it (2.1) gives null unless forced,
        // and a forced selection returns the 2.0 file.
        assertNull(VciFirmwareFactory.selectFirmware(firmwares, vci, "APP", false));
        vci.setAppVersion("2.1");
        assertNull(VciFirmwareFactory.selectFirmware(firmwares, vci, "APP", false));
        assertEquals("2.0", VciFirmwareFactory.selectFirmware(firmwares, vci, "APP", true).getFileVersion());
    }

    @Test
    public void pcbPrefixedFilesServeOnlyThatBoard() {
        // With board CBZ, the CBZ-prefixed SDK file is chosen, and since no CBZ APP file exists,
        // that search gives null.
        assertEquals("CBZ_SDK_V3.1.bin", VciFirmwareFactory.selectFirmwareWithPcb(firmwares, vci, "SDK", false, "CBZ").getFileName());
        assertNull(VciFirmwareFactory.selectFirmwareWithPcb(firmwares, vci, "APP", false, "CBZ"));
        assertNull(VciFirmwareFactory.findFirmware(firmwares, vci, "SDK", true));
        // A null VciInfo gives null even when forced.
        assertNull(VciFirmwareFactory.selectFirmware(firmwares, null, "SDK", true));
    }

    @Test
    public void copyLeavesTheOriginalForLaterUpdates() {
        // Deleting the copy must leave the listed file in place.
        VciFirmware copy = VciFirmwareFactory.copyFirmware(firmwares.get(0));
        assertTrue(new File(copy.getFilePath()).delete());
        assertTrue(new File(firmwares.get(0).getFilePath()).exists());
    }

    @Test
    public void vciInfoReplyAndFramesAreRecognised() {
        // The second field is the board version and the fourth is the SDK version, as the
        // assertions below read them.
        byte[] payload = "SN0001,CBZ_V1,2.0,1.0.2,VCI,M1".getBytes(StandardCharsets.US_ASCII);
        // The frame is a type byte, two length bytes, the payload and a checksum. Here the payload
        // is 30 bytes, so the frame is 34 bytes, the high length byte stays 0, and the checksum
        // covers all bytes before it.
        byte[] reply = new byte[payload.length + 4];
        reply[0] = (byte) 0xC4;
        reply[2] = (byte) reply.length;
        System.arraycopy(payload, 0, reply, 3, payload.length);
        reply[reply.length - 1] = BandCommand.checksum(reply, reply.length - 1);
        VciInfo info = VciFirmwareFactory.parseVciInfo(reply, reply.length);
        assertEquals("CBZ_V1", info.getPcbVersion());
        assertEquals("1.0.2", info.getSdkVersion());
        assertTrue(VciFrameUtils.isDataFrame(reply, reply.length));

        byte[] cmd = BandCommand.READ_VCI_INFO.getCmdDatas();
        // Byte 2 of the info command holds the command's own length.
        assertEquals(cmd.length, cmd[2]);
        assertFalse(VciFrameUtils.isAckFrame(new byte[]{0x06}, 1));
        // A frame with this layout is one that shouldIgnore reports as ignorable.
        assertTrue(VciFrameUtils.shouldIgnore(new byte[]{0x00, 0x00, 0x05, 0x00, 0x05}, 5));
        // Changing the checksum byte is enough for isDataFrame to reject the frame.
        reply[reply.length - 1]++;
        assertFalse(VciFrameUtils.isDataFrame(reply, reply.length));
    }
}
