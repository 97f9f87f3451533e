/*
 * Static singleton over BasePreference, using a preference set named "bridge", with public key
 * constants for stored account, agent, app and login data. getInstance creates the instance on its
 * first call and returns the same one afterwards.
 */
package dradatec.imb.com.mappbridge.Helpers;

import android.content.Context;

import com.iapps.libs.helpers.BasePreference;

public class Pref extends BasePreference{

    public static String PREF_AGENT = "prefuseragent";
    public static String PREF_ACC = "prefuseracc";
    public static String PREF_APPS = "prefuserapps";
    public static String PREF_AFFI = "prefuseraffiliate";
    public static String AFF_TYPE = "aff_type";

    public static String USERNAME = "username";
    public static String PASSWORD = "passwd";
    public static String GCM_TOKEN = "gcm_token";

    @Override
    public String setPrefName() {
        return "bridge";
    }

    private static Pref pref;

    /**
     * The context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static Pref getInstance(Context ctx){
        if(pref==null){
            pref = new Pref(ctx);
        }

        return pref;
    }

    private Pref(Context main){
        this.context = main;
    }
}
