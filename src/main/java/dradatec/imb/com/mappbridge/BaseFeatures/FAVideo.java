/*
 * Edit screen for one video setting, either a headline video or an add-on video, chosen by what
 * type of object param() receives. setView fills the on/off switch and URL field from that object.
 * In add-on mode it also shows and fills the extra text field, and in header mode it hides it.
 * onDone validates the input, writes the values back onto the same object and hands it to the
 * parent FA through onDoneHeader or onDoneAddon. parent() must have been called before onDone,
 * because the parent reference is used without a check.
 */
package dradatec.imb.com.mappbridge.BaseFeatures;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iapps.libs.generics.GenericFragment;
import com.imb.appear.demo.helpers.Helper;

import roboguice.inject.InjectView;

import dradatec.imb.com.mappbridge.Helpers.BaseFragmentEdit;
import dradatec.imb.com.mappbridge.R;

public class FAVideo extends BaseFragmentEdit {
    @InjectView(R.id.sw) SwitchCompat sw;
    @InjectView(R.id.edt) AppCompatEditText edt;
    @InjectView(R.id.tvTitle) TextView tvTitle;
    @InjectView(R.id.tvSubtitle) TextView tvSubtitle;
    @InjectView(R.id.tvSection) TextView tvSection;

    @InjectView(R.id.edtText) AppCompatEditText edtText;

    FA parent;
    FA.BHeader bean;
    FA.BAddon addon;

    @Override public GenericFragment param(Object data) {
        // A header bean or an add-on bean is picked by runtime type; any other data leaves both
        // fields untouched, so setView then fills nothing.
        if(data instanceof FA.BHeader) bean = (FA.BHeader) data;
        else if(data instanceof FA.BAddon) addon = (FA.BAddon) data;

        return super.param(data);
    }

    @Override public GenericFragment parent(GenericFragment parent) {
        this.parent = (FA) parent;
        return super.parent(parent);
    }

    @Override public String pageTitle() {
        return "Headline Video";
    }

    @Override public int setLayout() {
        return R.layout.f_a_video;
    }

    @Override public void setView(View v, Bundle savedInstanceState) {
        // The header bean is checked first, so if both fields were set the screen would run in
        // header mode.
        if(bean != null) {
            sw.setChecked(bean.isActive);
            edt.setText(bean.value);

            tvTitle.setText("Activate Headline Video");
            tvSubtitle.setVisibility(View.VISIBLE);

            tvSection.setVisibility(View.GONE);
            edtText.setVisibility(View.GONE);
        }
        else if(addon != null) {
            sw.setChecked(addon.isActive());
            edt.setText(addon.getValue());
            edtText.setText(addon.getText());

            tvTitle.setText("Activate Addon Video");
            // INVISIBLE keeps the subtitle's space in the layout, unlike GONE, which the header
            // branch uses for the section views.
            tvSubtitle.setVisibility(View.INVISIBLE);

            tvSection.setVisibility(View.VISIBLE);
            edtText.setVisibility(View.VISIBLE);
        }
    }

    @Override public void onDone() {
        boolean isValid = true;
        // Required-field validation runs only while the switch is on; with it off an empty URL
        // passes.
        if(sw.isChecked()) isValid = Helper.validateEditTexts(new EditText[]{edt});

        if(isValid) {
            // The YouTube check applies even when the switch is off: switch off with text "abc"
            // shows the alert and returns without saving, while an empty field skips the check.
            if(!Helper.isEmpty(edt.getText().toString()) && !Helper.isValidYoutubeUrl(edt.getText().toString())) {
                Helper.showAlert(getActivity(), "Invalid url");
                return;
            }

            // Values are written onto the object passed to param, so the parent receives that same
            // mutated instance.
            if(bean != null) {
                bean.isActive = sw.isChecked();
                bean.value = edt.getText().toString();

                parent.onDoneHeader(bean);
            }
            else if(addon != null) {
                addon.setActive(sw.isChecked());
                addon.setValue(edt.getText().toString());
                addon.setText(edtText.getText().toString());

                parent.onDoneAddon(addon);
            }

            // super.onDone is reached only after validation passes, so invalid input never gets
            // here.
            super.onDone();
        }
    }
}
