/*
 * Edits a location as latitude and longitude for either a header or an add-on, chosen by the type
 * of the object given to param. setView sets the title and which views show for each case. The map
 * button opens an FMap child with this page as its parent, and onLocationPicked fills the two
 * fields with a point. On done the coordinates go into the header's separate fields, or into the
 * add-on's value as one "latitude,longitude" string along with its text. The bean is then passed
 * to the matching FA callback.
 */
package dradatec.imb.com.mappbridge.BaseFeatures;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.BaseHelper;

import roboguice.inject.InjectView;

import dradatec.imb.com.mappbridge.Fragment.FMap;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentEdit;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.R;

public class FALocation extends BaseFragmentEdit {
    FA parent;
    FA.BHeader item ;
    FA.BAddon  addon;
    @InjectView(R.id.tvTitle)      TextView         tvTitle    ;
    @InjectView(R.id.tvSection)    TextView         tvSection  ;
    @InjectView(R.id.tvSubtitle)   TextView         tvSubtitle ;
    @InjectView(R.id.edtLatitude)  AppCompatEditText edtLatitude;
    @InjectView(R.id.edtLongitude) AppCompatEditText edtLongitude ;
    @InjectView(R.id.edtText)      AppCompatEditText edtText;
    @InjectView(R.id.sw)           SwitchCompat      sw;
    @InjectView(R.id.btnMap)       AppCompatButton   btnMap;

    @Override public GenericFragment parent(GenericFragment parent) { this.parent = (FA) parent; return super.parent(parent); }
    @Override public GenericFragment param (Object obj)             {
        // Any other type, null included, sets neither field, so setView then only wires the map
        // button.
        if (obj instanceof FA.BHeader)         item  = (FA.BHeader) obj;
        else if (obj instanceof FA.BAddon)     addon = (FA.BAddon)obj;
        return super.param (obj);
    }
    @Override public String          pageTitle ()                   { return "Headline Location";        }
    @Override public int             setLayout ()                   { return R.layout.f_a_location;      }

    @Override
    public void setView(View view, Bundle savedInstanceState) {
        if(item!=null){
            sw.setChecked(item.isActive);
            edtLatitude.setText(item.latitude);
            edtLongitude.setText(item.longitude);

            tvTitle.setText("Activate Headline Location");
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSection.setVisibility(View.GONE);
            edtText.setVisibility(View.GONE);
        }else if(addon!=null){
            sw.setChecked(addon.isActive);
            // Only a value containing a comma is split; the limit of 2 keeps any later commas in
            // the longitude part, so "1.5,2.5" gives "1.5" and "2.5".
            if(!BaseHelper.isEmpty(addon.getValue()) && addon.getValue().contains(",")){
                String[] res = addon.getValue().split(",",2);
                edtLatitude.setText(res[0]) ;
                edtLongitude.setText(res[1]);
            }
            edtText.setText(addon.getText());

            tvTitle.setText("Activate Addon Location");
            // INVISIBLE keeps the subtitle's space in the layout, whereas the header case shows
            // it.
            tvSubtitle.setVisibility(View.INVISIBLE);
            tvSection.setVisibility(View.VISIBLE);
            edtText.setVisibility(View.VISIBLE);
        }
        btnMap.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.btnMap){
            FMap f = new FMap();
            // The map page gets this fragment as its parent.
            addFragment(f.parent(this));
        }
    }

    /**
     * Only fills the two fields; nothing reaches the bean until onDone.
     */
    @Override public void onLocationPicked(String latitude, String longitude) {
        edtLatitude.setText(latitude) ;
        edtLongitude.setText(longitude);
    }

    @Override public void onDone() {
        // The switch gates validation: an inactive location may be saved with empty coordinates,
        // which for an add-on stores the value ",".
        if(sw.isChecked() && !Helper.validateEditTexts(new EditText[]{edtLatitude,edtLongitude})) return;
        if(item!=null) {
            item.latitude  = edtLatitude.getText().toString() ;
            item.longitude = edtLongitude.getText().toString();
            item.isActive = sw.isChecked();
            parent.onDoneHeader(item);
        }else if(addon!=null){
            // Joins the two fields with one comma, the format setView splits on.
            addon.setValue(edtLatitude.getText().toString()+","+edtLongitude.getText().toString());
            addon.setActive(sw.isChecked());
            addon.setText(edtText.getText().toString());
            parent.onDoneAddon(addon);
        }
        // Runs even when neither item nor addon was set, and then no parent callback is made.
        super.onDone();
    }
}
