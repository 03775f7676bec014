/*
 * Tests listing and operating on saved data. DataSaveShowPresenter lists the directory named by a
 * DataSaveMenu. DataSaveShowOperate carries out an operation picked by a constant and reports
 * through IDataSaveShowOperateResult, passing that constant back as the function code. The local
 * cases run on a TemporaryFolder. The paging case points the static BaseUrl.PLATFORM_URL at a
 * FixedReplyServer whose HTTP status the test switches, and restores the URL afterwards.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jallalor.mds.FixedReplyServer;
import com.jallalor.mds.sdk.datasave.model.DataSaveMenu;
import com.jallalor.mds.sdk.datasave.views.IDataSaveShowOperateResult;
import com.jallalor.mds.sdk.vin.http.BaseUrl;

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
public class DataSaveShowPresenterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A menu carrying only a path is enough for parseDataSaveMenuForPath to list that directory.
     */
    private DataSaveMenu menu(File dir) {
        DataSaveMenu menu = new DataSaveMenu();
        menu.setMenuPath(dir.getAbsolutePath());
        return menu;
    }

    @Test
    public void listsDirectoriesBeforeFilesAndCanHideFiles() throws Exception {
        File root = tmp.newFolder("MDS");
        new File(root, "b.txt").createNewFile();
        new File(root, "Z_dir").mkdir();
        new File(root, "a.log").createNewFile();
        // Both constructor arguments are null; the listing calls below work without them.
        DataSaveShowPresenter presenter = new DataSaveShowPresenter(null, null);
        presenter.setRootPath(root.getAbsolutePath());

        // Expected order is the directory Z_dir, then the files a.log and b.txt by name.
        presenter.parseDataSaveMenuForPath(menu(root), true);
        List<DataSaveMenu> list = presenter.getDataMenuList();
        assertEquals(Arrays.asList("Z_dir", "a.log", "b.txt"),
                Arrays.asList(list.get(0).getMenuName(), list.get(1).getMenuName(), list.get(2).getMenuName()));
        assertFalse(list.get(0).isFile());
        assertTrue(list.get(1).isFile());
        // After listing the root path the root flag is set, and a file entry can be clicked.
        assertTrue(presenter.isbRootPath());
        assertTrue(presenter.ifCanClickOn(list.get(1)));

        // Listing the subdirectory clears the root flag.
        presenter.parseDataSaveMenuForPath(list.get(0), false);
        assertFalse(presenter.isbRootPath());
        // Listing the root again with false leaves one entry, the directory, so the two files are
        // hidden.
        presenter.parseDataSaveMenuForPath(menu(root), false);
        assertEquals(1, presenter.getDataMenuList().size());
        // getSecondTitle drops the extension: "report.pdf" gives "report".
        assertEquals("report", presenter.getSecondTitle("report.pdf"));
    }

    @Test
    public void localDeleteRemovesOnlyCheckedItemsAndReportsItsFunction() throws Exception {
        File root = tmp.newFolder("MDS");
        File keep = new File(root, "keep.txt");
        File dir = new File(root, "old");
        keep.createNewFile();
        dir.mkdir();
        new File(dir, "inner.txt").createNewFile();
        DataSaveShowPresenter presenter = new DataSaveShowPresenter(null, null);
        presenter.parseDataSaveMenuForPath(menu(root), true);

        // Holds the function code on success, or -100 minus the code on error, so one int tells
        // both outcomes apart.
        final int[] from = {-1};
        DataSaveShowOperate operate = new DataSaveShowOperate(new IDataSaveShowOperateResult() {
            @Override
            public void onSuccessResult(Object result, int f) {
                from[0] = f;
            }

            @Override
            public void onErrorResult(String error, int f) {
                from[0] = -100 - f;
            }
        }, "018024", null);
        // Checked flags match the listed entries by index: entry 0 is the directory old, listed
        // before keep.txt, so only old is removed, along with inner.txt.
        operate.dataOperate(Arrays.asList(true, false), presenter.getDataMenuList(), DataSaveShowOperate.LOCAL_DELETE);
        // run is called directly, so the operation finishes on the test thread before the
        // assertions.
        operate.run();

        assertEquals(DataSaveShowOperate.LOCAL_DELETE, from[0]);
        assertFalse(dir.exists());
        assertTrue(keep.exists());
    }

    /** 加载更多因网络失败时，重试仍取同一页，不跳页 */
    @Test
    public void aFailedLoadMoreRetriesTheSamePage() throws Exception {
        String oldUrl = BaseUrl.PLATFORM_URL;
        // Every reply has result "0" and an empty data array, whatever page is asked for.
        try (FixedReplyServer server = new FixedReplyServer(r -> "{\"result\":\"0\",\"data\":[]}")) {
            BaseUrl.PLATFORM_URL = server.url("/api");
            final int[] from = {-1};
            DataSaveShowOperate operate = new DataSaveShowOperate(new IDataSaveShowOperateResult() {
                @Override
                public void onSuccessResult(Object result, int f) {
                    from[0] = f;
                }

                @Override
                public void onErrorResult(String error, int f) {
                    from[0] = -100 - f;
                }
            }, "018024", null);
            // The first load gets the first page; the load more that follows fails under status
            // 500, is retried after status 200 is restored, and its last request must still ask
            // for pageIndex=2.
            operate.dataOperate("MDS", false, DataSaveShowOperate.SERVICE_LOAD);
            operate.run();
            operate.dataOperate("MDS", false, DataSaveShowOperate.SERVICE_LOAD_MORE);
            server.status = 500;
            operate.run();
            assertEquals(-100 - DataSaveShowOperate.SERVICE_LOAD_MORE, from[0]);
            server.status = 200;
            operate.run();
            assertEquals(DataSaveShowOperate.SERVICE_LOAD_MORE, from[0]);
            String last = server.requests.get(server.requests.size() - 1);
            assertTrue(last, last.contains("pageIndex=2"));
        } finally {
            // The URL field is static, so restoring it keeps later tests off the closed server.
            BaseUrl.PLATFORM_URL = oldUrl;
        }
    }
}
