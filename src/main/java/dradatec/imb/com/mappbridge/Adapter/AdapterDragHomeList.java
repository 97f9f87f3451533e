/*
 * Abstract drag adapter for home features shown in a list. Each row shows the feature name and a
 * button that either hides or deletes it. objectHolder builds a ViewHolder from
 * home_drag_list_cell, setView binds the name, taps and button, and the subclass decides what
 * itemHide does. removeItem only removes the entry from the backing list and does not call
 * notifyDataSetChanged itself.
 */
package dradatec.imb.com.mappbridge.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iapps.libs.views.ImageViewLoader;

import java.util.List;

import dradatec.imb.com.bridgelibs.Bean.BeanFeature;
import dradatec.imb.com.mappbridge.Drag.BaseDragAdapter;
import dradatec.imb.com.mappbridge.Drag.DragViewHolder;
import dradatec.imb.com.mappbridge.R;

public abstract class AdapterDragHomeList extends BaseDragAdapter {

    public AdapterDragHomeList(Context mContext, List<? extends Object> mData) {
        super(mContext, mData);
    }

    @Override
    public int cellLayout() {
        return R.layout.home_drag_list_cell;
    }

    @Override
    public DragViewHolder objectHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    /**
     * Public so the grid subclass can create and bind it; imgIcon and ll are used only by the
     * grid's setView.
     */
    public class ViewHolder extends DragViewHolder {

        ImageViewLoader imgIcon;
        TextView tv;
        Button btnHide;
        LinearLayout ll;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv);
            btnHide = (Button) itemView.findViewById(R.id.btnHide);

            // Icon and container exist only in the grid cell layout
            try {
                imgIcon = (ImageViewLoader) itemView.findViewById(R.id.imgIcon);
                ll = (LinearLayout) itemView.findViewById(R.id.ll);
            } catch (Exception e) {
            }

        }
    }


    @Override
    public void setView(DragViewHolder objectHolder, final int position) {

        BeanFeature item = (BeanFeature) getItem(position);
        ViewHolder holder = (ViewHolder) objectHolder;
        holder.tv.setText(item.getName());
        // Here the label itself, not a container, takes the tap and passes its bound position to
        // itemSelected.
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemSelected(position);
            }
        });

        holder.btnHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemHide(position, (BeanFeature) getItem(position));
            }
        });
        // Same rule as the grid: a singleton reads hide and other features read delete, and the
        // button shows only for changeable features.
        if (item.isSingleton()) {
            holder.btnHide.setText("hide");
        } else {
            holder.btnHide.setText("delete");
        }

        if (item.isChangeAble()) {
            holder.btnHide.setVisibility(View.VISIBLE);
        } else {
            holder.btnHide.setVisibility(View.GONE);
        }
    }

    @Override
    public void removeItem(int position) {
        getItems().remove(position);
    }

    /**
     * Called with the position and the current item when the hide or delete button is tapped.
     */
    public abstract void itemHide(int position, BeanFeature item);
}
