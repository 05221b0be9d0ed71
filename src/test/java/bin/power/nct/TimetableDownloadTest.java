/*
 * Drives the timetable download of RoutesActivity against the stub API server and checks what the
 * user sees. The test picks the download menu item and steps the main looper until the first
 * notification appears. It then polls until that notification reads complete, and checks the saved
 * PDF and the intent that opens it. A second activity asks for a route with no PDF and expects a
 * failed notification. The static block starts TestServer's server and sets nct.server before any
 * activity is built.
 */
package bin.power.nct;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

/** The route's timetable PDF saved under the page-name rule, and its notification, also when it fails. */
@RunWith(RobolectricTestRunner.class)
public class TimetableDownloadTest {
    static { TestServer.url(); }

    @Test
    public void partialRouteDownloadsTheBaseRoutesPdf() throws Exception {
        RoutesActivity a = Robolectric.buildActivity(RoutesActivity.class,
                new Intent().putExtra("ROUTE", "36B")).setup().get();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.download_timetable));
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        // Main-looper tasks are run one at a time, so the first notification seen is a progress one.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(nm).getAllNotifications().isEmpty() && System.currentTimeMillis() < end) {
            // The test sleeps only when nothing is queued, so background work can post; if no
            // notification comes within ten seconds, get(0) below fails with an index error.
            if (main.isIdle()) Thread.sleep(10); else main.runOneTask();
        }
        Notification progress = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Download in progress", String.valueOf(progress.extras.get(Notification.EXTRA_TEXT)));
        assertTrue(progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX) > 0);
        TestServer.waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty()
                && "Download complete".equals(
                String.valueOf(shadowOf(nm).getAllNotifications().get(0).extras.get(Notification.EXTRA_TEXT))));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Route 36B timetable", String.valueOf(n.extras.get(Notification.EXTRA_TITLE)));
        // A max of 0, which getInt also returns for a missing key, shows that the finished
        // notification no longer carries a progress bar.
        assertEquals(0, n.extras.getInt(Notification.EXTRA_PROGRESS_MAX));

        // Under the stub server's pdfName rule, "36b" has no n, does not start with a, l, w or c,
        // and holds a b, so a, b and c are stripped, giving the name 36.
        File pdf = new File(Environment.getExternalStorageDirectory(), "36.pdf");
        // ISO-8859-1 maps each byte to one char, so these four chars are the file's first four
        // bytes.
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").substring(0, 4));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(pdf), open.getData());
        assertEquals("application/pdf", open.getType());

        // The server has no timetable for route 0.
        Robolectric.buildActivity(RoutesActivity.class, new Intent().putExtra("ROUTE", "0")).setup().get()
                .onOptionsItemSelected(new RoboMenuItem(R.id.download_timetable));
        TestServer.waitFor(() -> shadowOf(nm).getNotification(0) != null);
        assertEquals("Download failed", String.valueOf(shadowOf(nm).getNotification(0).extras.get(Notification.EXTRA_TEXT)));
    }
}
