package com.torronia.pgapplock.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs a file, or a folder with everything below it, into one zip file.
 */
public class ZipUtil {

    /**
     * A folder's entries are named relative to the folder; a single file is stored under its
     * name. An existing zip file is replaced.
     */
    public static void zip(String src, String zip) throws IOException {
        File source = new File(src);
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        try {
            if (source.isDirectory()) {
                addFolder(out, source, "");
            } else {
                addFile(out, source, source.getName());
            }
        } finally {
            out.close();
        }
    }

    private static void addFolder(ZipOutputStream out, File folder, String prefix) throws IOException {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addFolder(out, file, prefix + file.getName() + "/");
            } else {
                addFile(out, file, prefix + file.getName());
            }
        }
    }

    private static void addFile(ZipOutputStream out, File file, String name) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        out.closeEntry();
    }
}
