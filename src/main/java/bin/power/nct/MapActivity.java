/*
 * Shows one bus route's stops as markers on a Google map and lets the user flip between inbound
 * and outbound. onCreate reads the route and direction from the launching intent, sets up the
 * action bar and map, and makes a tap on a marker's info window open LiveBusesActivity for that
 * stop. Stop data arrives through initialiseModel, which builds one list per direction and then
 * calls setUpMap. setUpMap redraws the markers for whichever direction the shared inbound flag
 * selects, so it relies on initialiseModel having filled both lists first.
 */
package bin.power.nct;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import bin.power.nct.Helpers.ApiHelper;
import bin.power.nct.Helpers.FavouritesHelper;
import bin.power.nct.Interfaces.IRoute;
import bin.power.nct.Models.RouteModel;
import bin.power.nct.Models.RouteStopModel;
import bin.power.nct.Models.StopsModel;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MapActivity extends ActionBarActivity implements IRoute {
    Context c;
    ActionBar actionBar;

    String route;
    /**
     * Direction flag read by the action bar subtitle, the menu handler and setUpMap; true selects
     * inboundStops, false selects outboundStops.
     */
    boolean inbound;

    /**
     * Assigned only in initialiseModel, so both lists stay null until a model has been delivered.
     */
    List<StopsModel> inboundStops;
    List<StopsModel> outboundStops;
    RouteModel model;
    GoogleMap map;
    MenuItem inboundButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        Intent i = getIntent();
        // Without a ROUTE extra, route stays null and inbound stays false, so the title is empty
        // and the outbound direction is used.
        if (i.hasExtra("ROUTE")) {
            route = i.getStringExtra("ROUTE");
            inbound = i.getBooleanExtra("INBOUND", false);
        }

        actionBar = getSupportActionBar();
        actionBar.setTitle(route);
        actionBar.setSubtitle(inbound ? "Inbound" : "Outbound");
        actionBar.setDisplayHomeAsUpEnabled(true);
        c = this;
        // Holds only the line name until initialiseModel replaces it with the full RouteModel.
        model = new RouteModel();
        model.line = route;
        map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // Fixed starting view at zoom level 13; setUpMap later recentres on the first stop of the
        // chosen direction but keeps whatever zoom is current.
        LatLng notts = new LatLng(52.953333, -1.150278);
        map.setMyLocationEnabled(true);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(notts, 13));
        map.setBuildingsEnabled(true);

        // setUpMap stores each stop's ref in its marker snippet, so tapping an info window passes
        // that ref on as the STOP extra.
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(Marker m) {
                Intent i = new Intent(c, LiveBusesActivity.class);
                i.putExtra("STOP", m.getSnippet());
                startActivity(i);
            }
        });

        // The map is ready, so the route's model can be fetched and drawn.
        new AsyncTask<String, Void, RouteModel>() {
            @Override
            protected RouteModel doInBackground(String... params) {
                try (Reader reader = new InputStreamReader(
                        new URL(String.format(ApiHelper.ROUTE_STOPS, params[0])).openStream(), "UTF-8")) {
                    return new Gson().fromJson(reader, RouteModel.class);
                } catch (IOException | JsonParseException e) {
                    Log.e("Call Failed", "Route model", e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(RouteModel routeModel) {
                // Nothing is handed on after a failure.
                if (routeModel != null) {
                    initialiseModel(routeModel);
                }
            }
        }.execute(route);
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.route_map, menu);
        inboundButton = menu.findItem(R.id.switch_direction);
        // Sets the subtitle again from the current flag so it matches the direction whenever the
        // menu is rebuilt.
        if (inbound) {
            actionBar.setSubtitle("Inbound");
        } else {
            actionBar.setSubtitle("Outbound");
        }
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Intent i;
        switch (item.getItemId()) {
            case R.id.switch_direction:
                // Flips the direction in place and redraws from the lists already held, with no
                // new request; before the model arrives there is nothing to redraw, and
                // initialiseModel later draws the direction chosen here.
                inbound = !inbound;
                if (inbound) {
                    actionBar.setSubtitle("Inbound");
                } else {
                    actionBar.setSubtitle("Outbound");
                }
                if (inboundStops != null) {
                    setUpMap();
                }
                break;
            case R.id.route_list:
                // Hands the route and the current direction to RoutesActivity under the same extra
                // keys this activity reads.
                i = new Intent(this, RoutesActivity.class);
                i.putExtra("ROUTE", route);
                i.putExtra("INBOUND", inbound);
                startActivity(i);
                break;
            case android.R.id.home:
                this.finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    public void setUpMap() {
        // Removes every earlier marker so only the selected direction's stops remain on the map.
        map.clear();
        if(inbound) {
            // An empty list leaves the camera where it is and adds no markers; otherwise the
            // camera animates to the first stop at the current zoom.
            if (inboundStops.size()>0)
            {
                StopsModel s = inboundStops.get(0);
                // lat and lng are held as strings, so a value that is not a number makes
                // Double.parseDouble throw NumberFormatException.
                LatLng pos = new LatLng(Double.parseDouble(s.lat), Double.parseDouble(s.lng));
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(pos, map.getCameraPosition().zoom));
            }
            for (StopsModel s : inboundStops) {


                LatLng pos = new LatLng(Double.parseDouble(s.lat), Double.parseDouble(s.lng));
                // Title reads "commonname, localityname"; the snippet carries the ref that the
                // info-window listener sends on.
                map.addMarker(new MarkerOptions().
                        title(s.commonname +", "+ s.localityname).
                        snippet(s.ref).
                        position(pos));
            }
        }
        else {
            if (outboundStops.size()>0)
            {
                StopsModel s = outboundStops.get(0);
                LatLng pos = new LatLng(Double.parseDouble(s.lat), Double.parseDouble(s.lng));
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(pos, map.getCameraPosition().zoom));
            }
            for (StopsModel s : outboundStops) {


                LatLng pos = new LatLng(Double.parseDouble(s.lat), Double.parseDouble(s.lng));
                map.addMarker(new MarkerOptions().
                        title(s.commonname +", "+ s.localityname).
                        snippet(s.ref).
                        position(pos));
            }
        }
    }

    @Override
    public void initialiseModel(RouteModel model) {
        this.model = model;
        inboundStops = new ArrayList<>();
        outboundStops = new ArrayList<>();
        // A null journey leaves that direction's list empty instead of failing.
        if (model.injourney!=null){
            for (RouteStopModel s : model.injourney) {
                // A stop stored by FavouritesHelper with its position is taken from storage; any
                // other stop, including one stored by its code alone, is converted from its
                // RouteStopModel, so the list order always follows the journey order.
                StopsModel stored = FavouritesHelper.checkIfStopExists(this, s.atco)
                        ? FavouritesHelper.getStoredStopModel(this, s.atco) : null;
                if (stored != null && stored.lat != null) {
                    inboundStops.add(stored);
                }
                else {
                    inboundStops.add(
                            s.toStopModel());
                }
            }
        }

        if (model.outjourney!=null){
            for (RouteStopModel s : model.outjourney) {
                StopsModel stored = FavouritesHelper.checkIfStopExists(this, s.atco)
                        ? FavouritesHelper.getStoredStopModel(this, s.atco) : null;
                if (stored != null && stored.lat != null) {
                    outboundStops.add(stored);
                }
                else {
                    outboundStops.add(
                            s.toStopModel());
                }
            }
        }

        // Draws whichever direction is current at the moment the model arrives.
        setUpMap();
    }
}
