package dradatec.imb.com.mappbridge.Drag;

import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

/**
 * Base holder of every drag adapter cell; the drag manager keeps its drag state flags.
 */
public class DragViewHolder extends AbstractDraggableItemViewHolder {
    public DragViewHolder(View itemView) {
        super(itemView);
    }
}
