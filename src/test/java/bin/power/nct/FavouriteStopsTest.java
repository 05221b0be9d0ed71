/*
 * Robolectric tests of My Stops, using stops saved through FavouritesHelper and the test server.
 * The first test checks the empty state, then a saved stop's fetched name, its row text and code,
 * its click into live departures and unstarring. The second test checks that a code the server
 * doesn't know, or can't answer, is listed under the code itself. It also checks that an answer
 * released after leaving the screen is not stored.
 */
package bin.power.nct;

import static bin.power.nct.DrawerTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import bin.power.nct.Helpers.FavouritesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My Stops, the start screen. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteStopsTest {

    static int icon(View star) {
        // Compares icons by the resource id that Robolectric's shadow records when the drawable
        // was created.
        return shadowOf(((ImageButton) star).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void stopSavedByCodeIsNamedListedOpenedAndUnstarred() throws Exception {
        // Nothing is saved yet on this first launch, so the empty state is shown.
        assertEquals(View.VISIBLE, launch().findViewById(R.id.favs_empty_state).getVisibility());

        Context c = RuntimeEnvironment.getApplication();
        FavouritesHelper.toggleFav(c, "3390Y4");
        MainActivity a = launch();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.fav_stops);
        // The list is filled after launch, so the test polls for the single row instead of reading
        // the count at once.
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, a.findViewById(R.id.favs_empty_state).getVisibility());
        // The fetched name is stored with the favourite, not only shown in the list.
        assertEquals("Victoria Centre", FavouritesHelper.getStoredStopModel(c, "3390Y4").commonname);
        assertEquals("Victoria Centre, Nottingham City Centre", text(rv, 0, R.id.stopName));
        assertEquals("3390Y4", text(rv, 0, R.id.code));

        row(rv, 0).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(LiveBusesActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("3390Y4", i.getStringExtra("STOP"));

        View star = row(rv, 0).findViewById(R.id.favButton);
        assertEquals(R.drawable.ic_action_favorite, icon(star));
        star.performClick();
        assertFalse(FavouritesHelper.checkIfFav(c, "3390Y4"));
        // The same star view switches to the outline icon without the row being rebuilt.
        assertEquals(R.drawable.ic_action_favorite_outline, icon(star));
    }

    static void listedByCode(MainActivity a) throws Exception {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.fav_stops);
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("0000", text(rv, 0, R.id.stopName));
        assertEquals(View.GONE, a.findViewById(R.id.favs_empty_state).getVisibility());
    }

    @Test
    public void stopThatIsNotFoundOrNotReachedIsListedByItsCodeAndALateAnswerIsDropped() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        FavouritesHelper.toggleFav(c, "0000");
        listedByCode(launch());
        // whileDown runs the launch while the server can't be reached; the callable returns null
        // because it has no result to give.
        TestServer.whileDown(() -> {
            listedByCode(launch());
            return null;
        });

        // Toggling 0000 again removes it, so only 3390Y4 is saved for the rest of the test.
        FavouritesHelper.toggleFav(c, "0000");
        FavouritesHelper.toggleFav(c, "3390Y4");
        // The answer to the q=3390Y4 request is released only after the drawer has moved to the
        // search screen.
        try (TestServer.Proxy p = new TestServer.Proxy("q=3390Y4")) {
            MainActivity a = launch();
            open(a, 2);
            p.release();
        }
        // The stored name is still null, so the answer that arrived after leaving My Stops was not
        // saved.
        assertNull(FavouritesHelper.getStoredStopModel(c, "3390Y4").commonname);
    }
}
