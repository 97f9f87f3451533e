/*
 * Shows a drag-enabled list of BeanAContent items as cells that display each tab title. Each click
 * refreshes the whole list and then calls itemSelected with the cell's position.
 */
package dradatec.imb.com.mappbridge.Drag;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import dradatec.imb.com.bridgelibs.Bean.BeanAContent;
import dradatec.imb.com.mappbridge.R;

public abstract  class TabDragAdapter extends BaseDragAdapter {
    public TabDragAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public int cellLayout() {
        return R.layout.drag_tab_cell;
    }

    @Override
    public DragViewHolder objectHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public void setView(DragViewHolder objectHolder, final int position) {
        // The cast needs every list entry to be a BeanAContent; any other type throws
        // ClassCastException while binding.
        BeanAContent item = (BeanAContent) getItem(position);
        ViewHolder holder = (ViewHolder) objectHolder;
        holder.tv.setText(item.getTabTitle());

        // The listener is set again on every bind, so a reused cell reports its current position
        // rather than the one it first showed.
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is refreshed before itemSelected is called, so the refresh comes first
                // whatever itemSelected does.
                notifyDataSetChanged();
                itemSelected(position);
            }
        });
    }

    public class ViewHolder extends DragViewHolder {
        TextView tv;

        public ViewHolder(View v) {
            super(v);
            this.tv = (TextView) v.findViewById(R.id.tv);
        }
    }
}
