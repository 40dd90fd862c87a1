/*
 * Unpacks a zip archive into a target folder and rebuilds its folder tree. UnZipFolder reads the
 * entries in order and checks each entry's canonical path against the canonical target. It creates
 * any folders it needs and streams each file entry through copy, reusing one 8 KB buffer for all
 * of them. A folder it can't create, or an entry outside the target, ends the run with an
 * IOException, and entries already written stay on disk.
 */
package com.dorrorel.activity.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {

    private ZipUtils() {
    }

    /**
     * Unpacks the zip file at zipFilePath into the folder outPath, keeping its folders. An entry
     * that would land outside outPath is refused.
     */
    public static void UnZipFolder(String zipFilePath, String outPath) throws IOException {
        File outDir = new File(outPath);
        if (!outDir.isDirectory() && !outDir.mkdirs()) {
            throw new IOException("can't create " + outPath);
        }
        // The trailing separator makes the prefix check exact: for root /data/out, an entry that
        // resolves to /data/outside/a would otherwise pass startsWith.
        String root = outDir.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFilePath))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                // Canonical paths resolve "..", so an entry named ../a resolves above outDir and
                // is refused here.
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!target.isDirectory() && !target.mkdirs()) {
                        throw new IOException("can't create " + target);
                    }
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("can't create " + parent);
                }
                // An existing file is overwritten. copy stops at -1, which ZipInputStream returns
                // at the end of the current entry, not at the end of the archive.
                try (OutputStream out = new FileOutputStream(target)) {
                    copy(zip, out, buffer);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
