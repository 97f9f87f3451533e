/*
 * Holds one shared string constant, F_SELECT_TYPE, for app-wide use.
 */
package dradatec.imb.com.mappbridge.Helpers;

public class FragmentTag {

    public final static String F_SELECT_TYPE = "f_select_type";

}
