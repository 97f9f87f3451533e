/*
 * Holds one pulsa package with a name and a numeric price. Converter.toPaymentApArr stores 0 when
 * the price is missing or not a number.
 */
package dradatec.imb.com.bridgelibs.Bean;

/** An AP (pulsa) package for sale. */
public class BeanPaymentAp extends BaseBean {
    String name;
    double price;

    public String getName() { return name; }
    public BeanPaymentAp setName(String name) { this.name = name; return this; }
    public double getPrice() { return price; }
    public BeanPaymentAp setPrice(double price) { this.price = price; return this; }
}
