/*
 * Lists colour themes, each row a four-colour swatch, a name, and either a price or "Purchased".
 * It also tracks which theme the user has picked. Tapping a theme that is not equipped calls
 * setSelectedItem, which marks that bean selected and all others not, then rebinds every row so
 * the name styling follows. selectedPos is seeded from an equipped theme during binding and
 * shifted by removeItem.
 */
package dradatec.imb.com.mappbridge.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import dradatec.imb.com.bridgelibs.Bean.BeanThemes;
import dradatec.imb.com.mappbridge.R;

public class AdapterThemes extends RecyclerView.Adapter<AdapterThemes.ViewHolder> {
    private final Context mContext;
    private ArrayList<BeanThemes> mItems;
    /**
     * -1 means nothing is selected; any other value is an index into mItems.
     */
    private int selectedPos = -1;

    public AdapterThemes(Context context, ArrayList<BeanThemes> al) {
        mContext = context;
        mItems = al;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    /**
     * Returns the adapter so calls can be chained. It only stores the index; it neither changes
     * bean flags nor refreshes rows.
     */
    public AdapterThemes setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;

        return this;
    }

    @Override
    public AdapterThemes.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.cell_themes, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final BeanThemes bean = mItems.get(position);

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so each
        // of the four colours must be a valid colour string such as "#RRGGBB".
        holder.v1.setBackgroundColor(Color.parseColor(bean.getWarna1()));
        holder.v2.setBackgroundColor(Color.parseColor(bean.getWarna2()));
        holder.v3.setBackgroundColor(Color.parseColor(bean.getWarna3()));
        holder.v4.setBackgroundColor(Color.parseColor(bean.getWarna4()));

        holder.tvName.setText(bean.getName());

        if(bean.isBought()){
            holder.tvPrice.setText("Purchased");
        } else {
            holder.tvPrice.setText(bean.getPrice());
        }

        if (bean.isEquiped()) {
            holder.llActive.setVisibility(View.VISIBLE);
            // This only fills an empty selection, so the first equipped row bound sets it and
            // later binds leave it alone.
            if (selectedPos == -1) selectedPos = position;
        } else {
            holder.llActive.setVisibility(View.GONE);
        }

        if (bean.isSelected()) {
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.textBlue));
            holder.tvName.setTypeface(null, Typeface.BOLD);
        } else {
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.text));
            holder.tvName.setTypeface(null, Typeface.NORMAL);
        }

        holder.llThemes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An equipped theme cannot be picked. indexOf finds the bean's current index,
                // which can differ from the bound position after removals.
                if (!bean.isEquiped()) {
                    setSelectedItem(mItems.indexOf(bean));
                }
            }
        });
    }

    public void setSelectedItem(int position) {
        selectedPos = position;

        for (int i = 0; i < mItems.size(); i++) {
            if (i == selectedPos) {
                mItems.get(i).setSelected(true);
            } else {
                mItems.get(i).setSelected(false);
            }
        }

        notifyDataSetChanged();
    }

    public void addItem(BeanThemes bean) {
        // This only appends to the list; the caller must notify the adapter for the new row to
        // appear.
        mItems.add(bean);
    }

    public void removeItem(int position) {
        mItems.remove(position);
        // Keeps selectedPos on the same bean: with selectedPos 3, removing row 1 makes it 2, and
        // removing the selected row itself resets it to -1.
        if (selectedPos > position) selectedPos--;
        else if (selectedPos == position) selectedPos = -1;
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View v1, v2, v3, v4;
        TextView tvName, tvPrice;
        LinearLayout llActive, llThemes;

        public ViewHolder(View view) {
            super(view);
            v1 = view.findViewById(R.id.v1);
            v2 = view.findViewById(R.id.v2);
            v3 = view.findViewById(R.id.v3);
            v4 = view.findViewById(R.id.v4);
            tvName = (TextView) view.findViewById(R.id.tvName);
            llActive = (LinearLayout) view.findViewById(R.id.llActive);
            llThemes = (LinearLayout) view.findViewById(R.id.llThemes);
            tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        }
    }
}
