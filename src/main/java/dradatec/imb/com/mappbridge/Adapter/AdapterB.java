/*
 * List adapter that shows one BeanA per row: the title of its first content entry and, when
 * present, its first carousel image. Rows also fade in as they appear. initView fills a Holder
 * with the text and image views, setView binds them, and animate adds a fadein on top of the base
 * animation.
 */
package dradatec.imb.com.mappbridge.Adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.iapps.libs.views.ImageViewLoader;
import com.imb.appear.demo.adapters.BaseAdapterList;
import com.imb.appear.demo.helpers.Helper;

import java.util.ArrayList;

import dradatec.imb.com.bridgelibs.Bean.BeanA;
import dradatec.imb.com.mappbridge.R;

public class AdapterB extends BaseAdapterList {

    public AdapterB(Context activity, ArrayList<?> myItems, int resLayout) {
        super(activity, myItems, resLayout);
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
    public View initView(View v, Object objectHolder) {
        Holder holder = (Holder) objectHolder;
        holder.img = (ImageViewLoader) v.findViewById(R.id.img);
        holder.tv = (TextView) v.findViewById(R.id.tv);
        return v;
    }

    class Holder {
        TextView tv;
        ImageViewLoader img;

    }

    @Override
    public void setView(Object objectHolder, final int position) {
        final BeanA beanA = (BeanA) getItem(position);
        final Holder holder = (Holder) objectHolder;

        // A bean with no content entries leaves both holder views untouched, so neither the title
        // nor the image is set.
        if (beanA.getAlContent().size() != 0) {
            holder.tv.setText(beanA.getAlContent().get(0).getContentTitle());

            // The image is hidden when there is no carousel entry or the first one is empty; the
            // other branch sets it VISIBLE again explicitly before loading.
            if (beanA.getAlCarousel().size() == 0 || Helper.isEmpty(beanA.getAlCarousel().get(0))) {
                holder.img.setVisibility(View.GONE);

            } else {
                holder.img.hideOverlay();
                holder.img.setVisibility(View.VISIBLE);
                holder.img.setSquareToWidth(true);
                holder.img.loadImage(beanA.getAlCarousel().get(0));
                holder.img.setClipChildren(true);

            }
        }


    }

    @Override
    public void animate(View v, int position) {
        // The base animation runs first, then fadein is started on the same view.
        super.animate(v, position);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);
        v.startAnimation(animation);
    }
}
