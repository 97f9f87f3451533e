/*
 * Holds a place's address, extra text, coordinates, messenger handles, and phone and email lists,
 * all as strings. BeanStore extends it. Converter.contact fills these shared fields for both
 * classes, reading address, extra text, phone and email from key names the caller passes.
 * Coordinates and messenger handles use the same keys for both.
 */
package dradatec.imb.com.bridgelibs.Bean;

/** Contact details; phone and email hold comma-separated lists. */
public class BeanContact extends BaseBean {
    /**
     * latitude and longitude stay strings as read from "lat" and "lng". Nothing here parses them,
     * so an empty value must be handled before it is used as a number.
     */
    String address, additional, latitude, longitude, whatsapp, line, telegram, bbm, phone, email;

    public String getAddress() { return address; }
    public BeanContact setAddress(String address) { this.address = address; return this; }
    public String getAdditional() { return additional; }
    public BeanContact setAdditional(String additional) { this.additional = additional; return this; }
    public String getLatitude() { return latitude; }
    public BeanContact setLatitude(String latitude) { this.latitude = latitude; return this; }
    public String getLongitude() { return longitude; }
    public BeanContact setLongitude(String longitude) { this.longitude = longitude; return this; }
    public String getWhatsapp() { return whatsapp; }
    public BeanContact setWhatsapp(String whatsapp) { this.whatsapp = whatsapp; return this; }
    public String getLine() { return line; }
    public BeanContact setLine(String line) { this.line = line; return this; }
    public String getTelegram() { return telegram; }
    public BeanContact setTelegram(String telegram) { this.telegram = telegram; return this; }
    public String getBbm() { return bbm; }
    public BeanContact setBbm(String bbm) { this.bbm = bbm; return this; }
    public String getPhone() { return phone; }
    public BeanContact setPhone(String phone) { this.phone = phone; return this; }
    public String getEmail() { return email; }
    public BeanContact setEmail(String email) { this.email = email; return this; }
}
