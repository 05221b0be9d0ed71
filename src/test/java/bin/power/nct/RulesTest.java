/*
 * Checks two helpers without any screen: the colour arithmetic of RippleHelper.darker, and how
 * SimpleSectionedRecyclerViewAdapter places header rows among a base RouteAdapter's rows, maps
 * positions back, and follows changes to the base.
 */
package bin.power.nct;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;

import bin.power.nct.Adaptors.RouteAdapter;
import bin.power.nct.Adaptors.SimpleSectionedRecyclerViewAdapter;
import bin.power.nct.Adaptors.SimpleSectionedRecyclerViewAdapter.Section;
import bin.power.nct.Helpers.RippleHelper;
import bin.power.nct.Models.ShortRouteModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Rules of the added RippleHelper and sectioned adapter (the routes' grouped grid, route colours). */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void darkerScalesColourAndKeepsAlpha() {
        // Each colour channel is halved and alpha is kept: 0x64, 0x96 and 0xC8 (100, 150, 200)
        // become 0x32, 0x4B and 0x64 (50, 75, 100).
        assertEquals(0xFF324B64, RippleHelper.darker(0xFF6496C8, .5f));
        // A half alpha stays 0x80; 0x33 (51) halves to 25.5 and ends as 0x19 (25), so fractions
        // are dropped.
        assertEquals(0x80332619, RippleHelper.darker(0x80664C33, .5f));
    }

    @Test
    public void sectionHeadersShiftRowsAndFollowTheBase() {
        List<ShortRouteModel> rows = new ArrayList<>();
        for (int i = 0; i < 5; i++) rows.add(new ShortRouteModel("" + i, "", R.color.navy, "Navy"));
        RouteAdapter base = new RouteAdapter(rows);
        SimpleSectionedRecyclerViewAdapter s = new SimpleSectionedRecyclerViewAdapter(
                RuntimeEnvironment.getApplication(), R.layout.subheader, R.id.section_text, base);
        Section second = new Section(2, "B");
        // Sections are given out of order; after setSections each one's position counts the
        // headers before it, so B, at base row 2, sits at 3 behind A's header at 0.
        s.setSections(new Section[] {second, new Section(0, "A")});
        assertEquals(3, second.getPosition());
        // Five rows plus two headers make seven.
        assertEquals(7, s.getItemCount());
        for (int p = 0; p < 7; p++) {
            boolean header = p == 0 || p == 3;
            assertEquals(header, s.isSectionHeaderPosition(p));
            assertEquals(header, s.getItemViewType(p) == 0);
        }
        // A header maps to NO_POSITION; other positions subtract the headers above them, so
        // position 4 minus 2 headers gives base row 2.
        assertEquals(RecyclerView.NO_POSITION, s.sectionedPositionToPosition(3));
        assertEquals(0, s.sectionedPositionToPosition(1));
        assertEquals(2, s.sectionedPositionToPosition(4));
        assertEquals(4, s.sectionedPositionToPosition(6));

        boolean[] changed = {false};
        s.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { changed[0] = true; }
        });
        // Adding to the base adapter reaches the sectioned adapter's observers as a change, and
        // its count grows to 8.
        base.add(new ShortRouteModel("5", "", R.color.navy, "Navy"), -1);
        assertTrue(changed[0]);
        assertEquals(8, s.getItemCount());
    }
}
