/*
 * Holds a price-list row's id, name and value, plus the two EditText views the adapter binds so
 * edits can be read back from the row. The views are transient, so serializing the row drops them.
 * A restored row has null views until it is bound again.
 */
package dradatec.imb.com.bridgelibs.Bean;

import android.widget.EditText;

/** A price-list row. It also holds the row's edit fields, bound by the adapter. */
public class BeanTableItem extends BaseBean {
    String name, value;
    transient EditText edtName, edtValue;

    public String getName() { return name; }
    public BeanTableItem setName(String name) { this.name = name; return this; }
    public String getValue() { return value; }
    public BeanTableItem setValue(String value) { this.value = value; return this; }
    public EditText getEdtName() { return edtName; }
    public BeanTableItem setEdtName(EditText edtName) { this.edtName = edtName; return this; }
    public EditText getEdtValue() { return edtValue; }
    public BeanTableItem setEdtValue(EditText edtValue) { this.edtValue = edtValue; return this; }
}
