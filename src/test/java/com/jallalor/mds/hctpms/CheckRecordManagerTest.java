/*
 * Checks that CheckRecordManager keeps tire-pressure check records as a JSON list in a file under
 * StoragePaths.downloadPath. Adding appends to the list; a file that does not parse reads as null.
 * Saving fails when no directory is set, and when the existing file cannot be parsed, which leaves
 * the file untouched. Each test points downloadPath into a TemporaryFolder, and @After resets the
 * path to null because it is static state the singleton manager reads.
 */
package com.jallalor.mds.hctpms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jallalor.mds.sdk.common.StoragePaths;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Tire-pressure check records kept in hcTpmsRecords.json under the download directory.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CheckRecordManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void reset() {
        StoragePaths.downloadPath = null;
    }

    /**
     * Each record has the same time and a single tire entry; tire data is stored as a JSON string,
     * so the tests compare it as text.
     */
    private static CheckRecord record(String vin) {
        CheckRecord record = new CheckRecord();
        record.setVin(vin);
        record.setTime("20260102030405");
        record.setTireData("[{\"WZ\":\"FL\",\"ID\":\"1A2B3C4D\",\"QY\":\"230\",\"WD\":\"25\",\"PL\":\"433\"}]");
        return record;
    }

    @Test
    public void recordsAreAppendedToTheFile() {
        // The Download directory does not exist yet, yet both adds below must succeed.
        StoragePaths.downloadPath = new File(tmp.getRoot(), "Download").getPath();
        CheckRecordManager manager = CheckRecordManager.getInstance();
        // With no file present getRecords returns null, not an empty list.
        assertNull(manager.getRecords());
        assertTrue(manager.addRecord(record("LSVAA4182E2000001")));
        assertTrue(manager.addRecord(record("LSVAA4182E2000002")));
        List<CheckRecord> records = manager.getRecords();
        assertEquals(2, records.size());
        // Records come back in insertion order, so the second VIN is at index 1.
        assertEquals("LSVAA4182E2000002", records.get(1).getVin());
        // record("x") is used only for its tire JSON, which matches every record built by the
        // helper.
        assertEquals(record("x").getTireData(), records.get(0).getTireData());
    }

    @Test
    public void unreadableFileGivesNoRecordsAndNoDirectoryRefusesToSave() throws Exception {
        File dir = tmp.newFolder("Download");
        StoragePaths.downloadPath = dir.getPath();
        Files.write(new File(dir, CheckRecordManager.FILE_NAME).toPath(), "not json".getBytes(StandardCharsets.UTF_8));
        // Text that is not JSON reads as null instead of throwing.
        assertNull(CheckRecordManager.getInstance().getRecords());
        StoragePaths.downloadPath = null;
        // With downloadPath null there is nowhere to write, and addRecord reports false.
        assertFalse(CheckRecordManager.getInstance().addRecord(record("LSVAA4182E2000001")));
    }

    @Test
    public void aRecordsFileThatCannotBeReadIsNotOverwritten() throws Exception {
        File dir = tmp.newFolder("Download");
        StoragePaths.downloadPath = dir.getPath();
        File file = new File(dir, CheckRecordManager.FILE_NAME);
        // A JSON array cut off inside a value stands for a half-written file; the add is refused
        // and the file keeps its exact bytes, so the records already in it are not lost.
        String partlyWritten = "[{\"vin\":\"LSVAA4182E2000001\",\"time\":\"2026";
        Files.write(file.toPath(), partlyWritten.getBytes(StandardCharsets.UTF_8));
        assertFalse(CheckRecordManager.getInstance().addRecord(record("LSVAA4182E2000002")));
        assertEquals(partlyWritten, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
