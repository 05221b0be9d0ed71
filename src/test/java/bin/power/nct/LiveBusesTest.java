/*
 * Drives LiveBusesActivity for a stop code against TestServer and waits on its asynchronous loads
 * with waitFor. start builds the activity with the STOP extra, countLoads turns later list reloads
 * into a counter, and icon reads which drawable the favourite button shows; PrefsTest reuses
 * start, Y4 and countLoads. The tests cover departure rows with their route colours and taps, the
 * card for a stop with no departures, manual reloads, failures that keep the favourite button
 * hidden, and the button's toggle of the stored favourite.
 */
package bin.power.nct;

import static bin.power.nct.TestServer.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bin.power.nct.Helpers.FavouritesHelper;

import com.melnykov.fab.FloatingActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Live departures for a stop, and its favourite button. */
@RunWith(RobolectricTestRunner.class)
public class LiveBusesTest {
    /**
     * Stop code that the server answers as Victoria Centre, with departures on routes 36, 36B and
     * 58.
     */
    static final String Y4 = "3390Y4";

    static ActivityController<LiveBusesActivity> start(String stop) {
        // TestServer.url() runs before the activity exists, ahead of the first request that
        // setup() triggers.
        TestServer.url();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LiveBusesActivity.class).putExtra("STOP", stop);
        // setup() takes the activity through create, start and resume to its first layout, so the
        // returned activity is on screen.
        return Robolectric.buildActivity(LiveBusesActivity.class, i).setup();
    }

    /** Waits for the first load, then counts each later reload of the list. */
    static int[] countLoads(LiveBusesActivity a) throws Exception {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.buses);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) a.findViewById(R.id.refresh_layout);
        // The first load counts as done only once rows exist and the spinner has stopped;
        // registering the observer any earlier would count that first load too.
        waitFor(() -> rv.getAdapter().getItemCount() > 0 && !refresh.isRefreshing());
        // A one-element array lets the anonymous observer raise a count that the caller keeps
        // reading after this method returns.
        int[] loads = {0};
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // Each reload refills the adapter through an insertion, so one insert callback means
            // one reload.
            @Override public void onItemRangeInserted(int start, int count) { loads[0]++; }
        });
        return loads;
    }

    static int icon(FloatingActionButton fab) {
        // Returns the resource id that the button's current drawable was created from, so the
        // tests can tell the filled star from the outline.
        return shadowOf(fab.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void departuresWithColouredRoutesThatOpenTheRoute() throws Exception {
        LiveBusesActivity a = start(Y4).get();
        FloatingActionButton fab = (FloatingActionButton) a.findViewById(R.id.fab);
        // The title changes to the stop's name and locality once its details arrive; the button is
        // then visible and outlined, because Y4 is not stored as a favourite in this test.
        waitFor(() -> "Victoria Centre, Nottingham City Centre".equals(String.valueOf(a.getSupportActionBar().getTitle())));
        assertEquals(View.VISIBLE, fab.getVisibility());
        assertEquals(R.drawable.ic_action_favorite_outline, icon(fab));
        // Called only for its wait, so the rows read below are present.
        countLoads(a);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.buses);
        assertEquals(View.GONE, a.findViewById(R.id.error_card).getVisibility());
        // The first three rows are checked by pattern, because the due time can read Due, a count
        // of minutes or a clock time.
        for (int p = 0; p < 3; p++) {
            View row = DrawerTest.row(rv, p);
            TextView number = (TextView) row.findViewById(R.id.card_route_number);
            String route = number.getText().toString();
            assertTrue(route, route.matches("36|36B|58"));
            assertTrue(text(row, R.id.card_route_destination).matches("Trent Bridge|Broadmarsh|Front Street"));
            assertTrue(text(row, R.id.card_due_time).matches("Due|\\d+ mins|\\d\\d:\\d\\d"));
            // Routes starting with 36 (36 and 36B) expect orange and 58 expects lime; the colour
            // sits in layer 0 of the number's ripple background.
            int colour = a.getResources().getColor(route.startsWith("36") ? R.color.orange : R.color.lime);
            assertEquals(colour, ((ColorDrawable) ((RippleDrawable) number.getBackground()).getDrawable(0)).getColor());
            // Tapping the route number opens RoutesActivity for that route; each tap's intent is
            // taken off the queue before the next row is checked.
            number.performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(RoutesActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(route, next.getStringExtra("ROUTE"));
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void stopWithoutDeparturesShowsTheNoBusesCard() throws Exception {
        // Stop 3390Q9 has no departures, so the error card replaces the list and its first child
        // carries the message.
        LiveBusesActivity a = start("3390Q9").get();
        ViewGroup card = (ViewGroup) a.findViewById(R.id.error_card);
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("No Expected Departures", ((TextView) card.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.buses).getVisibility());
    }

    @Test
    public void menuAndSwipeReload() throws Exception {
        LiveBusesActivity a = start(Y4).get();
        int[] loads = countLoads(a);
        // The menu's refresh item reloads the list exactly once.
        shadowOf(a).clickMenuItem(R.id.action_refresh);
        waitFor(() -> loads[0] == 1);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) a.findViewById(R.id.refresh_layout);
        // SwipeRefreshLayout has no getter for its listener, so the listener is read from the
        // field and called the way a finished swipe would call it.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
        // The swipe's reload is the second one, and the spinner must be cleared afterwards.
        waitFor(() -> loads[0] == 2 && !refresh.isRefreshing());
    }

    @Test
    public void failedCallsOrAnUnknownStopKeepTheButtonHidden() throws Exception {
        // While whileDown runs the block the departures call fails: the title keeps its default, a
        // toast reports the failure, and the favourite button stays hidden because there is no
        // stop to star.
        TestServer.whileDown(() -> {
            LiveBusesActivity a = start(Y4).get();
            waitFor(() -> "Live buses".equals(String.valueOf(a.getSupportActionBar().getTitle()))
                    && "API not available, please try again later".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, a.findViewById(R.id.fab).getVisibility());
            return null;
        });
        // The unknown code 0000 also leaves the default title and a hidden button.
        LiveBusesActivity unknown = start("0000").get();
        waitFor(() -> "Live buses".equals(String.valueOf(unknown.getSupportActionBar().getTitle())));
        assertEquals(View.GONE, unknown.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void favouriteButtonFollowsAndTogglesTheStoredState() throws Exception {
        // The stop is stored as a favourite before start, so the button opens filled.
        FavouritesHelper.toggleFav(RuntimeEnvironment.getApplication(), Y4);
        LiveBusesActivity a = start(Y4).get();
        FloatingActionButton fab = (FloatingActionButton) a.findViewById(R.id.fab);
        waitFor(() -> fab.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.ic_action_favorite, icon(fab));
        // A long press explains the current state in a toast; a click toggles the stored flag and
        // swaps the icon at once, and a second click restores both.
        fab.performLongClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("This stop is currently a favourite"));
        fab.performClick();
        assertFalse(FavouritesHelper.checkIfFav(a, Y4));
        assertEquals(R.drawable.ic_action_favorite_outline, icon(fab));
        fab.performLongClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("This stop isn't currently a favourite"));
        fab.performClick();
        assertTrue(FavouritesHelper.checkIfFav(a, Y4));
        assertEquals(R.drawable.ic_action_favorite, icon(fab));
    }
}
