/*
 * Sends one GET request to the URL given as the first execute argument, with the current city
 * appended as a URL-encoded city parameter. The reply body is ignored and the result is always
 * null.
 */
package com.brinedex.ui.task;

import android.os.AsyncTask;

import com.yxt.bean.AppState;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 向广告平台报告一次访问: 在给定地址后带上当前城市.
 */
public class VisitInfoTask extends AsyncTask {

	@Override
	protected Object doInBackground(Object[] params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(params[0] + "?city="
					+ URLEncoder.encode(AppState.currentCity, "UTF-8")).openConnection();
			conn.setConnectTimeout(6000);
			conn.setReadTimeout(6000);
			// Asking for the response code makes the request go out; the body is never read.
			conn.getResponseCode();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
