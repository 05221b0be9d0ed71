/*
 * Robolectric tests and shared helpers for MainActivity's navigation drawer. launch builds the
 * activity. open then calls slide, which draws frames until the drawer is open, and row, which
 * lays out the drawer's list. It clicks the row, runs queued main-looper work, checks that the
 * drawer has closed and returns the fragment in the container. FavouriteStopsTest reuses launch,
 * open, row and text through a static import.
 */
package bin.power.nct;

import static android.os.Looper.getMainLooper;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import bin.power.nct.Fragments.*;

import com.mikepenz.materialdrawer.Drawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The drawer's item positions (the account header is position 0), its closing after a tap, and About;
 * the Settings screen (6) is in PrefsTest. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    static MainActivity launch() {
        TestServer.url();
        return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    /** Taps the drawer's row at p, checks that the tapped drawer closes, and returns the screen then shown. */
    static Fragment open(MainActivity a, int p) {
        Drawer tapped = a.result;
        tapped.openDrawer();
        assertTrue(slide(a, tapped, true));
        row(tapped.getRecyclerView(), p).performClick();
        // Runs the work that the click posted to the main looper before the drawer state and the
        // container are checked.
        shadowOf(getMainLooper()).idle();
        assertFalse(slide(a, tapped, false));
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Draws the screen, which moves the drawer's slide on, until the drawer is open as asked or 2 s have passed. */
    static boolean slide(MainActivity a, Drawer d, boolean open) {
        // The bitmap's 1080 px width matches the width lay uses for the list.
        Canvas c = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 200 && d.isDrawerOpen() != open; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            a.getWindow().getDecorView().draw(c);
        }
        // Returns the final state, not whether it matched, so open asserts true after opening and
        // false after closing.
        return d.isDrawerOpen();
    }

    static View row(RecyclerView rv, int p) {
        // findViewHolderForAdapterPosition only finds rows that are laid out, so a tall 4000 px
        // layout keeps row p on screen; a row that isn't laid out would give null and throw here.
        return lay(rv, 4000).findViewHolderForAdapterPosition(p).itemView;
    }

    static RecyclerView lay(RecyclerView rv, int h) {
        // EXACTLY specs force this size whatever the list's layout params ask for.
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(h, EXACTLY));
        rv.layout(0, 0, 1080, h);
        return rv;
    }

    static String text(RecyclerView rv, int p, int id) {
        return ((TextView) row(rv, p).findViewById(id)).getText().toString();
    }

    @Test
    public void eachItemLeadsWhereItsNameSays() {
        MainActivity a = launch();
        // The search fragment is kept so the test can check that it is removed once My Stops
        // replaces it.
        Fragment search = open(a, 2);
        assertTrue(search instanceof StopSearchFragment);
        assertTrue(open(a, 1) instanceof FavouriteStopsFragment);
        assertFalse(search.isAdded());
        assertTrue(open(a, 3) instanceof RouteSelectionFragment);

        // About opens as a dialog, so the container still holds route selection from row 3, and
        // the drawer selection stays at 3.
        assertTrue(open(a, 5) instanceof RouteSelectionFragment);
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("fragment_about") instanceof AboutDialog);
        assertEquals(3, a.result.getCurrentSelectedPosition());

        // Row 6 starts an activity; the returned fragment is not used.
        open(a, 6);
        assertEquals(PrefsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
