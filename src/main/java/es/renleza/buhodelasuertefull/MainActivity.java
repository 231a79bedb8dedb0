package es.renleza.buhodelasuertefull;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The site in a web view.
 */
public class MainActivity extends Activity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(Config.insertarParametrosNecesariosEnURL(Config.getUrlWebView()));
    }
}
