/*
 * Adds to the AppCompat edit text a way to cap, at runtime, how many characters it accepts.
 */
package dradatec.imb.com.bridgelibs;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;

/** An edit text whose maximum length can be set from code. */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) { super(context); }
    public CustomEditText(Context context, AttributeSet attrs) { super(context, attrs); }
    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    /**
     * Replaces every filter already set with one LengthFilter, so any filters from XML or earlier
     * calls are dropped and input past max characters is cut.
     */
    public void setMaxLength(int max) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }
}
