/*
 * Creates a route_menu table in a SQLite path database under a temporary project path, then checks
 * that VinUtils and PathDBManager read routes from it. The reads cover all rows, the rows whose
 * mask matches a VIN, and the rows filtered by country list and brand. A missing database gives
 * empty results, and a final test pins the outputs of the HMAC-MD5, MD5 and random string helpers.
 */
package com.jallalor.mds.sdk.vin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VinUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void writePathDb() {
        // PathDBManager.getPathDbPath follows this static path, as missingPathDbGivesNoRoutes
        // shows by changing it, so each test's database lives in its own temporary folder.
        StoragePaths.projectPath = folder.getRoot().getPath() + File.separator;
        File db = new File(PathDBManager.getPathDbPath());
        // The database's parent folders may not yet exist under a fresh temporary root.
        db.getParentFile().mkdirs();
        SQLiteDatabase sql = SQLiteDatabase.openOrCreateDatabase(db, null);
        sql.execSQL("CREATE TABLE route_menu (id INTEGER PRIMARY KEY, en_country TEXT, cn_country TEXT, en_brand TEXT, cn_brand TEXT, img_name TEXT, path TEXT, mask_sample TEXT, vds TEXT)");
        // Each mask is 17 characters long: a fixed prefix followed by asterisks that act as
        // wildcards for the remaining positions.
        sql.execSQL("INSERT INTO route_menu VALUES (1, 'China', '中国', 'SGM', '上汽通用', 'sgm.png', 'China/SGM', 'LSG**************', 'A')");
        sql.execSQL("INSERT INTO route_menu VALUES (2, 'China', '中国', 'BYD', '比亚迪', 'byd.png', 'China/BYD', 'LGX**************', 'B')");
        sql.execSQL("INSERT INTO route_menu VALUES (3, 'Japan', '日本', 'TOYOTA', '丰田', 'toyota.png', 'Japan/TOYOTA', 'JT***************', 'C')");
        sql.close();
    }

    @Test
    public void routesComeFromPathDb() {
        List<RouteMenuTable> all = VinUtils.getRouteMenus();
        // Rows come back in id order, first row first.
        assertEquals(3, all.size());
        assertEquals("上汽通用", all.get(0).getCnBrand());
        assertEquals("China/SGM", all.get(0).getPath());
    }

    @Test
    public void vinMatchesMaskWithWildcards() {
        // This 17-character VIN starts with the second row's prefix and matches that row alone.
        List<RouteMenuTable> routes = VinUtils.getRouteMenus("LGXC16DF4E0123456");
        assertEquals(1, routes.size());
        assertEquals("BYD", routes.get(0).getEnBrand());
        // too short, wrong length or quoted input match nothing
        assertTrue(VinUtils.getRouteMenus("LGX").isEmpty());
        assertTrue(VinUtils.getRouteMenus("LGXC16DF4E012345").isEmpty());
        assertTrue(VinUtils.getRouteMenus("L' OR '1'='1").isEmpty());

        // A VIN that starts with the third row's prefix gives that row's brand, while a VIN that
        // matches no mask gives null rather than an empty result.
        MatchPathInfo match = PathDBManager.getBrandRoute("JTDBR32E730012345", true);
        assertEquals("TOYOTA", match.getCountryAndBrandInfoList().get(0).getBrand());
        assertNull(PathDBManager.getBrandRoute("00000000000000000", true));
    }

    @Test
    public void countryListFiltersByCountryAndBrand() {
        // A null brand means no brand filter; two countries passed together give the rows of both.
        assertEquals(2, VinUtils.getRouteMenusFromCountryList(Arrays.asList("China"), null).size());
        assertEquals(3, VinUtils.getRouteMenusFromCountryList(Arrays.asList("China", "Japan"), null).size());
        List<RouteMenuTable> byd = VinUtils.getRouteMenusFromCountryList(Arrays.asList("China"), "BYD");
        assertEquals(1, byd.size());
        assertEquals("比亚迪", byd.get(0).getCnBrand());
    }

    @Test
    public void missingPathDbGivesNoRoutes() {
        // Points at a folder with no database, so the list comes back empty and getBrandRoute
        // returns null, without an exception.
        StoragePaths.projectPath = new File(folder.getRoot(), "none").getPath() + File.separator;
        assertTrue(VinUtils.getRouteMenus().isEmpty());
        assertNull(PathDBManager.getBrandRoute("LGXC16DF4E0123456", true));
    }

    @Test
    public void signatureHelpers() {
        // Each digest is 32 lowercase hex characters.
        assertEquals("80070713463e7749b90c2dc24911e275", HmacMd5.encode("key", "The quick brown fox jumps over the lazy dog"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Utils.getMd5Hex(new byte[0]));
        assertEquals(6, RandomUtils.randomString(6).length());
    }
}
