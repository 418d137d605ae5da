/*
 * Reads face-detection rectangles for a cover picture from a binary side file under the app's
 * external directory and keeps them in a static in-memory map keyed by the picture URL.
 * getFaceRects checks the map first. On a miss, loadFaceRectsFromFile finds the file by the MD5 of
 * the URL and hands it to parseFaceRects. That method decodes the big-endian header and rect
 * records and stores a non-empty result in the map, and the loader then reads the list back from
 * the map. readBytes, copyBytes and the two byte converters signal short or missing input with
 * null or -1.
 */
package com.videogo.glide;

import android.text.TextUtils;

import com.videogo.alarm.FaceRect;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppSettings;

public class DetectionInfoCache {
    private static String TAG = DetectionInfoCache.class.getName();
    /**
     * Shared by every caller and filled only by parseFaceRects; entries are added but never
     * removed, so a URL whose file is later rewritten keeps its first parsed list.
     */
    private static Map<String, List<FaceRect>> faceRectCache = new HashMap<>();

    /**
     * Big-endian: bytes[0] is the most significant, so {0x00, 0x00, 0x01, 0x02} gives 258. A null
     * array (from a short read) yields -1.
     */
    private static int bytesToInt(byte[] bytes) {
        if (bytes == null) {
            return -1;
        }
        return (bytes[3] & 255) | ((bytes[0] & 255) << 24) | ((bytes[1] & 255) << 16) | ((bytes[2] & 255) << 8);
    }

    /**
     * Big-endian 16-bit value, e.g. {0x01, 0x02} gives 258. Null (short read or out-of-range copy)
     * yields -1, which the header check and the rect fields then see as an ordinary value.
     */
    private static short bytesToShort(byte[] bytes) {
        if (bytes == null) {
            return -1;
        }
        return (short) (((short) (bytes[1] & 255)) | (((short) (bytes[0] & 255)) << 8));
    }

    /**
     * On a cache miss the file is parsed into the cache, and this call returns the parsed rects,
     * or null if there are none.
     */
    public static List<FaceRect> getFaceRects(String coverPicUrl) {
        List<FaceRect> faceRects = faceRectCache.get(coverPicUrl);
        if (faceRects == null) {
            // A URL with no cached entry hits the disk again on every call, because nothing is
            // cached when the file is missing or holds no rects.
            faceRects = loadFaceRectsFromFile(coverPicUrl);
        }
        return faceRects;
    }

    /**
     * Returns null for an empty URL, a missing file, or any exception while reading. Otherwise it
     * returns whatever parseFaceRects left in the cache for this URL.
     */
    private static List<FaceRect> loadFaceRectsFromFile(String coverPicUrl) {
        InputStream inputStream = null;
        try {
            if (TextUtils.isEmpty(coverPicUrl)) {
                return null;
            }
            // The file name is the MD5 of the URL, so the same URL always maps to the same file
            // inside DetectionImageInfo.
            File file = new File(AppSettings.getExternalDir() + "/DetectionImageInfo/" + MD5Util.md5(coverPicUrl));
            if (!file.exists()) {
                return null;
            }
            inputStream = new FileInputStream(file);
            // The parser's return value is not used; its result reaches the caller only through
            // faceRectCache, read back below.
            parseFaceRects(coverPicUrl, inputStream);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return faceRectCache.get(coverPicUrl);
        } catch (IOException e) {
            e.printStackTrace();
            if (inputStream == null) {
                return null;
            }
            try {
                inputStream.close();
                return null;
            } catch (Exception closeError) {
                closeError.printStackTrace();
                return null;
            }
        } catch (Exception e) {
            // Runtime failures during parsing, such as a data block that could not be fully read,
            // end up here and give null.
            e.printStackTrace();
            if (inputStream == null) {
                return null;
            }
            try {
                inputStream.close();
                return null;
            } catch (Exception closeError) {
                closeError.printStackTrace();
                return null;
            }
        } catch (Throwable th) {
            // Errors other than exceptions still close the stream before being rethrown to the
            // caller.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            throw th;
        }
    }


