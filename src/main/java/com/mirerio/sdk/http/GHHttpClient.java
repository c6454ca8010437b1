/*
 * Performs blocking HTTP GET requests through Apache HttpClient, with connection and socket
 * timeouts taken from Utils constants. httpGet is the public entry point and always passes a null
 * file, so _get reads the body as text. _get can instead copy the raw bytes into a file. One
 * client and one request object are reused across attempts, and a pause comes before each retry.
 * The result is the text, or null when every attempt fails.
 */
package com.mirerio.sdk.http;

import com.mirerio.sdk.utils.Logger;
import com.mirerio.sdk.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class GHHttpClient {

	public File file;// 文件下载到的地址

	/**
	 * If tryTimes is below 1, no request is made and null is returned. Each body line gets "\n"
	 * appended, so a body "a\r\nb" yields "a\nb\n". When readData is false, or a file is given,
	 * success returns "".
	 */
	static String _get(String url, boolean readData, int tryTimes,
			int retrySleepTime, File file) {
		boolean success = false;
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, Utils.REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, Utils.SO_TIMEOUT);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpGet getMethod = new HttpGet(url);
		StringBuilder sb = new StringBuilder();
		InputStream instream = null;
		for (int i = 1; i <= tryTimes; i++) {
			Logger.v("connecting :(" + tryTimes + ")" + url);
			// Clears partial text from a failed attempt so a retry does not append to it.
			sb.setLength(0);
			try {
				if (readData == true) {
					instream = httpClient.execute(getMethod).getEntity().getContent();
					// cache
					if (file != null) {
						int l = 0;
						FileOutputStream out = new FileOutputStream(file);
						byte[] tmp = new byte[1024];
						while ((l = instream.read(tmp)) != -1) {
							out.write(tmp, 0, l);
						}
					} else {
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(instream), 8192);
						String line = null;
						while ((line = reader.readLine()) != null) {
							sb.append(line + "\n");
						}
					}
				} else {
					httpClient.execute(getMethod);
				}
				success = true;
				if (instream != null) {
					try {
						instream.close();
					} catch (IOException ignored) {
					}
				}
				// Leaves the loop after the first successful attempt.
				break;
			} catch (ClientProtocolException e1) {
				Logger.e("ClientProtocolExceptoin:" + e1.getMessage());
				// Sleeps only between attempts, never after the last one.
				if (i < tryTimes) {
					try {
						Thread.sleep(retrySleepTime);
					} catch (InterruptedException ignored) {
					}
				} else if (instream != null) {
					try {
						instream.close();
					} catch (IOException ignored) {
					}
					instream = null;
				}
			} catch (Exception e) {
				Logger.e("IOExceptoin:" + e.getMessage());
				if (i < tryTimes) {
					try {
						Thread.sleep(retrySleepTime);
					} catch (InterruptedException ignored) {
					}
				} else if (instream != null) {
					try {
						instream.close();
					} catch (IOException ignored) {
					}
					instream = null;
				}
			}
		}
		// Separates an empty successful body, returned as "", from total failure, returned as
		// null.
		if (success == true) {
			return sb.toString();
		} else {
			return null;
		}
	}

	/**
	 * retryTimes counts all attempts, not extra ones. A value of 3 means at most 3 requests and 2
	 * sleeps of retrySleepTime milliseconds.
	 */
	public static String httpGet(String url, boolean readData, int retryTimes,
			int retrySleepTime) {
		Logger.i("httpGet: retryTimes: " + retryTimes + " retrySleepTime : " + retrySleepTime);
		return _get(url, readData, retryTimes, retrySleepTime, null);

	}

}
