/*
 * Builds a throwaway SQLite file with an activePath table and a vin2brand pattern table. It then
 * checks that ObdRpDbManager lists the paths of one brand and resolves a VIN to the pattern row
 * that fits it. Both tests call createDb, and the manager opens the file path that createDb
 * returns.
 */
package com.jallalor.mds.sdk.obdproject.rp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.jallalor.mds.sdk.vin.bean.MatchVin.BrandRoute;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/**
 * The RP database: active paths by brand and the VIN pattern table (* matches one character).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ObdRpDbManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates rp.db inside the rule's temporary folder, fills both tables, and closes the handle
     * before returning the path, so the manager opens the file on its own connection.
     */
    private String createDb() {
        File file = new File(tmp.getRoot(), "rp.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("create table activePath (vci_path text, brand text)");
        db.execSQL("insert into activePath values ('OBD/RP/A', 'BYD'), ('OBD/RP/B', 'BYD'), ('OBD/RP/C', 'GEELY')");
        db.execSQL("create table vin2brand (brand text, model text, vin text)");
        // Both patterns fit LGXC1234, and the second one fixes one more character than the
        // all-wildcard row, so the test expects that second row (model HAN) to be picked.
        db.execSQL("insert into vin2brand values ('BYD', 'QIN', 'LGXC****'), ('BYD', 'HAN', 'LGXC1***')");
        db.close();
        return file.getPath();
    }

    @Test
    public void activePathsAreFoundByBrand() {
        List<ObdRpActivePath> paths = ObdRpDbManager.getActivePath("BYD", createDb());
        assertEquals(2, paths.size());
        assertEquals("BYD", paths.get(0).getBrand());
        assertEquals("OBD/RP/A", paths.get(0).getActivePath());
    }

    @Test
    public void vinPatternPicksTheMostSpecificRow() {
        String dbPath = createDb();
        BrandRoute route = ObdRpDbManager.getBrandRoute("LGXC1234", dbPath);
        assertEquals("BYD", route.getCountryBrandJson());
        assertEquals("HAN", route.getModel());
        // A VIN shorter than the patterns and a VIN with another prefix both give null rather than
        // an empty route.
        assertNull(ObdRpDbManager.getBrandRoute("LGX", dbPath));
        assertNull(ObdRpDbManager.getBrandRoute("WDD11111", dbPath));
    }
}
