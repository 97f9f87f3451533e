/*
 * Edits an email add-on in the same way as the call page. The address and a message are loaded
 * from the FA.BAddon given to param, and its active flag into a switch. On done they are written
 * back into that bean and sent to the FA parent through onDoneAddon. Validation of both fields
 * runs only while the switch is on.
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

public class FAEmail extends BaseFragmentEdit {
    FA.BAddon bean;
    FA parent ;
    @InjectView(R.id.edtEmail)       AppCompatEditText edtEmail;
    @InjectView(R.id.edtText)        AppCompatEditText edtText;
    @InjectView(R.id.sw)             SwitchCompat      sw       ;

    @Override public GenericFragment parent(GenericFragment parent) { this.parent = (FA) parent; return super.parent(parent); }
    /**
     * Null leaves bean unset; setView then keeps the layout defaults, while onDone still writes
     * into bean.
     */
    @Override public GenericFragment param (Object obj)             { if(obj!=null) bean = (FA.BAddon)obj; return super.param(obj) ; }
    @Override public String          pageTitle ()                   { return "Add-on Email";           }
    @Override public int             setLayout ()                   { return R.layout.f_a_email;       }

    @Override
    public void setView(View view, Bundle savedInstanceState) {
        if(bean!=null){
            // The address goes in the bean's value, the message in its text.
            edtEmail.setText(bean.value);
            edtText .setText(bean.text);
            sw      .setChecked(bean.isActive);
        }
    }

    @Override
    public void onDone() {
        // An inactive email skips validation and may be stored empty; an active one with a failing
        // field returns before anything is written.
        if(sw.isChecked() && !Helper.validateEditTexts(new EditText[]{edtEmail,edtText})) return;
        bean.value = edtEmail.getText().toString();
        bean.text = edtText.getText().toString();
        bean.isActive = sw.isChecked();
        parent.onDoneAddon(bean);
        super.onDone();
    }
}
