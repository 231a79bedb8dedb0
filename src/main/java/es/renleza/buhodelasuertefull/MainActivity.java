/*
 * Shows the configured site in a full-screen WebView with JavaScript on. Links whose host is on
 * Config's exception list load inside the view with Config's parameters added, and the bare link
 * is saved in GadminAPP. Links to any other host are handed to an outside viewer. Downloads the
 * page starts go to the system DownloadManager. Registering with MyFirebaseInstanceIdService lets
 * a token change reload the saved link, or the start page, so that the query carries the new
 * token.
 */
package es.renleza.buhodelasuertefull;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The site in a web view; a new push token reloads the page.
 */
public class MainActivity extends Activity implements FirebaseChangeTokenListener {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                // Only exact hosts on the list stay inside; ConfigTest shows m.facebook.com
                // matching and x.app-host.example not. A URL without a host also opens outside.
                if (host != null && Config.comprobarDominioPerteneceALasExcepciones(host)) {
                    // The link is kept before parameters are added, so a later reload can add
                    // whatever token is current then.
                    GadminAPP.setLastLinkVisited(url);
                    view.loadUrl(Config.insertarParametrosNecesariosEnURL(url));
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
                // True in both branches stops the WebView loading the original URL itself. The
                // page has either been reloaded with parameters or sent outside.
                return true;
            }
        });
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            DownloadAppParams params = new DownloadAppParams();
            params.url = url;
            params.userAgent = userAgent;
            params.contentDisposition = contentDisposition;
            params.mimeType = mimeType;
            params.contentLength = contentLength;
            descargar(params);
        });
        setContentView(webView);
        MyFirebaseInstanceIdService.setFirebaseChangeToken(this);
        webView.loadUrl(Config.insertarParametrosNecesariosEnURL(Config.getUrlWebView()));
    }

    private void descargar(DownloadAppParams params) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(params.url));
        request.addRequestHeader("User-Agent", params.userAgent);
        request.setMimeType(params.mimeType);
        // The file name comes from URLUtil.guessFileName; for example, "attachment;
        // filename=report.pdf" gives report.pdf.
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS,
                URLUtil.guessFileName(params.url, params.contentDisposition, params.mimeType));
        ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
    }

    @Override
    public void onFirebaseTokenChange(String token) {
        // The push service calls this from its own thread.
        runOnUiThread(() -> {
            String link = GadminAPP.getLastLinkVisited();
            // If no link has been saved yet, the start page is reloaded instead.
            webView.loadUrl(Config.insertarParametrosNecesariosEnURL(link != null ? link : Config.getUrlWebView()));
        });
    }
}
