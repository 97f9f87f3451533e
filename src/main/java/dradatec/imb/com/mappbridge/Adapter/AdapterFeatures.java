/*
 * Shows features from a caller-supplied list of BeanFeature, each row a tinted icon and a name.
 * Clicks go to the subclass through onItemClick. removeItem deletes from that same list and tells
 * the RecyclerView which row went away.
 */
package dradatec.imb.com.mappbridge.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iapps.libs.views.ImageViewLoader;

import java.util.ArrayList;

import dradatec.imb.com.bridgelibs.Bean.BeanFeature;
import dradatec.imb.com.mappbridge.R;

public abstract class AdapterFeatures extends RecyclerView.Adapter<AdapterFeatures.ViewHolder> {

    private final Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list, holding it by reference.
     * Changes the caller makes to that list reach the screen only after a notify call.
     */
    private ArrayList<BeanFeature> mItems = new ArrayList<>();

    public AdapterFeatures(Context context, ArrayList<BeanFeature> mItems) {
        mContext = context;
        this.mItems = mItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.cell_features, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final BeanFeature bean = mItems.get(position);

        holder.img.loadImage(bean.getResIconDefault());
        holder.img.getImage().setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.img.getImage().setAdjustViewBounds(true);
        // Every icon is tinted with the text colour, whatever colours the loaded image has.
        holder.img.getImage().setColorFilter(ContextCompat.getColor(mContext, R.color.text));
        holder.tvName.setText(bean.getName());

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the bound bean's position up again at click time, as removals move rows.
                onItemClick(bean, mItems.indexOf(bean));
            }
        });
    }

    public abstract void onItemClick(BeanFeature bean, int position);

    public void removeItem(int position) {
        // Removing the item and then calling notifyItemRemoved lets later rows slide up without
        // being rebound. Their click listeners still report correct indexes because they look them
        // up with indexOf.
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageViewLoader img;
        TextView tvName;
        View ll;

        public ViewHolder(View view) {
            super(view);
            img = (ImageViewLoader) view.findViewById(R.id.imgIcon);
            tvName = (TextView) view.findViewById(R.id.tvName);
            ll = view.findViewById(R.id.ll);
        }
    }
}
