package dradatec.imb.com.bridgelibs.Bean;

import org.joda.time.DateTime;

/** A scheduled broadcast (push campaign) of a type-A page. */
public class BeanBc extends BaseBean {
    DateTime date, time;

    public DateTime getDate() { return date; }
    public BeanBc setDate(DateTime date) { this.date = date; return this; }
    public DateTime getTime() { return time; }
    public BeanBc setTime(DateTime time) { this.time = time; return this; }
}
