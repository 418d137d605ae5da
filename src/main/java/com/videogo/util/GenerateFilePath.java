package com.videogo.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where captures and recordings are written: one folder per day (the pictures screen lists the
 * folders newest first), root/yyyyMMdd/[platform server_]device serial_camera_HHmmssSSS, the
 * thumbnails in its "thumbnail" folder. The fish-eye markers in a name tell the file viewer how
 * to play the file.
 */
public final class GenerateFilePath {

    /** Marks a fish-eye (panoramic) recording. */
    public static final String FISHEYE_PATH = "_fisheye";
    /** Marks a horizontal panoramic recording. */
    public static final String FISHEYE_HORIZ_PATH = "_fisheyehoriz";

    private GenerateFilePath() {
    }

    /**
     * A new file path (without extension) for a capture or recording of the camera; its folder
     * is created. Null when the folder can't be created.
     */
    public static String generateFilePath(String rootPath, String cameraId, String deviceSerial, String platformServer) {
        Date now = new Date();
        File folder = new File(rootPath, new SimpleDateFormat("yyyyMMdd", Locale.US).format(now));
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        StringBuilder name = new StringBuilder();
        if (platformServer != null && !platformServer.isEmpty()) {
            name.append(platformServer).append('_');
        }
        name.append(deviceSerial).append('_').append(cameraId).append('_')
                .append(new SimpleDateFormat("HHmmssSSS", Locale.US).format(now));
        return new File(folder, name.toString()).getPath();
    }

    /** The thumbnail path of a file (in the "thumbnail" folder beside it), or null. */
    public static String generateThumbnailPath(String filePath) {
        if (filePath == null) {
            return null;
        }
        File file = new File(filePath);
        File folder = new File(file.getParentFile(), "thumbnail");
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        return new File(folder, file.getName()).getPath();
    }
}
