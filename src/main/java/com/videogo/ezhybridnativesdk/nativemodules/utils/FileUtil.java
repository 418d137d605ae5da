/*
 * File helpers used by the bundle download and install steps. The two read methods return UTF-8
 * text and turn any IOException into null. unzip, md5 and saveFileToSDCard pass IOException on to
 * the caller. Stream copying goes through HttpUtils.copy, which closes neither stream, so every
 * method here closes what it opens in a finally block.
 */
package com.videogo.ezhybridnativesdk.nativemodules.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** File helpers of the bundle manager; reads give null when the file is missing. */
public class FileUtil {

    /**
     * The path is relative to the APK's assets. A missing asset throws IOException from open,
     * which becomes null.
     */
    public static String readAssetsFile(Context context, String path) {
        try {
            return read(context.getAssets().open(path));
        } catch (IOException e) {
            return null;
        }
    }

    public static String readSDCardFile(Context context, String path) {
        File file = new File(path);
        // Returns null both for a missing path and for a directory, before any stream is opened.
        if (!file.isFile()) {
            return null;
        }
        try {
            return read(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Takes ownership of the stream and always closes it, even when copying fails.
     */
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            HttpUtils.copy(in, out);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** Deletes the folder and everything in it; missing folders are fine. */
    public static void delFolder(String path) {
        delete(new File(path));
    }

    /**
     * Deletes depth-first, because a directory can only be removed once it is empty. listFiles
     * returns null for plain files and missing paths, which ends the recursion. Failed deletes are
     * ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static boolean renameTo(String from, String to) {
        File target = new File(to);
        // File.renameTo does not create missing parent directories, so they are made first.
        // BundleWorker deletes the target folder before calling this.
        target.getParentFile().mkdirs();
        return new File(from).renameTo(target);
    }

    public static void saveFileToSDCard(String dir, String name, byte[] data) throws IOException {
        File folder = new File(dir);
        folder.mkdirs();
        // An existing file with this name is overwritten.
        FileOutputStream out = new FileOutputStream(new File(folder, name));
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    /** Unpacks the zip into the folder; entries that would land outside it are refused. */
    public static void unzip(File zip, File folder) throws IOException {
        // The separator is appended so that a sibling such as folder "bundle2" does not pass as
        // inside "bundle".
        String base = folder.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(folder, entry.getName());
                // Example: with folder /x/tmp/a the base is "/x/tmp/a/". Entry "../b/c.js"
                // resolves to /x/tmp/b/c.js, which does not start with the base, so the whole
                // unzip stops with IOException.
                if (!out.getCanonicalPath().startsWith(base)) {
                    throw new IOException("Invalid zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // Parent directories are made for each file, because a zip may list a file
                    // before its directory entry or without one at all.
                    out.getParentFile().mkdirs();
                    FileOutputStream fos = new FileOutputStream(out);
                    try {
                        // ZipInputStream reads return -1 at the end of the current entry, so this
                        // copies exactly one entry's bytes.
                        HttpUtils.copy(in, fos);
                    } finally {
                        fos.close();
                    }
                }
            }
        } finally {
            in.close();
        }
    }

    public static String md5(File file) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lowercase hex digits, giving a 32-character string.
                // BundleWorker compares it ignoring case.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            // Wrapped as IOException so callers handle a single exception type.
            throw new IOException(e);
        }
    }
}
