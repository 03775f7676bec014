/*
 * Lays out a brand folder with an encrypted readme.txt and a dataBase/data.db, then runs
 * ActivateEcuPresenter on it. It checks through the DatabaseManager singleton whether the database
 * opened with the key from the readme. The second test uses a file that cannot be read and checks
 * that the manager stays not ready and the file stays in place.
 */
package com.jallalor.mds.sdk.scan.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.jallalor.mds.sdk.cache.DatabaseManager;
import com.jallalor.mds.sdk.callback.CipherUtils;
import com.jallalor.mds.sdk.common.Globals;
import com.jallalor.mds.sdk.framedata.DsGroup;
import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * 激活系统时打开品牌目录的 dataBase/data.db：密钥取自加密的 readme.txt（以 CipherUtils.encrypt 生成），交给数据库会话
 */
@RunWith(RobolectricTestRunner.class)
public class KeyedDatabaseTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> errors = new ArrayList<>();

    /**
     * Builds Diagnosis/China/CAR under the temporary folder, with an encrypted readme.txt. The
     * data.db file is either the given bytes, or, when the argument is null, a real SQLite file
     * with one ds_group row. Returns the Diagnosis root.
     */
    private File brand(byte[] dataDb) throws Exception {
        File root = tmp.newFolder("Diagnosis");
        File brand = new File(root, "China/CAR");
        new File(brand, "dataBase").mkdirs();
        Files.write(new File(brand, "readme.txt").toPath(),
                CipherUtils.encrypt("K3Y'1;V1.0".getBytes(StandardCharsets.UTF_8), Globals.aesKey));
        File db = new File(brand, "dataBase/data.db");
        if (dataDb != null) {
            Files.write(db.toPath(), dataDb);
        } else {
            SQLiteDatabase sqlite = SQLiteDatabase.openOrCreateDatabase(db, null);
            sqlite.execSQL("CREATE TABLE ds_group (group_id TEXT, caption TEXT, ds_index INTEGER)");
            sqlite.execSQL("INSERT INTO ds_group VALUES ('G1', 'Engine data', 3)");
            sqlite.close();
        }
        return root;
    }

    private void activate(File root) {
        ActivateFunctionPath path = new ActivateFunctionPath();
        path.setCountry("China");
        path.setBrand("CAR");
        path.setActionPath("ENG");
        // The presenter gets the root with a trailing separator and a path split into country,
        // brand and action, from which it reaches China/CAR.
        new ActivateEcuPresenter(Robolectric.buildActivity(Activity.class).get(), null)
                .activateEcu(root.getPath() + File.separator, path, new IExecuteEcuCallback() {
                    @Override
                    public void executeEcuSuccess(int currentTask, Object resultObj) {
                    }

                    @Override
                    public void executeEcuError(int currentTask, String errorMsg) {
                        // Each error from activation is recorded, and the first test expects
                        // exactly one.
                        errors.add(errorMsg);
                    }

                    @Override
                    public void executeProgress(int currentTask, String progressTask) {
                    }
                });
    }

    @Test
    public void aKeyedProgramDatabaseOpensWithTheKeyFromReadme() throws Exception {
        File root = brand(null);
        activate(root);

        DatabaseManager db = DatabaseManager.getInstance();
        assertTrue(db.isReady());
        // deriveKey takes the brand folder with a trailing separator, and the expected key is the
        // readme text before the semicolon.
        assertEquals("K3Y'1", db.deriveKey(new File(root, "China/CAR").getPath() + File.separator));
        // The row inserted by brand has ds_index 3, so this query finds it only if the database
        // really opened.
        List<DsGroup> groups = db.queryByDsIndex(3);
        assertEquals(1, groups.size());
        assertEquals("Engine data", groups.get(0).getCaption());
        // 没有 VCI 连接：激活止于蓝牙检查
        assertEquals(1, errors.size());
    }

    @Test
    public void aDatabaseFileThatCannotBeReadLeavesTheManagerNotReady() throws Exception {
        // Here data.db is encrypted zero bytes instead of an SQLite file, so opening it has to
        // fail.
        File root = brand(CipherUtils.encrypt(new byte[4096], Globals.aesKey));
        activate(root);
        assertFalse(DatabaseManager.getInstance().isReady());
        // 读不出的程序库留在原处，不被当作损坏文件删掉
        assertEquals(4096 + 16, new File(root, "China/CAR/dataBase/data.db").length());
    }
}
