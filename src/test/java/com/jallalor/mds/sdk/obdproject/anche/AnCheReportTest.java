/*
 * Writes an AnChe INI report into a temporary upload folder and checks its file name, section
 * order and name=value lines with CRLF line ends. The write helper makes the calls in the order
 * every test uses: start time, createReportFile for plate and VIN, vehicle info, faults, then the
 * end marker. One test inspects the private output stream to show that starting a new report
 * closes the earlier file.
 */
package com.jallalor.mds.sdk.obdproject.anche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.model.ECUInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The AnChe INI report: file naming, sections and the "name=value" line rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnCheReportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String write(AnCheReport report) throws Exception {
        // The report folder comes from static StoragePaths, so it is set before createReportFile.
        StoragePaths.diagnosisUploadPath = tmp.getRoot().getPath();
        report.setStartTime("2026-01-02 03:04:05");
        report.createReportFile("京A12345", "LSVAA4182E2000001");
        ECUInfo named = new ECUInfo();
        named.setStrCaption("VIN");
        ECUInfo unnamed = new ECUInfo();
        unnamed.setStrInformation("dropped");
        report.getEcuInfos().add(named);
        // The captioned item with no information is written as VIN= with an empty value, and the
        // captionless item is left out entirely.
        report.getEcuInfos().add(unnamed);
        report.saveVehicleMsg();
        Dtc dtc = new Dtc();
        dtc.setFaultCode("P0100");
        report.getDtcList().add(dtc);
        // The count line shows the value given to setDtcSize, 3, not the one entry in the list.
        report.setDtcSize(3);
        report.saveDtcMsg();
        report.saveEndFlag();
        File file = report.getReportFile();
        // The name is plate, VIN and a 14-digit timestamp joined by underscores, with an uppercase
        // INI extension.
        assertTrue(file.getName().matches("京A12345_LSVAA4182E2000001_\\d{14}\\.INI"));
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void reportHoldsTitlePlateVehicleFaultsAndEnd() throws Exception {
        String text = write(new AnCheReport());
        assertTrue(text.startsWith("[蓝鲸OBD检测信息]\r\n车牌号=京A12345\r\n开始时间=2026-01-02 03:04:05\r\n"));
        assertTrue(text.contains("\r\n[车辆信息]\r\nVIN=\r\n"));
        // A fault code with no description is followed by a space and a fixed fallback text.
        assertTrue(text.endsWith("[故障信息]\r\n故障码个数=3\r\n故障代码=P0100 未定义\r\n[END]\r\n"));
    }

    @Test
    public void startingTheNextReportClosesThePreviousFile() throws Exception {
        AnCheReport report = new AnCheReport();
        write(report);
        // Reflection reads the private stream so the test can check that the next createReportFile
        // closes it. The new stream is closed at the end so no file handle stays open.
        Field stream = AnCheReport.class.getDeclaredField("fileOutputStream");
        stream.setAccessible(true);
        FileOutputStream previous = (FileOutputStream) stream.get(report);
        report.createReportFile("京B54321", "LSVAA4182E2000002");
        assertFalse(previous.getChannel().isOpen());
        ((FileOutputStream) stream.get(report)).close();
    }

    @Test
    public void captionlessItemsAreNotWritten() throws Exception {
        String text = write(new AnCheReport());
        assertEquals(-1, text.indexOf("dropped"));
    }
}
