/*
 * Robolectric tests that drive MainActivity and the push services together. JUnit makes a new
 * instance for each test, so every test gets a fresh activity, its WebView and the process-wide
 * stub token. Shadows record loaded URLs, started activities, download requests and notifications.
 * The services do their work on their own threads, so waitUntil polls and idles the main looper to
 * let posted UI work run. The notification tests serve a small PNG from a local HTTP server to
 * exercise the picture path.
 */
package es.renleza.buhodelasuertefull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.WebView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * This is the query Config appends, ending in the token key, so PARAMS + token completes a URL
     * that had no query.
     */
    private static final String PARAMS = "gMobile=1&app=1&fullVersion=1&OneSignal=";
    private static final String LINK = "https://www.app-host.example/panel/x.php";

    private final Application app = RuntimeEnvironment.getApplication();
    private final WebView webView = Robolectric.buildActivity(MainActivity.class).setup().get().webView;
    /**
     * The stub keeps one token per process, so this matches the token the activity put into its
     * URLs.
     */
    private final String token = FirebaseInstanceId.getInstance().getToken();

    /**
     * Polls up to 250 times, 20 ms apart (about 5 s), and idles the main looper each round so
     * runOnUiThread work runs. Fails if the condition is still false at the end.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private boolean follow(String url) {
        // Calls the client as a link tap would. The result says whether the WebView's own load was
        // taken over.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void startLoadsTheSiteWithParametersAndToken() {
        // The start page has no query, so the parameters follow a '?'.
        assertEquals("https://app-host.example?" + PARAMS + token, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void linkOnTheListStaysInTheWebViewAndIsKept() {
        assertTrue(follow(LINK));
        assertEquals(LINK + "?" + PARAMS + token, shadowOf(webView).getLastLoadedUrl());
        assertEquals(LINK, GadminAPP.getLastLinkVisited());
    }

    @Test
    public void linkToAnotherHostOpensOutside() {
        assertTrue(follow("https://other.example/page"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://other.example/page", started.getDataString());
        // The page in the view is still the start URL.
        assertEquals("https://app-host.example?" + PARAMS + token, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void downloadIsEnqueued() {
        String url = "https://app-host.example/files/report.pdf";
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "UA/1", "attachment; filename=report.pdf", "application/pdf", 10);
        // Index 0 is the first request enqueued, the one the listener just made.
        DownloadManager.Request request = shadowOf(app.getSystemService(DownloadManager.class)).getRequest(0);
        assertEquals(url, shadowOf(request).getUri().toString());
    }

    @Test
    public void tokenRefreshReloadsTheLastLink() throws Exception {
        follow(LINK);
        // Blanking the page makes the later reload visible as a change in the last loaded URL.
        webView.loadUrl("about:blank");
        // Checks that the manifest routes this action to the service, since a real refresh would
        // start it that way.
        assertStartedBy("com.google.firebase.INSTANCE_ID_EVENT", MyFirebaseInstanceIdService.class);
        Robolectric.buildService(MyFirebaseInstanceIdService.class).create().startCommand(0, 1);
        // The refresh runs off the main thread, so the test waits for the saved link to come back
        // with parameters and the token.
        waitUntil(() -> (LINK + "?" + PARAMS + token).equals(shadowOf(webView).getLastLoadedUrl()));
    }

    private void assertStartedBy(String action, Class<?> service) {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        assertEquals(service.getName(), app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
    }

    /**
     * Starts the handler with the message as intent extras and waits for notification 10001. It
     * checks the channel, title, body, and a tap intent that opens MainActivity in a new, cleared
     * task, then returns the notification for further checks.
     */
    private Notification notify(Intent message) throws InterruptedException {
        assertStartedBy("com.google.firebase.MESSAGING_EVENT", ReceiveNotificationHandler.class);
        Robolectric.buildService(ReceiveNotificationHandler.class, message).create().startCommand(0, 1);
        ShadowNotificationManager manager = shadowOf(app.getSystemService(NotificationManager.class));
        waitUntil(() -> manager.getNotification(10001) != null);
        Notification notification = manager.getNotification(10001);
        assertEquals(app.getString(R.string.default_notification_channel_id), notification.getChannelId());
        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Body", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // Exact equality, so any other flag on the tap intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, tap.getFlags());
        return notification;
    }

    @Test
    public void pushMessageShowsNotificationWithItsPicture() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4×3 image, so a width of 4 shows that this picture was the one fetched.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, which is read back for the image URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/image.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            Notification notification = notify(new Intent().putExtra("title", "Title").putExtra("body", "Body")
                    .putExtra("image", "http://127.0.0.1:" + server.getAddress().getPort() + "/image.png"));
            Bitmap picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
            assertEquals(4, picture.getWidth());
            assertNotNull(notification.getLargeIcon());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void pushMessageWithoutImageShowsNoPicture() throws Exception {
        Notification notification = notify(new Intent().putExtra("title", "Title").putExtra("body", "Body"));
        // Without an image extra, neither a big picture nor a large icon is set.
        assertNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertNull(notification.getLargeIcon());
    }
}
