/*
 * Builds a small zip in a temporary folder with a directory entry, a nested file and a top-level
 * file. It then extracts the zip with RxZipTool.unzipFile and checks both files' contents, and
 * finally checks that a missing archive path gives false. The TemporaryFolder rule deletes
 * everything after the test.
 */
package com.dravovex.offlinegame.utils.rxtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class RxZipToolTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void unpacksFilesAndFoldersAndSaysFalseWithNoArchive() throws IOException {
        File zip = folder.newFile("game.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // A name ending in a slash marks a directory entry, which carries no bytes; each later
            // putNextEntry closes the entry before it.
            out.putNextEntry(new ZipEntry("img/"));
            out.putNextEntry(new ZipEntry("img/logo.txt"));
            out.write("logo".getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("page".getBytes("UTF-8"));
        }
        File dest = folder.newFolder("game");
        assertTrue(RxZipTool.unzipFile(zip.getPath(), dest.getPath()));
        assertEquals("logo", new String(Files.readAllBytes(new File(dest, "img/logo.txt").toPath()), "UTF-8"));
        assertEquals("page", new String(Files.readAllBytes(new File(dest, "index.html").toPath()), "UTF-8"));

        // none.zip is never created, so the source path does not exist.
        assertFalse(RxZipTool.unzipFile(new File(folder.getRoot(), "none.zip").getPath(), dest.getPath()));
    }
}
