/*
 * Shows live departures for one stop, whose code comes in the STOP intent extra, and lets the user
 * mark the stop as a favourite. onCreate wires the views once. Each onStart reads the stop code,
 * looks the stop up to fill the title and favourite button, loads departures and schedules timed
 * reloads. refreshBuses loads departures whether called from onStart, the swipe gesture, the
 * refresh menu item or the timer; it fills the adapter and switches between the list and a
 * no-buses card. onStop cancels the pending timed reload.
 */
package bin.power.nct;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import bin.power.nct.Adaptors.BusListAdapter;
import bin.power.nct.Cards.NoBusesCard;
import bin.power.nct.Helpers.ApiHelper;
import bin.power.nct.Helpers.FavouritesHelper;
import bin.power.nct.Helpers.NetworkHelper;
import bin.power.nct.Interfaces.NCTApi;
import bin.power.nct.Models.BusTrackerModel;
import bin.power.nct.Pojos.SearchResults;
import bin.power.nct.Pojos.Stop;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdView;
import com.melnykov.fab.FloatingActionButton;

import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LiveBusesActivity extends ActionBarActivity {

    /**
     * Refers to the activity itself; used for the favourite toggle.
     */
    private Context context = LiveBusesActivity.this;
    /**
     * Stop code from the intent, passed to both API calls and to the long-press favourite check.
     */
    private String stop;
    private RecyclerView lstBuses;
    private BusListAdapter adapter;
    private FloatingActionButton fab;
    /**
     * Set only by a non-empty search result; toggleFav reads its ref, and the button that calls
     * toggleFav stays hidden until this is set.
     */
    private Stop stopModel;
    private SwipeRefreshLayout refreshLayout;
    private CardViewNative cardViewNative;
    private ActionBar actionBar;
    private NCTApi nctApi;
    /**
     * Created with the activity, so its posts run on the main thread, where the views may be
     * changed.
     */
    private Handler refreshHandler = new Handler();
    /**
     * Milliseconds between automatic reloads, read on each start; -1 means they are off.
     */
    private int refreshRate;
    /**
     * Reloads and then posts itself again; with a rate of 30000 this reloads every 30 seconds
     * after the first delay.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshBuses();
            // Reposting from inside run keeps the loop going; without it only one timed reload
            // would happen.
            refreshHandler.postDelayed(this, refreshRate);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this order is required.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_stop_info);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // A swipe runs the same load as the timer and menu; refreshBuses turns the spinner off
        // when the call returns.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshBuses();
            }
        });

        NetworkHelper.fillAdView((AdView) this.findViewById(R.id.adView));

        // The swipe spinner cycles through these colours in this order.
        refreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.navy),
                getResources().getColor(R.color.green),
                getResources().getColor(R.color.brown),
                getResources().getColor(R.color.yellow),
                getResources().getColor(R.color.purple),
                getResources().getColor(R.color.lilac),
                getResources().getColor(R.color.red),
                getResources().getColor(R.color.orange),
                getResources().getColor(R.color.pink),
                getResources().getColor(R.color.blue),
                getResources().getColor(R.color.skyblue),
                getResources().getColor(R.color.lime),
                getResources().getColor(R.color.turquoise),
                getResources().getColor(R.color.hopper),
                getResources().getColor(R.color.other)
        );

        // Holds the no-buses message that takes the list's place; refreshBuses decides which of
        // the two is visible.
        cardViewNative = (CardViewNative) findViewById(R.id.error_card);
        lstBuses = (RecyclerView) findViewById(R.id.buses);
        lstBuses.setItemAnimator(new DefaultItemAnimator());
        lstBuses.setLayoutManager(new LinearLayoutManager(this));

        adapter = new BusListAdapter();
        lstBuses.setAdapter(adapter);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        // Ties the button to the list's scrolling so the library can move it as the list scrolls.
        fab.attachToRecyclerView(lstBuses);

        fab.setLongClickable(true);
        fab.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The hint depends on whether the stop code is currently a favourite.
                if (FavouritesHelper.checkIfFav(LiveBusesActivity.this, stop)) {
                    Toast.makeText(
                            LiveBusesActivity.this,
                            "This stop is currently a favourite, press this button to un-favourite this stop",
                            Toast.LENGTH_SHORT
                    ).show();
                } else {
                    Toast.makeText(
                            LiveBusesActivity.this,
                            "This stop isn't currently a favourite, press this button to favourite this stop",
                            Toast.LENGTH_SHORT
                    ).show();
                }

                return true;
            }
        });

        fab.setType(FloatingActionButton.TYPE_NORMAL);
        // Hidden until the stop search succeeds, because toggleFav needs stopModel.
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFav();
            }
        });

        nctApi = ApiHelper.getApi();
    }

    @Override
    protected void onStart() {
        // Without the extra, stop keeps its earlier value, which is null on the first start.
        if (getIntent().hasExtra("STOP")) {
            stop = getIntent().getStringExtra("STOP");
        }

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setSubtitle(stop);

        // This lookup and the departures load below are separate asynchronous calls, so their
        // callbacks may arrive in either order.
        nctApi.getSearchResults(stop, new Callback<SearchResults>() {
            @Override
            public void success(SearchResults results, Response response) {
                // A code that the search does not find is shown like a failed lookup, with the
                // button hidden; otherwise the first result is the stop.
                if (results.getStops().isEmpty()) {
                    actionBar.setTitle("Live buses");
                    return;
                }
                // Only the first match is taken as the stop for this code.
                stopModel = results.getStops().get(0);
                actionBar.setTitle(stopModel.getCommonname() + ", " + stopModel.getLocalityname());
                Log.d("IS FAV", FavouritesHelper.checkIfFav(LiveBusesActivity.this, stop) + "");
                // Filled icon marks a favourite and the outline icon a non-favourite, the same
                // mapping toggleFav uses.
                if (FavouritesHelper.checkIfFav(LiveBusesActivity.this, stopModel.getRef())) {
                    fab.setImageResource(R.drawable.ic_action_favorite);
                } else {
                    fab.setImageResource(R.drawable.ic_action_favorite_outline);
                }
                // Showing the button only at this point makes sure stopModel is set before
                // toggleFav can be reached.
                fab.setVisibility(View.VISIBLE);
            }

            @Override
            public void failure(RetrofitError error) {
                // Attaches the stop code to the reported exception so the report shows which
                // lookup failed.
                Crashlytics.setString("Stop", stop);
                Crashlytics.logException(error);
                actionBar.setTitle("Live buses");
                Log.e("Call Failed", error.getUrl(), error);
            }
        });

        // Departures load at once instead of waiting for the first timer delay.
        refreshBuses();

        // Reloads keep coming until onStop removes them.
        refreshRate = FavouritesHelper.getRefreshRate(this);
        // At -1 nothing is scheduled, so departures reload only on swipe, the menu or the next
        // start.
        if (refreshRate != -1) {
            refreshHandler.postDelayed(refreshRunnable, refreshRate);
        }

        super.onStart();
    }

    @Override
    protected void onStop() {
        // Drops any pending post of the runnable; onStart posts it again, so without this each
        // restart would add another reload loop.
        refreshHandler.removeCallbacks(refreshRunnable);
        super.onStop();
    }

    /**
     * Flips the favourite state of the stop's ref and sets the icon from the returned state: true
     * shows the filled icon, false the outline.
     */
    private void toggleFav() {
        boolean isFav = FavouritesHelper.toggleFav(context, stopModel.getRef());

        if (isFav) {
            fab.setImageResource(R.drawable.ic_action_favorite);
        } else {
            fab.setImageResource(R.drawable.ic_action_favorite_outline);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean toReturn = true;
        // Refresh and home report true as handled; any other id goes to the base class.
        switch (item.getItemId()) {
            case R.id.action_refresh:
                refreshBuses();
                break;
            case android.R.id.home:
                // Up closes this activity and returns to whichever screen started it.
                finish();
                break;
            default:
                toReturn = super.onOptionsItemSelected(item);
                break;
        }

        return toReturn;
    }


    public void refreshBuses() {
        // Both callbacks turn the spinner off again when the call finishes.
        refreshLayout.setRefreshing(true);

        Log.d("Refreshing", "buses");
        nctApi.getLiveDepartures(stop, new Callback<List<BusTrackerModel>>() {
            @Override
            public void success(List<BusTrackerModel> busTrackerModels, Response response) {
                Log.d("# buses", "" + busTrackerModels.size());
                // The list reaches the adapter even when empty; the size check below then picks
                // what is shown.
                adapter.updateBuses(busTrackerModels);

                // Zero departures swaps the list for the no-buses card; any departures bring the
                // list back and hide the card.
                if (busTrackerModels.size() == 0) {
                    Log.d("Setting Card", "Setting Card");
                    cardViewNative.setCard(new NoBusesCard(LiveBusesActivity.this));
                    cardViewNative.setVisibility(View.VISIBLE);
                    lstBuses.setVisibility(View.GONE);
                } else {
                    cardViewNative.setVisibility(View.GONE);
                    lstBuses.setVisibility(View.VISIBLE);
                }

                refreshLayout.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("API failure", "Live Buses", error);
                // On failure the list and card stay as they were; the spinner stops and a toast
                // tells the user.
                refreshLayout.setRefreshing(false);
                Crashlytics.setString("Stop", stop);
                Crashlytics.logException(error);
                Toast.makeText(
                        LiveBusesActivity.this,
                        "API not available, please try again later",
                        Toast.LENGTH_SHORT
                ).show();
            }
        });
    }
}
