/*
 * Shows StopLabel entries as card_stop rows with the stop name and ATCO code, hiding the direction
 * field of the shared layout. Row clicks and favourite-button clicks go to View.OnClickListener
 * objects supplied by the caller. The button's tag carries the bound StopLabel so the favourite
 * listener can tell which stop it belongs to. updateFav finds a stop by its code, sets its flag
 * and redraws that row.
 */
package bin.power.nct.Adaptors;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import bin.power.nct.Models.StopLabel;
import bin.power.nct.R;

import java.util.List;

public class StopModelAdapter extends RecyclerView.Adapter<StopModelAdapter.StopLabelHolder>{
    /**
     * The caller's list, shared and not copied, so addStops, clear and updateFav change it too.
     */
    private List<StopLabel> _stops;
    private View.OnClickListener clickListener;
    private View.OnClickListener favListener;

    public StopModelAdapter(List<StopLabel> objects) {
        _stops = objects;
    }

    @Override
    public StopLabelHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_stop, viewGroup, false);
        StopLabelHolder holder = new StopLabelHolder(v);
        // Listeners are attached only when a holder is created, so setClickListener and
        // setFavListener must be called before rows are created; later calls do not reach existing
        // rows.
        v.setOnClickListener(clickListener);
        holder.button.setOnClickListener(favListener);

        return holder;
    }

    @Override
    public void onBindViewHolder(final StopLabelHolder stopLabelHolder, int i) {
        StopLabel s = _stops.get(i);
        Log.d("ATCO_CODE", s.atco_code);
        stopLabelHolder.stopName.setText(s.stop_name);
        stopLabelHolder.stopCode.setText(s.atco_code);
        if(s.isFavourite)
            stopLabelHolder.button.setImageResource(R.drawable.ic_action_favorite);
        else
            stopLabelHolder.button.setImageResource(R.drawable.ic_action_favorite_outline);

        // The tag is the only link from the shared favListener back to its stop, so it is
        // refreshed on every bind.
        stopLabelHolder.button.setTag(s);
    }

    @Override
    public int getItemCount() {
        return _stops.size();
    }

    /**
     * Appends each stop and announces one insertion for each.
     */
    public void addStops(List<StopLabel> stops)
    {

        for (StopLabel s : stops) {
            _stops.add(s);
            notifyItemInserted(_stops.indexOf(s));
        }
    }

    public void clear()
    {
        _stops.clear();
        notifyDataSetChanged();
    }

    public static class StopLabelHolder extends RecyclerView.ViewHolder{
        public TextView stopName;
        public TextView stopCode;
        public ImageButton button;

        public StopLabelHolder(View itemView) {
            super(itemView);
            stopName = (TextView) itemView.findViewById(R.id.stopName);
            stopCode = (TextView) itemView.findViewById(R.id.code);
            button = (ImageButton) itemView.findViewById(R.id.favButton);
            // card_stop is shared with other lists, so this holder shows the code view and hides
            // the direction view.
            stopCode.setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.direction).setVisibility(View.GONE);
        }
    }

    public void setClickListener(View.OnClickListener listener)
    {
        clickListener = listener;
    }

    public void setFavListener(View.OnClickListener listener)
    {
        favListener = listener;
    }

    /**
     * Scans the whole list, so when codes repeat the last match is updated; an unknown code
     * changes nothing.
     */
    public void updateFav(String stopId, boolean isFav)
    {
        StopLabel oldLabel = null;
        for (StopLabel l : _stops) {
            if(l.atco_code.equals(stopId))
                oldLabel = l;
        }
        if (oldLabel != null) {
            // The label is removed and put back at the same index, so order is unchanged, and
            // notifyItemChanged rebinds only that row so its icon updates.
            int pos = _stops.indexOf(oldLabel);
            _stops.remove(pos);
            oldLabel.isFavourite = isFav;
            _stops.add(pos, oldLabel);
            notifyItemChanged(pos);
        }
    }
}
