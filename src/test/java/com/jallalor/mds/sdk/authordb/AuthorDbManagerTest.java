/*
 * Exercises the AuthorDbManager singleton in the order it needs: openDb under a temporary folder,
 * createTable, saveAll, then queries and deletes by VCI serial. It checks that a query returns the
 * content values for one serial, that a quoted value is not treated as SQL, that deleting one
 * serial leaves the others, and where the database file is created.
 */
package com.jallalor.mds.sdk.authordb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jallalor.mds.sdk.authordb.entity.VciAuthItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthorDbManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds one authorisation row: a VCI serial and one content value.
     */
    private static VciAuthItem item(String sn, String content) {
        VciAuthItem item = new VciAuthItem();
        item.setVcisn(sn);
        item.setContent(content);
        return item;
    }

    @Test
    public void returnsTheVehiclesAuthorisedForASerialAndDeletesBySerial() throws Exception {
        AuthorDbManager manager = AuthorDbManager.getInstance();
        manager.openDb(folder.getRoot().getPath());
        manager.createTable();
        // Two rows share serial 98000001. The query returns both contents, a then c, in insertion
        // order.
        manager.saveAll(Arrays.asList(item("98000001", "a"), item("98000002", "b"), item("98000001", "c")));

        assertEquals(Arrays.asList("a", "c"), manager.queryVciSns("98000001"));
        // a value with a quote is passed as a parameter, not spliced into the SQL
        assertEquals(Collections.emptyList(), manager.queryVciSns("x' OR '1'='1"));

        // Deleting 98000001 removes both of its rows and leaves b under 98000002.
        manager.deleteByVciSn("98000001");
        assertTrue(manager.queryVciSns("98000001").isEmpty());
        assertEquals(Collections.singletonList("b"), manager.queryVciSns("98000002"));
        manager.close();
        // The database file is placed in VehicleAuthor_db/VehicleAuthor.db under the path given to
        // openDb.
        assertTrue(new File(folder.getRoot(), "VehicleAuthor_db/VehicleAuthor.db").exists());
    }
}
