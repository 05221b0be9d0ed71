/*
 * Lists every bus route in a grid grouped under line headers, with a spinner that jumps to a
 * chosen line. onCreateView builds the grid and the spinner. onStart then fetches the routes once,
 * sorts them by number and hands them to utiliseSections, which groups them, fills the spinner
 * with the line names and attaches the sectioned adapter. Tapping a route opens RoutesActivity
 * with its number under the ROUTE extra. The route list, the sections and filterAdapter are shared
 * between these steps, so fillFilterList must run before the routes arrive.
 */
package bin.power.nct.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import bin.power.nct.Adaptors.RouteAdapter;
import bin.power.nct.Adaptors.SimpleSectionedRecyclerViewAdapter;
import bin.power.nct.Helpers.ApiHelper;
import bin.power.nct.Helpers.BusHelper;
import bin.power.nct.Interfaces.NCTApi;
import bin.power.nct.MainActivity;
import bin.power.nct.Models.ShortRouteModel;
import bin.power.nct.Pojos.Service;
import bin.power.nct.R;
import bin.power.nct.RoutesActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fragment for viewing a list of all of the bus routes and choosing one to view
 *
 */
public class RouteSelectionFragment extends Fragment {
    RecyclerView recyclerView;
    RouteAdapter adapter;
    SimpleSectionedRecyclerViewAdapter sectionedAdapter;

