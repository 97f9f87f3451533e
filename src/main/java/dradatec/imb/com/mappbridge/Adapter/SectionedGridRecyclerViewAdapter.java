/*
 * Merges a base adapter's items with header rows by mapping between two position spaces. Sectioned
 * positions count the headers and are what RecyclerView sees; base positions are what the wrapped
 * adapter uses. setSections computes each header's sectioned position once and keys the sections
 * by it. Every other call either finds a header by that key or converts to a base position with
 * sectionedPositionToPosition. View types are shifted up by one so 0 is free for headers, any
 * change in the base adapter triggers a full refresh of this one, and on a GridLayoutManager
 * headers take the full span count.
 */
package dradatec.imb.com.mappbridge.Adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Wraps a grid adapter and inserts section header cells that span the whole row. A section starts
 * before the base item at its firstPosition.
 */
public class SectionedGridRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Base view types are handed out as type + 1, so a base adapter's own type 0 does not clash
     * with this value.
     */
    private static final int SECTION_TYPE = 0;

    private final Context context;
    private final int sectionLayoutRes, sectionTextViewId;
    private final RecyclerView.Adapter baseAdapter;
    /**
     * Keyed by the position in this adapter (headers included).
     */
    private final SparseArray<Section> sections = new SparseArray<>();

    public static class Section {
        int firstPosition;
        int sectionedPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    public SectionedGridRecyclerViewAdapter(Context context, int sectionLayoutRes, int sectionTextViewId, RecyclerView recyclerView, RecyclerView.Adapter baseAdapter) {
        this.context = context;
        this.sectionLayoutRes = sectionLayoutRes;
        this.sectionTextViewId = sectionTextViewId;
        this.baseAdapter = baseAdapter;

        // Every kind of base change is passed on as a full refresh, because base positions only
        // match this adapter's positions after adding the headers in front of them.
        baseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });

        // Only a GridLayoutManager gets the span lookup; under any other layout manager headers
        // are laid out as ordinary rows.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isSectionHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Sorts a copy, so the caller's array keeps its order, but the Section objects themselves get
     * their sectionedPosition set in place.
     */
    public void setSections(Section[] sectionArray) {
        sections.clear();
        Section[] sorted = sectionArray.clone();
        Arrays.sort(sorted, new Comparator<Section>() {
            @Override
            public int compare(Section a, Section b) {
                return Integer.compare(a.firstPosition, b.firstPosition);
            }
        });
        // Each earlier header pushes later ones down by one: sections at base positions 0, 3 and 3
        // land at sectioned positions 0, 4 and 5, and a negative firstPosition is clamped to 0.
        // SparseArray.append is given keys in ascending order, which the sort ensures.
        int offset = 0;
        for (Section section : sorted) {
            section.sectionedPosition = Math.max(0, section.firstPosition) + offset;
            sections.append(section.sectionedPosition, section);
            offset++;
        }
        notifyDataSetChanged();
    }

    public boolean isSectionHeaderPosition(int position) {
        return sections.get(position) != null;
    }

    /**
     * Subtracts one for each header whose sectioned position is below the given one. The sections
     * are walked in ascending key order, so the loop stops at the first header at or after the
     * position. With headers at 0 and 4, position 5 passes both and gives base position 3; a
     * header position itself gives NO_POSITION.
     */
    public int sectionedPositionToPosition(int sectionedPosition) {
        if (isSectionHeaderPosition(sectionedPosition)) return RecyclerView.NO_POSITION;
        int offset = 0;
        for (int i = 0; i < sections.size() && sections.valueAt(i).sectionedPosition < sectionedPosition; i++) {
            offset--;
        }
        return sectionedPosition + offset;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            View view = LayoutInflater.from(context).inflate(sectionLayoutRes, parent, false);
            return new SectionViewHolder(view, sectionTextViewId);
        }
        // Undoes the +1 from getItemViewType before the base adapter sees the type.
        return baseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isSectionHeaderPosition(position)) {
            ((SectionViewHolder) holder).title.setText(sections.get(position).title);
        } else {
            // The holder came from the base adapter's own onCreateViewHolder, so it goes back to
            // it unchanged, only with the base position.
            baseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position)
                ? SECTION_TYPE
                : baseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @Override
    public long getItemId(int position) {
        // Header ids count down from Integer.MAX_VALUE by the header's index in sections, so they
        // sit far above small base ids.
        return isSectionHeaderPosition(position)
                ? Integer.MAX_VALUE - sections.indexOfKey(position)
                : baseAdapter.getItemId(sectionedPositionToPosition(position));
    }

    @Override
    public int getItemCount() {
        return baseAdapter.getItemCount() + sections.size();
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        SectionViewHolder(View view, int textViewId) {
            super(view);
            // The title view is looked up once per holder, so a bind only has to set its text.
            title = (TextView) view.findViewById(textViewId);
        }
    }
}
