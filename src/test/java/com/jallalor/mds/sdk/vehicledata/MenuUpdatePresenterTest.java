/*
 * Checks how MenuUpdatePresenter.selectUpdates picks the VIN database downloads to offer. Records
 * stored in the download database decide which server entries are already up to date, and a stored
 * record is attached as progress only to an unfinished download.
 */
package com.jallalor.mds.sdk.vehicledata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jallalor.mds.sdk.httpbean.DownloadVinDbData;
import com.jallalor.mds.sdk.okhttp.JbtOkHttp;
import com.jallalor.mds.sdk.okhttp.db.OkHttpDownloadDB;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.vin.bean.RouteVersionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MenuUpdatePresenterTest {

    /**
     * Leaves the route info unset when url is null, which gives an entry with no route;
     * selectUpdates must drop such an entry.
     */
    private static DownloadVinDbData vinDb(String url, String version) {
        DownloadVinDbData data = new DownloadVinDbData();
        if (url != null) {
            RouteVersionInfo route = new RouteVersionInfo();
            route.setUrl(url);
            route.setVersion(version);
            data.setRouteInfo(route);
        }
        return data;
    }

    /**
     * Stores a download record that uses url as both tag and url, together with the file version
     * and status that selectUpdates compares against.
     */
    private static void store(String url, String version, int status) {
        Progress p = new Progress();
        p.tag = url;
        p.url = url;
        p.fileVersion = version;
        p.status = status;
        OkHttpDownloadDB.getInstance().replace(p);
    }

    @Test
    public void onlyVinDbsNotFinishedAtTheServerVersionAreOffered() {
        // The client is initialized before any record is stored or read.
        JbtOkHttp.getInstance().init(RuntimeEnvironment.getApplication(), false);
        store("u/done", "2", Progress.FINISH);
        store("u/old", "1", Progress.FINISH);
        store("u/half", "2", Progress.PAUSE);
        DownloadVinDbData done = vinDb("u/done", "2");
        DownloadVinDbData old = vinDb("u/old", "2");
        DownloadVinDbData half = vinDb("u/half", "2");
        DownloadVinDbData fresh = vinDb("u/new", "1");

        // Trace: done is finished at server version 2, so it is dropped. old finished at version 1
        // against 2 and is offered with no progress. half is paused, so it is offered with its
        // record attached. fresh has no record and is offered. The entry without a route is
        // dropped. The order of the input is kept.
        List<DownloadVinDbData> updates = MenuUpdatePresenter.selectUpdates(
                Arrays.asList(done, old, half, fresh, vinDb(null, null)));

        assertEquals(Arrays.asList(old, half, fresh), updates);
        assertNull(old.getProgress());
        assertEquals("u/half", half.getProgress().tag);
        assertNull(fresh.getProgress());
        // A null list gives an empty list, not an exception.
        assertEquals(0, MenuUpdatePresenter.selectUpdates(null).size());
    }
}
