/*
 * Opens the stop search screen from MainActivity's drawer and checks its results. Typed text lists
 * matching stops with favourite stars, an empty box clears them, a last known location lists
 * nearby stops, and the local search item brings those back. The last test sends requests through
 * TestServer.Proxy to check two things: each edit sends one search, and a late answer to an older
 * edit does not replace the latest one, even after the screen stops and starts.
 */
package bin.power.nct;

import static bin.power.nct.DrawerTest.*;
import static bin.power.nct.FavouriteStopsTest.icon;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import bin.power.nct.Helpers.FavouritesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** Stop search by text, and nearby stops. */
@RunWith(RobolectricTestRunner.class)
public class StopSearchTest {
    Context c = RuntimeEnvironment.getApplication();

    @Test
    public void typedTextListsStopsWithStarsAndEmptyTextClears() throws Exception {
        // 3390Y5 is starred before launch, so the second result opens with a filled star.
        FavouritesHelper.toggleFav(c, "3390Y5");
        MainActivity a = launch();
        open(a, 2);
        TextView box = (TextView) a.findViewById(R.id.search_box);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.suggestions);
        // Setting the text starts a search, and two stops match victoria.
        box.setText("victoria");
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("Victoria Centre, Nottingham City Centre", text(rv, 0, R.id.stopName));
        assertEquals("S-bound", text(rv, 0, R.id.direction));
        assertEquals("Victoria Street, Nottingham City Centre", text(rv, 1, R.id.stopName));
        assertEquals(R.drawable.ic_action_favorite, icon(row(rv, 1).findViewById(R.id.favButton)));

        View star = row(rv, 0).findViewById(R.id.favButton);
        assertEquals(R.drawable.ic_action_favorite_outline, icon(star));
        // A star tap stores the favourite and fills the icon at once.
        star.performClick();
        assertTrue(FavouritesHelper.checkIfFav(c, "3390Y4"));
        assertEquals(R.drawable.ic_action_favorite, icon(star));

        // Tapping a row opens live departures with that stop's code.
        row(rv, 1).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(LiveBusesActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("3390Y5", i.getStringExtra("STOP"));

        // An empty box clears the list rather than searching.
        box.setText("");
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 0);
    }

    @Test
    public void lastKnownLocationListsNearestStopOnOpenAndOnLocalSearch() throws Exception {
        // Sets a last known position near Old Market Square, which the screen reads when it opens.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.9528);
        here.setLongitude(-1.1504);
        shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainActivity a = launch();
        android.support.v4.app.Fragment search = open(a, 2);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.suggestions);
        // Ten nearby stops are listed, with Old Market Square first.
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("Old Market Square, Nottingham City Centre", text(rv, 0, R.id.stopName));

        ((TextView) a.findViewById(R.id.search_box)).setText("Arnold");
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // After a text search for Arnold, the local search item replaces its single result with
        // the ten nearby stops again.
        search.onOptionsItemSelected(new RoboMenuItem(R.id.local_search));
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("Old Market Square, Nottingham City Centre", text(rv, 0, R.id.stopName));
    }

    @Test
    public void eachEditSearchesOnceAndOnlyTheLatestAnswerIsShownWhileTheScreenIsThere() throws Exception {
        // The proxy is built for q=victoria and released later by hand; the checks below show that
        // releasing it after the Arnold answer leaves Arnold's result on screen.
        try (TestServer.Proxy p = new TestServer.Proxy("q=victoria")) {
            ActivityController<MainActivity> ac = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
            MainActivity a = ac.get();
            open(a, 2);
            // Back from live departures: the screen stops and starts again.
            ac.pause().stop().restart().start().resume();
            TextView box = (TextView) a.findViewById(R.id.search_box);
            RecyclerView rv = (RecyclerView) a.findViewById(R.id.suggestions);
            // Two edits in a row, victoria and then Arnold.
            box.setText("victoria");
            box.setText("Arnold");
            TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 1);
            p.release();
            assertEquals(1, rv.getAdapter().getItemCount());
            assertEquals("Front Street, Arnold", text(rv, 0, R.id.stopName));
            // Arnold is searched once, so the restart did not add a second search per edit.
            assertEquals(1, p.count("q=Arnold"));

            // A victoria search is typed, drawer item 1 replaces the search screen, and only then
            // is the proxy released, so that answer arrives after the screen is gone.
            box.setText("victoria");
            open(a, 1);
            p.release();
        }
    }
}
