/*
 * Shows the user's saved stops in a list and lets them open live departures for a stop or toggle
 * it as a favourite. Each time the fragment starts, it installs its toolbar on MainActivity,
 * builds an NCTApi client and rebuilds the list from FavouritesHelper. Saved stops stored only by
 * reference are looked up through the search endpoint and written back with their names, and then
 * the list is rebuilt again. The list therefore fills in over one network round trip per unnamed
 * stop.
 */
package bin.power.nct.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import bin.power.nct.Adaptors.StopModelAdapter;
import bin.power.nct.Helpers.ApiHelper;
import bin.power.nct.Helpers.FavouritesHelper;
import bin.power.nct.Interfaces.NCTApi;
import bin.power.nct.LiveBusesActivity;
import bin.power.nct.MainActivity;
import bin.power.nct.Models.StopLabel;
import bin.power.nct.Models.StopsModel;
import bin.power.nct.Pojos.SearchResults;
import bin.power.nct.Pojos.Stop;
import bin.power.nct.R;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fragment for viewing favourite bus stops
 *
 */
public class FavouriteStopsFragment extends Fragment {
    private RecyclerView listView;
    private StopModelAdapter adapter;
    private TextView emptyList;
    private Toolbar toolbar;
    private NCTApi nctApi;
    /**
     * Set when a saved stop could not be looked up; until the next start, unnamed stops are then
     * listed by their reference.
     */
    private boolean lookupFailed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fav_stops, container, false);

        listView = (RecyclerView) v.findViewById(R.id.fav_stops);
        emptyList = (TextView) v.findViewById(R.id.favs_empty_state);

        // The adapter starts empty; rows are added later by recalcFavStops, which onStart calls
        // after this view exists.
        adapter = new StopModelAdapter(new ArrayList<StopLabel>());

        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setAdapter(adapter);

        toolbar = (Toolbar) v.findViewById(R.id.my_awesome_toolbar);
        toolbar.setTitle("My Stops");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));


        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle the click event regarding showing the buses
                Intent i = new Intent(getActivity(), LiveBusesActivity.class);

                // Get the NaPTAN stop code from the tag of the favourite button
                i.putExtra("STOP", ((StopLabel) v.findViewById(R.id.favButton).getTag()).atco_code);
                getActivity().startActivity(i);
            }
        });
        adapter.setFavListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle the click event regarding adjusting if a stop is a favourite

                boolean newState = FavouritesHelper.toggleFav(getActivity(), ((StopLabel) v.getTag()).atco_code);

                // The clicked view is the favourite button itself, carrying the StopLabel as its
                // tag. Only the icon changes here, so a stop switched off stays in the list until
                // recalcFavStops next runs.
                ImageButton fav = (ImageButton) v;

                if (newState) {
                    fav.setImageResource(R.drawable.ic_action_favorite);
                } else {
                    fav.setImageResource(R.drawable.ic_action_favorite_outline);
                }
            }
        });

        setHasOptionsMenu(true);
        return v;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing removes any items already in the menu, so this screen shows none.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Perform initialisation processes when the fragment becomes visible
     */
    @Override
    public void onStart() {
        MainActivity activity = (MainActivity) getActivity();
        activity.setToolbar(toolbar);

        // A new REST client, with full request and response logging, is built on every start. It
        // must exist before recalcFavStops, since that method may call the API.
        nctApi = ApiHelper.getApi();
        lookupFailed = false;
        recalcFavStops();

        super.onStart();
    }

    /**
     * Calculate the list of favourite stops and display them
     */
    private void recalcFavStops() {
        // Rows are cleared first because this method runs again from the network callback and
        // would otherwise add the same stops twice.
        adapter.clear();
        List<StopsModel> favStops = FavouritesHelper.getFavourites(getActivity());

        Log.d("# favs", "" + favStops.size());

        List<StopLabel> labels = new ArrayList<>();
        for (final StopsModel s : favStops) {
            // A saved stop with no common name holds only its reference. It is looked up with the
            // reference as the search query, and the method returns at once without drawing
            // anything, so the list appears only once every unnamed stop has been resolved, one
            // per pass, or a lookup has failed.
            if (s.commonname == null && !lookupFailed) {
                nctApi.getSearchResults(s.ref,
                        new Callback<SearchResults>() {
                            @Override
                            public void success(SearchResults stopResult, Response response) {
                                // Once the screen has gone nothing is stored; the next start looks
                                // the stop up again. A reference that the search does not find
                                // counts as a failed lookup.
                                if (getActivity() == null) {
                                    return;
                                } else if (stopResult.getStops().isEmpty()) {
                                    failure(null);
                                    return;
                                }
                                // The first search result is taken as the stop. The next pass
                                // moves on only if updateStop stores a non-null common name;
                                // otherwise the same stop is looked up again.
                                Stop result = stopResult.getStops().get(0);
                                StopsModel stop = new StopsModel();
                                stop.ref = result.getRef();
                                stop.commonname = result.getCommonname();
                                stop.localityname = result.getLocalityname();
                                stop.lat = "" + result.getLat();
                                stop.lng = result.getLng();
                                FavouritesHelper.updateStop(getActivity(), stop);
                                recalcFavStops();
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if (getActivity() != null) {
                                    lookupFailed = true;
                                    recalcFavStops();
                                }
                            }
                        }
                );
                return;
            } else {
                StopLabel label = new StopLabel();
                label.stop_name = s.commonname == null ? s.ref : s.commonname + ", " + s.localityname;
                label.atco_code = s.ref;
                label.isFavourite = true;
                labels.add(label);
            }
        }

        // The empty message shows only when no named stop was found. The early return above leaves
        // it unchanged while a lookup is pending.
        if (!labels.isEmpty()) {
            Log.d("# Labels", "" + labels.size());
            adapter.addStops(labels);

            emptyList.setVisibility(View.GONE);
        } else {
            emptyList.setVisibility(View.VISIBLE);
        }
    }
}
