/*
 * Checks that DBVincRecordsManager, once initialized with a folder, stores VINC records and sets
 * each record's id from the insert. It then lists the records with the newest check time first,
 * with their fields intact.
 */
package com.jallalor.mds.sdk.vinc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DBVincRecordsManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static VincRecord record(long time, String vin, boolean consistent) {
        VincRecord record = new VincRecord();
        record.setCheckTime(time);
        record.setVin(vin);
        record.setCarNum("粤B12345");
        record.setResultState(consistent);
        record.setResultJson("[]");
        return record;
    }

    @Test
    public void recordsAreStoredWithIdsAndListedNewestFirst() throws Exception {
        DBVincRecordsManager manager = DBVincRecordsManager.getInstance();
        // init is called with a fresh temporary folder before anything is inserted, so only this
        // test's two records are listed.
        manager.init(tmp.newFolder("Download").getAbsolutePath());
        VincRecord older = record(1000L, "LSVAA4187E2000001", true);
        long id = manager.insertRecordData(older);
        manager.insertRecordData(record(2000L, "LSVAA4187E2000002", false));

        // insertRecordData returns the new id and also writes it into the record that was passed
        // in.
        assertEquals(id, older.getId());
        List<VincRecord> records = manager.queryAllRecords();
        assertEquals(2, records.size());
        // The record with check time 2000 comes before the one at 1000.
        assertEquals("LSVAA4187E2000002", records.get(0).getVin());
        assertFalse(records.get(0).isResultState());
        assertTrue(records.get(1).isResultState());
        assertEquals("粤B12345", records.get(1).getCarNum());
    }
}
