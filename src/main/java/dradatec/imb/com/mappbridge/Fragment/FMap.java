/*
 * Collects a latitude and longitude as text, checks that both are filled and in range, and passes
 * the trimmed strings, not parsed numbers, to the page that opened it. Clicks reach onDone through
 * this class's onClick after the base class has seen them. The base onDone runs only after the
 * hand-off, so a failed check leaves the page open.
 */
package dradatec.imb.com.mappbridge.Fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import roboguice.inject.InjectView;

import dradatec.imb.com.mappbridge.Helpers.BaseFragmentBridge;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.R;

/**
 * Location picker: the coordinates are typed in (there is no map library), handed to the caller's
 * onLocationPicked, and the page closes. The caller must be a BaseFragmentBridge set with parent().
 */
public class FMap extends BaseFragmentBridge {
    /**
     * Bound by RoboGuice to the ids in the f_map layout.
     */
    @InjectView(R.id.edtLatitude)  AppCompatEditText edtLatitude;
    @InjectView(R.id.edtLongitude) AppCompatEditText edtLongitude;
    @InjectView(R.id.btnSelect)    AppCompatButton btnSelect;

    @Override public String pageTitle() { return "Pick Location"; }
    @Override public int setLayout() { return R.layout.f_map; }
    @Override public boolean showMenu() { return false; }

    @Override
    public void setView(View view, Bundle savedInstanceState) {
        // Prefilled from the caller's own coordinate fields, when its page has them.
        View caller = getParent() != null ? getParent().getView() : null;
        if (caller != null) {
            // findViewById may return null or a non-text view, and the instanceof checks skip
            // both, so a caller without these ids leaves the fields empty.
            View lat = caller.findViewById(R.id.edtLatitude), lng = caller.findViewById(R.id.edtLongitude);
            if (lat instanceof TextView) edtLatitude.setText(((TextView) lat).getText());
            if (lng instanceof TextView) edtLongitude.setText(((TextView) lng).getText());
        }
        // The fragment itself is the listener, and onClick below picks the action by view id.
        btnSelect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btnSelect) onDone();
    }

    @Override
    public void onDone() {
        // Returns early when the helper rejects either field.
        if (!Helper.validateEditTexts(new EditText[]{edtLatitude, edtLongitude})) return;
        String lat = edtLatitude.getText().toString().trim(), lng = edtLongitude.getText().toString().trim();
        try {
            // Parse failures and out-of-range values end in the same catch. For example, 91 is
            // refused as a latitude, -180 is accepted as a longitude, and text such as abc makes
            // parseDouble throw.
            if (Math.abs(Double.parseDouble(lat)) > 90 || Math.abs(Double.parseDouble(lng)) > 180) throw new NumberFormatException();
        } catch (NumberFormatException e) {
            Helper.showAlert(getActivity(), "Please enter a latitude (-90 to 90) and a longitude (-180 to 180)");
            return;
        }
        ((BaseFragmentBridge) getParent()).onLocationPicked(lat, lng);
        super.onDone();
    }
}
