/*
 * Binds store entries into drag-list rows. The base drag adapter asks this class for the row
 * layout and a holder, then calls setView for each position to fill that holder from the BeanStore
 * at that position. Row taps pass the bound position to itemSelected.
 */
package dradatec.imb.com.mappbridge.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import dradatec.imb.com.bridgelibs.Bean.BeanStore;
import dradatec.imb.com.mappbridge.Drag.BaseDragAdapter;
import dradatec.imb.com.mappbridge.Drag.DragViewHolder;
import dradatec.imb.com.mappbridge.R;

public abstract class AdapterDragStore extends BaseDragAdapter {
    public AdapterDragStore(Context context, List<? extends Object> items) {
        super(context, items);
    }

    @Override
    public int cellLayout() {
        return R.layout.drag_list_cell;
    }

    @Override
    public DragViewHolder objectHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the store's own id, so every item in the list must be a BeanStore or
        // this cast throws ClassCastException.
        return ((BeanStore) getItem(position)).getId();
    }

    @Override
    public void setView(DragViewHolder objectHolder, final int position) {
        ViewHolder holder = (ViewHolder) objectHolder;
        final BeanStore bean = (BeanStore) getItem(position);

        holder.tv.setText(bean.getName());

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemSelected(position);
            }
        });
        // The visibility button in the shared cell layout is hidden on every row this adapter
        // binds.
        holder.btnVisible.setVisibility(View.GONE);
    }

    class ViewHolder extends DragViewHolder {
        TextView tv;
        LinearLayout ll;
        ImageButton btnVisible;

        public ViewHolder(View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.tv);
            ll = (LinearLayout) view.findViewById(R.id.ll);
            btnVisible = (ImageButton) view.findViewById(R.id.btnVisible);
        }

    }
}
