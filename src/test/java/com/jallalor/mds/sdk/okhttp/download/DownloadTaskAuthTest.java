/*
 * Checks DownloadTask.createAuthenticationFile in a brand folder, first with no Car_Type_Num.txt
 * present and then with one. With the file present, it writes Authentication.txt from the version
 * field and the second argument.
 */
package com.jallalor.mds.sdk.okhttp.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jallalor.mds.sdk.callback.FileLines;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadTaskAuthTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void authenticationFileCarriesProgramVersionAndSecret() throws IOException {
        File dir = folder.newFolder("BMW");
        // With no Car_Type_Num.txt in the folder, the call returns false.
        assertFalse(DownloadTask.createAuthenticationFile(dir.getPath(), "s3cret"));

        try (FileOutputStream out = new FileOutputStream(new File(dir, "Car_Type_Num.txt"))) {
            // The version is the third comma-separated field, and the test expects
            // Authentication.txt's first line to be auto=<that version>,<second argument>.
            out.write("BMW,CN,V1.3.2.0\n".getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(DownloadTask.createAuthenticationFile(dir.getPath(), "s3cret"));
        assertEquals("auto=V1.3.2.0,s3cret", FileLines.readLines(new File(dir, "Authentication.txt")).get(0));
    }
}
