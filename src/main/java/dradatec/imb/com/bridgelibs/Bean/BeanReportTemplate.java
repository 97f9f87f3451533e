package dradatec.imb.com.bridgelibs.Bean;

/** A complaint template; toString is its label in the spinner. */
public class BeanReportTemplate extends BaseBean {
    String name;

    public BeanReportTemplate setName(String name) { this.name = name; return this; }
    @Override public String toString() { return name; }
}
