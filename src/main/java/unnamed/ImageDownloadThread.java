/*
 * Downloads an image over HTTP on its own thread and saves it as a JPEG in a folder under the
 * app's external directory. Static helpers test for or delete such a file. run decodes the
 * response into a bitmap, creates the folder if needed, and writes dir + fileName at quality 80.
 * It reports 52 on success or 53, through notifyFailure, on any failure. Each report goes to the
 * Handler only when one is set, and as a broadcast only when action is non-empty, with action as
 * both the intent action and the extra key.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载自定义图片资源
 */
public final class ImageDownloadThread extends Thread {

    private String  dir;
    private String  url      = "";
    private String  fileName = "";
    private Handler handler  = null;
    private String  action   = "";

    /**
     * @param url      图片资源的网址
     * @param fileName 图片保存的文件名
     * @param dir      文件夹名称
     */
    public ImageDownloadThread(String url, String fileName, String dir) {
        this.url = url;
        this.fileName = fileName;
        this.handler = null;
        // Paths are built by plain string concatenation: dir is appended to the external directory
        // and fileName to dir, with no separator added.
        this.dir = AppSettings.getInstance().getExternalDir() + dir;

        this.action = null;
    }

    @Override
    public final void run() {
        super.run();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
            InputStream inputStream = null;
            Bitmap bitmap;
            try {
                // Only the connect timeout is set, to 5 seconds; reads use the connection's
                // default.
                connection.setConnectTimeout(5 * 1000);
                connection.setRequestMethod("GET");
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = connection.getInputStream();
                }
                // For a non-200 status the stream stays null, decodeStream returns null, and the
                // failure path below runs.
                bitmap = BitmapFactory.decodeStream(inputStream);
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                connection.disconnect();
            }
            if (bitmap == null) {
                notifyFailure();
                return;
            }
            File file;
            file = new File(this.dir);
            if (!file.exists()) {
                // mkdir creates only the last folder level. If it fails, opening the output stream
                // throws and the outer catch reports 53.
                file.mkdir(); // 目录不存在，则创建目录
            }
            file = new File(this.dir + this.fileName);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                // The image is re-encoded as JPEG whatever its source format, and FileOutputStream
                // overwrites any existing file of that name.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
            } finally {
                bos.close();
            }

            // 52: download succeeded
            if (handler != null) {
                Message msg = this.handler.obtainMessage();
                msg.what = 52;
                this.handler.sendMessage(msg);
            }
            if (!TextUtils.isEmpty(action)) {
                Intent intent = new Intent();
                intent.setAction(action);
                intent.putExtra(action, 52);
                AppSettings.getInstance().application.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyFailure();
        }
    }

    private void notifyFailure() {
        // 53: download failed
        if (handler != null) {
            Message msg = this.handler.obtainMessage();
            msg.what = 53;
            this.handler.sendMessage(msg);
        }
        if (!TextUtils.isEmpty(action)) {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra(action, 53);
            AppSettings.getInstance().application.sendBroadcast(intent);
        }
    }

    /**
     * 检查图片是否存在
     *
     * @param fileName 需要检查的文件名
     * @param dir      文件夹名称
     * @return 图片存在，返回true，否则返回false;
     */
    public static boolean fileExists(String fileName, String dir) {
        // A null or empty name returns false without touching the file system.
        boolean exited = false;
        if (fileName == null || fileName.equals("")) {
            return exited;
        }
        String strDir = AppSettings.getInstance().getExternalDir() + dir;
        File file = new File(strDir + fileName);
        if (file.exists()) { // 图片存在
            exited = true;
        }
        return exited;
    }

    /**
     * 删除图片（如果存在）
     *
     * @param fileName 文件名
     * @param dir      文件夹名称
     */
    public static void deleteFile(String fileName, String dir) {
        // A null or empty name is ignored, and the result of delete is not passed back to the
        // caller.
        if (fileName == null || fileName.equals("")) {
            return;
        }
        String strDir = AppSettings.getInstance().getExternalDir() + dir;
        File file = new File(strDir + fileName);
        if (file.exists()) {
            file.delete();
        }
    }

}
