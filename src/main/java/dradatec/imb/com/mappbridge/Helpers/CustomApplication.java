package dradatec.imb.com.mappbridge.Helpers;

import com.iapps.libs.generics.BaseApplication;

/**
 * Merupakan custom-Application yang digunakan untuk menginisialisasi library yg terkait.
 * Untuk difungsikan harus didaftarkan pada <i>AndroidManifest.xml</i>.
 *
 * @see com.iapps.libs.generics.BaseApplication
 */

public class CustomApplication extends BaseApplication{

    /**
     * Adds nothing to BaseApplication's startup; this override is the place for library setup.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
