/*
 * Holds one tab of a type-A page: the tab label, the heading above its content and the content
 * itself. Converter.toTypeA fills it from each object of "tabs".
 */
package dradatec.imb.com.bridgelibs.Bean;

/** One tab of a type-A page. */
public class BeanAContent extends BaseBean {
    /**
     * These start as null, unlike BeanA's strings, until a setter runs.
     */
    String tabTitle, contentTitle, contentText;

    public String getTabTitle() { return tabTitle; }
    public BeanAContent setTabTitle(String tabTitle) { this.tabTitle = tabTitle; return this; }
    public String getContentTitle() { return contentTitle; }
    public BeanAContent setContentTitle(String contentTitle) { this.contentTitle = contentTitle; return this; }
    /** HTML */
    public String getContentText() { return contentText; }
    public BeanAContent setContentText(String contentText) { this.contentText = contentText; return this; }
}
