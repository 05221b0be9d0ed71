/*
 * Lists the stops of one bus route in one direction, fetched through the NCTApi client, and lets
 * the user open live buses for a stop, toggle favourites, switch direction, open the map view or
 * download a PDF timetable. onCreate reads the route and direction from the intent, tints the bars
 * with the route's colour, prepares a download notification and starts the first getStops request.
 * getStops fills the shared StopModelAdapter or, when the result is empty or the call fails, hides
 * the list and shows an explanatory card instead. The inbound flag is shared by the menu handler,
 * getStops and the map hand-off. DownloadTimetableTask reports its progress through the builder
 * and manager fields.
 */
package bin.power.nct;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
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
import android.view.WindowManager;

import bin.power.nct.Adaptors.StopModelAdapter;
import bin.power.nct.Cards.HopperRouteCard;
import bin.power.nct.Cards.NightRouteCard;
import bin.power.nct.Cards.PartialRouteCard;
import bin.power.nct.Cards.UnknownRouteCard;
import bin.power.nct.Helpers.ApiHelper;
import bin.power.nct.Helpers.BusHelper;
import bin.power.nct.Helpers.FavouritesHelper;
import bin.power.nct.Helpers.NetworkHelper;
import bin.power.nct.Helpers.RippleHelper;
import bin.power.nct.Interfaces.IRoute;
import bin.power.nct.Interfaces.NCTApi;
import bin.power.nct.Models.RouteModel;
import bin.power.nct.Models.RouteStopModel;
import bin.power.nct.Models.StopLabel;
import bin.power.nct.Models.StopsModel;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdView;

import it.gmariotti.cardslib.library.view.CardViewNative;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("DefaultLocale")
public class RoutesActivity extends ActionBarActivity implements IRoute {
    RecyclerView listView;

    StopModelAdapter adapter;
    String route;
    boolean inbound = false;
    Context context;

    List<StopsModel> inboundStops;
    List<StopsModel> outboundStops;
    RouteModel model;
    ActionBar actionBar;
    CardViewNative cardViewNative;


    private NCTApi nctApi;
    /**
     * Set once in onCreate from the route's lines; they decide which card explains an empty stop
     * list.
     */
    boolean isHopper;
    boolean isPartial;
    private boolean isNight;


