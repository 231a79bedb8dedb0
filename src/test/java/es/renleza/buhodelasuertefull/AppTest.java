package es.renleza.buhodelasuertefull;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static final String PARAMS = "gMobile=1&app=1&fullVersion=1&OneSignal=";

    private final WebView webView = Robolectric.buildActivity(MainActivity.class).setup().get().webView;
    private final String token = FirebaseInstanceId.getInstance().getToken();

    @Test
    public void startLoadsTheSiteWithParametersAndToken() {
        assertEquals("https://app-host.example?" + PARAMS + token, shadowOf(webView).getLastLoadedUrl());
    }
}
