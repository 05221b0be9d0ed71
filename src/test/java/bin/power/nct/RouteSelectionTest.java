/*
 * Opens the route selection screen from MainActivity's drawer, using DrawerTest's helpers. It
 * checks the grid of routes under line headers, the line filter that scrolls the grid, and that a
 * tap opens the route's stops.
 */
package bin.power.nct;

import static bin.power.nct.DrawerTest.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** All routes, grouped by line. */
@RunWith(RobolectricTestRunner.class)
public class RouteSelectionTest {

    @Test
    public void routesGroupedUnderLinesSpinnerScrollsAndTapOpensRoute() throws Exception {
        MainActivity a = launch();
        open(a, 3);
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.selector_line);
        // Waits until the grid has an adapter before reading its rows.
        TestServer.waitFor(() -> grid.getAdapter() != null);
        StringBuilder rows = new StringBuilder();
        for (int p = 0; p < grid.getAdapter().getItemCount(); p++) {
            // View type 0 marks a header row; headers are read from their section text and routes
            // from their number.
            boolean header = grid.getAdapter().getItemViewType(p) == 0;
            rows.append(text(grid, p, header ? R.id.section_text : R.id.card_route_number)).append(header ? ":" : " ");
        }
        // Headers end in a colon and routes in a space, so the string shows each line followed by
        // its routes.
        assertEquals("Go2 Night:N6 Green:N6 Hopper:901 Lime:58 Navy:1 Orange:36 36B Unknown:Airport 99 ",
                rows.toString());

        Spinner filter = (Spinner) a.findViewById(R.id.filter_list);
        // The filter holds Any plus one entry for each of the seven lines, 8 in all.
        assertEquals(8, filter.getCount());
        assertEquals("Any", filter.getItemAtPosition(0));
        assertEquals("Orange", filter.getItemAtPosition(6));
        filter.setSelection(6, false);
        shadowOf(getMainLooper()).idle();
        lay(grid, 400);
        // Choosing Orange scrolls its header to the top; counting header and route rows from 0,
        // Orange's header is row 10.
        assertEquals(10, ((LinearLayoutManager) grid.getLayoutManager()).findFirstCompletelyVisibleItemPosition());

        // Row 11, just below the Orange header, is route 36.
        row(grid, 11).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(RoutesActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("36", i.getStringExtra("ROUTE"));
    }
}
