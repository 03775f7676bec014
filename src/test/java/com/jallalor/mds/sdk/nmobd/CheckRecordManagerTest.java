/*
 * Covers two singletons that keep OBD data on disk. CheckRecordManager keeps a database under a
 * temporary folder; records are saved, listed, searched by a plate fragment and marked uploaded.
 * ObdDataManager keeps a queue file; vehicles are written to it, searched by plate and cleared,
 * which removes the file.
 */
package com.jallalor.mds.sdk.nmobd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jallalor.mds.sdk.obdproject.anche.bean.CheckListDataBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Local OBD stores: the check record database (save, plate search, upload state) and the waiting-vehicle queue file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CheckRecordManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Records differ only by plate; VIN and result JSON are the same for all.
     */
    private static CheckRecord record(String plate) {
        CheckRecord record = new CheckRecord();
        record.setLicensePlateNumber(plate);
        record.setVin("LSVAA4182E2000001");
        record.setCheckResultsJson("{\"jcjg\":\"合格\"}");
        return record;
    }

    @Test
    public void recordsAreSavedSearchedAndMarkedUploaded() throws Exception {
        CheckRecordManager manager = CheckRecordManager.getInstance();
        manager.init(tmp.getRoot().getPath(), null);
        // init creates the database file named DB_NAME in the directory it is given.
        assertTrue(new File(tmp.getRoot(), CheckRecordManager.DB_NAME).exists());
        CheckRecord first = record("京A11111");
        manager.save(first);
        // Both save and saveRecord add a row, so the list below holds two.
        manager.saveRecord(record("沪B22222"));

        List<CheckRecord> all = manager.getAllRecords();
        assertEquals(2, all.size());
        // getAllRecords returns the later save first, so the second plate is at index 0.
        assertEquals("沪B22222", all.get(0).getLicensePlateNumber());
        assertEquals("{\"jcjg\":\"合格\"}", all.get(1).getCheckResultsJson());

        // A fragment from inside the plate is enough to match; the other plate does not contain
        // A111.
        List<CheckRecord> found = manager.searchByPlate("A111");
        assertEquals(1, found.size());
        assertEquals("京A11111", found.get(0).getLicensePlateNumber());

        first.setUploadState(true);
        // updateRecord is given the column to write. Afterwards uploadRecords returns only the
        // record whose upload flag is still false.
        manager.updateRecord(first, "uploadState");
        List<CheckRecord> pending = manager.uploadRecords();
        assertEquals(1, pending.size());
        assertEquals("沪B22222", pending.get(0).getLicensePlateNumber());
        assertFalse(pending.get(0).isUploadState());
    }

    @Test
    public void waitingVehiclesAreSearchedByPlateFromTheQueueFile() {
        ObdDataManager manager = ObdDataManager.getInstance();
        manager.setDownloadPath(tmp.getRoot().getPath());
        CheckListDataBean a = new CheckListDataBean();
        // Stored with a lowercase letter, yet found below by the uppercase query A123, so the
        // match does not depend on letter case here.
        a.setCphm("京a12345");
        CheckListDataBean b = new CheckListDataBean();
        b.setCphm("沪B99999");
        manager.setVehicleList(Arrays.asList(a, b));
        // setVehicleList writes the queue file named FILE_NAME under the download path straight
        // away.
        File file = new File(tmp.getRoot(), ObdDataManager.FILE_NAME);
        assertTrue(file.exists());

        List<CheckListDataBean> found = manager.searchVehicles("A123");
        assertEquals(1, found.size());
        assertEquals("京a12345", found.get(0).getCphm());

        // clearVehicles deletes the file; an empty query afterwards returns an empty list.
        manager.clearVehicles();
        assertFalse(file.exists());
        assertEquals(0, manager.searchVehicles("").size());
    }
}
