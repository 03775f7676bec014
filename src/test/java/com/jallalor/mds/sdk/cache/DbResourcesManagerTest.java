/*
 * Before each test, builds a small SQLite resource database under a program folder (tables menu,
 * dtc, dtc_ref and dtc_description) and loads it into the DbResourcesManager singleton with
 * checkResource; the @After method clears the singleton again. The tests check that each DTC
 * record type exposes the raw code and the display code under its own getter names, that
 * descriptions come back for all three description types, that menus link through forward and
 * backward keys, and that a folder without a database leaves the manager unavailable.
 */
package com.jallalor.mds.sdk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.jallalor.mds.sdk.cache.dtcdata.DtcRef;
import com.jallalor.mds.sdk.cache.entity.DTCDescription;
import com.jallalor.mds.sdk.cache.entity.DtcLookupRecord;
import com.jallalor.mds.sdk.dbresource.bean.DtcDescription;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DbResourcesManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private String programPath;
    private final DbResourcesManager manager = DbResourcesManager.getInstance();

    @Before
    public void createResourceDb() throws Exception {
        programPath = tmp.newFolder("BYD").getAbsolutePath();
        // Uses the manager's own folder and file name constants, so the file sits where
        // checkResource looks.
        File dir = new File(programPath, DbResourcesManager.DB_FOLDER);
        dir.mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, DbResourcesManager.DB_NAME), null);
        // Each child's backward key equals its parent's forward key: root has forward A, Engine
        // has backward A and forward B, Read has backward B.
        db.execSQL("CREATE TABLE menu (type TEXT, forward TEXT, backward TEXT, chinese TEXT, english TEXT, path TEXT, group_num TEXT, menu_code TEXT)");
        db.execSQL("INSERT INTO menu VALUES ('root','A',NULL,'车系','Series',NULL,NULL,NULL)");
        db.execSQL("INSERT INTO menu VALUES (NULL,'B','A','发动机','Engine','ENG',NULL,NULL)");
        db.execSQL("INSERT INTO menu VALUES (NULL,NULL,'B','读码','Read','ENG/READ','7',NULL)");
        // dtc and dtc_ref get the same columns, so both lookups can read the same fields.
        for (String table : new String[]{"dtc", "dtc_ref"}) {
            db.execSQL("CREATE TABLE " + table + " (id INTEGER, path TEXT, code TEXT, display_code TEXT, conditions_id INTEGER, reasons_id INTEGER, recommendations_id INTEGER)");
        }
        // id 1, raw code 0x0101, display P0101, conditions 11, reasons 12, recommendations 13.
        db.execSQL("INSERT INTO dtc VALUES (1,'ENG','0x0101','P0101',11,12,13)");
        db.execSQL("INSERT INTO dtc_ref VALUES (2,'ENG','0x0202','P0202',0,0,0)");
        db.execSQL("CREATE TABLE dtc_description (id INTEGER, record_id INTEGER, en TEXT, ru TEXT, zh TEXT)");
        // Descriptions are keyed by record_id: 1 matches the dtc row's id, and 11 matches its
        // conditions_id.
        db.execSQL("INSERT INTO dtc_description VALUES (100,1,'Air flow','Расход','空气流量')");
        db.execSQL("INSERT INTO dtc_description VALUES (101,11,'Idle','Холостой','怠速')");
        // Closed before checkResource so the manager opens a complete file.
        db.close();
        assertTrue(manager.checkResource(programPath, true));
    }

    @After
    public void close() {
        // Resets the singleton so the next test's checkResource starts from nothing.
        DbResourcesManager.clear();
    }

    @Test
    public void eachCallerSeesRawAndDisplayCodesUnderItsOwnNames() {
        // findLookupRecord matches on both code and path: getCode is the raw code, and both
        // getDisplayCode and getFaultCode give the display code.
        DtcLookupRecord record = manager.findLookupRecord("0x0101", "ENG");
        assertEquals("0x0101", record.getCode());
        assertEquals("P0101", record.getDisplayCode());
        assertEquals("P0101", record.getFaultCode());
        assertEquals(12, record.getReasonsId());
        // The DtcRecords record names them the other way round: getFaultCode is raw and getCode is
        // display.
        DtcRecords.DtcLookupRecord obd = manager.queryDtcs(Collections.singletonList("0x0101"), "ENG").get(0);
        assertEquals("0x0101", obd.getFaultCode());
        assertEquals("P0101", obd.getCode());
        // dtc_ref is searched separately; its getFaultCode returns the display code P0202.
        DtcRef ref = manager.findDtcRef("0x0202", "ENG");
        assertEquals("P0202", ref.getFaultCode());
        // The same code under another path finds nothing, and an empty code list gives an empty
        // result.
        assertNull(manager.findLookupRecord("0x0101", "OTHER"));
        assertTrue(manager.queryRefs(Collections.<String>emptyList(), "ENG").isEmpty());
    }

    @Test
    public void descriptionsServeEveryDescriptionType() {
        List<DtcDescription> parse = manager.findDescriptionsByIds(Arrays.asList(1L, 11L));
        assertEquals(2, parse.size());
        // The result order is not fixed, so the record is picked by id.
        DtcDescription main = parse.get(0).getId() == 1 ? parse.get(0) : parse.get(1);
        assertEquals("Расход", main.getRussian());
        // The same table serves DTCDescription (Chinese column) and DtcRecords.DtcDescription
        // (English column).
        List<DTCDescription> show = manager.queryDescriptions(Collections.singletonList(11L));
        assertEquals("怠速", show.get(0).getZhDescription());
        List<DtcRecords.DtcDescription> obd = manager.queryDescriptions(Collections.singletonList(1L));
        assertEquals("Air flow", obd.get(0).getEnDescription());
    }

    @Test
    public void menusFollowForwardAndBackwardKeys() {
        // One root, whose single child is the Engine row.
        List<VehicleMenu> roots = manager.getMenus(DbResourcesManager.ROOT_MENU);
        assertEquals(1, roots.size());
        assertEquals(1, roots.get(0).getChilds().size());
        // getMenusByForward("A") returns the row whose backward key is A, that is Engine with path
        // ENG; getChildMenus("B") likewise returns Read with group 7.
        List<VehicleMenu> engine = manager.getMenusByForward("A");
        assertEquals("ENG", engine.get(0).getPath());
        assertEquals("7", manager.getChildMenus("B").get(0).getGroupNum());
        // getParentMenus returns the row whose forward key matches: A gives the root and B gives
        // Engine.
        assertEquals("车系", manager.getParentMenus("A").get(0).getChinese());
        assertEquals("发动机", manager.getParentMenus("B").get(0).getChinese());
        // getDbPath is the program folder, not the database file; the two are compared as absolute
        // paths.
        assertEquals(new File(programPath).getAbsolutePath(), new File(manager.getDbPath()).getAbsolutePath());
    }

    @Test
    public void missingDatabaseLeavesManagerUnavailable() throws Exception {
        // A folder without the database makes checkResource return false and leaves no database
        // loaded from the earlier setup; queries then return empty lists.
        assertFalse(manager.checkResource(tmp.newFolder("EMPTY").getAbsolutePath(), false));
        assertFalse(manager.hasResourceDb());
        assertTrue(manager.queryLookupRecords(Collections.singletonList("0x0101"), "ENG").isEmpty());
    }
}
