/*
 * Pairs an app type's id and name, both strings, with setters that return the bean for chaining.
 */
package dradatec.imb.com.bridgelibs.Bean;

public class BeanAppType {
    String id, name;

    public String getId() { return id; }
    public BeanAppType setId(String id) { this.id = id; return this; }
    public String getName() { return name; }
    public BeanAppType setName(String name) { this.name = name; return this; }
}
