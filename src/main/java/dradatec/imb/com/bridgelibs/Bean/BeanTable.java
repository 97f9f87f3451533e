/*
 * Holds one price-list category. al is null until setAl runs; Converter.toTypeEJson writes an
 * empty items array in that case.
 */
package dradatec.imb.com.bridgelibs.Bean;

import java.util.ArrayList;

/** A price-list category and its rows. */
public class BeanTable {
    String name;
    ArrayList<BeanTableItem> al;

    public String getName() { return name; }
    public BeanTable setName(String name) { this.name = name; return this; }
    public ArrayList<BeanTableItem> getAl() { return al; }
    public BeanTable setAl(ArrayList<BeanTableItem> al) { this.al = al; return this; }
}
