package dradatec.imb.com.bridgelibs.Bean;

import java.io.Serializable;

/**
 * Base of the beans with an int id. setId returns the base type, so callers cast a chain ending in setId.
 */
public class BaseBean implements Serializable {
    int id;

    public int getId() { return id; }
    public BaseBean setId(int id) { this.id = id; return this; }
}
