/*
 * Follows route 36 from RoutesActivity into MapActivity. Stops stored through FavouritesHelper,
 * with a position or by code alone, appear among the route's stops as markers. The direction
 * switch redraws the markers, the menu returns to the list in the current direction, and a tap
 * opens live departures. The second test switches direction when no route ever arrives.
 */
package bin.power.nct;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import bin.power.nct.Helpers.FavouritesHelper;
import bin.power.nct.Models.StopsModel;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

/** The route map opened from the stop list, its markers (a stop stored with or without its
 * position), direction switch and taps. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    static { TestServer.url(); }

    @Test
    public void mapShowsTheRoutesStopsAsMarkers() throws Exception {
        // 3390C11 is stored with its own name, locality and position, and it shows on the map
        // under that stored name and locality.
        StopsModel stored = new StopsModel();
        stored.ref = "3390C11";
        stored.commonname = "Old Market Square";
        stored.localityname = "Stored";
        stored.lat = "52.9529";
        stored.lng = "-1.1503";
        FavouritesHelper.updateStop(RuntimeEnvironment.getApplication(), stored);

        RoutesActivity routes = Robolectric.buildActivity(RoutesActivity.class,
                new Intent().putExtra("ROUTE", "36")).setup().get();
        // Starred from the stop list, Broadmarsh is stored by its code alone.
        TestServer.waitFor(() -> ((RecyclerView) routes.findViewById(R.id.route_stops_list)).getAdapter().getItemCount() == 4);
        RoutesActivityTest.row(routes, 2).findViewById(R.id.favButton).performClick();
        // The map menu item starts MapActivity; the test reuses that intent to build the map, so
        // whatever the list passed along arrives there.
        routes.onOptionsItemSelected(new RoboMenuItem(R.id.map));
        Intent i = shadowOf(routes).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), i.getComponent().getClassName());
        MapActivity a = Robolectric.buildActivity(MapActivity.class, i).setup().get();
        SupportMapFragment f = (SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map);
        GoogleMap map = f.getMap();
        // The markers appear after the route arrives: four of them, one per stop, each titled with
        // name and locality and carrying the stop code as its snippet.
        TestServer.waitFor(() -> map.getMarkers().size() == 4);
        assertEquals("Victoria Centre, Nottingham City Centre", map.getMarkers().get(0).getTitle());
        assertEquals("3390Y4", map.getMarkers().get(0).getSnippet());
        // C11 keeps its stored name and locality, while Broadmarsh, stored by code only, takes
        // both from the route.
        assertEquals("Old Market Square, Stored", map.getMarkers().get(1).getTitle());
        assertEquals("Broadmarsh, Nottingham City Centre", map.getMarkers().get(2).getTitle());
        assertEquals("3390T2", map.getMarkers().get(3).getSnippet());
        // The delivered route, with its journeys, can be handed on in an intent.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(a.model);

        // Switching direction redraws the same four stops with Trent Bridge first.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.switch_direction));
        assertEquals(4, map.getMarkers().size());
        assertEquals("Trent Bridge, West Bridgford", map.getMarkers().get(0).getTitle());

        // The list item opens RoutesActivity for route 36 with INBOUND set to true, matching the
        // switch made above.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.route_list));
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(RoutesActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("36", list.getStringExtra("ROUTE"));
        assertTrue(list.getBooleanExtra("INBOUND", false));

        ((ViewGroup) ((ViewGroup) f.getView()).getChildAt(0)).getChildAt(1).performClick();
        // The view clicked just above is the second child inside the map fragment's first child;
        // it starts live departures for stop 3390S3.
        Intent live = shadowOf(a).getNextStartedActivity();
        assertEquals(LiveBusesActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("3390S3", live.getStringExtra("STOP"));
    }

    @Test
    public void switchingDirectionBeforeTheRouteArrivesOnlyFlipsTheSubtitle() {
        // The server has no route 0, so no model is ever delivered.
        MapActivity a = Robolectric.buildActivity(MapActivity.class,
                new Intent().putExtra("ROUTE", "0")).setup().get();
        // With no model delivered, the switch still flips the direction and shows it as the
        // subtitle.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.switch_direction));
        assertEquals("Inbound", a.getSupportActionBar().getSubtitle());
    }
}
