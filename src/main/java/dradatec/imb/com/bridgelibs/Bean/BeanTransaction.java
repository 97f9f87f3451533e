package dradatec.imb.com.bridgelibs.Bean;

import org.joda.time.DateTime;

/** A payment of the account; value is a numeric string, status "1"/"2" ok, "3"/"4" pending, else failed. */
public class BeanTransaction {
    String name, value, status;
    DateTime date;

    public String getName() { return name; }
    public BeanTransaction setName(String name) { this.name = name; return this; }
    public String getValue() { return value; }
    public BeanTransaction setValue(String value) { this.value = value; return this; }
    public String getStatus() { return status; }
    public BeanTransaction setStatus(String status) { this.status = status; return this; }
    public DateTime getDate() { return date; }
    public BeanTransaction setDate(DateTime date) { this.date = date; return this; }
}
