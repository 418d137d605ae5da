// Stand-in for com.oblatix.stream.SystemTransformSim (the vendor's native converter from its stream format to a
// video file). No conversion is possible without the codec: the stream header and data are written to the target
// file as they come.
package com.oblatix.stream;

import java.io.FileOutputStream;
import java.io.IOException;

public class SystemTransformSim {
    private final byte[] header;
    private final String targetPath;
    private FileOutputStream out;

    private SystemTransformSim(byte[] header, String targetPath) {
        this.header = header;
        this.targetPath = targetPath;
    }

    /** headerLength bytes of header describe the stream; targetType is the wanted file type. */
    public static SystemTransformSim create(byte[] header, int headerLength, int targetType, String targetPath) {
        byte[] copy = new byte[Math.min(headerLength, header == null ? 0 : header.length)];
        if (copy.length > 0) {
            System.arraycopy(header, 0, copy, 0, copy.length);
        }
        return new SystemTransformSim(copy, targetPath);
    }

    public synchronized void start(Object listener) throws IOException {
        out = new FileOutputStream(targetPath);
        out.write(header);
    }

    /** Returns 0, or -1 when not started or the write fails; a length <= 0 writes nothing. */
    public synchronized int inputData(int dataType, byte[] data, int length) {
        if (out == null) {
            return -1;
        }
        if (data == null || length <= 0) {
            return 0;
        }
        try {
            out.write(data, 0, Math.min(length, data.length));
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public synchronized void stop() throws IOException {
        if (out != null) {
            out.close();
            out = null;
        }
    }

    public synchronized void release() throws IOException {
        stop();
    }
}
