package com.jallalor.mds.sdk.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
public class CipherUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File write(String name, byte[] data) throws IOException {
        File f = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    @Test
    public void encryptedFilesRoundTripAndAreRecognised() throws Exception {
        String key = CipherUtils.encodeKey("server-secret");
        assertEquals(16, key.length());
        byte[] cipher = CipherUtils.encrypt("STR_MAIN\t主菜单".getBytes(StandardCharsets.UTF_8), key);
        assertEquals("STR_MAIN\t主菜单", CipherUtils.decrypt(cipher, key));

        assertTrue(CipherUtils.isEncrypted(write("enc.txt", cipher).getPath()));
        assertFalse(CipherUtils.isEncrypted(write("plain.txt", "0123456789ABCDEF".getBytes(StandardCharsets.UTF_8)).getPath()));
        assertEquals(CipherUtils.deriveKey("/a//b"), CipherUtils.deriveKey("/a/b"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void keyMustBeSixteenCharacters() throws Exception {
        CipherUtils.decrypt(new byte[16], "short");
    }

    @Test
    public void programPathsAreRegisteredUntilCleared() {
        AppEnvironment env = AppEnvironment.getInstance();
        assertFalse(env.isProgramExists("/sd/DiagnosisProgram/BMW/"));
        CipherUtils.loadProgram("/sd/DiagnosisProgram/BMW");
        assertTrue(env.isDownloaded("/sd//DiagnosisProgram/BMW/"));
        CipherUtils.clearCache("/sd/DiagnosisProgram/BMW/");
        assertFalse(env.containsPath("/sd/DiagnosisProgram/BMW"));

        CipherUtils.setVin("LSVAB12345C678901");
        assertTrue(env.isSupported("LSVAB12345C678901"));
        assertFalse(env.isSupported("LSVAB12345C678902"));
    }
}
