/*
 * Hosts the app's main screens in one fragment container and switches between them from a
 * navigation drawer. onCreate starts crash reporting and adds the favourites fragment on first
 * creation only. The drawer is built only when setToolbar is called, and every call rebuilds it
 * while keeping the position that was selected before. Drawer taps either replace the container's
 * fragment, open the about dialog or start the settings activity.
 */
package bin.power.nct;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import bin.power.nct.Fragments.FavouriteStopsFragment;
import bin.power.nct.Fragments.RouteSelectionFragment;
import bin.power.nct.Fragments.StopSearchFragment;
import bin.power.nct.Helpers.NetworkHelper;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdView;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends ActionBarActivity implements Drawer.OnDrawerItemClickListener {
    /**
     * Drawer from the last setToolbar call; null until the first one.
     */
    Drawer result;
    /**
     * Drawer position saved at the last rebuild, which the About tap restores.
     */
    int currentItem;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is started through Fabric before the layout is set, ahead of the reporting
        // calls made elsewhere in the app.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);

        // A recreated activity gets its fragment back from saved state, so adding one again would
        // put a second fragment in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new FavouriteStopsFragment())
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, not only on creation.
        NetworkHelper.fillAdView((AdView) this.findViewById(R.id.adView));
    }

    private void generateDrawer(Toolbar toolbar) {
        // The toolbar becomes the action bar before the drawer attaches its toggle to it.
        setSupportActionBar(toolbar);

        // Reading the old drawer's position before replacing it keeps the selection: if position 2
        // was selected, the new drawer is built with position 2 selected.
        if (result != null) {
            currentItem = result.getCurrentSelectedPosition();
        } else {
            currentItem = 0;
        }

        // Create the AccountHeader
        AccountHeader headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.market_square)
                .withHeaderBackgroundScaleType(
                        ImageView.ScaleType.CENTER_CROP
                )
                .build();

        // The order of these items sets the positions that onItemClick tests, so adding or moving
        // an item means updating both.
        result = new DrawerBuilder()
                .withActivity(this)
                .addDrawerItems(
                        new PrimaryDrawerItem()
                                .withName("Favourites")

                                .withIcon(R.drawable.ic_favorite_black),
                        new PrimaryDrawerItem()
                                .withName("Search")
                                .withIcon(R.drawable.ic_search_black),
                        new PrimaryDrawerItem()
                                .withName("Routes")
                                .withIcon(R.drawable.ic_list_black),
                        new DividerDrawerItem(),
                        new SecondaryDrawerItem()
                                .withName("About"),
                        new SecondaryDrawerItem()
                                .withName("Settings")
                )
                .withToolbar(toolbar)

                .withOnDrawerItemClickListener(this)
                .withActionBarDrawerToggle(true)
                .withTranslucentStatusBar(true)
                .withActionBarDrawerToggleAnimated(true)
                .withSelectedItemByPosition(currentItem)
                .withAccountHeader(headerResult)
                .build();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings menu item is consumed and nothing else happens; settings open from the
        // drawer.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showAboutDialog() {
        FragmentManager fm = getSupportFragmentManager();
        AboutDialog aboutModal = new AboutDialog();
        aboutModal.show(fm, "fragment_about");
    }

    /**
     * The toolbar goes straight to setSupportActionBar and the drawer builder.
     */
    public void setToolbar(@Nullable Toolbar toolbar) {
        generateDrawer(toolbar);
        this.toolbar = toolbar;
    }

    @Override
    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
        // False leaves the tap unconsumed, so the drawer closes itself after every item.
        boolean toReturn = false;
        Fragment fragment = null;
        // The account header takes the drawer's position 0, so one is taken off to count items.
        position--;
        // For example, the Search row arrives as 2, becomes 1 and opens StopSearchFragment.
        if (position == 0) {
            fragment = new FavouriteStopsFragment();
        } else if (position == 1) {
            fragment = new StopSearchFragment();
        } else if (position == 2) {
            fragment = new RouteSelectionFragment();
        } else if (position == 4) {
            showAboutDialog();
            // The dialog does not replace the screen, so the highlight moves back to the item
            // saved at the last rebuild.
            result.setSelectionAtPosition(currentItem, false);
            return toReturn;
        } else if (position == 5) {
            // Settings opens as a separate activity, leaving the container's fragment in place.
            Intent intent = new Intent(this, PrefsActivity.class);
            startActivity(intent);
            return toReturn;
        } else {
            // Any other position, including the divider, opens nothing.
            return false;
        }

        FragmentManager fm = getSupportFragmentManager();
        // The new fragment replaces the one in the container, so earlier fragments are removed.
        fm.beginTransaction()
                .replace(R.id.container, fragment)
                .commit();

        this.onCreateOptionsMenu(null);

        return toReturn;
    }
}
