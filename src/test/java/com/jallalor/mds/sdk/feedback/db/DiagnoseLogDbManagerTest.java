/*
 * Tests DiagnoseLogDbManager on a fresh store for each test. setUp points
 * StoragePaths.diagnosisLogPath at a new temporary folder before creating the manager, so each
 * test starts empty. Records carry only a date directory name and a brand, and the brand is what
 * the assertions check.
 */
package com.jallalor.mds.sdk.feedback.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.feedback.model.DiagnoseLogVehicleInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * 待上传的诊断日志记录：按保存顺序取第一条上传，上传后删除；按日期取当天的第 id 条。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DiagnoseLogDbManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private DiagnoseLogDbManager db;

    @Before
    public void setUp() throws Exception {
        // The path is set first so the manager created next stores its records in the temporary
        // folder.
        StoragePaths.diagnosisLogPath = folder.newFolder("DiagnosisLog").getPath() + File.separator;
        db = new DiagnoseLogDbManager();
    }

    private void save(String date, String brand) {
        DiagnoseLogVehicleInfo info = new DiagnoseLogVehicleInfo();
        info.setNameDateDir(date);
        info.setBrand(brand);
        db.save(info);
    }

    @Test
    public void firstSavedRecordIsUploadedFirstAndDeletedAfterwards() {
        save("2024-01-01", "A");
        save("2024-01-01", "B");
        save("2024-01-02", "C");
        assertEquals(3, db.getCountRecord());
        assertEquals("A", db.queryFirst().getBrand());

        // Deleting the first record makes the next one saved, B, come first.
        db.delete(db.queryFirst());
        assertEquals(2, db.getCountRecord());
        assertEquals("B", db.queryFirst().getBrand());
    }

    @Test
    public void recordsAreFoundByPositionWithinADate() {
        save("2024-01-01", "A");
        save("2024-01-02", "B");
        save("2024-01-01", "C");
        // Positions within a date follow save order from 0: A is 0 and C is 1; -1 is expected to
        // return A, 2 is past the end, and an unknown date gives null.
        assertEquals("C", db.queryDataByDate("2024-01-01", 1).getBrand());
        assertEquals("A", db.queryDataByDate("2024-01-01", -1).getBrand());
        assertNull(db.queryDataByDate("2024-01-01", 2));
        assertNull(db.queryDataByDate("2024-03-03", 0));
        // Row positions count across all records in save order, A, B, C, so row 1 is B and row 3
        // is null.
        assertEquals("B", db.queryDataByRow(1).getBrand());
        assertNull(db.queryDataByRow(3));
    }

    @Test
    public void emptyTableGivesNoRecordAndZeroCount() {
        assertEquals(0, db.getCountRecord());
        assertNull(db.queryFirst());
    }
}
