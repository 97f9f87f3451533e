/*
 * Abstract drag-list adapter whose items are BeanFeature wrappers. Each row shows the wrapped
 * BeanA's name, a preview image chosen by its header type, and a visibility toggle. objectHolder
 * builds a ViewHolder from the drag_list_b_cell layout, setView binds it, and getItemId reports
 * the feature's own id. A row tap hands the position to itemSelected, while the toggle flips the
 * BeanA's hidden flag and redraws the list.
 */
package dradatec.imb.com.mappbridge.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iapps.libs.views.ImageViewLoader;

import java.util.List;

import dradatec.imb.com.bridgelibs.Bean.BeanA;
import dradatec.imb.com.bridgelibs.Bean.BeanFeature;
import dradatec.imb.com.mappbridge.Drag.BaseDragAdapter;
import dradatec.imb.com.mappbridge.Drag.DragViewHolder;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.R;

public abstract class AdapterDragB extends BaseDragAdapter {


    public AdapterDragB(Context mContext, List<? extends Object> mData) {
        super(mContext, mData);
    }

    @Override
    public int cellLayout() {
        return R.layout.drag_list_b_cell;
    }

    @Override
    public DragViewHolder objectHolder(View itemView) {
        return new AdapterDragB.ViewHolder(itemView);
    }

    public class ViewHolder extends DragViewHolder {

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

        // Items must be BeanFeature, and every value shown comes from the BeanA it wraps.
        BeanFeature itemParent = (BeanFeature) getItem(position);

        final BeanA item = itemParent.getBeanA();
        final ViewHolder holder = (ViewHolder) objectHolder;

        holder.tv.setText(item.getName());

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemSelected(position);
            }
        });

        // The image is reset to visible before the switch, so each case only has to hide it when
        // there is nothing to show.
        holder.img.hideOverlay();
        holder.img.setSquareToWidth(true);
        holder.img.setClipChildren(true);
        holder.img.setVisibility(View.VISIBLE);

        // Preview image depends on the header type
        switch (item.getHeaderType()) {
            // A carousel header shows its first image, or no image when the carousel list is
            // empty.
            case "carousel":
                if (item.getAlCarousel().isEmpty()) {
                    holder.img.setVisibility(View.GONE);
                } else {
                    holder.img.loadImage(item.getAlCarousel().get(0));
                }
                break;

            case "video":
                // A video header shows the preview URL that Helper derives from the item's video
                // value.
                holder.img.loadImage(Helper.getYoutubePreview(item.getVideo()));
                break;

            case "map":
                // The map string is split at its first comma into the two values passed to
                // getMapUrl at zoom 17. For example, "1.5,103.8" gives "1.5" and "103.8". A map
                // with no comma has no place to show, so the preview is hidden.
                if (!item.getMap().contains(","))
                    holder.img.setVisibility(View.GONE);
                else holder.img.loadImage(Helper.getMapUrl(getContext(), getContext().getString(R.string.google_api_key),
                        17,
                        item.getMap().substring(0, item.getMap().indexOf(",")),
                        item.getMap().substring(item.getMap().indexOf(",") + 1, item.getMap().length())));
                break;

            // Any other header type, including an unrecognised one, has no preview.
            default:
                holder.img.setVisibility(View.GONE);
                break;
        }

        // The tint shows the state: textBlue when the item is shown, LightGrey when it is hidden.
        if (!item.isHidden()) {
            holder.btnVisible.setColorFilter(getContext().getResources().getColor(R.color.textBlue));
        } else {
            holder.btnVisible.setColorFilter(getContext().getResources().getColor(R.color.LightGrey));

        }
        holder.btnVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is changed on the BeanA itself, and notifyDataSetChanged rebinds the
                // rows so the tint follows it.
                item.setHidden(!item.isHidden());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public long getItemId(int position) {
        BeanFeature itemParent = (BeanFeature) getItem(position);
        return itemParent.getId();
    }
}
