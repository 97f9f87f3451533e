/*
 * Edits a call add-on. The phone number and a message are loaded from the FA.BAddon passed through
 * param into two fields, and its active flag into a switch. On done they are written back into
 * that same bean and handed to the FA parent set through parent. The fields are validated only
 * while the switch is on, so a switched-off call can be saved with empty fields.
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

public class FACall extends BaseFragmentEdit {
    FA.BAddon bean;
    FA parent ;
    @InjectView(R.id.edtPhone)       AppCompatEditText edtPhone;
    @InjectView(R.id.edtText)        AppCompatEditText edtText;
    @InjectView(R.id.sw)             SwitchCompat      sw       ;

    String oriText,oriValue;
    boolean oriActive;
    @Override public GenericFragment parent(GenericFragment parent) { this.parent = (FA) parent; return super.parent(parent); }
    /**
     * A null argument leaves bean unset, so setView shows the layout defaults; onDone then writes
     * into bean without a check, so param must have been given a bean.
     */
    @Override public GenericFragment param (Object obj)             { if(obj!=null) bean = (FA.BAddon)obj; return super.param(obj) ; }
    @Override public String          pageTitle ()                   { return "Add-on Call";           }
    @Override public int             setLayout ()                   { return R.layout.f_a_call;       }

    @Override
    public void setView(View view, Bundle savedInstanceState) {
        if(bean!=null){
            // The phone number is kept in the bean's value and the message in its text.
            edtPhone.setText(bean.value);
            edtText .setText(bean.text);
            sw      .setChecked(bean.isActive);
        }
    }

    @Override public void onDone() {
        // When the switch is on and validation fails, the method returns here, so nothing is
        // stored and super.onDone is not reached.
        if(sw.isChecked() && !Helper.validateEditTexts(new EditText[]{edtPhone,edtText})) return;
        bean.value = edtPhone.getText().toString();
        bean.text = edtText.getText().toString();
        bean.isActive = sw.isChecked();
        parent.onDoneAddon(bean);
        super.onDone();
    }
}
