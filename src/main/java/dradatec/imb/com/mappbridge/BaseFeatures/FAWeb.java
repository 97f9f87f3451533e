/*
 * Edit screen for a website add-on. param casts any non-null data to FA.BAddon, and setView copies
 * its URL, text and active flag into the fields. onDone validates the fields, writes them back
 * onto the same bean and passes it to the parent FA's onDoneAddon.
 */
package dradatec.imb.com.mappbridge.BaseFeatures;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;

import com.iapps.libs.generics.GenericFragment;
import com.imb.appear.demo.helpers.Helper;

import roboguice.inject.InjectView;

import dradatec.imb.com.mappbridge.Helpers.BaseFragmentEdit;
import dradatec.imb.com.mappbridge.R;

public class FAWeb extends BaseFragmentEdit {
    @InjectView(R.id.sw) SwitchCompat sw;
    @InjectView(R.id.edtText) AppCompatEditText edtText;
    @InjectView(R.id.edtWeb) AppCompatEditText edtWeb;

    FA parent;
    FA.BAddon bean;

    @Override public GenericFragment parent(GenericFragment parent) {
        this.parent = (FA) parent;
        return super.parent(parent);
    }

    @Override public GenericFragment param(Object data) {
        // Non-null data of any other type fails this cast with a ClassCastException; null leaves
        // the bean unset.
        if(data != null) this.bean = (FA.BAddon) data;
        return super.param(data);
    }

    @Override public String pageTitle() {
        return "Add-on Website";
    }

    @Override public int setLayout() {
        return R.layout.f_a_web;
    }

    @Override public void setView(View v, Bundle savedInstanceState) {
        if(bean != null) {
            edtWeb.setText(bean.value);
            edtText.setText(bean.text);
            sw.setChecked(bean.isActive);
        }
    }

    @Override public void onDone() {
        boolean isValid = true;
        // Both fields are required only while the switch is on.
        if(sw.isChecked()) isValid = Helper.validateEditTexts(new EditText[]{edtWeb, edtText});

        if(isValid) {
            // The edits are stored on the bean given to param, and that instance is what
            // onDoneAddon receives.
            bean.value = edtWeb.getText().toString();
            bean.text = edtText.getText().toString();
            bean.isActive = sw.isChecked();

            parent.onDoneAddon(bean);

            super.onDone();
        }
    }
}
