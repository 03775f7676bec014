package com.jallalor.mds.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExplorerDialogTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsFoldersAndFilesOfTheTypeAndReturnsThePickedPath() throws Exception {
        File dir = folder.newFolder("ecu");
        new File(dir, "sub").mkdir();
        File bin = new File(dir, "DRIVE.BIN");
        bin.createNewFile();
        new File(dir, "notes.txt").createNewFile();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExplorerDialog.class)
                .putExtra("file_type", "*.bin; hex")
                .putExtra("explorer_path", dir.getAbsolutePath());
        ExplorerDialog activity = Robolectric.buildActivity(ExplorerDialog.class, intent).setup().get();
        ListView list = findList(activity);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("..", list.getAdapter().getItem(0));
        assertEquals("sub/", list.getAdapter().getItem(1));
        assertEquals("DRIVE.BIN", list.getAdapter().getItem(2));

        list.performItemClick(null, 2, 2);
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(bin.getAbsolutePath(), shadow.getResultIntent().getStringExtra("filepath"));
    }

    private static ListView findList(Activity activity) {
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (ListView) root.getChildAt(1);
    }
}
