/*
 * Sends a form-encoded HTTP POST and returns the response body as text. post builds the body with
 * getRequestData, writes it, and passes the stream to dealResponseResult only when the status is
 * 200. Any other status or an IOException makes post return null. The connection is disconnected
 * in every case.
 */
package com.oblatix.opensdk.oauth;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class EZOpenSDKNetUtils {
    private static final String TAG = "EZOpenSDKNetUtils";

    public static String post(String postUrl,Map<String, String> paramsMap) {
    	
		if (postUrl != null) {
			Log.d(TAG, "postUrl = " + postUrl);
		}
		// The body is built before the connection opens, so its byte count is known for
		// Content-Length. For example, entries a→1 and b→x give "a=1&b=x", which is 7 bytes.
		byte[] data = getRequestData(paramsMap, "utf-8").toString().getBytes();// 获得请求体
		HttpURLConnection httpURLConnection = null;
		try {
			// A connect timeout of 3000 ms is set below. Only a 200 status leads to a returned
			// body.
			httpURLConnection = (HttpURLConnection) new URL(postUrl).openConnection();
			httpURLConnection.setConnectTimeout(3000);// 设置连接超时时间
			httpURLConnection.setDoInput(true);// 打开输入流，以便从服务器获取数据
			httpURLConnection.setDoOutput(true);// 打开输出流，以便向服务器提交数据
			httpURLConnection.setRequestMethod("POST");// 设置以Post方式提交数据
			httpURLConnection.setUseCaches(false);// 使用Post方式不能使用缓存
			// 设置请求体的类型是文本类型
			httpURLConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			// 设置请求体的长度
			httpURLConnection.setRequestProperty("Content-Length",String.valueOf(data.length));
			// 获得输出流，向服务器写入数据
			OutputStream outputStream = httpURLConnection.getOutputStream();
			outputStream.write(data);
			outputStream.close();

			int response = httpURLConnection.getResponseCode();            // 获得服务器的响应码
			Log.d(TAG, "HttpURLConnection.response = " + response);
			if (response == HttpURLConnection.HTTP_OK) {
				Log.d(TAG, "HttpURLConnection.HTTP_OK");
				// The stream is closed in the finally block even when reading fails.
				// dealResponseResult does not close it itself.
				InputStream inptStream = httpURLConnection.getInputStream();
				try {
					return dealResponseResult(inptStream);                     // 处理服务器的响应结果
				} finally {
					inptStream.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
		// This is reached on a non-200 status or after a caught IOException.
		return null;
	}
	
	/**
	 * Only the values are URL-encoded, not the keys. Entries are joined as key=value&. An empty
	 * map makes the trailing-"&" removal throw, and the catch block then returns an empty buffer.
	 */
	public static StringBuffer getRequestData(Map<String, String> params, String encode) {
		StringBuffer stringBuffer = new StringBuffer();        // 存储封装好的请求体信息
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				stringBuffer.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), encode)).append("&");
			}
			stringBuffer.deleteCharAt(stringBuffer.length() - 1);    //删除最后的一个"&"
			Log.d(TAG, "getRequestData : " + stringBuffer.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return stringBuffer;
	}
 
	public static String dealResponseResult(InputStream inputStream) {
		String resultData = null;      //存储处理结果
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// The body is copied in 1024-byte chunks until read returns -1.
		byte[] data = new byte[1024];
		int len = 0;
		try {
			// If a read fails midway, null is returned instead of the partial text.
			while((len = inputStream.read(data)) != -1) {
				byteArrayOutputStream.write(data, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// The bytes are decoded with the platform default charset.
		resultData = new String(byteArrayOutputStream.toByteArray());
		Log.d(TAG, "HttpURLConnection.dealResponseResult = " + resultData);
		return resultData;
	}
	
	
}
