package com.jallalor.mds.sdk.scan.cache.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CacheBaseDbTest {

    @Test
    public void valuesRoundTripPerCacheAndClearOnlyOwnCache() {
        CacheDBHelper.init(RuntimeEnvironment.getApplication());
        CacheBaseDb scan = new CacheBaseDb("scan");
        CacheBaseDb obd = new CacheBaseDb("obd");
        scan.saveValue("vin", "LSGXX");
        scan.saveValue("vin", "LSGYY");
        obd.saveValue("vin", "OBD1");

        assertEquals("LSGYY", scan.readValue("vin", null));
        assertEquals("def", scan.readValue("missing", "def"));

        scan.clearData();
        assertNull(scan.readValue("vin", null));
        assertEquals("OBD1", obd.readValue("vin", null));
    }
}
