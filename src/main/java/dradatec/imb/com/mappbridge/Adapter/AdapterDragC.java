/*
 * Abstract drag-list adapter that shows BeanFeature items directly, using the same
 * drag_list_b_cell layout as the BeanA variant. Each row has a name, an optional image from the
 * feature's image URL, and a visibility toggle backed by the feature's BeanB. objectHolder makes a
 * static ViewHolder, setView binds it, and a row tap passes the position to itemSelected.
 */
package dradatec.imb.com.mappbridge.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iapps.libs.views.ImageViewLoader;
import com.imb.appear.demo.helpers.Helper;

import java.util.List;

import dradatec.imb.com.bridgelibs.Bean.BeanFeature;
import dradatec.imb.com.mappbridge.Drag.BaseDragAdapter;
import dradatec.imb.com.mappbridge.Drag.DragViewHolder;
import dradatec.imb.com.mappbridge.R;

public abstract class AdapterDragC extends BaseDragAdapter {

    public AdapterDragC(Context mContext, List<? extends Object> mData) {
        super(mContext, mData);
    }

    @Override
    public int cellLayout() {
        return R.layout.drag_list_b_cell;
    }

    @Override
    public DragViewHolder objectHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    /**
     * Static, so it holds no reference to the adapter; it only caches the four cell views.
     */
    public static class ViewHolder extends DragViewHolder {

        ImageViewLoader img;
        TextView tv;
        LinearLayout ll;
        ImageButton btnVisible;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv);
            img = (ImageViewLoader) itemView.findViewById(R.id.img);
            ll = (LinearLayout) itemView.findViewById(R.id.ll);
            btnVisible = (ImageButton) itemView.findViewById(R.id.btnVisible);
        }
    }

    @Override
    public void setView(DragViewHolder objectHolder, final int position) {

        final BeanFeature item = (BeanFeature) getItem(position);

        final ViewHolder holder = (ViewHolder) objectHolder;

        holder.tv.setText(item.getName());

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemSelected(position);
            }
        });
        // An empty image URL hides the image. Otherwise the image is made visible again, loaded
        // and squared to its width.
        if (Helper.isEmpty(item.getImgUrl())) {
            holder.img.setVisibility(View.GONE);
        } else {
            holder.img.setVisibility(View.VISIBLE);
            holder.img.hideOverlay();
            holder.img.loadImage(item.getImgUrl());
            holder.img.setSquareToWidth(true);
        }

        // The hidden state lives in the feature's BeanB, not in the feature. A blue tint means
        // shown and LightGrey means hidden.
        if (!item.getBeanB().isHide()) {
            holder.btnVisible.setColorFilter(getContext().getResources().getColor(R.color.textBlue));
        } else {
            holder.btnVisible.setColorFilter(getContext().getResources().getColor(R.color.LightGrey));

        }
        holder.btnVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the BeanB flag in place, then rebinds the list so the tint changes.
                item.getBeanB().setHide(!item.getBeanB().isHide());
                notifyDataSetChanged();
            }
        });
    }

}
