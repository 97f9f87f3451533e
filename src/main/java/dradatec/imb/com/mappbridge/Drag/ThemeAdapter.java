/*
 * Lists app themes as cards, each with a name, a screenshot and a select button. getView inflates
 * a new row on every call, styled with BridgeTheme through a ContextThemeWrapper, and passes it to
 * initView, which stores the row's child views in a Holder. setView then fills that Holder from
 * the BeanAppTheme at that position. Taps are sent to the subclass through the abstract
 * onItemClick (select) and onItemPreview (screenshot). A subclass must implement both methods and
 * supply a list of BeanAppTheme items.
 */
package dradatec.imb.com.mappbridge.Drag;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iapps.libs.views.ImageViewLoader;
import com.imb.appear.demo.adapters.BaseAdapterList;

import java.util.ArrayList;

import dradatec.imb.com.bridgelibs.Bean.BeanAppTheme;
import dradatec.imb.com.mappbridge.R;

public abstract class ThemeAdapter extends BaseAdapterList {
    public ThemeAdapter(Context context, ArrayList<?> objects, int resLayout) {
        super(context, objects, resLayout);
    }

    @Override
    public int setAppTheme() {
        return R.style.BridgeTheme;
    }

    @Override
    public Object setViewHolder() {
        return new Holder();
    }

    @Override
        public View inflateView(Object holder, ViewGroup parent, int position) {
            final LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The system inflater is cloned with a themed context so the row's views take their
            // styles from setAppTheme() and not from the host context's theme.
            final Context contextThemeWrapper = new ContextThemeWrapper(getContext(),
                    setAppTheme());
            // clone the inflater using the ContextThemeWrapper
            final LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

            View convertView = initView(localInflater.inflate(resLayout, parent, false), holder);
            // The holder is stored as the view's tag, but getView never reads it back, because it
            // always builds a new holder.
            convertView.setTag(holder);

            return convertView;
        }

    @Override
        public View getView(final int position, View convertView,
                               ViewGroup parent) {
            // convertView is never reused, so each call creates a new holder and inflates a new
            // row, even for recycled positions.
            final Object holder = setViewHolder();

            convertView = inflateView(holder, parent, position);
            animate(convertView, position);
            setView(holder, position);

            return convertView;
        }

    @Override
        public View initView(View view, Object objectHolder) {
            Holder holder = (Holder) objectHolder;
            // Reference all views here once
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            holder.imgView = (ImageView) view.findViewById(R.id.imgView);
            holder.img = (ImageViewLoader) view.findViewById(R.id.img);
            holder.btnSelect = (Button) view.findViewById(R.id.btnSelect);
            holder.cv = (CardView) view.findViewById(R.id.cv);
            return view;
        }

    @Override
        public void setView(Object objectHolder, final int position) {
            final BeanAppTheme bean = (BeanAppTheme) getItem(position);
            Holder holder = (Holder) objectHolder;
            holder.tvName.setText(bean.getName());
            // The selected flag sets the name's typeface and the button's colour and text. A
            // selected theme shows bold text and a green "SELECTED"; any other theme shows normal
            // text and a blue "SELECT".
            holder.tvName.setTypeface(bean.isSelected() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            holder.btnSelect.setTextColor(ContextCompat.getColor(getContext(), bean.isSelected() ? R.color.textGreen : R.color.textBlue));
            holder.btnSelect.setText(bean.isSelected() ? "SELECTED" : "SELECT");

            holder.btnSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the button on a theme that is already selected does nothing, so
                    // onItemClick runs only for a change of theme.
                    if (!bean.isSelected())
                        onItemClick(position);
                }
            });
            holder.img.loadImage(bean.getScreenshot());

            // setAdjustViewBounds lets the image view resize its bounds to keep the loaded
            // screenshot's aspect ratio.
            holder.img.getImage().setAdjustViewBounds(true);

            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemPreview(position);
                }
            });
        }
    public abstract void onItemClick(int position);

    public abstract void onItemPreview(int position);

    public class Holder {
        ImageViewLoader img;
        TextView tvName;
        ImageView imgView;
        Button btnSelect;
        CardView cv;
    }
}
