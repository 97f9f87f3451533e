/*
 * Edits a price add-on. A TextWatcher on the price field reformats what is typed as a US whole
 * number with grouping commas. onDone strips those commas, stores the plain digits in the
 * FA.BAddon value and passes the bean to the FA parent. The watcher is added before the bean's
 * value is set, so a stored price is also shown formatted.
 */
package dradatec.imb.com.mappbridge.BaseFeatures;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.iapps.libs.generics.GenericFragment;
import com.imb.appear.demo.helpers.Helper;

import java.text.NumberFormat;
import java.util.Locale;

import roboguice.inject.InjectView;

import dradatec.imb.com.mappbridge.Helpers.BaseFragmentEdit;
import dradatec.imb.com.mappbridge.R;

public class FAPrice extends BaseFragmentEdit implements TextWatcher {
    FA parent;
    FA.BAddon bean;
    @InjectView(R.id.edtPrice) AppCompatEditText edtPrice;
    @InjectView(R.id.sw)       SwitchCompat      sw      ;

    @Override public GenericFragment parent(GenericFragment parent) { this.parent = (FA) parent; return super.parent(parent); }
    @Override public GenericFragment param (Object obj)             { if(obj!=null) bean = (FA.BAddon)obj; return super.param(obj) ; }
    @Override public String          pageTitle ()                   { return "Add-on Price";           }
    @Override public int             setLayout ()                   { return R.layout.f_a_price;       }

    @Override
    public void setView(View view, Bundle savedInstanceState) {
        // Registered first so the setText below also passes through afterTextChanged.
        edtPrice.addTextChangedListener(this);

        if (bean != null) {
            edtPrice.setText(bean.value);
            sw.setChecked(bean.isActive);
        }
    }

    @Override
    public void onDone() {
        // Only an active price must be non-empty; an inactive one is stored as typed.
        if(sw.isChecked() && Helper.isEmpty(edtPrice.getText().toString())){
            Helper.showAlert(getActivity(),"Please provide","Price");
            return;
        }

        // Turns the displayed "1,234,567" back into "1234567".
        bean.value     = edtPrice.getText().toString().replace(",","");
        bean.isActive  = sw.isChecked();
        parent.onDoneAddon(bean);
        super.onDone();
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

    /**
     * Last text the watcher wrote; when the new text equals it, the change came from this method's
     * own setText, so the text is left alone.
     */
    private String current = "";
    @Override public void afterTextChanged(Editable s) {
        if (!s.toString().equals(current)) {
            // The listener is removed around setText so the rewrite does not call this method
            // again.
            edtPrice.removeTextChangedListener(this);
            // Strips dollar signs and commas before parsing: typing a 4 after "1,234" gives
            // "1,2344", cleaned to "12344" and shown as "12,344".
            String cleanString = s.toString().replaceAll("[$,]", "");

            if (cleanString.length() > 0) {
                double parsed = Double.parseDouble(cleanString);

                NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
                // With no fraction digits the value is rounded, so "12.7" is shown as "13".
                formatter.setMaximumFractionDigits(0);
                current = formatter.format(parsed);
            } else {
                current = cleanString;
            } //end else

            edtPrice.setText(current);
            // Moves the cursor to the end, since the rewritten text can differ in length from what
            // was typed.
            edtPrice.setSelection(current.length());
            edtPrice.addTextChangedListener(this);
        } //end if not the same
    } //end on text changed
}
