/*
 * Grid form of the home drag adapter. It reuses AdapterDragHomeList's ViewHolder and itemHide
 * callback but inflates home_drag_grid_cell, which supplies the icon and container views. setView
 * binds the optional name, the icon with a default fallback, and the hide or delete button.
 */
package dradatec.imb.com.mappbridge.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import dradatec.imb.com.bridgelibs.Bean.BeanFeature;
import dradatec.imb.com.mappbridge.Drag.DragViewHolder;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.R;

public abstract class AdapterDragHomeGrid extends AdapterDragHomeList {

    public AdapterDragHomeGrid(Context mContext, List<? extends Object> mData) {
        super(mContext, mData);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_drag_grid_cell, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void setView(DragViewHolder objectHolder, final int position) {

        BeanFeature item = (BeanFeature) getItem(position);

        ViewHolder holder = (ViewHolder) objectHolder;

        // An empty name hides the label instead of showing blank text; otherwise the label is made
        // visible again.
        if (Helper.isEmpty(item.getName())) {
            holder.tv.setVisibility(View.GONE);
        } else {
            holder.tv.setVisibility(View.VISIBLE);
            holder.tv.setText(item.getName());
        }

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemSelected(position);
            }
        });


        holder.btnHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is fetched again at click time rather than captured, and it is passed
                // with the position to the subclass.
                itemHide(position, (BeanFeature) getItem(position));
            }
        });

        // A feature without an icon URL falls back to its default resource icon.
        if (!Helper.isEmpty(item.getIconUrl())) {
            holder.imgIcon.loadImage(item.getIconUrl());
        } else {
            holder.imgIcon.loadImage(item.getResIconDefault());
        }
        holder.imgIcon.hideOverlay();
        holder.imgIcon.setSquareToWidth(true);

        // Singleton features can only be hidden, and other features are deleted, so the label
        // reads hide or delete. Only changeable features show the button at all.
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


}
