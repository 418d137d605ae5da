/*
 * Sends one file as a multipart/form-data POST to the configured log server's /uploadDump endpoint
 * and returns a result string. That string is the response body on HTTP 200, the status code as
 * text on other codes, "file not found" for a null file, and "failed" after a URL or I/O error.
 * The body holds a file part, then an authType part with a fixed value, then the closing boundary.
 * The status is read only after the whole body is written.
 */
package com.videogo.log.xlog;

import com.videogo.util.GlobalVariable;
import com.videogo.util.LogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class LogUpload {
    public static String uploadFile(String fName, String mType, File upfile, String channel) {
        OutputStream output;
        DataOutputStream dos;
        String ret = "failed";
        try {
            String LINEND = "\r\n";
            // The Content-Type header below names this same boundary; each part starts with "--"
            // plus it, and the last line adds a trailing "--".
            String BOUNDARY = "com.acme";
            String CHARSET_NAME = "utf-8";
            String MEDIA_W = "acme";

            String baseurl = GlobalVariable.DCLOG_URL.get(String.class);
            // channel appears twice: as the authType query parameter here and as the second form
            // part.
            URL url = new URL(baseurl + "/uploadDump" + "?authType=" + channel);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            // Both timeouts are in milliseconds: 100,000,000 ms is about 27.8 hours.
            conn.setReadTimeout(100000000);
            conn.setConnectTimeout(100000000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", CHARSET_NAME);
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);

            if (upfile != null) {
                output = conn.getOutputStream();
                dos = new DataOutputStream(output);
                StringBuffer strBuf = new StringBuffer();
                strBuf.append("--").append(BOUNDARY).append(LINEND);
                strBuf.append("Content-Disposition: form-data; " + "name=\"file\";" + "filename=\"" + fName + "\"" + LINEND);
                strBuf.append("Content-Type: " + mType + LINEND);
                strBuf.append(LINEND);
                // getBytes() uses the platform default charset, which also decides how a non-ASCII
                // file name is encoded.
                dos.write(strBuf.toString().getBytes());
                int bytes = 0;
                byte[] bufferOut = new byte[1024];
                InputStream in = new FileInputStream(upfile);
                try {
                    while ((bytes = in.read(bufferOut)) != -1) {
                        dos.write(bufferOut, 0, bytes);
                    }
                } finally {
                    // Closing in finally releases the file even when a write to the server fails.
                    in.close();
                }
                StringBuffer strBuffEnd = new StringBuffer();
                // This CRLF ends the file's data before the next boundary, as the multipart format
                // needs.
                strBuffEnd.append(LINEND);
                strBuffEnd.append("--").append(BOUNDARY).append(LINEND);
                strBuffEnd.append("Content-Disposition: form-data; " + "authType=\"" + channel + "\"" + LINEND);
                strBuffEnd.append(LINEND);
                strBuffEnd.append(MEDIA_W).append(LINEND);
                strBuffEnd.append("--").append(BOUNDARY).append("--").append(LINEND);
                dos.write(strBuffEnd.toString().getBytes());
                dos.flush();
                // Reading the status is what completes the request and waits for the server's
                // reply.
                int response = conn.getResponseCode();
                LogUtil.errorLog("LogUpload", "response code:" + response);

                if (response == 200) {
                    final StringBuffer sb = new StringBuffer();
                    String readLine;
                    final BufferedReader responseReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    try {
                        while ((readLine = responseReader.readLine()) != null) {
                            sb.append(readLine);
                        }
                    } finally {
                        responseReader.close();
                    }
                    // Lines are joined without separators into one string, which LogFileUtil
                    // searches for its success text.
                    ret = sb.toString();
                } else {
                    // For example, a 500 reply returns "500", which LogFileUtil treats as not
                    // uploaded.
                    ret = String.valueOf(response);
                }

            } else {
                ret = "file not found";
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
