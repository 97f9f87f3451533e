/*
 * Holds an app package. Converter.toProduct stores the prices as the server sent them, so a
 * missing price arrives as "". Code that parses a price must handle that.
 */
package dradatec.imb.com.bridgelibs.Bean;

/** An app package; the prices are numeric strings. */
public class BeanProduct extends BaseBean {
    String name, price, priceDiscount;

    public String getName() { return name; }
    public BeanProduct setName(String name) { this.name = name; return this; }
    public String getPrice() { return price; }
    public BeanProduct setPrice(String price) { this.price = price; return this; }
    public String getPriceDiscount() { return priceDiscount; }
    public BeanProduct setPriceDiscount(String priceDiscount) { this.priceDiscount = priceDiscount; return this; }
}
