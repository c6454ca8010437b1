/*
 * Delivers ad HTML into the AdView. It stores the HTML as mResponseString and rewrites the exact
 * finish-load navigation snippet into a window.external.pagefinished() JavaScript call. It then
 * loads the result as UTF-8 HTML against a fixed base URL.
 */
package com.mirerio.sdk;

final class HtmlLoadCallback implements AdResultCallback {
	final AdView adView;
	protected String html;

	public HtmlLoadCallback(AdView adView_, String html_) {
		this.adView = adView_;
		this.html = html_;
	}

	@Override
	public final void deliver() {
		adView.mResponseString = html;
		adView.mResponseString = adView.mResponseString.replace("window.location=\"guohe://finishLoad\";", "window.external.pagefinished();");
		adView.loadDataWithBaseURL("http://ads.adnetwork.example/", adView.mResponseString, "text/html", "utf-8", null);
	}
}
