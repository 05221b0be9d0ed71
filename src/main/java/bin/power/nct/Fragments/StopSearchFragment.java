/*
 * Lets the user search for bus stops by typed text or by their current location, and open live
 * departures for a result. Every text change and every location search goes through loadStops,
 * which queries the search endpoint and replaces the adapter's rows, marking each stop that
 * FavouritesHelper holds as a favourite. Location comes from a GoogleApiClient connected in
 * onStart. On connection it searches near the last known position if nothing is listed yet, and
 * the local search menu item repeats that on demand. The fragment is also the adapter's listener
 * for row taps and favourite toggles.
 */
package bin.power.nct.Fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bin.power.nct.Adaptors.SearchResultAdapter;
import bin.power.nct.Helpers.ApiHelper;
import bin.power.nct.Helpers.FavouritesHelper;
import bin.power.nct.Interfaces.NCTApi;
import bin.power.nct.LiveBusesActivity;
import bin.power.nct.MainActivity;
import bin.power.nct.Pojos.SearchResults;
import bin.power.nct.Pojos.Stop;
import bin.power.nct.R;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 *
 * Fragment containing stop search functionality
 *
 */
public class StopSearchFragment extends Fragment implements
        SearchResultAdapter.EventListeners, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private TextView textView;
    private SearchResultAdapter adapter;
    private RecyclerView listView;
    private Toolbar toolbar;
    /**
     * Created in onStart, so loadStops must not run before then.
     */
    private NCTApi nctApi;

    private GoogleApiClient mGoogleApiClient;
    /**
     * Added in onStart and removed in onStop, so each keystroke starts one search.
     */
    private TextWatcher watcher;
    /**
     * The latest query sent; an answer to any earlier one is dropped.
     */
    private String lastQuery;

    /**
     * Perform Fragment widget initialisation processes when the Fragment view is created
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    @SuppressLint("ShowToast")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_stop_finder, container, false);

        toolbar = (Toolbar) fragmentView.findViewById(R.id.my_awesome_toolbar);
        listView = (RecyclerView) fragmentView.findViewById(R.id.suggestions);

        adapter = new SearchResultAdapter(new ArrayList<Stop>());
        listView.setAdapter(adapter);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setLayoutManager(new LinearLayoutManager(fragmentView.getContext()));

        textView = (TextView) fragmentView.findViewById(R.id.search_box);

        setHasOptionsMenu(true);

        return fragmentView;
    }

    /**
     * Perform initialisation processes when Fragment becomes visible
     */
    @Override
    public void onStart() {
        // The API is obtained before the text listener and the location client are set up, because
        // both of them end up calling loadStops.
        nctApi = ApiHelper.getApi();

        buildGoogleApiClient();

        watcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit starts a new search, so typing a word sends one request per character.
                loadStops(s.toString());
            }
        };
        textView.addTextChangedListener(watcher);

        adapter.setEventListeners(this);

        MainActivity activity = (MainActivity) getActivity();

        activity.setToolbar(toolbar);

        super.onStart();
    }

    @Override
    public void onStop() {
        // onStart adds the watcher again and connects a new client.
        textView.removeTextChangedListener(watcher);
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    /**
     * Initiate stop search based on parameters passed by the location provider API
     * @param location
     */
    private void nearbyStops(Location location) {
        // The coordinates are sent as a plain search string, for example 1.5,-2.25, through the
        // same search call as typed text.
        String query = "" + location.getLatitude() + "," + location.getLongitude();
        loadStops(query);
    }

    /**
     * Perform Stop Search query to the API
     * @param s
     */
    private void loadStops(final String s) {
        lastQuery = s;
        nctApi.getSearchResults(s,
                new Callback<SearchResults>() {
                    @Override
                    public void success(SearchResults searchResults, Response response) {
                        // Nothing is shown for an outdated query or once the screen has gone.
                        if (getActivity() == null || !s.equals(lastQuery)) {
                            return;
                        }
                        Log.d("Search Results", searchResults.toString());

                        // An error response empties the list rather than leaving the old results
                        // shown.
                        if (searchResults.getType().equals("error")) {
                            adapter.clear();
                        } else {
                            adapter.clear();

                            List<Stop> stops = searchResults.getStops();

                            for (Stop stop : stops) {
                                // Favourite flags are set from local storage before the rows are
                                // added, so each star shows the saved state.
                                stop.setFavourite(FavouritesHelper.checkIfFav(getActivity(), stop.getRef()));
                            }

                            adapter.addStops(searchResults.getStops());
                        }

                        // Setting the adapter again makes the list redraw with the new rows.
                        listView.setAdapter(adapter);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed search empties the list, as an error response does.
                        if (s.equals(lastQuery)) {
                            adapter.clear();
                            listView.setAdapter(adapter);
                        }
                    }
                });
    }

    @Override
    public boolean favouriteStop(Stop stop) {
        // toggleFav returns the new state, which is stored on the stop and returned so the adapter
        // can redraw the star.
        stop.setFavourite(FavouritesHelper.toggleFav(getActivity(), stop.getRef()));

        return stop.getFavourite();
    }

    @Override
    public void ClickStop(Stop stop) {
        // The stop's reference is passed as the STOP extra, the same key the favourites screen
        // uses to open live departures.
        String code = stop.getRef();
        Intent i = new Intent(getActivity(), LiveBusesActivity.class);
        i.putExtra("STOP", code);
        startActivity(i);
    }

    protected synchronized void buildGoogleApiClient() {
        // The client reports back to this fragment through onConnected and onConnectionFailed.
        // connect is asynchronous, so the location is read only in those callbacks or once
        // isConnected is true.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        // Only search nearby stops when no results are shown yet
        if (location != null && adapter.getItemCount() == 0) {
            nearbyStops(location);
        } else {
            Log.e("Location not found", "Location is null");
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.d("Inflate", "menu");

        // Earlier items are cleared so that only this screen's stop_search menu is shown.
        menu.clear();
        inflater.inflate(R.menu.stop_search, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.local_search:
                // Nothing happens if the location client has not connected yet.
                if (mGoogleApiClient.isConnected()) {
                    Location location = LocationServices.FusedLocationApi.getLastLocation(
                            mGoogleApiClient);

                    if (location != null) {
                        nearbyStops(location);
                    } else {
                        Log.e("Location not found", "Location is null");
                    }
                }

                break;
            default:
                break;
        }

        // Every item is reported as handled, including ones this switch does not know.
        return true;
    }
}
