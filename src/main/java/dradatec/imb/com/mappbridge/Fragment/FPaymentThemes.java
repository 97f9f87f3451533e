/*
 * Shows a purchase summary for one theme: its name, its price, an expiry date fifteen years from
 * the current date, and four colour swatches parsed from the theme's colour strings. params must
 * run before the view is built, and must be given the app first and the theme second. setView
 * reads the theme, and the payment click reads the app, the theme and the logged-in user. The
 * payment button opens an FWebview fragment on a payment URL built from the theme id, the app id
 * and the account id.
 */
package dradatec.imb.com.mappbridge.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.iapps.libs.generics.GenericFragment;

import org.joda.time.DateTime;

import roboguice.inject.InjectView;

import dradatec.imb.com.bridgelibs.Bean.BeanApps;
import dradatec.imb.com.bridgelibs.Bean.BeanThemes;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentBridge;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.R;

public class FPaymentThemes extends BaseFragmentBridge {

    /**
     * Set only by params, and read only when the payment URL is built.
     */
    BeanApps apps;
    BeanThemes themes;

    @InjectView(R.id.v1) View v1;
    @InjectView(R.id.v2) View v2;
    @InjectView(R.id.v3) View v3;
    @InjectView(R.id.v4) View v4;

    @InjectView(R.id.tvName) TextView tvName;
    @InjectView(R.id.tvPrice) TextView tvPrice;
    @InjectView(R.id.tvExpiry) TextView tvExpiry;

    @InjectView(R.id.btnCross) ImageButton btnCross;
    @InjectView(R.id.btnMenu) ImageButton btnMenu;
    @InjectView(R.id.btnPayment) AppCompatButton btnPayment;

    @Override
    public GenericFragment param(Object o){
        themes = (BeanThemes) o;
        return super.param(o);
    }

    @Override
    public GenericFragment params(Object[] o){
        // The array order is fixed, app first and theme second; swapping them throws
        // ClassCastException at these casts.
        this.apps = (BeanApps) o[0];
        themes  = (BeanThemes) o[1];
        return super.params(o);
    }
    @Override
    public boolean showToolbar() {return false;}

    @Override
    public String pageTitle() {return null;}

    @Override
    public int setLayout() {
        return R.layout.f_payment_themes;
    }

    @Override
    public void setView(View rootView, Bundle savedInstanceState) {
        tvName.setText(themes.getName());
        tvPrice.setText(themes.getPrice());
        // The expiry is not taken from the bean; it is the display-time date plus 15 years.
        tvExpiry.setText(Helper.showDate(DateTime.now().plusYears(15)));

        // Color.parseColor throws IllegalArgumentException for any string it cannot read, such as
        // an empty one, so each of the four colour getters must return a form like "#RRGGBB".
        v1.setBackgroundColor(Color.parseColor(themes.getWarna1()));
        v2.setBackgroundColor(Color.parseColor(themes.getWarna2()));
        v3.setBackgroundColor(Color.parseColor(themes.getWarna3()));
        v4.setBackgroundColor(Color.parseColor(themes.getWarna4()));

        btnCross.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnPayment.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // btnCross and btnMenu have no branch here, so any response to them comes from the base
        // onClick.
        super.onClick(v);
        if (v.getId()==R.id.btnPayment){
            // The ids are joined into the query string without encoding, and the web view is
            // marked as a theme payment and attached to this fragment's parent.
            addFragment(new FWebview().setPaymentThemes(true).params(new Object[]{"Payment","https://content.example/appapi/appear_pay?mode=theme&id="+themes.getId()+"&app_id="+apps.getAppId()+"&acc_id="+Helper.getUser(getActivity()).getId()}).parent(getParent()));
        }
    }
}
