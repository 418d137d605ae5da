/*
 * Saves a Retrofit response body to a file and builds file paths inside the app cache directory.
 * downloadFile copies the body stream into the given file in 1024-byte chunks. It calls onProgress
 * after each chunk, then onSuccess, or onFailure if the body is missing or an I/O error occurs.
 * All callbacks run on the caller's thread.
 */
package com.videogo.add.dowloader;

import android.content.Context;

import com.videogo.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class FileUtils {

	/**
	 * Callbacks take no arguments, so a listener learns neither byte counts nor the cause of a
	 * failure.
	 */
	public interface FileDownloadListener {
		void onSuccess();        //下载成功

		void onFailure();        //下载失败

		void onProgress();
	}

	/**
	 * Only builds the File object and creates nothing on disk, so callers check exists()
	 * themselves.
	 */
	public static File getCacheFile(Context context, String fileName) {
		File file = new File(context.getCacheDir().getAbsolutePath() + "/" + fileName);
		LogUtil.debugLog("FileUtils", "FileUtils " + file.getAbsolutePath());
		return file;
	}

	public static void downloadFile(Response<ResponseBody> response, File file, FileDownloadListener listener) {

		InputStream is = null;
		byte[] buf = new byte[1024];
		int len = 0;
		FileOutputStream fos = null;

		// unsuccessful responses carry no body
		if (response.body() == null) {
			listener.onFailure();
			return;
		}
		is = response.body().byteStream();
		response.body().contentLength();
		// Running total of bytes written; it is only logged.
		long sum = 0;
		try {
			fos = new FileOutputStream(file);
			// read returns -1 at end of stream, and a chunk may be shorter than buf, so only len
			// bytes are written.
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
				sum += len;
				LogUtil.debugLog("vivi", "\u5f53\u524d\u8fdb\u5ea6:" + sum);
				listener.onProgress();

			}
			listener.onSuccess();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			listener.onFailure();
		} catch (IOException e) {
			e.printStackTrace();
			listener.onFailure();
		} finally {
			// Both streams are closed on every path after the body is opened; a close error is
			// printed, not reported, because the listener has already been told the result.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