    /**
     * Reads the header fields in file order, then, for info code 1, decodes the rect records from
     * the data block. A non-empty list is stored in faceRectCache under coverPicUrl.
     */
    private static List<FaceRect> parseFaceRects(String coverPicUrl, InputStream inputStream) {
        List<FaceRect> faceRectList = null;
        if (TextUtils.isEmpty(coverPicUrl)) {
            return null;
        }
        try {
            // Layout: header (2), info code (2), picture width (4), picture height (4), data length (4), data
            short infoFileHeaderNum = bytesToShort(readBytes(inputStream, 2));
            // A header value other than 2, including -1 from a file shorter than two bytes, stops
            // parsing with nothing cached.
            if (infoFileHeaderNum != 2) {
                return null;
            }
            byte[] infoCodeBytes = readBytes(inputStream, 2);
            int nPicWidth = bytesToInt(readBytes(inputStream, 4));
            int nPicHeight = bytesToInt(readBytes(inputStream, 4));
            short infoCode = bytesToShort(infoCodeBytes);
            // Length in bytes of the data block that follows. A negative value makes readBytes
            // return null without reading.
            int totalReserve = bytesToInt(readBytes(inputStream, 4));
            byte[] bytes_stCodeDatas = readBytes(inputStream, totalReserve);
            // Any other info code skips rect decoding, so the list stays null and nothing is
            // cached.
            if (infoCode == 1) {
                int obj_num = bytesToInt(copyBytes(bytes_stCodeDatas, 0, 4));
                LogUtil.debugLog(TAG, "obj_num:" + obj_num);
                faceRectList = null;
                if (obj_num > 0) {
                    faceRectList = new ArrayList<>();
                }
                // Each rect is x, y, width, height as 2-byte values, scaled by the picture size
                int i = 4;
                int j = 0;
                // Stops after obj_num rects or when fewer than 8 bytes remain for a full rect. A
                // count of 10 or more reads none, leaving an empty list that is not cached.
                while (j < obj_num && obj_num < 10 && bytes_stCodeDatas.length - i >= 8) {
                    short x = bytesToShort(copyBytes(bytes_stCodeDatas, i, 2));
                    i = i + 2;
                    short y = bytesToShort(copyBytes(bytes_stCodeDatas, i, 2));
                    i = i + 2;
                    short width = bytesToShort(copyBytes(bytes_stCodeDatas, i, 2));
                    i = i + 2;
                    short height = bytesToShort(copyBytes(bytes_stCodeDatas, i, 2));
                    i = i + 2;
                    FaceRect faceRect = new FaceRect();
                    // Coordinates become fractions of the picture size, e.g. x = 320 with
                    // nPicWidth = 1280 gives 0.25.
                    faceRect.setX(((double) x) * 1.0d / ((double) nPicWidth));
                    faceRect.setY(((double) y) * 1.0d / ((double) nPicHeight));
                    faceRect.setWidth(((double) width) * 1.0d / ((double) nPicWidth));
                    faceRect.setHeight(((double) height) * 1.0d / ((double) nPicHeight));
                    faceRectList.add(faceRect);
                    LogUtil.debugLog(TAG, "x:" + x + ",y:" + y + ",w:" + width + ",h," + height + ",bw=" + nPicWidth + ",bh=" + nPicHeight);
                    j++;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            faceRectList = null;
        }
        // Only lists with at least one rect are cached, so an empty result is parsed again on the
        // next lookup.
        if (faceRectList != null && faceRectList.size() > 0) {
            faceRectCache.put(coverPicUrl, faceRectList);
        }
        return null;
    }

    /**
     * Reads exactly readLen bytes in chunks of up to 8192, or returns null if the stream ends
     * first. A readLen of 0 returns an empty array.
     */
    private static byte[] readBytes(InputStream is, int readLen) throws IOException {
        if (readLen < 0) {
            return null;
        }
        // Caps the initial buffer so a large declared length does not allocate it all up front.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(readLen, 8192));
        byte[] buffer = new byte[8192];
        int offset = 0;
        while (offset < readLen) {
            int read = is.read(buffer, 0, Math.min(buffer.length, readLen - offset));
            if (read == -1) {
                return null;
            }
            out.write(buffer, 0, read);
            offset += read;
        }
        return out.toByteArray();
    }

    private static byte[] copyBytes(byte[] data, int fromIndex, int len) {
        // The fromIndex > data.length - len form checks the range without computing fromIndex +
        // len, which could overflow.
        if (data == null || fromIndex < 0 || len < 0 || fromIndex > data.length - len) {
            return null;
        }
        byte[] result = new byte[len];
        System.arraycopy(data, fromIndex, result, 0, len);
        return result;
    }
}
