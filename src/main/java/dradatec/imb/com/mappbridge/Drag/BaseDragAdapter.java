/*
 * Supplies the drag callbacks for the advrecyclerview library. Any row may start a drag and be
 * dropped anywhere, and each move is applied straight to the shared items list. Subclasses choose
 * the layout, build the holder and bind the row. itemSelected is declared but never called here,
 * so calling it is left to subclasses. Stable ids are handed out per item object, so the drag
 * manager can follow a row while its position changes.
 */
package dradatec.imb.com.mappbridge.Drag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;

import java.util.IdentityHashMap;
import java.util.List;

/**
 * List adapter whose rows can be reordered by a long-press drag. The list passed in is used
 * directly, so a finished drag reorders the caller's list too.
 */
public abstract class BaseDragAdapter extends RecyclerView.Adapter<DragViewHolder> implements DraggableItemAdapter<DragViewHolder> {

    private final Context context;
    private final List items;
    /**
     * One id per item object, so ids stay with the items when they move.
     */
    private final IdentityHashMap<Object, Long> ids = new IdentityHashMap<>();

    public BaseDragAdapter(Context context, List<?> items) {
        this.context = context;
        this.items = items;
        // Stable ids let RecyclerView and the drag manager match a moved row to its holder;
        // getItemId supplies them.
        setHasStableIds(true);
    }

    public abstract int cellLayout();

    public abstract DragViewHolder objectHolder(View v);

    public abstract void setView(DragViewHolder holder, int position);

    public abstract void itemSelected(int position);

    public Context getContext() {
        return context;
    }

    public List getItems() {
        return items;
    }

    @SuppressWarnings("unchecked")
    public <T> T getItem(int position) {
        return (T) items.get(position);
    }

    /**
     * Only changes the list and does not notify the adapter, so the caller has to.
     */
    public void removeItem(int position) {
        items.remove(position);
    }

    @Override
    public DragViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return objectHolder(LayoutInflater.from(parent.getContext()).inflate(cellLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(DragViewHolder holder, int position) {
        setView(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are given lazily in first-seen order: the first item asked about gets 0, the next
        // new one gets 1. The map compares by identity, so equal but distinct objects get
        // different ids. A removed item keeps its entry and the map never shrinks, so a new id is
        // never one already given.
        Object item = items.get(position);
        Long id = ids.get(item);
        if (id == null) {
            id = (long) ids.size();
            ids.put(item, id);
        }
        return id;
    }

    @Override
    public boolean onCheckCanStartDrag(DragViewHolder holder, int position, int x, int y) {
        return true;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(DragViewHolder holder, int position) {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onMoveItem(int fromPosition, int toPosition) {
        // Remove then insert keeps the size the same: moving 0 to 2 in [a, b, c] gives [b, c, a].
        items.add(toPosition, items.remove(fromPosition));
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        return true;
    }

    @Override
    public void onItemDragStarted(int position) {
    }

    /**
     * Rebinds every cell, so the positions kept by the cells' click listeners match the new order.
     */
    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        notifyDataSetChanged();
    }
}
