/*
 * Builds small zip files on the fly and checks that DsUnzipManager.unzipFile extracts nested
 * entries into the target folder and reports strictly rising progress through IDsUnzipCallback. It
 * also checks that the method reports an error instead of finishing, both for an entry whose path
 * leads out of the target and for a zip file that does not exist.
 */
package com.jallalor.mds.sdk.vin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DsUnzipManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A name ending in a slash becomes a directory entry with no data. Every other entry holds the
     * text "data of" followed by its name, so the extracted content can be compared exactly.
     */
    private File zip(String... entries) throws Exception {
        File file = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : entries) {
                out.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/")) {
                    out.write(("data of " + name).getBytes(StandardCharsets.UTF_8));
                }
                out.closeEntry();
            }
        }
        return file;
    }

    /**
     * Keeps every callback so the tests can inspect the sequence; they read these fields right
     * after unzipFile returns.
     */
    private static class Recorder implements IDsUnzipCallback {
        final List<Integer> progress = new ArrayList<>();
        boolean finished;
        String error;

        @Override
        public void unzipProgress(int p) {
            progress.add(p);
        }

        @Override
        public void unzipFinish() {
            finished = true;
        }

        @Override
        public void unzipError(String errorMsg) {
            error = errorMsg;
        }
    }

    @Test
    public void unzipsNestedEntriesAndReportsRisingProgress() throws Exception {
        File zip = zip("BYD/", "BYD/ENG/VCICfg.xml", "readme.txt");
        File target = tmp.newFolder("out");
        Recorder recorder = new Recorder();
        // The zip's own length is passed as the size argument.
        DsUnzipManager.unzipFile(zip.getAbsolutePath(), target.getAbsolutePath(), zip.length(), recorder);
        assertTrue(recorder.finished);
        assertNull(recorder.error);
        assertEquals("data of BYD/ENG/VCICfg.xml", new String(Files.readAllBytes(new File(target, "BYD/ENG/VCICfg.xml").toPath()), StandardCharsets.UTF_8));
        assertFalse(recorder.progress.isEmpty());
        // Each reported value must be strictly greater than the one before it.
        for (int i = 1; i < recorder.progress.size(); i++) {
            assertTrue(recorder.progress.get(i) > recorder.progress.get(i - 1));
        }
    }

    @Test
    public void entryEscapingTargetAndMissingZipAreErrors() throws Exception {
        File target = tmp.newFolder("out");
        Recorder escaping = new Recorder();
        // The entry ../evil.txt would resolve to the target's parent, so the test also checks that
        // no such file appears there.
        DsUnzipManager.unzipFile(zip("../evil.txt").getAbsolutePath(), target.getAbsolutePath(), 0, escaping);
        assertNotNull(escaping.error);
        assertFalse(escaping.finished);
        assertFalse(new File(target.getParentFile(), "evil.txt").exists());

        Recorder missing = new Recorder();
        // A path to a zip that does not exist must also end in unzipError.
        DsUnzipManager.unzipFile(new File(target, "none.zip").getAbsolutePath(), target.getAbsolutePath(), 0, missing);
        assertNotNull(missing.error);
    }
}
