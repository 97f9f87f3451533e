/*
 * Shows the purchase screen for one app package. It displays the app name and an expiry date, then
 * loads packages for the app and current user. Agents see the full price; non-agents see a
 * discounted price with the original struck through. The payment button stays hidden until a
 * package arrives. Tapping it opens a web view on a payment URL built from the package id, app id
 * and user id.
 */
package dradatec.imb.com.mappbridge.Fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.BaseHelper;
import com.iapps.libs.helpers.HTTPImb;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

import dradatec.imb.com.bridgelibs.Bean.BeanApps;
import dradatec.imb.com.bridgelibs.Bean.BeanProduct;
import dradatec.imb.com.bridgelibs.Converter;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentBridge;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.R;

public class FPayment extends BaseFragmentBridge {

    /**
     * Price currently shown in tvPrice: the discount price for non-agents, the full price for
     * agents.
     */
    String price;
    BeanApps item;
    /**
     * Set while parsing the results. The payment URL reads it, which is safe only because the
     * button appears after it is assigned.
     */
    BeanProduct product;

    @InjectView(R.id.btnCross)          ImageButton btnCross;
    @InjectView(R.id.btnMenu)           ImageButton btnMenu;
    @InjectView(R.id.tvName)            TextView tvName;
    @InjectView(R.id.tvPriceReal)       TextView tvPriceReal;
    @InjectView(R.id.tvPrice)           TextView tvPrice;
    @InjectView(R.id.tvExpiry)          TextView tvExpiry;
    @InjectView(R.id.tvPackage)         TextView tvPackage;
    @InjectView(R.id.btnPayment)        AppCompatButton btnPayment;

    @Override
    public String infoTag() {
        return "editpayment";
    }

    @Override
    public GenericFragment param(Object obj) {
        // The object must be a BeanApps. setView reads its name and contract start, and both
        // requests use its app id.
        this.item = (BeanApps) obj;
        return super.param(obj);
    }

    @Override
    public boolean enableLoadingCompound() {
        return true;
    }

    @Override public boolean showToolbar() {
        return false;
    }

    @Override
    public String pageTitle() {
        return null;
    }

    @Override
    public int setLayout() {
        return R.layout.f_payment;
    }

    @Override
    public void setView(View v, Bundle savedInstanceState) {
        // The original price is drawn with a strike-through so it reads as the pre-discount
        // amount.
        tvPriceReal.setPaintFlags(tvPriceReal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        tvName.setText(item.getAppName());

        // A contract start that is now or in the future gives an expiry two years after that
        // start. A start already past gives one year from today, formatted like "05 Mar, 2027".
        if(!item.getAppContractStart().isBeforeNow())
            tvExpiry.setText(item.getAppContractStart().plusYears(2).toString("dd MMM, yyyy"));
        else
            tvExpiry.setText(DateTime.now().plusYears(1).toString("dd MMM, yyyy"));

        // Hidden until a package has been loaded
        btnPayment.setVisibility(View.GONE);
        btnPayment.setOnClickListener(this);

        btnCross.setOnClickListener(this);
        btnMenu.setOnClickListener(this);

        getData();
    }

    @Override
    public void onClick(View v) {
        // btnCross and btnMenu have no case below, so only the base handler reacts to them.
        super.onClick(v);

        switch(v.getId()){
            case R.id.btnPayment:
                // The web view opens with mode=appear and payment appearance enabled. It gets the
                // same parent as this screen.
                addFragment(new FWebview().setPaymentAppear(true).params(
                    "Payment",
                    "https://mapp-content.example/appapi/appear_pay?mode=appear&id=" + product.getId() + "&app_id=" + item.getAppId() + "&acc_id=" + Helper.getUser(getActivity()).getId())
                    .parent(getParent()));
                break;
        }
    }

    private void getData(){
        new HTTPImb(this,ld) {
            @Override public String url() { return "https://mapp-content.example/appapi/get_appear_packages"; }

            @Override
            public void onSuccess(JSONObject j) {
                try {
                    JSONArray jArr = j.getJSONArray("results");
                    // Each result overwrites product and the price texts, so with several packages
                    // the last one is shown and paid for. With none, the button stays hidden.
                    for(int i=0;i<jArr.length();i++) {
                        product = Converter.toProduct(jArr.getJSONObject(i));
                        // A null agent means a regular user. For example, price 100000 with
                        // discount 80000 shows both amounts, with 100000 struck through.
                        if(Helper.getAgent(getActivity()) == null) {
                            price = product.getPriceDiscount();
                            tvPriceReal.setText(BaseHelper.formatRupiah(Double.parseDouble(product.getPrice())));
                            tvPrice.setText(BaseHelper.formatRupiah(Double.parseDouble(price)));
                            tvPriceReal.setVisibility(View.VISIBLE);
                        }else{
                            tvPriceReal.setVisibility(View.GONE);
                            // Agents pay the full price, and the struck-through label is hidden.
                            price = product.getPrice();
                            tvPrice.setText(BaseHelper.formatRupiah(Double.parseDouble(price)));
                        }
                        tvPackage.setText(product.getName());
                        btnPayment.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.setPostParams("app_id",item.getAppId()).setPostParams("acc_id",Helper.getUser(getActivity()).getId())
                .execute();
    }
}
