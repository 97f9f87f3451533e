/*
 * Holds one member of a closed-group app: name, phone, email, picture url, membership status,
 * gender as a male flag, and date of birth. Setters return the bean for chaining.
 */
package dradatec.imb.com.bridgelibs.Bean;

import org.joda.time.DateTime;

/** A member of a closed-group app; status "0" pending, "1" member. */
public class BeanGroupUser extends BaseBean {
    String name, phone, email, imgUrl, status;
    /**
     * false both for a female member and for a member whose gender was never set, so the flag
     * alone cannot tell these apart.
     */
    boolean male;
    /**
     * Stays null until set.
     */
    DateTime dob;

    public String getName() { return name; }
    public BeanGroupUser setName(String name) { this.name = name; return this; }
    public String getPhone() { return phone; }
    public BeanGroupUser setPhone(String phone) { this.phone = phone; return this; }
    public String getEmail() { return email; }
    public BeanGroupUser setEmail(String email) { this.email = email; return this; }
    public String getImgUrl() { return imgUrl; }
    public BeanGroupUser setImgUrl(String imgUrl) { this.imgUrl = imgUrl; return this; }
    public String getStatus() { return status; }
    public BeanGroupUser setStatus(String status) { this.status = status; return this; }
    public boolean isMale() { return male; }
    public BeanGroupUser setMale(boolean male) { this.male = male; return this; }
    public DateTime getDob() { return dob; }
    public BeanGroupUser setDob(DateTime dob) { this.dob = dob; return this; }
}
