/*
 * Edits a share add-on. Its text field and active switch are filled from the FA.BAddon given to
 * param. On done, once the text passes validation, both are written back into that bean and sent
 * to the FA parent through onDoneAddon.
 */
package dradatec.imb.com.mappbridge.BaseFeatures;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;

import com.iapps.libs.generics.GenericFragment;

import roboguice.inject.InjectView;

import dradatec.imb.com.mappbridge.Helpers.BaseFragmentEdit;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.R;

public class FAShare extends BaseFragmentEdit {
    FA parent;
    FA.BAddon bean;
    @InjectView(R.id.edtText) AppCompatEditText edtText;
    @InjectView(R.id.sw)      SwitchCompat      sw      ;

    @Override public GenericFragment parent(GenericFragment parent) { this.parent = (FA) parent; return super.parent(parent); }
    @Override public GenericFragment param (Object obj)             { if(obj!=null) bean = (FA.BAddon)obj; return super.param(obj) ; }
    @Override public String          pageTitle ()                   { return "Add-on Share";           }
    @Override public int             setLayout ()                   { return R.layout.f_a_share;       }

    @Override
    public void setView(View view, Bundle savedInstanceState) {
        if(bean!=null) {
            // The share message is kept in the bean's text, unlike the invite page, which keeps
            // its message in value.
            edtText.setText(bean.getText());
            sw.setChecked(bean.isActive);
        }
    }

    @Override
    public void onDone() {
        // Validation applies whether the switch is on or off; on failure nothing is stored and
        // super.onDone is not reached.
        if(Helper.validateEditTexts(new EditText[]{edtText})){
            bean.isActive  = sw.isChecked();
            bean.text      = edtText.getText().toString();
            parent.onDoneAddon(bean);
            super.onDone();
        }
    }
}
