/*
 * Checks the diagnosis log written by the LogSaveUtils singleton with encryption off. The log root
 * is pointed at a temporary folder and the header fields and folder and file names are set. Then
 * two text lines and one byte frame are saved, and the file is read back line by line. The
 * instance and StoragePaths are shared static state, so every setter is called before the first
 * save.
 */
package com.jallalor.mds.sdk.feedback.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jallalor.mds.sdk.common.StoragePaths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Diagnosis log file: header once per new file, then timed lines; frames written as hex.
 */
public class LogSaveUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void newLogFileGetsHeaderOnceThenLinesAndFrames() throws Exception {
        StoragePaths.diagnosisLogPath = tmp.getRoot().getPath() + File.separator;
        LogSaveUtils log = LogSaveUtils.getInstance();
        log.setEncrypted(false);
        log.setAppInfo("IMS_HJG_PHONE_V2.7.1");
        log.setProgramInfo("CN_BYD_V1.0");
        log.setSystemName("ENGINE");
        log.setDateFileDirForLog("20250901", "101500");
        log.setNameFileLog();
        log.setbNewFileDiagLog(true);

        log.saveDiagLog("first");
        log.saveDiagLog("second");
        log.saveDiagLog(new byte[]{0x7E, 0x01, (byte) 0xA5, 0x00}, 3, 0);

        File file = new File(log.getNameFileLog());
        // The expected path is the root, then the first setDateFileDirForLog argument as a folder,
        // then a file named from the second argument and the system name joined by an underscore,
        // with a .txt extension.
        assertEquals(new File(tmp.getRoot(), "20250901/101500_ENGINE.txt"), file);
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        // The six lines are the three header lines in setter order, the two text lines and the
        // frame line, so the header is written once and not before each save.
        assertEquals(6, lines.size());
        assertEquals("IMS_HJG_PHONE_V2.7.1", lines.get(0));
        assertEquals("CN_BYD_V1.0", lines.get(1));
        assertEquals("ENGINE", lines.get(2));
        assertTrue(lines.get(3).endsWith(" first"));
        assertTrue(lines.get(4).endsWith(" second"));
        // Only the first three of the four bytes appear, matching the length argument 3. Each byte
        // is two uppercase hex digits separated by spaces, after the Send: label the test expects
        // when the last argument is 0.
        assertTrue(lines.get(5).endsWith(" Send:7E 01 A5"));
    }
}
