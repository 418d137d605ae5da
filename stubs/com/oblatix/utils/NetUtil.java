// Stand-in for com.oblatix.utils.NetUtil (the vendor's native network test against its speed-test server): times
// TCP connections for the delay and reads from the server for the speed.
package com.oblatix.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class NetUtil {
    private static final int TIMEOUT_MS = 3000;

    private final String server;
    private final int port;

    public NetUtil(String server, int port) {
        this.server = server;
        this.port = port;
    }

    /** Result of a ping: delays in ms (avg -1 when every try failed) and the share of failed tries. */
    public static class NetStatus {
        public float avg = -1;
        public float min = -1;
        public float max = -1;
        public float loss = 1;
    }

    /** Speed in KB/s; time in seconds since the test began. */
    public interface onSpeedListener {
        void onSpeed(int speed, int time);

        void onFinish(int speed);

        void onConnectFail();
    }

    /** Connects count times and times each connection. */
    public NetStatus ping(int count) {
        NetStatus status = new NetStatus();
        int ok = 0;
        float sum = 0;
        for (int i = 0; i < count; i++) {
            long start = System.nanoTime();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(server, port), TIMEOUT_MS);
                float ms = (System.nanoTime() - start) / 1e6f;
                sum += ms;
                status.min = status.min < 0 ? ms : Math.min(status.min, ms);
                status.max = Math.max(status.max, ms);
                ok++;
            } catch (IOException | IllegalArgumentException e) {
                // counts as lost
            }
        }
        if (ok > 0) {
            status.avg = sum / ok;
        }
        status.loss = count > 0 ? (count - ok) / (float) count : 1;
        return status;
    }

    /** Reads from the server for at most seconds, reporting each second; blocks until done. */
    public void startSeedTest(int seconds, onSpeedListener listener) {
        long total = 0;
        long start = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(server, port), TIMEOUT_MS);
            socket.setSoTimeout(TIMEOUT_MS);
            InputStream in = socket.getInputStream();
            byte[] buffer = new byte[16 * 1024];
            long nextReport = start + 1000;
            int n;
            while (System.currentTimeMillis() - start < seconds * 1000L && (n = in.read(buffer)) > 0) {
                total += n;
                long now = System.currentTimeMillis();
                if (now >= nextReport) {
                    listener.onSpeed(kbPerSecond(total, now - start), (int) ((now - start) / 1000));
                    nextReport += 1000;
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            if (total == 0) {
                listener.onConnectFail();
                return;
            }
        }
        listener.onFinish(kbPerSecond(total, System.currentTimeMillis() - start));
    }

    private static int kbPerSecond(long bytes, long ms) {
        return ms <= 0 ? 0 : (int) (bytes * 1000 / 1024 / ms);
    }
}
