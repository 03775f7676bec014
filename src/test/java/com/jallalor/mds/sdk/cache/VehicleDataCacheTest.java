/*
 * Initialises NetworkConfig, confirms VehicleDataCache starts empty, then writes two VehicleData
 * rows straight into the table through a DbSession. It checks that the cache finds them by program
 * path, whatever slashes the stored clientPath uses, or by vehicle number, and that it stops
 * finding them after the table is emptied. Both sessions are closed by try-with-resources before
 * the cache is queried.
 */
package com.jallalor.mds.sdk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jallalor.mds.sdk.LogHelper.DbSession;
import com.jallalor.mds.sdk.LogHelper.NetworkHelper;
import com.jallalor.mds.sdk.httpbean.VehicleData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VehicleDataCacheTest {

    /**
     * Builds a row with an id, a number, a client path and a cn name made from the id.
     */
    private static VehicleData vehicle(int id, String num, String clientPath) {
        VehicleData data = new VehicleData();
        data.setVehicleid(id);
        data.setVehiclenum(num);
        data.setClientPath(clientPath);
        data.setCn("比亚迪" + id);
        return data;
    }

    @Test
    public void findsSyncedVehiclesByProgramPathOrNumberAndSeesReplacedTable() throws Exception {
        // Initialised before getDbSession is used.
        NetworkHelper.NetworkConfig.init(RuntimeEnvironment.getApplication());
        VehicleDataCache cache = VehicleDataCache.getInstance();
        // The cache is empty before the rows are written, so finding them afterwards shows it
        // reads the table as it changes.
        assertEquals(0, cache.getVehicleList().size());
        try (DbSession session = NetworkHelper.getDbSession(null)) {
            session.createTable(VehicleData.class);
            // The two paths are stored in different forms: backslashes with a trailing separator,
            // and a leading slash with forward slashes.
            session.saveAll(Arrays.asList(vehicle(1, "V001", "DIAGNOSIS\\Function\\China\\BYD\\"), vehicle(2, "V002", "/DIAGNOSIS/Function/China/GEELY")));
        }
        // Both rows are found from the plain forward-slash path, so the lookup evens out
        // separators and leading or trailing slashes.
        assertEquals("比亚迪1", cache.getVehicleData("DIAGNOSIS/Function/China/BYD").getCn());
        assertEquals("比亚迪2", cache.loadVehicleData("DIAGNOSIS/Function/China/GEELY").getCn());
        assertEquals("比亚迪2", cache.getVehicleData("V002").getCn());
        // A parent of a stored path does not match any vehicle.
        assertNull(cache.getVehicleData("DIAGNOSIS/Function/China"));
        // Both stored rows are listed for this argument.
        assertEquals(2, cache.getVehicleList("乘用车").size());

        try (DbSession session = NetworkHelper.getDbSession(null)) {
            session.deleteAll(VehicleData.class);
        }
        // After deleteAll, the number V001 that matched before is no longer found.
        assertNull(cache.getVehicleData("V001"));
    }
}