    /**
     * One builder is reused for every progress and completion update, so a whole download shows as
     * a single notification.
     */
    NotificationCompat.Builder notifyBuilder;
    NotificationManager notificationManager;
    Notification notification;
    /**
     * Derived from the route's characters in onCreate, so each route has its own notification and
     * a later download of the same route replaces it.
     */
    int notificationId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routes_list);
        Intent i = getIntent();
        // route must be present, because toCharArray and the BusHelper lookups below are called on
        // it directly.
        route = i.getStringExtra("ROUTE");
        if (i.hasExtra("INBOUND")) {
            inbound = i.getBooleanExtra("INBOUND", inbound);
        }

        setTitle(route);

        Crashlytics.setString("Route", route);
        // lines.get(0) further down needs the route to map to at least one line.
        List<String> lines = BusHelper.getLineFromRoute(route);
        Log.d("#" + route, lines.toString());
        isHopper = lines.contains("Hopper");
        isPartial = BusHelper.isPartialRoute(route);
        isNight = lines.contains("Go2 Night");

        NetworkHelper.fillAdView((AdView) findViewById(R.id.adView));

        // The first line's colour tints the action bar; from Lollipop on, a shade darkened by
        // factor .9 also tints the status and navigation bars, whose setters need that API level.
        int routeColour = getResources().getColor(BusHelper.getRouteColour(lines.get(0)));

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(routeColour));
        Log.d("Colour", String.valueOf(routeColour));

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(RippleHelper.darker(routeColour, .9f));
            window.setNavigationBarColor(RippleHelper.darker(routeColour, .9f));

            // The recents entry shows "<route label>: <route>" with the launcher icon and the
            // route colour.
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription
                    (getString(R.string.route)+": " + route, BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher), routeColour);
            setTaskDescription(taskDescription);
        }

        cardViewNative = (CardViewNative) findViewById(R.id.error_card);
        // Notification id built from the numeric values of the route's characters
        String unparsedId = "";
        // Digits keep their own value and letters map to 10 to 35, so route "N4" gives "23" + "4"
        // = "234" and the id 234.
        for (char c : route.toCharArray()) {
            unparsedId += Character.getNumericValue(c);
        }
        notificationId = Integer.parseInt(unparsedId);

        notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        notifyBuilder = new NotificationCompat.Builder(this);
        notifyBuilder.setContentText("Download in progress")
                .setSmallIcon(R.drawable.ic_file_download_white)
                .setColor(getResources().getColor(BusHelper.getRouteColour(BusHelper.getLineFromRoute(route).get(0))))
                .setGroup("NCT Timetables");
        // Retrofit delivers its callbacks after onCreate returns, and by then the adapter below
        // has been created.
        nctApi = ApiHelper.getApi();
        getStops();
        context = this;



        notifyBuilder.setContentTitle("Route " + route + " timetable");
        actionBar = getSupportActionBar();
        actionBar.setSubtitle(inbound ? "Inbound" : "Outbound");
        actionBar.setDisplayHomeAsUpEnabled(true);

        listView = (RecyclerView) findViewById(R.id.route_stops_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setHasFixedSize(true);
        listView.setItemAnimator(new DefaultItemAnimator());

        // Starts empty; getStops fills it.
        adapter = new StopModelAdapter(new ArrayList<StopLabel>());

        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row's favButton carries its StopLabel as a tag, and that label gives the
                // ATCO code sent as the STOP extra.
                StopLabel label = (StopLabel)v.findViewById(R.id.favButton).getTag();

                Intent i = new Intent(context, LiveBusesActivity.class);
                i.putExtra("STOP", label.atco_code);
                startActivity(i);
            }
        });
        adapter.setFavListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StopLabel s = (StopLabel) v.getTag();
                // toggleFav returns the new favourite state, which the adapter then applies to the
                // matching row.
                boolean isFav = FavouritesHelper.toggleFav(context, s.atco_code);
                adapter.updateFav(s.atco_code, isFav);
            }
        });
        listView.setAdapter(adapter);
    }

    private void getStops() {
        // The direction is sent as the lowercase word "inbound" or "outbound". A reply for a
        // direction that has since been switched away from is dropped.
        final boolean requested = inbound;
        nctApi.GetStopsForRoute(route, inbound ? "inbound" : "outbound", new Callback<List<StopLabel>>() {
            @Override
            public void success(List<StopLabel> stopLabel, Response response) {
                if (requested != inbound) {
                    return;
                }
                // Clears first so the response replaces the current rows instead of being appended
                // to them.
                adapter.clear();

                for (StopLabel label : stopLabel) {
                   // Marks each stop's favourite state from local storage before the rows are
                   // shown.
                   label.isFavourite = FavouritesHelper.checkIfFav(RoutesActivity.this, label.atco_code);
                }
                adapter.addStops(stopLabel);

                // For an empty result a card is chosen in priority order: Hopper, then partial
                // route, then night routes other than N4 and N34, and otherwise the unknown-route
                // card, which is also reported to Crashlytics.
                if (adapter.getItemCount() == 0) {
                    if (isHopper) {
                        cardViewNative.setCard(new HopperRouteCard(RoutesActivity.this));
                    }
                    else if (isPartial) {
                        cardViewNative.setCard(new PartialRouteCard(RoutesActivity.this, route));
                    }
                    else if (isNight && !route.equalsIgnoreCase("N4") && !route.equalsIgnoreCase("N34")) {
                        cardViewNative.setCard(new NightRouteCard(RoutesActivity.this, route));
                    }
                    else {
                        cardViewNative.setCard(new UnknownRouteCard(RoutesActivity.this));
                        Crashlytics.logException(new Throwable("No route data was provided for Route:"+ route));
                    }
                    // The card takes the list's place on screen.
                    cardViewNative.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    // A direction with stops brings the list back in place of an earlier card.
                    cardViewNative.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (requested != inbound) {
                    return;
                }
                // Any failure of the request shows the generic unknown-route card and reports the
                // error to Crashlytics.
                cardViewNative.setCard(new UnknownRouteCard(RoutesActivity.this));
                Crashlytics.logException(error);
                cardViewNative.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Callers flip inbound before calling this; it updates the subtitle, empties the list and
     * refetches for the new direction.
     */
    public void directionChange() {
        actionBar.setSubtitle(inbound ? "Inbound" : "Outbound");
        adapter.clear();
        getStops();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.routes, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Intent i;
        switch (item.getItemId()){
            case R.id.switch_direction:
                inbound = !inbound;
                Log.i("Inbound", inbound+"");
                directionChange();
                break;
            case R.id.map:
                i = new Intent(this, MapActivity.class);
                i.putExtra("ROUTE", route);
                i.putExtra("INBOUND", inbound);
                startActivity(i);
                break;
            case android.R.id.home:
                this.finish();
                break;
            case R.id.download_timetable:
                // Runs the download off the main thread; progress and completion are shown in this
                // route's notification.
                new DownloadTimetableTask().execute(route);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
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
    public void initialiseModel(RouteModel model) {
        // A null model restarts this activity with its original intent and ends the current
        // instance.
        if (model == null) {
            startActivity(getIntent());
            finish();
            return;
        }
        inboundStops = new ArrayList<>();
        outboundStops = new ArrayList<>();
        this.model = model;
        // Builds both direction lists in journey order, preferring stop models already stored by
        // FavouritesHelper; the rows shown still come from getStops.
        for (RouteStopModel s : model.injourney) {
            if (FavouritesHelper.checkIfStopExists(this, s.atco)) {
                inboundStops.add(FavouritesHelper.getStoredStopModel(this, s.atco)
                );
            }
            else {
                inboundStops.add(
                        s.toStopModel());
            }
        }

        for (RouteStopModel s : model.outjourney) {
            if (FavouritesHelper.checkIfStopExists(this, s.atco)) {
                outboundStops.add(FavouritesHelper.getStoredStopModel(this, s.atco)
                );
            }
            else {
                outboundStops.add(
                        s.toStopModel());
            }
        }

        actionBar.setTitle(route);
        // Ends by refetching the stops for the current direction.
        directionChange();
    }
    public PendingIntent getPendingIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        // FLAG_ACTIVITY_NO_HISTORY keeps the PDF viewer out of the back stack once the user leaves
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take this intent's extras
        // instead of a new one being created.
        PendingIntent pendingIntent = PendingIntent.getActivity
                (this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }
    /**
     * Downloads the route's timetable PDF into the external storage root, reporting byte counts as
     * progress; it returns the file, or null when an exception occurred.
     */
    public class DownloadTimetableTask extends AsyncTask<String, Integer, File> {



        @Override
        protected File doInBackground(String... params) {
            try {
                // The page name is the lowercase route with every "n" removed for night buses, or
                // every "a", "b" and "c" removed for partial routes, so "N4" becomes "n4" and then
                // "4" when BusHelper counts it as a night bus.
                String query = params[0].toLowerCase();

                if (BusHelper.isNightBus(query)){
                    query = query.replace("n", "");
                }
                else if (BusHelper.isPartialRoute(query)){
                    query = query.replace("a", "");
                    query = query.replace("b", "");
                    query = query.replace("c", "");
                }

                URL url = new URL(String.format(ApiHelper.ROUTE_PDF, query));
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);
                urlConnection.connect();
                File SDCardRoot = Environment.getExternalStorageDirectory();
                // Saved as "<query>.pdf" in the external storage root, which replaces any file
                // already there with that name.
                File file = new File(SDCardRoot,query + ".pdf");

                FileOutputStream fileOutput = new FileOutputStream(file);
                InputStream inputStream = urlConnection.getInputStream();

                // getContentLength returns -1 when the server sends no length.
                int totalSize = urlConnection.getContentLength();

                int downloadedSize = 0;
                byte[] buffer = new byte[1024];
                int bufferLength = 0;

                // read returns -1 at the end of the stream; each chunk of up to 1024 bytes is
                // written and then reported as (downloaded, total).
                while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
                    fileOutput.write(buffer, 0, bufferLength);
                    downloadedSize += bufferLength;
                    publishProgress(downloadedSize, totalSize);
                }
                fileOutput.close();

                return file;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only after an exception, so onPostExecute then receives null.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[1] is the total used as the maximum and values[0] the bytes so far, so 2048
            // of 10240 shows a bar 20% full.
            notifyBuilder.setProgress(values[1], values[0], false);
            notificationManager.notify(notificationId, notifyBuilder.build());
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(File file) {
            // A null file means the download failed; the tap action that opens the PDF is attached
            // only when a file was saved.
            notifyBuilder.setContentText(file != null ? "Download complete" : "Download failed")
                    // Removes the progress bar
                    .setProgress(0,0,false);
            if (file != null) {
                notifyBuilder.setContentIntent(getPendingIntent(file));
            }
            notificationManager.notify(notificationId, notifyBuilder.build());
            super.onPostExecute(file);
        }
    }

}
