/*
 * Edits an invite add-on with one message field and an active switch. Both are loaded from the
 * FA.BAddon given to param and written back to it on done, and the bean is then passed to the FA
 * parent through onDoneAddon.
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

public class FAInvite extends BaseFragmentEdit {
    FA parent;
    FA.BAddon bean;
    @InjectView(R.id.edtText) AppCompatEditText edtText;
    @InjectView(R.id.sw)      SwitchCompat      sw      ;

    @Override public GenericFragment parent(GenericFragment parent) { this.parent = (FA) parent; return super.parent(parent); }
    /**
     * Null leaves bean unset, and setView then shows the layout defaults.
     */
    @Override public GenericFragment param (Object obj)             { if(obj!=null) bean = (FA.BAddon)obj; return super.param(obj) ; }
    @Override public String          pageTitle ()                   { return "Add-on Invite";           }
    @Override public int             setLayout ()                   { return R.layout.f_a_invite;       }

    @Override
    public void setView(View view, Bundle savedInstanceState) {
        if(bean!=null) {
            // The field is filled from the bean's value, where onDone stores the message.
            edtText.setText(bean.getValue());
            sw.setChecked(bean.isActive);
        }
    }

    @Override
    public void onDone() {
        // The message is validated whether the switch is on or off, so an empty message blocks
        // saving even an inactive invite; on failure nothing is stored and super.onDone is not
        // reached.
        if(Helper.validateEditTexts(new EditText[]{edtText})){
            bean.isActive  = sw.isChecked();
            bean.value     = edtText.getText().toString();
            parent.onDoneAddon(bean);
            super.onDone();
        }
    }
}
