/*
 * Shows a transaction history on alternating backgrounds. Each row has a name, a date, an amount
 * formatted by Helper.formatRupiah, and a status icon. The base recycler adapter inflates the cell
 * layout, gets a Holder from objectHolder and calls setView for each position. Row taps pass the
 * bound position to itemSelected.
 */
package dradatec.imb.com.mappbridge.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iapps.adapters.BaseRecyclerAdapter;

import java.util.List;

import dradatec.imb.com.bridgelibs.Bean.BeanTransaction;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.R;

public abstract class AdapterTransaction extends BaseRecyclerAdapter {

    public AdapterTransaction(Context context, List<?> items, int cellLayout) {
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
        Holder holder = (Holder) objectHolder;
        BeanTransaction bean = (BeanTransaction) getItem(position);

        holder.tvName.setText(bean.getName());
        holder.tvDate.setText(Helper.showDate(bean.getDate()));
        // The value string goes through Double.parseDouble, which throws NumberFormatException if
        // the string is not numeric and NullPointerException if it is null.
        holder.tvPrice.setText(Helper.formatRupiah(Double.parseDouble(bean.getValue())));

        // Even rows use the White colour resource and odd rows the bg resource, so row 0 is White,
        // row 1 is bg, row 2 is White again.
        if(position % 2 == 0){
            holder.ll.setBackgroundColor(getContext().getResources().getColor(R.color.White));
        } else {
            holder.ll.setBackgroundColor(getContext().getResources().getColor(R.color.bg));
        }

        // Statuses "1" and "2" show the success icon, "3" and "4" the pending icon, and any other
        // string the fail icon. A null status throws NullPointerException, since a switch on a
        // String calls hashCode.
        switch (bean.getStatus()){
            case "1":
            case "2":
                holder.imgIcon.setImageResource(R.drawable.ic_status_success);
                break;
            case "3":
            case "4":
                holder.imgIcon.setImageResource(R.drawable.ic_status_pending);
                break;
            default:
                holder.imgIcon.setImageResource(R.drawable.ic_status_fail);
                break;
        }

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemSelected(position);
            }
        });
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView tvName, tvDate, tvPrice;
        ImageView imgIcon;
        LinearLayout ll;

        public Holder(View view) {
            super(view);
            imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvDate = (TextView) view.findViewById(R.id.tvDate);
            tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            ll = (LinearLayout) view.findViewById(R.id.ll);
        }
    }
}