    Spinner filterList;
    ArrayAdapter<String> filterAdapter;
    Toolbar toolbar;
    NCTApi nctApi;
    /**
     * Holds the sorted routes; while it is non-empty, onStart does not fetch them again.
     */
    List<ShortRouteModel> lines;
    /**
     * Section headers built by utiliseSections and read by the spinner listener to find where to
     * scroll; null until the routes have loaded.
     */
    List<SimpleSectionedRecyclerViewAdapter.Section> sections;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_line_select, container, false);
        // A new view has an empty grid and spinner, so onStart fetches the routes again for them.
        lines = null;

        recyclerView = (RecyclerView) v.findViewById(R.id.selector_line);

        final int numberOfColumns = getResources().getInteger(R.integer.number_of_columns);
        Log.d("Number of Columns", "" + numberOfColumns);

        GridLayoutManager manager = new GridLayoutManager(getActivity(), numberOfColumns);
        // The lookup asks sectionedAdapter for view types. That adapter is attached to the grid in
        // utiliseSections right after it is created.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Section headers (view type 0) span the full row
                return (sectionedAdapter.getItemViewType(position) == 0) ? numberOfColumns : 1;
            }
        });

        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        filterList = (Spinner) v.findViewById(R.id.filter_list);
        // Creates filterAdapter holding the Any entry. utiliseSections later appends to it, so
        // this must run before any routes are loaded.
        fillFilterList();

        toolbar = (Toolbar) v.findViewById(R.id.my_awesome_toolbar);

        toolbar.setTitle(R.string.title_activity_routes);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        if (getActivity() != null) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.setToolbar(toolbar);
        }

        setHasOptionsMenu(true);

        return v;
    }

    /**
     * Perform initialisation processes when the fragment becomes visible
     */
    @Override
    public void onStart() {
        // Routes are fetched only when none are held yet, so returning to the fragment reuses the
        // list already built.
        if (lines == null || lines.isEmpty()) {
            nctApi = ApiHelper.getApi();
            nctApi.getRoutes(new Callback<List<Service>>() {
                @Override
                public void success(List<Service> services, Response response) {
                    // The callback may arrive after the fragment has been detached; the null
                    // context check skips building the list in that case.
                    if (getContext() != null) {
                        lines = new ArrayList<>();
                        for (Service service : services) {
                            List<String> line = BusHelper.getLineFromRoute(service.getName());
                            // A route's colour comes only from the first of its lines.
                            int lineColour = BusHelper.getRouteColour(line.get(0));

                            ShortRouteModel routeModel = new ShortRouteModel(service.getName(),
                                    service.getDescription(), lineColour, line);

                            lines.add(routeModel);
                        }

                        // Sorts by the digits of each route number. Every character that is not a
                        // digit is stripped, so 36B compares as 36 and comes before 100, and a
                        // name with no digits compares as 0.
                        Collections.sort(lines, new Comparator<ShortRouteModel>() {
                            @Override
                            public int compare(ShortRouteModel lhs, ShortRouteModel rhs) {
                                String lRouteNum = lhs.routeNumber.replaceAll("[^\\d]", "");
                                String rRouteNum = rhs.routeNumber.replaceAll("[^\\d]", "");
                                return Integer.parseInt("0" + lRouteNum) - Integer.parseInt("0" + rRouteNum);
                            }
                        });

                        // A fresh RouteAdapter and sectioned wrapper are made on each load;
                        // utiliseSections adds the rows rather than passing them here.
                        adapter = new RouteAdapter(new ArrayList<ShortRouteModel>());
                        sectionedAdapter = new SimpleSectionedRecyclerViewAdapter(getActivity(),
                                R.layout.subheader, R.id.section_text, adapter);

                        utiliseSections(lines);

                        adapter.setOnItemClickListener(new RouteAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(ShortRouteModel model) {
                                // Handle the click event regarding Getting the list of times for the supplied route
                                Intent i = new Intent(getActivity(), RoutesActivity.class);
                                i.putExtra("ROUTE", model.routeNumber);
                                RouteSelectionFragment.this.startActivity(i);
                            }
                        });
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        }


        super.onStart();
    }

    /**
     * Extract the line (lettering  or number of the services to it's own unique list
     * @param routes
     * @return
     */
    private TreeMap<String, List<ShortRouteModel>> sectionRoutes(List<ShortRouteModel> routes) {
        // A TreeMap keeps the line keys in natural string order, so 10 sorts before 2, and
        // sections and spinner entries come out in that order. Routes within a line keep the
        // sorted order of the input.
        TreeMap<String, List<ShortRouteModel>> map = new TreeMap<>();

        for (ShortRouteModel model : routes) {
            // A route listed under several lines is added to each of them, so it appears in more
            // than one section.
            for (String line : model.lines) {
                if (map.containsKey(line)) {
                    map.get(line).add(model);
                } else {
                    List<ShortRouteModel> models = new ArrayList<>();
                    models.add(model);
                    map.put(line, models);
                }
            }
        }

        return map;
    }

    /**
     * Use simple sectioned recycler view to separate lines
     * @param models
     */
    private void utiliseSections(List<ShortRouteModel> models) {
        Map<String, List<ShortRouteModel>> map = sectionRoutes(models);

        sections = new ArrayList<>();

        // idx counts rows of the underlying adapter across all sections, so each header is
        // recorded at the index of its first route. With two routes in line A and three in B, the
        // headers sit at 0 and 2.
        int idx = 0;
        for (Map.Entry<String, List<ShortRouteModel>> pair : map.entrySet()) {
            sections.add(new SimpleSectionedRecyclerViewAdapter.Section(idx, pair.getKey()));
            filterAdapter.add(pair.getKey());

            List<ShortRouteModel> routeModels = pair.getValue();
            for (ShortRouteModel routeModel : routeModels) {
                adapter.add(routeModel, idx);
                idx++;
            }
        }

        // The array only fixes the element type for toArray. The sections are set before the
        // adapter is attached to the grid.
        SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];
        sectionedAdapter.setSections(sections.toArray(dummy));
        recyclerView.setAdapter(sectionedAdapter);

        filterAdapter.notifyDataSetChanged();
    }

    /**
     * Create the options menu for the route selection fragment
     * @param menu
     * @param inflater
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // super runs first and the menu is cleared afterwards, so no items remain for this screen.
        menu.clear();
    }

    /**
     * Prepare the filtering select box
     */
    private void fillFilterList() {
        List<String> lines = new ArrayList<>();
        lines.add("Any");

        filterAdapter = new ArrayAdapter<>(getActivity(), R.layout.dropdown_selected, lines);
        filterAdapter.setDropDownViewResource(R.layout.dropdown_row);
        filterList.setAdapter(filterAdapter);
        filterList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Snappy scroll to the required section
                if (!filterAdapter.getItem(pos).equals("Any")) {
                    for (SimpleSectionedRecyclerViewAdapter.Section section : sections) {
                        if (section.getTitle().toString().equalsIgnoreCase(filterAdapter.getItem(pos))) {
                            int scrollToPosition = section.getPosition();

                            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(scrollToPosition, 54);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Perform toolbar initialisation processes when attaching to parent Activity
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // onAttach runs before onCreateView, so toolbar is still null on the first attach. Only a
        // toolbar left over from an earlier view is installed here.
        MainActivity mainActivity = (MainActivity) activity;

        if (toolbar != null) {
            mainActivity.setSupportActionBar(toolbar);
        }
    }
}
