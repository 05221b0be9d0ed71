/*
 * Checks the favourites store directly through FavouritesHelper's static calls on the application
 * context. It covers stop rows, their favourite flag and stored details, the two refresh settings,
 * and how the database reacts to an older schema found on disk.
 */
package bin.power.nct;

import static bin.power.nct.Helpers.FavouritesHelper.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import bin.power.nct.Models.StopsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored favourites and refresh settings that My Stops, the stop lists, live departures and Settings rest on. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesHelperTest {
    private final Context c = RuntimeEnvironment.getApplication();

    @Test
    public void favouritesToggleListAndKeepTheirFlagWhenUpdated() {
        assertFalse(checkIfStopExists(c, "A"));
        try {
            // Reading back a stop that was never stored throws NullPointerException rather than
            // giving null, so any read of a stored stop has to be guarded by checkIfStopExists.
            getStoredStopModel(c, "A");
            fail();
        } catch (NullPointerException expected) {
        }
        // toggleFav returns the flag it has just set: true for a first toggle, and false when B is
        // toggled back.
        assertTrue(toggleFav(c, "A"));
        assertTrue(toggleFav(c, "B"));
        assertFalse(toggleFav(c, "B"));
        assertTrue(checkIfFav(c, "A"));
        assertFalse(checkIfFav(c, "B"));
        // Unfavouriting keeps the stop's row, so B still exists while getFavourites lists only A.
        assertTrue(checkIfStopExists(c, "B"));
        assertEquals(1, getFavourites(c).size());
        assertEquals("A", getFavourites(c).get(0).ref);

        // updateStop replaces the stored details but keeps each stop's favourite flag, so A stays
        // a favourite and B does not become one.
        updateStop(c, stop("A"));
        updateStop(c, stop("B"));
        assertTrue(checkIfFav(c, "A"));
        assertFalse(checkIfFav(c, "B"));
        StopsModel stored = getStoredStopModel(c, "A");
        assertEquals("Name A", stored.commonname);
        assertEquals("Town", stored.localityname);
        assertArrayEquals(new String[] {"36", "58"}, stored.routesServed);
    }

    private static StopsModel stop(String ref) {
        StopsModel m = new StopsModel();
        m.ref = ref;
        m.commonname = "Name " + ref;
        m.localityname = "Town";
        m.routesServed = new String[] {"36", "58"};
        return m;
    }

    @Test
    public void refreshSettingsDefaultAndStore() {
        // With nothing stored, refresh is allowed and the rate is 60000 milliseconds.
        assertTrue(getAllowRefresh(c));
        assertEquals(60000, getRefreshRate(c));
        setRefreshRate(c, 30000);
        assertEquals(30000, getRefreshRate(c));
        setAllowRefresh(c, false);
        assertFalse(getAllowRefresh(c));
        // While refresh is off the rate reads -1, yet the stored 30000 is kept and comes back once
        // refresh is turned on again.
        assertEquals(-1, getRefreshRate(c));
        setAllowRefresh(c, true);
        assertEquals(30000, getRefreshRate(c));
    }

    @Test
    public void upgradeFromAnOlderSchemaClearsAndRecreatesTheTables() {
        // Writes an old layout by hand into the database file the helper opens: a FAVOURITE table
        // holding stop A, at schema version 5.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(c.getDatabasePath("notes-db"), null);
        old.execSQL("CREATE TABLE FAVOURITE (STOP_CODE TEXT PRIMARY KEY)");
        old.execSQL("INSERT INTO FAVOURITE VALUES ('A')");
        old.setVersion(5);
        old.close();

        // Opening the database through the helper drops the old rows and rebuilds the tables, so A
        // is gone, can be starred again, and refresh is allowed as by default.
        assertFalse(checkIfStopExists(c, "A"));
        assertTrue(toggleFav(c, "A"));
        assertTrue(getAllowRefresh(c));
    }
}
