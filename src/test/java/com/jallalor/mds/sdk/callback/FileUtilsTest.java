package com.jallalor.mds.sdk.callback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void zip(File zip, String entry, String text) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
    }

    @Test
    public void pathsAreNormalizedAndResolved() {
        assertEquals("/a/b/c.xml", FileUtils.normalizePath("\\a//b\\c.xml"));
        assertEquals("/a/b/d.xml", FileUtils.resolvePath("/a/b/./c/../d.xml"));
        assertEquals("../x", FileUtils.resolvePath("a/../../x"));
        assertEquals("/p/ABC/x/y", FileUtils.getBaseDir("/p/ABC/x/y/"));
        assertEquals("1.50KB", FileUtils.formatFileSize(1536));
    }

    @Test
    public void unzipCopyAndDeleteWorkOnRealFiles() throws IOException {
        File zip = folder.newFile("m.zip");
        zip(zip, "dir/Menu.xml", "<Main/>");
        File out = folder.newFolder("out");
        FileUtils.unzip(zip.getPath(), out.getPath());
        File menu = new File(out, "dir/Menu.xml");
        assertArrayEquals("<Main/>".getBytes(StandardCharsets.UTF_8), FileUtils.readBytes(menu));

        File copy = folder.newFolder("copy");
        FileUtils.copyFolder(out, copy);
        assertTrue(new File(copy, "dir/Menu.xml").isFile());
        assertEquals(7, FileUtils.getFileSize(copy.getPath()));

        assertTrue(FileUtils.deleteFile(copy));
        assertFalse(copy.exists());
        assertFalse(FileUtils.removeFile(copy.getPath()));
    }

    @Test
    public void unzipRefusesEntriesOutsideTarget() throws IOException {
        File zip = folder.newFile("evil.zip");
        zip(zip, "../escape.txt", "x");
        File out = folder.newFolder("target");
        try {
            FileUtils.unzip(zip.getPath(), out.getPath());
            fail("entry outside the target must be refused");
        } catch (IOException expected) {
            assertFalse(new File(folder.getRoot(), "escape.txt").exists());
        }
    }
}
