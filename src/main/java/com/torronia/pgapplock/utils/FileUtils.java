/*
 * File-system helpers built on java.io: copy with optional move, whole-file text reads, byte and
 * string writes that create missing parents, recursive deletion, size, suffix listing and
 * path-string splitting. Most methods catch exceptions and report failure through false, null or
 * zero. readFileText instead rethrows I/O errors as unchecked exceptions. Path parsing uses
 * File.separator only, and createParentDirs builds on getParentPath.
 */
package com.torronia.pgapplock.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    /**
     * Returns the cache path with a trailing "/", or null when the context reports no cache
     * directory.
     */
    public static String getCacheDirPath(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) return null;
        return cacheDir.getAbsolutePath() + "/";
    }

    public static boolean copyFile(String pathFrom, String pathTo, boolean deleteSourceFiles) {
        File from = new File(pathFrom);
        File to = new File(pathTo);
        return copyFile(from, to, deleteSourceFiles);
    }

    public static boolean copyFile(File from, File to, boolean deleteSourceFiles) {
        // A source that is missing or not a regular file returns false without touching the
        // destination.
        if (!from.exists() || !from.isFile()) {
            return false;
        }
        InputStream fosfrom = null;
        FileOutputStream fosto = null;
        boolean result = false;
        try {
            // The destination is deleted and recreated first, and its parent directories are
            // created. A destination with no parent path makes getParentFile return null, which
            // the catch turns into false.
            to.delete();
            to.getParentFile().mkdirs();
            to.createNewFile();
            fosfrom = new FileInputStream(from);
            fosto = new FileOutputStream(to);
            byte bt[] = new byte[1024];
            int c;
            // Copies in 1 KB chunks, flushing after each write, until read returns -1.
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
                fosto.flush();
            }
            // The source is removed only after every byte is written, so a failed copy keeps it;
            // the delete result is not checked.
            if (deleteSourceFiles) {
                from.delete();
            }
            result = true;
        } catch (Exception e) {
            // On any failure the partial destination is removed and false is returned.
            try {
                to.delete();
            } catch (Exception ex) {
            }
        } finally {
            IOUtils.closeQuietly(fosto);
            IOUtils.closeQuietly(fosfrom);
        }
        return result;
    }


    public static StringBuilder readFileText(String filePath, String encoding) {
        File file = new File(filePath);
        StringBuilder sb = new StringBuilder("");
        // Returns null when the path is not a regular file. Otherwise lines are joined with
        // "\r\n", and the original line terminators are dropped.
        if (!file.isFile()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            InputStreamReader isr = new InputStreamReader(new FileInputStream(file), encoding);
            reader = new BufferedReader(isr);
            String line;
            while ((line = reader.readLine()) != null) {
                // The separator is added only once the builder has content, so blank lines before
                // the first text vanish: lines "", "", "a" give "a".
                if (!sb.toString().equals("")) {
                    sb.append("\r\n");
                }
                sb.append(line);
            }
        } catch (IOException e) {
            // I/O failures, including an unsupported encoding (an IOException subclass), surface
            // as RuntimeException instead of a null return.
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            IOUtils.closeQuietly(reader);
        }
        return sb;
    }

    public static boolean writeBytes(byte[] strbuf, String strFile, boolean append) {
        File file = new File(strFile);
        boolean result = false;
        RandomAccessFile raf = null;
        try {
            if (file.exists()) {
                // With append false, an existing file is recreated empty. Bytes are always written
                // at the current end via seek(length): after existing content in append mode,
                // otherwise at offset 0 of the fresh file.
                if (!append) {
                    file.delete();
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
            } else {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // An unwritable file returns false without writing.
            if (file.canWrite()) {
                raf = new RandomAccessFile(file, "rw");
                raf.seek(raf.length());
                raf.write(strbuf);
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(raf);
        }
        return result;
    }

    public static boolean writeString(String strbuf, String strFile, boolean append) {
        // Encodes with the platform default charset before delegating.
        return writeBytes(strbuf.getBytes(), strFile, append);
    }

    public static boolean deleteFile(File file) {
        // Only regular files are deleted; directories and missing paths give false.
        if (file.exists() && file.isFile()) {
            return file.delete();
        }
        return false;
    }

    public static void deleteRecursively(File file) {
        if (!file.exists()) {
            return;
        }
        // Depth-first: children go before their directory, since File.delete removes only empty
        // directories. When listFiles returns null, deletion of the directory is attempted
        // directly.
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File files[] = file.listFiles();
            if (files == null || files.length == 0) {
                file.delete();
            } else {
                for (File f : files) {
                    deleteRecursively(f);
                }
                file.delete();
            }
        }
    }

    public static double getFileSizeMb(File file) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // Divides the byte count by 1024*1024, so 524288 bytes gives 0.5. Errors yield 0.
            double size = fis.available() * 1.0 / (1024 * 1024);
            return size;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    public static String getFileNameWithoutExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        // Drops the directory part and the last extension: "dir/a.tar.gz" gives "a.tar". A dot
        // that sits only in a directory name, as in "d.x/file", is ignored because doIndex < pos,
        // giving "file".
        int doIndex = fileName.lastIndexOf(".");
        int pos = fileName.lastIndexOf(File.separator);
        String name;
        if (pos == -1) {
            if (doIndex != -1) {
                name = fileName.substring(0, doIndex);
            } else {
                name = fileName;
            }
        } else {
            if (doIndex == -1) {
                name = fileName.substring(pos + 1);
            } else {
                if (pos < doIndex) {
                    name = fileName.substring(pos + 1, doIndex);
                } else {
                    name = fileName.substring(pos + 1);
                }
            }
        }
        return name;
    }
    public static List<File> listFilesWithSuffix(String parent, String suffix) {
        // Lists a single directory level with a case-sensitive suffix match. It returns null for
        // empty arguments or any exception, such as when listFiles returns null for a path that is
        // not a listable directory.
        if (TextUtils.isEmpty(parent) || TextUtils.isEmpty(suffix)) {
            return null;
        }
        try {
            List<File> files = new ArrayList<>();
            File fileParent = new File(parent);
            File[] childrens = fileParent.listFiles();
            for (File child : childrens) {
                if (child.getName().endsWith(suffix)) {
                    files.add(child);
                }
            }
            return files;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getFileName(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return filePath;
        }
        // Keeps the text after the last separator: "a/b.txt" gives "b.txt". A path with no
        // separator comes back unchanged.
        int pos = filePath.lastIndexOf(File.separator);
        if (pos != -1) {
            filePath = filePath.substring(pos + 1);
        }
        return filePath;
    }

    public static String getParentPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return filePath;
        }

        String parentPath = "";
        // Keeps the text before the last separator: "a/b.txt" gives "a". Both "b.txt" and "/b.txt"
        // give "", while empty input is returned as is.
        int pt = filePath.lastIndexOf(File.separator);
        if (pt != -1) {
            parentPath = filePath.substring(0, pt);
        }

        return parentPath;
    }

    public static String getParentDirName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return filePath;
        }
        File file = new File(filePath);
        // Works only for an existing regular file, so "/data/x/a.txt" gives "x". Any other case,
        // or an empty parent name, returns the input path.
        if (!file.exists() || !file.isFile()) {
            return filePath;
        }
        String parentDirName = file.getParentFile().getName();
        if (TextUtils.isEmpty(parentDirName)) {
            return filePath;
        }
        return parentDirName;
    }

    public static boolean createParentDirs(String filePath) {
        String dirPath = getParentPath(filePath);
        // Returns false for "a.txt" or "/a.txt", whose parent part is empty. It returns true when
        // the directory already exists or mkdirs creates it.
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }
        File dir = new File(dirPath);
        return (dir.exists() && dir.isDirectory()) || dir.mkdirs();
    }

    public static boolean ensureParentDirs(String filePath) {
        return createParentDirs(filePath);
    }
}
