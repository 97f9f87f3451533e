/*
 * Child variant of FB whose section, item and page titles are fixed strings from chainable
 * setters, replacing FB's titles derived from the content flag; the defaults are Articles, Article
 * and an empty page title.
 */
package dradatec.imb.com.mappbridge.BaseFeatures;

//Child B
public class FBa extends FB{
    private String sectionTitle = "Articles";
    private String itemTitle = "Article";
    private String pageTitle = "";

    @Override public String sectionTitle() {
        return sectionTitle;
    }
    @Override public String itemTitle() {
        return itemTitle;
    }
    @Override public String pageTitle() {
        return pageTitle;
    }

    public FBa setSectionTitle(String secTitle) {
        this.sectionTitle = secTitle;
        return this;
    }
    public FBa setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
        return this;
    }
    public FBa setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
        return this;
    }
}
