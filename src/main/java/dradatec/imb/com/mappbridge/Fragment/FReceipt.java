/*
 * Shows one transaction as a receipt: its name, formatted date, formatted amount and a status
 * label. The bean comes in through param, which must run before setView. Only the close button
 * gets a click listener, and that listener is this fragment.
 */
package dradatec.imb.com.mappbridge.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.iapps.libs.generics.GenericFragment;

import roboguice.inject.InjectView;

import dradatec.imb.com.bridgelibs.Bean.BeanTransaction;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentBridge;
import dradatec.imb.com.mappbridge.R;

public class FReceipt extends BaseFragmentBridge {

    @InjectView(R.id.tvName) TextView tvName;
    @InjectView(R.id.tvDate) TextView tvDate;
    @InjectView(R.id.tvPrice) TextView tvPrice;
    @InjectView(R.id.tvStatus) TextView tvStatus;
    @InjectView(R.id.btnCross) ImageButton btnCross;
    /**
     * Set by param and read by setView without a null check.
     */
    BeanTransaction bean;
    @Override
    public GenericFragment param(Object o){
        bean = (BeanTransaction) o;
        return super.param(o);
    }

    @Override
    public boolean showToolbar() {return false;}

    @Override
    public String pageTitle() {return null;}

    @Override
    public int setLayout() {return R.layout.f_receipt;}

    @Override
    public void setView(View rootView, Bundle savedInstanceState) {
        tvName.setText(bean.getName());
        tvDate.setText(com.imb.appear.demo.helpers.Helper.showDate(bean.getDate()));
        // The amount arrives as a string; a value that is not numeric makes Double.parseDouble
        // throw NumberFormatException.
        tvPrice.setText(com.imb.appear.demo.helpers.Helper.formatRupiah(Double.parseDouble(bean.getValue())));

        // "1" or "2" shows Success, "3" or "4" shows Pending, and any other code, "0" for example,
        // shows Failed; a null status throws NullPointerException when the switch runs.
        switch (bean.getStatus()){
            case "1":
            case "2":
                tvStatus.setText("Success");
                break;
            case "3":
            case "4":
                tvStatus.setText("Pending");
                break;
            default:
                tvStatus.setText("Failed");
                break;
        }

        btnCross.setOnClickListener(this);
    }
}
