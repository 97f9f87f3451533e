/*
 * Gives its FC base fixed labels: "Category" for the section and item titles, and
 * "Products"/"Product" for the child section and child item.
 */
package dradatec.imb.com.mappbridge.Features;

import dradatec.imb.com.mappbridge.BaseFeatures.FC;

public class FProductList extends FC {

    @Override
    public String childSectionTitle() {
        return "Products";
    }

    @Override
    public String childItemTitle() {
        return "Product";
    }

    @Override
    public String itemTitle() {
        return "Category";
    }

    @Override
    public String sectionTitle() {
        return "Category";
    }
}
