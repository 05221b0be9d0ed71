/*
 * Shows ShortRouteModel entries as card_route rows, each with the route number on a colour taken
 * from the model's resource and the destinations text beside it. The adapter copies the initial
 * list, and add inserts single entries later. A tap anywhere on a row hands its model to the
 * listener registered through setOnItemClickListener.
 */
package bin.power.nct.Adaptors;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bin.power.nct.Helpers.RippleHelper;
import bin.power.nct.Models.ShortRouteModel;
import bin.power.nct.R;

import java.util.ArrayList;
import java.util.List;

public class RouteAdapter extends RecyclerView.Adapter<RouteAdapter.RouteHolder>{

    /**
     * Kept separate from the constructor argument, so only add changes what is shown.
     */
    private List<ShortRouteModel> _routes = new ArrayList<>();
    private OnItemClickListener _clickListener;

    public interface OnItemClickListener{
        public void onItemClick(ShortRouteModel m);
    }

    public RouteAdapter(List<ShortRouteModel> objects) {
        _routes.addAll(objects);
    }

    @Override
    public RouteHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_route, viewGroup, false);
        RouteHolder holder = new RouteHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RouteHolder routeHolder, int i) {
        final ShortRouteModel model = _routes.get(i);
        routeHolder.routeDescription.setText(model.routeDestinations);
        routeHolder.routeNumber.setText(model.routeNumber);
        routeHolder.routeNumber.setBackgroundColor(routeHolder.itemView
                .getResources().getColor(model.colorResource));

        // On Lollipop and later the whole row gets a white ripple, while the route number keeps
        // the flat colour set above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            RippleHelper.setViewBackgroundToRipple(routeHolder.itemView, Color.WHITE);

        routeHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so setOnItemClickListener must be
                // called before the first tap or this call throws.
                _clickListener.onItemClick(model);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener clickListener)
    {
        _clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return _routes.size();
    }

    /**
     * A position of -1 means append; with 4 items it inserts at index 4. Any other value must lie
     * in 0..size or List.add throws.
     */
    public void add(ShortRouteModel s, int position) {
        if (position == -1) position = getItemCount();
        _routes.add(position,s);
        notifyItemInserted(position);
    }

    /**
     * Holds the number and destination views of one card_route row.
     */
    public class RouteHolder extends RecyclerView.ViewHolder {
        public TextView routeNumber;
        public TextView routeDescription;

        public RouteHolder(View itemView) {
            super(itemView);
            routeNumber = (TextView) itemView.findViewById(R.id.card_route_number);
            routeDescription = (TextView) itemView.findViewById(R.id.card_route_destination);
        }
    }
}
