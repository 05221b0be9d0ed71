package bin.power.nct;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.nio.file.Files;

/** Job 7: the route's timetable PDF saved under the page-name rule, and its notification. */
@RunWith(RobolectricTestRunner.class)
public class TimetableDownloadTest {
    static { TestServer.url(); }

    @Test
    public void partialRouteDownloadsTheBaseRoutesPdf() throws Exception {
        RoutesActivity a = Robolectric.buildActivity(RoutesActivity.class,
                new Intent().putExtra("ROUTE", "36B")).setup().get();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.download_timetable));
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        TestServer.waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty()
                && "Download complete".equals(
                String.valueOf(shadowOf(nm).getAllNotifications().get(0).extras.get(Notification.EXTRA_TEXT))));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Route 36B timetable", String.valueOf(n.extras.get(Notification.EXTRA_TITLE)));
        assertEquals(0, n.extras.getInt(Notification.EXTRA_PROGRESS_MAX));

        File pdf = new File(Environment.getExternalStorageDirectory(), "36.pdf");
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").substring(0, 4));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(pdf), open.getData());
        assertEquals("application/pdf", open.getType());
    }
}
