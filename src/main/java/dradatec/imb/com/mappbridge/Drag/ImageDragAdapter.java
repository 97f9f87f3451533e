/*
 * Lays out up to MAX_SLOTS image cells on top of BaseDragAdapter, with allowEditPos as the
 * boundary between filled, add and blank cells. getItemCount, setView and both drag checks read
 * that one field. setAllowEditPos does not notify the adapter, so a new value shows only after the
 * adapter is refreshed.
 */
package dradatec.imb.com.mappbridge.Drag;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.iapps.libs.views.ImageViewLoader;

import java.util.List;

import dradatec.imb.com.bridgelibs.Bean.BImage;
import dradatec.imb.com.mappbridge.R;

/**
 * Grid of image slots. The first allowEditPos slots hold images (they can be dragged and deleted),
 * the next one is the "add" slot whose tap calls itemSelected, and the rest stay blank. When every
 * slot holds an image and there are fewer than MAX_SLOTS, one more "add" cell is shown.
 */
public abstract class ImageDragAdapter extends BaseDragAdapter {

    public static final int MAX_SLOTS = 6;
    /**
     * At 0, the first cell is the add slot and no cell can be dragged.
     */
    private int allowEditPos = 0;

    public ImageDragAdapter(Context context, List<BImage> list) {
        super(context, list);
    }

    public abstract void deleteItem(int position);

    public void setAllowEditPos(int allowEditPos) {
        this.allowEditPos = allowEditPos;
    }

    public int getAllowEditPos() {
        return allowEditPos;
    }

    @Override
    public int cellLayout() {
        return R.layout.cell_image_drag;
    }

    @Override
    public DragViewHolder objectHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        int n = getItems().size();
        // With 3 items and allowEditPos 3 this gives 4 cells, the fourth being the extra add cell.
        // With 6 items it gives 6, and with allowEditPos 2 and 3 items it gives 3.
        return allowEditPos >= n && n < MAX_SLOTS ? n + 1 : n;
    }

    @Override
    public long getItemId(int position) {
        // The extra add cell has no item behind it, so it gets the fixed id Long.MAX_VALUE instead
        // of reading past the end of the list.
        return position < getItems().size() ? super.getItemId(position) : Long.MAX_VALUE;
    }

    @Override
    public void setView(DragViewHolder objectHolder, final int position) {
        ViewHolder holder = (ViewHolder) objectHolder;
        holder.img.hideOverlay();
        holder.img.setSquareToWidth(true);
        // Only cells below allowEditPos read an item; every other cell shows the camera icon,
        // whether or not the list has an item there.
        if (position < allowEditPos) {
            BImage image = getItem(position);
            holder.img.loadImage(image.getUrl());
        } else {
            holder.img.loadImage(R.drawable.ic_camera_small);
        }
        // The add cell, at position allowEditPos, stays opaque like the filled cells; only the
        // cells after it are dimmed.
        holder.img.setAlpha(position <= allowEditPos ? 1f : 0.3f);
        holder.btnDelete.setVisibility(position < allowEditPos ? View.VISIBLE : View.GONE);
        // The listener is set on every cell but can only be reached where the button is visible.
        // It keeps the position from this bind, so it needs a rebind after any reorder or removal.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItem(position);
            }
        });
        // Setting null clears a listener that a recycled holder may still carry from an earlier
        // bind as the add cell.
        holder.itemView.setOnClickListener(position != allowEditPos ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemSelected(position);
            }
        });
    }

    @Override
    public boolean onCheckCanStartDrag(DragViewHolder holder, int position, int x, int y) {
        return position < allowEditPos;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(DragViewHolder holder, int position) {
        // Drops are held to positions 0 to allowEditPos - 1, so an image can't land on the add or
        // blank cells. With no images, no range is set.
        return allowEditPos > 0 ? new ItemDraggableRange(0, allowEditPos - 1) : null;
    }

    class ViewHolder extends DragViewHolder {
        ImageViewLoader img;
        ImageButton btnDelete;

        ViewHolder(View v) {
            super(v);
            img = (ImageViewLoader) v.findViewById(R.id.img);
            btnDelete = (ImageButton) v.findViewById(R.id.btnDelete);
        }
    }
}
