/*
 * Covers the refresh settings from both ends. PrefsActivity, reached through MainActivity's
 * drawer, checks the settings and stores them in FavouritesHelper, and LiveBusesActivity reads
 * them to schedule automatic reloads. The reload test steps the main looper's clock and counts
 * reloads with LiveBusesTest.countLoads, so it can check timing, the pause while stopped and the
 * disabled case without real waits of that length.
 */
package bin.power.nct;

import static bin.power.nct.TestServer.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.CheckBox;
import android.widget.EditText;

import bin.power.nct.Helpers.FavouritesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The settings screen from the drawer, and the automatic reloads it drives in live departures. */
@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void drawerSettingsShowAndStoreTheRefreshSettings() throws Exception {
        TestServer.url();
        MainActivity m = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        m.result.openDrawer();
        // Idling lets the drawer finish opening, so its rows exist before one is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Drawer row 6 is the one that starts PrefsActivity.
        m.result.getRecyclerView().findViewHolderForAdapterPosition(6).itemView.performClick();
        Intent started = shadowOf(m).getNextStartedActivity();
        assertEquals(PrefsActivity.class.getName(), started.getComponent().getClassName());

        PrefsActivity p = Robolectric.buildActivity(PrefsActivity.class, started).setup().get();
        CheckBox allow = (CheckBox) p.findViewById(R.id.allow_refresh);
        EditText rate = (EditText) p.findViewById(R.id.refresh_rate);
        assertTrue(allow.isChecked());
        // The rate is stored in milliseconds and shown in seconds, so 60000 appears as 60.
        assertEquals("60", rate.getText().toString());
        // Empty text and 0 are both refused with a toast and leave the stored 60000 unchanged.
        for (String refused : new String[] {"", "0"}) {
            rate.setText(refused);
            p.findViewById(R.id.save_prefs).performClick();
            assertEquals("Enter a whole number of seconds above 0", ShadowToast.getTextOfLatestToast());
            assertEquals(60000, FavouritesHelper.getRefreshRate(p));
        }
        // 30 seconds is stored as 30000 milliseconds.
        rate.setText("30");
        p.findViewById(R.id.save_prefs).performClick();
        assertEquals(30000, FavouritesHelper.getRefreshRate(p));
        // Unchecking the box saves at once: refresh is off, the rate reads -1 and the rate field
        // is disabled.
        allow.performClick();
        assertFalse(FavouritesHelper.getAllowRefresh(p));
        assertEquals(-1, FavouritesHelper.getRefreshRate(p));
        assertFalse(rate.isEnabled());
    }

    @Test
    public void liveBusesReloadAtTheStoredRateOnlyWhileStartedAndAllowed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With a 5 second rate, each 5 second step of the looper's clock should bring exactly one
        // reload.
        FavouritesHelper.setRefreshRate(app, 5000);
        ActivityController<LiveBusesActivity> c = LiveBusesTest.start(LiveBusesTest.Y4);
        int[] loads = LiveBusesTest.countLoads(c.get());
        // idleFor moves the main looper's clock forward and runs whatever falls due, which starts
        // the timed reload; waitFor then lets its answer arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> loads[0] == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> loads[0] == 2);

        // Once the activity is stopped, two minutes of looper time bring no reload.
        c.stop();
        assertNoReload(c, loads, 2);

        // With refresh now disallowed, the restart still reloads once, giving 3, but no timed
        // reloads follow.
        FavouritesHelper.setAllowRefresh(app, false);
        c.restart();
        waitFor(() -> loads[0] == 3);
        assertNoReload(c, loads, 3);
    }

    private static void assertNoReload(ActivityController<LiveBusesActivity> c, int[] loads, int expected)
            throws Exception {
        // Two minutes cover many 5 second periods; the real sleep gives any request they started
        // time to answer, and the last idle delivers that answer before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) c.get().findViewById(R.id.refresh_layout);
        assertFalse(refresh.isRefreshing());
        assertEquals(expected, loads[0]);
    }
}
