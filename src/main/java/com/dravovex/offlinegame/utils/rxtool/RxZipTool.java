/*
 * Extracts a zip archive to disk in one pass over its entries, making folders and copying the
 * bytes of each file through an 8 KB buffer.
 */
package com.dravovex.offlinegame.utils.rxtool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class RxZipTool {

    /**
     * Unpacks every file and folder of zipPath into destDir. Returns false when there is no such
     * archive; an archive that can't be read throws.
     */
    public static boolean unzipFile(String zipPath, String destDir) throws IOException {
        File zip = new File(zipPath);
        if (!zip.isFile()) {
            return false;
        }
        File dest = new File(destDir);
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Entry names carry their folders, so "a/index.html" lands at
                // destDir/a/index.html, and any file already there is overwritten.
                File out = new File(dest, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // An archive may list a file without a separate entry for its folder, so the
                // parent folders are made here too.
                out.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    // read returns -1 at the end of the entry, which ends the loop.
                    while ((read = in.read(buffer)) > 0) {
                        os.write(buffer, 0, read);
                    }
                }
            }
        }
        return true;
    }
}
