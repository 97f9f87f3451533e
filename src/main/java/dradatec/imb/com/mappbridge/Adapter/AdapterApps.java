/*
 * Abstract list adapter for app entries (BeanApps). Each row is inflated under BridgeTheme, its
 * views are looked up into a Holder, then it is bound from the bean at that position. getView runs
 * these steps in a fixed order: a new holder, then inflateView (which calls initView and tags the
 * view), then animate, then setView. An entry flagged as create-apps gets a separate add cell and
 * only has its image sized. Every other entry shows a name, status and icon and has three click
 * targets. Subclasses decide what happens on a row tap, a preview tap and a share tap, and each
 * gets the row position.
 */
package dradatec.imb.com.mappbridge.Adapter;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iapps.libs.views.ImageViewLoader;
import com.imb.appear.demo.adapters.BaseAdapterList;

import java.util.ArrayList;

import dradatec.imb.com.bridgelibs.Bean.BeanApps;
import dradatec.imb.com.mappbridge.R;

public abstract class AdapterApps extends BaseAdapterList {

    public AdapterApps(Context activity, ArrayList<?> myItems, int resLayout) {
        super(activity, myItems, resLayout);
    }

    /**
     * Called with the bound position when the row container ll is tapped.
     */
    public abstract void onItemClick(int position);

    /**
     * Called with the bound position from the share button, which setupApps shows only for status
     * codes "2", "3" and "4".
     */
    public abstract void onShare(int position);

    /**
     * Called with the bound position when the preview button is tapped.
     */
    public abstract void onItemPreview(int position);

    @Override
    public int setAppTheme() {
        return R.style.BridgeTheme;
    }

    @Override
    public Object setViewHolder() {
        return new Holder();
    }

    @Override
    public View inflateView(Object objectHolder, ViewGroup parent, int position) {
        // The system inflater is cloned into a ContextThemeWrapper, so the cell is inflated with
        // BridgeTheme attributes whatever theme the hosting context uses.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ContextThemeWrapper wrapper = new ContextThemeWrapper(getContext(), setAppTheme());
        LayoutInflater localInflater = inflater.cloneInContext(wrapper);
        View convertView;
        // The "create app" entry uses its own cell layout
        if (!((BeanApps) getItem(position)).isCreateApps()) {
            convertView = initView(localInflater.inflate(resLayout, parent, false), objectHolder);
        } else {
            // initView runs the same lookups on this layout, but setView uses only img for a
            // create-apps entry, so img is the only holder view this path relies on.
            convertView = initView(localInflater.inflate(R.layout.cell_apps_add, parent, false), objectHolder);
        }
        // The holder is stored as the view's tag, but getView here passes the holder straight to
        // setView rather than reading the tag back.
        convertView.setTag(objectHolder);
        return convertView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder and view are made on each call, and the convertView argument is not used,
        // so binding always starts from a newly inflated cell.
        Object objectHolder = setViewHolder();
        View v = inflateView(objectHolder, parent, position);
        animate(v, position);
        // setView reads holder fields, so it must run after inflateView has filled the holder
        // through initView.
        setView(objectHolder, position);
        return v;
    }

    @Override
    public View initView(View v, Object objectHolder) {
        Holder holder = (Holder) objectHolder;
        holder.tvName = (TextView) v.findViewById(R.id.tvName);
        holder.tvStatus = (TextView) v.findViewById(R.id.tvStatus);
        holder.img = (ImageViewLoader) v.findViewById(R.id.img);
        holder.tvExpiry = (TextView) v.findViewById(R.id.tvExpiry);
        holder.btnPreview = (AppCompatButton) v.findViewById(R.id.btnPreview);
        holder.ll = (LinearLayout) v.findViewById(R.id.ll);
        holder.btnShare = (FloatingActionButton) v.findViewById(R.id.btnShare);
        return v;
    }

    public class Holder {
        TextView tvName, tvStatus, tvExpiry;
        ImageViewLoader img;
        AppCompatButton btnPreview;
        LinearLayout ll;
        FloatingActionButton btnShare;
    }

    @Override
    public void setView(Object objectHolder, final int position) {
        final BeanApps beanApps = (BeanApps) getItem(position);
        final Holder holder = (Holder) objectHolder;

        if (!beanApps.isCreateApps()) {
            holder.tvName.setText(beanApps.getAppName());

            // Sets the status text, its colour and the share button's visibility from the app's
            // active code.
            setupApps(holder, beanApps);

            holder.img.loadImage(beanApps.getAppIcon());
            holder.img.hideOverlay();

            holder.img.setSquareToWidth(true);
            // INVISIBLE hides the expiry text but keeps its space in the layout, unlike GONE.
            holder.tvExpiry.setVisibility(View.INVISIBLE);

            // Each listener captures the position at bind time, so the callback receives the index
            // this view was bound for.
            holder.btnPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemPreview(position);
                }
            });

            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position);
                }
            });
            holder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShare(position);
                }
            });
        } else {
            holder.img.setSquareToWidth(true);
        }
    }

    private void setupApps(Holder holder, BeanApps beanApps) {
        // Maps the active code as follows: "1" shows Processed with no share button, "2", "3" and
        // "4" show Active with share visible, and "0" or any other string shows Inactive in
        // textRed with no share. For example, "3" gives Active and a visible share button. The
        // code must not be null, because a switch on a null String throws NullPointerException.
        switch (beanApps.getAppActive()) {
            case "1":
                holder.btnShare.setVisibility(View.GONE);
                holder.tvStatus.setText("Processed");
                holder.tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.text));
                break;
            case "2":
                holder.btnShare.setVisibility(View.VISIBLE);
                holder.tvStatus.setText("Active");
                holder.tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.text));
                break;
            case "3":
                holder.btnShare.setVisibility(View.VISIBLE);
                holder.tvStatus.setText("Active");
                holder.tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.text));
                break;
            case "4":
                holder.btnShare.setVisibility(View.VISIBLE);
                holder.tvStatus.setText("Active");
                holder.tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.text));
                break;
            case "0":
            default:
                holder.btnShare.setVisibility(View.GONE);
                holder.tvStatus.setText("Inactive");
                holder.tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.textRed));
                break;

        }
    }

}
