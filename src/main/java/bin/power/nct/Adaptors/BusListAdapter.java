/*
 * Binds a list of BusTrackerModel departures to card_bus rows in a RecyclerView, showing route
 * number, destination and a due-time label. The list starts empty, and updateBuses replaces it
 * wholesale. onBindViewHolder reads each entry by position, colours the route badge through
 * BusHelper, and sets a tap on the route number to open RoutesActivity with that route's text.
 */
package bin.power.nct.Adaptors;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bin.power.nct.Helpers.BusHelper;
import bin.power.nct.Helpers.RippleHelper;
import bin.power.nct.Models.BusTrackerModel;
import bin.power.nct.R;
import bin.power.nct.RoutesActivity;

import java.util.ArrayList;
import java.util.List;

public class BusListAdapter extends RecyclerView.Adapter<BusListAdapter.BusHolder>{

    /**
     * Owned by the adapter: updateBuses copies the caller's elements in, so later changes to the
     * list passed in are not shown.
     */
    private List<BusTrackerModel> _buses = new ArrayList<>();

    public BusListAdapter() {

    }

    @Override
    public BusHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_bus, viewGroup, false);
        BusHolder busHolder = new BusHolder(v);
        return busHolder;
    }

    public void updateBuses(List<BusTrackerModel> buses)
    {
        int prev = _buses.size();
        _buses.clear();
        // The removal is announced with the old size before the new rows are inserted, so the view
        // sees a full replacement; for example, 3 old rows and 5 new ones give remove(0,3) and
        // then insert(0,5).
        notifyItemRangeRemoved(0, prev);

        _buses.addAll(buses);
        notifyItemRangeInserted(0, _buses.size());
    }

    @Override
    public void onBindViewHolder(BusHolder busHolder, int position) {
        BusTrackerModel bus = _buses.get(position);
        busHolder.routeNumber.setText(bus.busService);
        // The colour comes from the first line returned for the service string, so
        // getLineFromRoute must return a non-empty list here or get(0) throws.
        int color = busHolder.itemView.getContext().getResources().
                getColor(BusHelper.getRouteColour(BusHelper.getLineFromRoute(bus.busService).get(0)));
        // Lollipop and later get a ripple tinted with the route colour, while older versions get a
        // flat background colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            RippleHelper.setViewBackgroundToRipple(busHolder.routeNumber, color);
        }
        else {
            busHolder.routeNumber.setBackgroundColor(color);
        }
        busHolder.destination.setText(bus.destinationName);
        try {
            // minutes is parsed as a number: a value below 1 shows "Due" and anything else shows
            // whole minutes, so "4.7" becomes "4 mins" because intValue truncates.
            Double due = Double.valueOf(bus.minutes);
            if(due < 1d)
                busHolder.dueTime.setText("Due");
            else
                busHolder.dueTime.setText(due.intValue() + " mins");

        } catch (Exception e) {
            // Any parse failure, a null minutes value included, falls back to the raw time text.
            Log.e("Failed to parse", "Due Time", e);
            busHolder.dueTime.setText(bus.time);
        }

        // A service of "-" gets no click action; the else branch clears any listener left on a
        // recycled holder.
        if (!bus.busService.equals("-"))
        {
            busHolder.routeNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView t = (TextView) v;
                    // The route passed on is the badge's displayed text, which this bind set to
                    // busService.
                    String text = t.getText().toString();
                    Intent intent = new Intent(v.getContext(), RoutesActivity.class);
                    intent.putExtra("ROUTE", text);
                    v.getContext().startActivity(intent);

                }
            });
        }
        else
        {
            // recycled holders may still carry a listener from a previous bus
            busHolder.routeNumber.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return _buses.size();
    }

    /**
     * Caches the three TextViews of one card_bus row, so binding does not repeat the findViewById
     * lookups.
     */
    protected static class BusHolder extends RecyclerView.ViewHolder{
        public TextView routeNumber;
        public TextView destination;
        public TextView dueTime;

        public BusHolder(View itemView) {
            super(itemView);
            routeNumber = (TextView) itemView.findViewById(R.id.card_route_number);
            destination = (TextView) itemView.findViewById(R.id.card_route_destination);
            dueTime = (TextView) itemView.findViewById(R.id.card_due_time);
        }

    }
}
