/*
 * Checks AdView's tracking and link handling against a local HTTP server that records each request
 * path and answers 204 with no body. setUp builds the view inside a real activity and keeps its
 * WebViewClient, which the tests call directly with URLs. awaitHit then polls the recorded paths,
 * since requests arrive on the server's thread. The tests cover the click, impression and fail
 * URLs, the page-finished call added to loaded HTML, and links no installed app can open.
 */
package com.mirerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
    private HttpServer server;
    /**
     * Written on the server's handler thread and read by the test thread, hence a copy-on-write
     * list.
     */
    private final List<String> hits = new CopyOnWriteArrayList<>();
    private String base;
    private AdView adView;
    private WebViewClient client;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.add(exchange.getRequestURI().getPath());
            // A length of -1 sends no response body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adView = new AdView(activity, new GHAdView(activity));
        activity.setContentView(adView);
        client = adView.getWebViewClient();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private void awaitHit(String path) throws InterruptedException {
        // Up to 100 checks 50 ms apart, about 5 s, before the assertion names the missing path.
        for (int i = 0; i < 100 && !hits.contains(path); i++)
            Thread.sleep(50);
        assertTrue(path + " not requested", hits.contains(path));
    }

    @Test
    public void clickOnAdPageIsTrackedAndOpensPopup() throws Exception {
        // The HTML handed to the view must have the page-finished call added.
        new HtmlLoadCallback(adView, "<script>window.location=\"guohe://finishLoad\";</script>").deliver();
        assertTrue(shadowOf(adView).getLastLoadDataWithBaseURL().data.contains("window.external.pagefinished();"));

        adView.mClickthroughUrl = base + "/click";
        // true means the view handles the landing link itself rather than letting the WebView
        // follow it; it also requests the click URL and opens the popup.
        assertTrue(client.shouldOverrideUrlLoading(adView, base + "/landing"));
        awaitHit("/click");
        assertTrue(adView.mPopupWindow.isShowing());
        // The landing URL is loaded in the popup's content view.
        assertEquals(base + "/landing", shadowOf(adView.contentWebView).getLastLoadedUrl());
    }

    @Test
    public void guoheLinksTrackImpressionAndLoadFailUrl() throws Exception {
        adView.mImpressionUrl = base + "/impression";
        adView.mFailUrl = base + "/fail";
        client.shouldOverrideUrlLoading(adView, "guohe://finishLoad");
        awaitHit("/impression");
        client.shouldOverrideUrlLoading(adView, "guohe://failLoad");
        // The fail page load is only seen once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(base + "/fail", shadowOf(adView).getLastLoadedUrl());
    }

    @Test
    public void linksThatNoAppOpensAreDropped() {
        // With activity checking on, starting an intent no activity resolves throws; there are no
        // asserts, so the test passes when neither call below throws.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(adView).getDownloadListener().onDownloadStart("market://details?id=x", "", "", "", 0);
        new RedirectResolveTask(adView).onPostExecute("market://details?id=x");
    }
}
