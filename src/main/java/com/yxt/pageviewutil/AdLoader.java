/*
 * Runs as an AsyncTask for one ad position. doInBackground fetches the ad XML from the ggfb server
 * and downloads each image through HomeActivity.loadBitmap, giving {bitmap, link} pairs.
 * onPostExecute replaces the scroll view's children with one clickable image per pair and sets the
 * page dots to match. Each link travels as its image's tag, which onClick reads back.
 */
package com.yxt.pageviewutil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.brinedex.ui.HomeActivity;
import com.yxt.bean.AppState;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 从广告平台取一个广告位的广告, 下载图片后填入滚动图片和页码圆点; 点击图片打开广告链接.
 */
public class AdLoader extends AsyncTask implements View.OnClickListener {
	private ImageScrollView scrollView;
	private PageControlView pageControl;
	private Context context;
	private String positionId;

	public AdLoader(ImageScrollView scrollView, PageControlView pageControl, Context context, String positionId) {
		this.scrollView = scrollView;
		this.pageControl = pageControl;
		this.context = context;
		this.positionId = positionId;
	}

	/**
	 * A missing tag makes item(0) null, and the call then throws, which ends doInBackground's
	 * loop.
	 */
	private static String text(Element element, String tag) {
		return element.getElementsByTagName(tag).item(0).getTextContent().trim();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		List ads = new ArrayList();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(AppState.ggfbServer()
					+ "/ggfb/newAdAction!adList.action?positionId=" + positionId).openConnection();
			conn.setConnectTimeout(6000);
			conn.setReadTimeout(6000);
			InputStream is = conn.getInputStream();
			NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is)
					.getElementsByTagName("ad");
			// Closing the stream here is done once parsing is over, as the whole document is
			// already in memory.
			is.close();
			for (int i = 0; i < list.getLength(); i++) {
				Element ad = (Element) list.item(i);
				Bitmap bitmap = HomeActivity.loadBitmap(text(ad, "image"));
				// Ads whose image fails to load are skipped, so the page count matches the images
				// shown.
				if (bitmap != null) {
					ads.add(new Object[]{bitmap, text(ad, "link")});
				}
			}
		} catch (Exception e) {
			// After an error, the ads collected so far are still returned.
			e.printStackTrace();
		}
		return ads;
	}

	@Override
	protected void onPostExecute(Object result) {
		List ads = (List) result;
		// Clearing first lets a second run replace the pages rather than add to them.
		scrollView.removeAllViews();
		for (int i = 0; i < ads.size(); i++) {
			Object[] ad = (Object[]) ads.get(i);
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setImageBitmap((Bitmap) ad[0]);
			// The tag carries the link to onClick.
			image.setTag(ad[1]);
			image.setOnClickListener(this);
			scrollView.addView(image);
		}
		scrollView.pageControl = pageControl;
		// With no ads, the count is 0 and the scroll view is left empty.
		pageControl.setCount(ads.size());
		scrollView.snapToPage(0);
	}

	@Override
	public void onClick(View view) {
		// Lets the system choose a viewer for the link; a link no app can handle makes
		// startActivity throw.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) view.getTag())));
	}
}
