/*
 * Lists Stop search results as card_stop rows with name, locality, direction and a favourite
 * toggle, and passes row taps and favourite taps to an EventListeners object. The bound Stop is
 * stored as the row's view tag, and both click handlers read it back from there when clicked, so a
 * recycled row acts on whichever stop it currently shows. The constructor's list is used directly,
 * so addStops and clear also change the caller's list.
 */
package bin.power.nct.Adaptors;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import bin.power.nct.Pojos.Stop;
import bin.power.nct.R;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.StopLabelHolder>{
    /**
     * The same list object the caller passed in, not a copy.
     */
    private List<Stop> _stops;
    private EventListeners eventListeners;

    public SearchResultAdapter(List<Stop> objects) {
        _stops = objects;
    }

    @Override
    public StopLabelHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_stop, viewGroup, false);
        final StopLabelHolder holder = new StopLabelHolder(v);
        // Set once for each created holder rather than on each bind; the tag, not a captured
        // position, tells which stop was tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setEventListeners must be called before any tap.
                eventListeners.ClickStop((Stop) holder.itemView.getTag());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final StopLabelHolder stopLabelHolder, int i) {

        final Stop stop = _stops.get(i);
        stopLabelHolder.stopName.setText(stop.getCommonname() + ", " + stop.getLocalityname());
        stopLabelHolder.direction.setText(stop.getDirection());
        // The tag is updated on every bind so both click handlers see the stop now shown.
        stopLabelHolder.itemView.setTag(stop);
        if(stop.getFavourite())
            stopLabelHolder.button.setImageResource(R.drawable.ic_action_favorite);
        else
            stopLabelHolder.button.setImageResource(R.drawable.ic_action_favorite_outline);

        // After a tap the icon follows the boolean returned by favouriteStop, not the stop's own
        // flag, so the listener decides the new state.
        stopLabelHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Stop stop = (Stop) stopLabelHolder.itemView.getTag();
                boolean isNowFav = eventListeners.favouriteStop(stop);
                if (isNowFav){
                    stopLabelHolder.button.setImageResource(R.drawable.ic_action_favorite);
                }
                else{
                    stopLabelHolder.button.setImageResource(R.drawable.ic_action_favorite_outline);
                }
            }
        });

    }

    @Override
    public  int getItemCount() {
        return _stops.size();
    }

    /**
     * Adds the stops one at a time, announcing one insertion for each stop.
     */
    public void addStops(List<Stop> stops) {
        for (Stop s : stops) {
            _stops.add(s);
            notifyItemInserted(_stops.indexOf(s));
        }
    }

    public void clear()
    {
        _stops.clear();
        // A full refresh, since every row is removed at once.
        notifyDataSetChanged();
    }

    public static class StopLabelHolder extends RecyclerView.ViewHolder {
        public TextView stopName;
        public TextView direction;
        public ImageButton button;

        public StopLabelHolder(View itemView) {
            super(itemView);
            stopName = (TextView) itemView.findViewById(R.id.stopName);
            direction = (TextView) itemView.findViewById(R.id.direction);
            button = (ImageButton) itemView.findViewById(R.id.favButton);
        }
    }

    public void setEventListeners(EventListeners listeners)
    {
        this.eventListeners = listeners;
    }

    public interface EventListeners{
        public void ClickStop(Stop stop);
        public boolean favouriteStop(Stop stop);
    }
}
