/*
 * Offers action-point packages for an app. The list is loaded from the server, and one selectable
 * cell per package is inflated into a layout. Selecting a cell highlights it, records its index
 * and copies its price into the total. The first cell is selected automatically after loading. The
 * payment button opens a web view whose URL uses the selected package id, the app id and the user
 * id.
 */
package dradatec.imb.com.mappbridge.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.HTTPImb;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

import dradatec.imb.com.bridgelibs.Bean.BeanApps;
import dradatec.imb.com.bridgelibs.Bean.BeanPaymentAp;
import dradatec.imb.com.bridgelibs.Converter;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentBridge;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.R;

public class FPaymentAp extends BaseFragmentBridge {

    @InjectView(R.id.tvPrice)               TextView tvPrice;
    @InjectView(R.id.btnCross)              ImageButton btnCross;
    @InjectView(R.id.btnMenu)               ImageButton btnMenu;
    @InjectView(R.id.llAp)                  LinearLayout llAp;
    @InjectView(R.id.btnPayment)            AppCompatButton btnPayment;

    BeanApps apps;
    /**
     * Inflated cells, kept index-aligned with alData: cell i shows package i.
     */
    ArrayList<View> alCell = new ArrayList<>();
    ArrayList<BeanPaymentAp> alData = new ArrayList<>();

    /**
     * Index of the selected package into alData. It starts at 0 and is reset by the automatic
     * click on the first cell.
     */
    int activePos = 0;

    @Override
    public String infoTag() {
        return "editpayment";
    }

    @Override
    public boolean enableLoadingCompound() {
        return true;
    }


    @Override
    public GenericFragment param(Object obj) {
        this.apps = (BeanApps) obj;
        return super.param(obj);
    }

    @Override public boolean showToolbar() {
        return false;
    }

    @Override public String pageTitle() {
        return "Buy Action Points";
    }

    @Override public int setLayout() {
        return R.layout.f_payment_ap;
    }

    @Override
    public void setView(View v, Bundle savedInstanceState) {
        btnCross.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnPayment.setOnClickListener(this);

        getPaket();
    }


    /**
     * v is the clickable inner layout and cell is its whole row. A selected row turns blue with
     * white text and pushes its displayed price into tvPrice, so the total always matches the
     * selection.
     */
    private void setColor(View v,View cell){
        if(v.isSelected()){
            ((TextView)cell.findViewById(R.id.tvApTitle)).setTextColor(Color.WHITE);
            ((TextView)cell.findViewById(R.id.tvApPrice)).setTextColor(Color.WHITE);
            v.setBackgroundColor(getResources().getColor(R.color.textBlue));
            tvPrice.setText(((TextView) cell.findViewById(R.id.tvApPrice)).getText());
        }else{
            ((TextView)cell.findViewById(R.id.tvApTitle)).setTextColor(getResources().getColor(R.color.text));
            ((TextView)cell.findViewById(R.id.tvApPrice)).setTextColor(getResources().getColor(R.color.text));
            v.setBackgroundColor(Color.WHITE);
        }
    }

    private void displayPaket(){
        // One cell is inflated per package and appended to llAp and alCell in the same order.
        for(int i=0;i<alData.size();i++){
            final BeanPaymentAp item = alData.get(i);
            final View cell = getActivity().getLayoutInflater().inflate(R.layout.cell_ap,null);
            ((TextView)cell.findViewById(R.id.tvApTitle)).setText(item.getName());
            ((TextView)cell.findViewById(R.id.tvApPrice)).setText(Helper.formatRupiah(item.getPrice()));

            // The index stored as a tag lets the shared click handler recover which package was
            // tapped.
            cell.findViewById(R.id.ll).setTag(i);
            cell.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Every cell is deselected and recoloured first, so exactly one stays selected
                    // after the click.
                    for(View v2:alCell){
                        v2.findViewById(R.id.ll).setSelected(false);
                        setColor(v2.findViewById(R.id.ll),v2);
                    }

                    // The tag is the Integer set above, unboxed here to become the selected index.
                    activePos = (int) v.getTag();
                    v.setSelected(true);
                    setColor(v,cell);
                }
            });

            alCell.add(cell);
            llAp.addView(cell);
        }

        // Clicking the first cell programmatically sets activePos to 0 and fills tvPrice. It is
        // skipped when no packages came back.
        if(!alData.isEmpty())
            alCell.get(0).findViewById(R.id.ll).performClick();
    }

    private void getPaket(){
        new HTTPImb(this,ld) {
            @Override
            public String url() {
                return "https://mapp-content.example/appapi/daftar_menu_pulsa";
            }

            @Override
            public void onSuccess(JSONObject j) {
                try {
                    alData.clear();
                    // Package data is refreshed before displayPaket builds cells from it.
                    alData.addAll(Converter.toPaymentApArr(j.getJSONArray("results")));
                    displayPaket();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch(v.getId()){
            case R.id.btnPayment:
                // The URL uses mode=pulsa and the package at activePos, so it always pays for the
                // highlighted cell.
                addFragment(new FWebview().params(
                        "Action Points Payment",
                        "https://mapp-content.example/appapi/appear_pay?mode=pulsa&id=" + alData.get(activePos).getId() + "&app_id=" + apps.getAppId() + "&acc_id=" + Helper.getUser(getActivity()).getId()
                    )
                    .parent(getParent()));
                break;
        }
    }
}
