/*
 * Abstract drag adapter for editable name and price rows backed by BeanTableItem. Each bound row
 * hands its two edit fields to the bean, fills them from the bean's stored name and value, and
 * wires a cross button that removes the row from the list. The tag on the name field records which
 * bean the row last showed.
 */
package dradatec.imb.com.mappbridge.Adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageButton;

import java.util.List;

import dradatec.imb.com.bridgelibs.Bean.BeanTableItem;
import dradatec.imb.com.mappbridge.Drag.BaseDragAdapter;
import dradatec.imb.com.mappbridge.Drag.DragViewHolder;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.R;

public abstract class AdapterDragPrice extends BaseDragAdapter {

    public AdapterDragPrice(Context mContext, List<? extends Object> mData) {
        super(mContext, mData);
    }

    @Override
    public int cellLayout() {
        return R.layout.cell_drag_price;
    }

    @Override
    public DragViewHolder objectHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    class ViewHolder extends DragViewHolder {

        AppCompatEditText edtName;
        AppCompatEditText edtPrice;
        ImageButton btnCross;

        public ViewHolder(View v) {
            super(v);
            edtName = (AppCompatEditText) v.findViewById(R.id.edtName);
            edtPrice = (AppCompatEditText) v.findViewById(R.id.edtPrice);
            btnCross = (ImageButton) v.findViewById(R.id.btnCross);
        }
    }


    @Override
    public void setView(DragViewHolder objectHolder, final int position) {

        ViewHolder holder = (ViewHolder) objectHolder;
        BeanTableItem bean = (BeanTableItem) getItem(position);
        // The bean keeps references to its edit fields to read the entered values later
        bean.setEdtName(holder.edtName);
        bean.setEdtValue(holder.edtPrice);

        // A row that showed another bean is cleared first, so that bean's text does not stay.
        if (holder.edtName.getTag() != bean) {
            holder.edtName.setTag(bean);
            holder.edtPrice.setText("");
            holder.edtName.setText("");
        }

        // Stored values are written only when they are non-empty, so an empty stored value leaves
        // the field as cleared above or as already typed.
        if (!Helper.isEmpty(bean.getValue()))
            holder.edtPrice.setText(bean.getValue());

        if (!Helper.isEmpty(bean.getName()))
            holder.edtName.setText(bean.getName());


        holder.btnCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the entry at the position captured at bind time, then rebinds the whole
                // list.
                getItems().remove(position);
                notifyDataSetChanged();
            }
        });

    }


}
