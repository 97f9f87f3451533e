/*
 * Adds a name and opening hours to the contact fields. Converter.toStore fills the contact part
 * from the store_* keys, then sets these fields and the id.
 */
package dradatec.imb.com.bridgelibs.Bean;

/** A store (location) with its contact details. */
public class BeanStore extends BeanContact {
    String name, openingHour;

    public String getName() { return name; }
    public BeanStore setName(String name) { this.name = name; return this; }
    public String getOpeningHour() { return openingHour; }
    public BeanStore setOpeningHour(String openingHour) { this.openingHour = openingHour; return this; }
}
