package com.mirerio.sdk;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.mirerio.sdk.utils.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

final class RedirectResolveTask extends AsyncTask {
    final AdView adView;

    RedirectResolveTask(AdView adView_) {
        super();
        adView = adView_;
    }

    private String resolveRedirects(String... params) {
        URL url;
        try {
            url = new URL(params[0]);
        } catch (MalformedURLException e) {
            String uriString = params[0];
            if (uriString.startsWith("market://")) {
                return uriString;
            }
            return "";
        }
        String finalUrl = url.toString();
        // Every URL visited goes into this set, starting with the first. A Location that points
        // back at any earlier hop is therefore treated as a cycle instead of looping forever. For
        // example, A to B to A: add(A) at the start, add(B) succeeds, and the second add(A)
        // returns false, so an empty string is returned.
        Set<String> urlsInRedirectChain = new HashSet<String>();
        urlsInRedirectChain.add(finalUrl);

        HttpURLConnection urlConnection = null;
        boolean isRedirect = true; // Force the loop to run once.
        while (isRedirect) {
            try {
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty("User-Agent", adView.mUserAgent);
                // Automatic redirects are off so that each hop's status code and Location header
                // can be read and recorded here.
                urlConnection.setInstanceFollowRedirects(false);
                int statusCode = urlConnection.getResponseCode();
                if (statusCode == 200) { // Final destination reached.
                    urlConnection.disconnect();
                    return finalUrl;
                }

                // Grab the new redirect destination.
                finalUrl = urlConnection.getHeaderField("location");

                urlConnection.disconnect();

                // Infinite redirect loops aren't indicative of a useful
                // redirect.
                // Show a blank page in this case.
                if (!urlsInRedirectChain.add(finalUrl)) {
                    Logger.d("Click redirect cycle detected -- will show blank.");
                    return "";
                }

                // A relative Location such as /landing has no protocol and fails to parse here.
                // That ends in the catch below, which returns an empty string.
                url = new URL(finalUrl);

                // Only continue with the loop for redirect status codes.
                isRedirect = statusCode == 302 || statusCode == 301 || statusCode == 307 || statusCode == 303;
            } catch (IOException e) {
                // Fallback if something funky happens with the redirect chain.
                if (finalUrl != null) {
                    if (finalUrl.startsWith("market://")) {
                        return finalUrl;
                    }
                    return "";
                }
                return "";
            } finally {
                // This also closes the connection when getResponseCode throws, a path the explicit
                // disconnect calls above do not reach.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }

        // Reached only when a hop's status is not one of the four redirect codes, which sets
        // isRedirect to false.
        return finalUrl;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The cast needs the array passed to execute to be a real String[], for example
        // execute(new String[] { url }). An Object[] holding strings would fail with
        // ClassCastException.
        return resolveRedirects((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Open the URL that resulted from resolving all of the redirects.

        String resultUrl = (String) result;
        // Null and empty results both map to about:blank, so a failed resolution still opens a
        // page instead of passing an empty URI to the intent.
        if (resultUrl == null || resultUrl.equals("")) {
            resultUrl = "about:blank";
        }
        Logger.v("Final URI to show in browser: " + resultUrl);

        Intent actionIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(resultUrl));
        try {
            adView.getContext().startActivity(actionIntent);
        } catch (ActivityNotFoundException e) {
            String action = actionIntent.getAction();
            if (resultUrl.startsWith("market://")) {
                Logger.w("Could not handle market action: " + action + ". " + "Perhaps you're running in the emulator, which does not have "
                        + "the Android Market?");
            } else {
                Logger.w("Could not handle intent action: " + action);
            }
            // The blank-page fallback has its own catch. If nothing handles it either, the click
            // ends with no visible result instead of an exception.
            try {
                adView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("about:blank")));
            } catch (ActivityNotFoundException e2) {
                // nothing can show a blank page either
            }
        }
    }
}
