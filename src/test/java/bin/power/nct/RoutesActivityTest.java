/*
 * Starts RoutesActivity with ROUTE and INBOUND extras and checks the stop list against TestServer
 * and FavouritesHelper. The tests cover stars that reflect and change stored favourites, taps that
 * open live departures, the direction switch and the bar coloured for the route's line. When a
 * direction has no stops or the call fails, an error card replaces the list, and its text depends
 * on the kind of route. MapActivityTest reuses row.
 */
package bin.power.nct;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bin.power.nct.Helpers.FavouritesHelper;
import bin.power.nct.Models.StopLabel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

/** A route's stops, favourites, direction switch and the cards for empty or failed lists. */
@RunWith(RobolectricTestRunner.class)
public class RoutesActivityTest {
    static { TestServer.url(); }

    /**
     * INBOUND false asks for the outbound stops; setup() brings the activity up to resume.
     */
    static RoutesActivity start(String route, boolean inbound) {
        Intent i = new Intent().putExtra("ROUTE", route).putExtra("INBOUND", inbound);
        return Robolectric.buildActivity(RoutesActivity.class, i).setup().get();
    }

    static View row(RoutesActivity a, int p) {
        return DrawerTest.row((RecyclerView) a.findViewById(R.id.route_stops_list), p);
    }

    static String name(RoutesActivity a, int p) {
        return ((TextView) row(a, p).findViewById(R.id.stopName)).getText().toString();
    }

    /**
     * Collects the text of every TextView under v depth first, each followed by '|'; other views
     * add nothing, so a card reads like 'Title|Body|'.
     */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        String s = "";
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    @Test
    public void listsStopsWithStarsAndSwitchesDirection() throws Exception {
        // 3390C11 is starred before start, so its row, second in the list, opens with the star
        // set.
        FavouritesHelper.toggleFav(RuntimeEnvironment.getApplication(), "3390C11");
        RoutesActivity a = start("36", false);
        // The action bar's background colour is read from its container by reflection; route 36
        // gets its line's orange.
        Object bar = ReflectionHelpers.getField(a.getSupportActionBar(), "mContainerView");
        assertEquals(a.getResources().getColor(R.color.orange),
                ((ColorDrawable) ReflectionHelpers.getField(bar, "mBackground")).getColor());
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.route_stops_list);
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals("Victoria Centre", name(a, 0));
        assertEquals("Trent Bridge", name(a, 3));
        // Each star carries its StopLabel as its tag, and isFavourite there mirrors the stored
        // flag.
        assertFalse(((StopLabel) row(a, 0).findViewById(R.id.favButton).getTag()).isFavourite);
        assertTrue(((StopLabel) row(a, 1).findViewById(R.id.favButton).getTag()).isFavourite);

        // Tapping the first star stores 3390Y4 as a favourite; tapping the row itself opens its
        // live departures.
        row(a, 0).findViewById(R.id.favButton).performClick();
        assertTrue(FavouritesHelper.checkIfFav(a, "3390Y4"));
        row(a, 0).performClick();
        Intent live = shadowOf(a).getNextStartedActivity();
        assertEquals(LiveBusesActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("3390Y4", live.getStringExtra("STOP"));

        // Switching shows Inbound as the subtitle and reloads the four stops in the opposite
        // order.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.switch_direction));
        assertEquals("Inbound", a.getSupportActionBar().getSubtitle());
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals("Trent Bridge", name(a, 0));
    }

    /**
     * Waits for the error card, checks that it has replaced the list, and returns its texts for
     * prefix checks.
     */
    static String card(RoutesActivity a) throws Exception {
        TestServer.waitFor(() -> a.findViewById(R.id.error_card).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.route_stops_list).getVisibility());
        return texts(a.findViewById(R.id.error_card));
    }

    @Test
    public void emptyOrFailedListsShowTheCardByTheRules() throws Exception {
        // Hopper route 901 gets a card saying that its stops are not listed.
        assertTrue(card(start("901", false)).startsWith("Hopper routes aren't listed here|"));
        RoutesActivity night = start("N6", false);
        // Night route N6 has no outbound stops, and the card says so; after a switch its inbound
        // list shows normally and the card hides.
        assertTrue(card(night).startsWith("The N6 doesn't serve this direction|Night buses"));
        night.onOptionsItemSelected(new RoboMenuItem(R.id.switch_direction));
        TestServer.waitFor(() -> night.findViewById(R.id.route_stops_list).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, night.findViewById(R.id.error_card).getVisibility());
        // Route 99 has no data at all.
        assertTrue(card(start("99", false)).startsWith("No route data is available for this route|"));

        // 36B inbound is a variant that runs part of route 36; the card points to route 36, and
        // tapping the card opens that route.
        RoutesActivity partial = start("36B", true);
        assertTrue(card(partial).startsWith("The 36B doesn't serve this direction|"
                + "This variant only runs part of route 36. Tap to see the stops of the 36."));
        partial.findViewById(R.id.error_card).performClick();
        Intent base = shadowOf(partial).getNextStartedActivity();
        assertEquals(RoutesActivity.class.getName(), base.getComponent().getClassName());
        assertEquals("36", base.getStringExtra("ROUTE"));

        // A failed call shows the same card as a route without data.
        TestServer.whileDown(() -> {
            assertTrue(card(start("36", false)).startsWith("No route data is available for this route|"));
            return null;
        });
    }
}
