package dradatec.imb.com.bridgelibs.Bean;

import java.io.Serializable;

/** The type-B part of a category: its hidden flag. */
public class BeanB implements Serializable {
    boolean hide;

    public boolean isHide() { return hide; }
    public BeanB setHide(boolean hide) { this.hide = hide; return this; }
}
