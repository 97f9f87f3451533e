/*
 * Abstract drag-list adapter for BeanTable items that shows only each table's name in
 * drag_list_cell. The cell's visibility button is hidden, and a row tap passes the position to
 * itemSelected. objectHolder creates the ViewHolder and setView binds it.
 */
package dradatec.imb.com.mappbridge.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import dradatec.imb.com.bridgelibs.Bean.BeanTable;
import dradatec.imb.com.mappbridge.Drag.BaseDragAdapter;
import dradatec.imb.com.mappbridge.Drag.DragViewHolder;
import dradatec.imb.com.mappbridge.R;

public abstract class AdapterDragE extends BaseDragAdapter {


    public AdapterDragE(Context mContext, List<? extends Object> mData) {
        super(mContext, mData);
    }

    @Override
    public int cellLayout() {
        return R.layout.drag_list_cell;
    }

    @Override
    public DragViewHolder objectHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends DragViewHolder {
        TextView tv;
        LinearLayout ll;
        ImageButton btnVisible;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv);
            ll = (LinearLayout) itemView.findViewById(R.id.ll);
            btnVisible = (ImageButton) itemView.findViewById(R.id.btnVisible);
        }
    }

    @Override
    public void setView(DragViewHolder objectHolder, final int position) {
        BeanTable bean = (BeanTable) getItem(position);

        ViewHolder holder = (ViewHolder) objectHolder;
        holder.tv.setText(bean.getName());

        // Tables have no show or hide state in this adapter, so the button is set GONE for every
        // row.
        holder.btnVisible.setVisibility(View.GONE);

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured when this row was bound.
                itemSelected(position);
            }
        });
    }
}
