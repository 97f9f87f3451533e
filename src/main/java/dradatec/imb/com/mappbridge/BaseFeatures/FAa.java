/*
 * Variant of FA that takes its page title from a chainable setter and always reports the simple
 * view as unavailable.
 */
package dradatec.imb.com.mappbridge.BaseFeatures;

public class FAa extends FA {
    String title = "";

    @Override public String pageTitle() {
        return title;
    }

    public FAa setPageTitle(String title) {
        this.title = title;
        return this;
    }

    @Override public boolean isSimpleViewAvailable(boolean displayAlert) {
        return false;
    }
}
