package bin.power.nct.Adaptors;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Wraps another adapter and puts a header row before each section's first row. Header rows have
 * view type 0; the base adapter's own view types are shifted up by 1 and its rows are created and
 * bound by the base adapter with their unsectioned position.
 */
public class SimpleSectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int SECTION_TYPE = 0;

    private int _sectionResourceId;
    private int _textResourceId;
    private LayoutInflater _layoutInflater;
    private RecyclerView.Adapter _baseAdapter;
    /**
     * Sections keyed by their position in the sectioned list, kept in ascending order.
     */
    private SparseArray<Section> _sections = new SparseArray<>();

    public SimpleSectionedRecyclerViewAdapter(Context context, int sectionResourceId, int textResourceId,
                                              RecyclerView.Adapter baseAdapter) {
        _layoutInflater = LayoutInflater.from(context);
        _sectionResourceId = sectionResourceId;
        _textResourceId = textResourceId;
        _baseAdapter = baseAdapter;

        // Any change in the base adapter redraws the whole sectioned list, because its positions
        // are shifted by the headers before them.
        _baseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                baseChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                baseChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                baseChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                baseChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                baseChanged();
            }
        });
    }

    private void baseChanged() {
        notifyDataSetChanged();
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public SectionViewHolder(View itemView, int textResourceId) {
            super(itemView);
            title = (TextView) itemView.findViewById(textResourceId);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int typeView) {
        if (typeView == SECTION_TYPE) {
            View v = _layoutInflater.inflate(_sectionResourceId, parent, false);
            return new SectionViewHolder(v, _textResourceId);
        } else {
            return _baseAdapter.onCreateViewHolder(parent, typeView - 1);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isSectionHeaderPosition(position)) {
            ((SectionViewHolder) holder).title.setText(_sections.get(position).title);
        } else {
            _baseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position)
                ? SECTION_TYPE
                : _baseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    /**
     * A header shown above the base row at firstPosition.
     */
    public static class Section {
        int firstPosition;
        int sectionedPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }

        public CharSequence getTitle() {
            return title;
        }

        /**
         * The header's position in the sectioned list; only set once passed to setSections.
         */
        public int getPosition() {
            return sectionedPosition;
        }
    }

    /**
     * Replaces all sections. Each header lands at its first position plus the number of headers
     * before it, so the array is sorted by first position first.
     */
    public void setSections(Section[] sections) {
        _sections.clear();

        Arrays.sort(sections, new Comparator<Section>() {
            @Override
            public int compare(Section o, Section o1) {
                return (o.firstPosition == o1.firstPosition)
                        ? 0
                        : ((o.firstPosition < o1.firstPosition) ? -1 : 1);
            }
        });

        int offset = 0;
        for (Section section : sections) {
            section.sectionedPosition = section.firstPosition + offset;
            _sections.append(section.sectionedPosition, section);
            ++offset;
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the base adapter's position for a row, or NO_POSITION for a header.
     */
    public int sectionedPositionToPosition(int sectionedPosition) {
        if (isSectionHeaderPosition(sectionedPosition)) {
            return RecyclerView.NO_POSITION;
        }

        int offset = 0;
        for (int i = 0; i < _sections.size(); i++) {
            if (_sections.valueAt(i).sectionedPosition > sectionedPosition) {
                break;
            }
            --offset;
        }
        return sectionedPosition + offset;
    }

    public boolean isSectionHeaderPosition(int position) {
        return _sections.get(position) != null;
    }

    @Override
    public int getItemCount() {
        return _baseAdapter.getItemCount() + _sections.size();
    }
}
