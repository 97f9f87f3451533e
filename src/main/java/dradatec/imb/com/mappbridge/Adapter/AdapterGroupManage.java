/*
 * Lists group members with a photo and a name. Pending members get an accept button, and accept,
 * reject and row taps go to callbacks by position. The base recycler adapter inflates the given
 * cell layout, gets a Holder from objectHolder and calls setView for each row. headerHolder
 * returns null and setHeaderView does nothing.
 */
package dradatec.imb.com.mappbridge.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.iapps.adapters.BaseRecyclerAdapter;
import com.iapps.libs.views.ImageViewLoader;

import java.util.List;

import dradatec.imb.com.bridgelibs.Bean.BeanGroupUser;
import dradatec.imb.com.mappbridge.R;

public abstract class AdapterGroupManage extends BaseRecyclerAdapter {
    public AdapterGroupManage(Context context, List<?> items, int cellLayout) {
        super(context, items, cellLayout);
    }

    @Override
    public RecyclerView.ViewHolder headerHolder(View v) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder objectHolder(View v) {
        return new Holder(v);
    }

    @Override
    public void setHeaderView(RecyclerView.ViewHolder objectHolder) {

    }

    @Override
    public void setView(RecyclerView.ViewHolder objectHolder, final int position) {
        final Holder holder = (Holder) objectHolder;
        BeanGroupUser bean = (BeanGroupUser) getItem(position);

        holder.tvName.setText(bean.getName());

        holder.img.setImgFail(R.drawable.ic_person);
        holder.img.loadImage(bean.getImgUrl());
        holder.img.hideOverlay();
        // Status "0" shows the accept button and "1" hides it. The reject button's visibility is
        // not touched here.
        switch (bean.getStatus()) {
            case "0":
                holder.btnAccept.setVisibility(View.VISIBLE);
                break;
            case "1":
                holder.btnAccept.setVisibility(View.GONE);
                break;
        }

        // Even positions get a white background and odd ones a transparent one, so rows alternate:
        // position 0 is white, position 1 is transparent.
        if (position % 2 == 0) {
            holder.rlParent.setBackgroundColor(Color.WHITE);
        } else {
            holder.rlParent.setBackgroundColor(Color.TRANSPARENT);
        }

        // Each listener captures the position the row was bound at and passes it unchanged to its
        // callback.
        holder.btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userAccept(position);
            }
        });
        holder.btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userReject(position);
            }
        });
        holder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemSelected(position);
            }
        });
    }

    /**
     * Called with the bound position when a row's accept button is tapped; the subclass decides
     * what accepting does.
     */
    public abstract void userAccept(int position);

    /**
     * Counterpart of userAccept for the reject button, called with the same bound position.
     */
    public abstract void userReject(int position);

    class Holder extends RecyclerView.ViewHolder {
        TextView tvName, tvPoint, tvEmail, tvPhone, tvDob;

        ImageButton btnRemove;
        View llDob, llCall, llEmail, llPoints, llApprove;
        ImageViewLoader img;

        ImageButton btnAccept, btnReject;

        View rlParent;

        public Holder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvName);

            img = (ImageViewLoader) view.findViewById(R.id.img);

            btnAccept = (ImageButton) view.findViewById(R.id.btnAccept);
            btnReject = (ImageButton) view.findViewById(R.id.btnReject);
            rlParent = view.findViewById(R.id.rlParent);
        }
    }
}
