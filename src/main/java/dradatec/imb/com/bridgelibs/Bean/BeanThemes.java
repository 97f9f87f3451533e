/*
 * Holds one colour theme: name, group, price as text, four colours, and flags for free, bought, in
 * use and selected. Converter.toThemesArr sets all of these except selected from the server.
 * setWarna sets the four colours in one call. setSelected returns void, so it cannot sit inside a
 * setter chain.
 */
package dradatec.imb.com.bridgelibs.Bean;

/** A colour theme (Serializable through BaseBean: it is passed to the preview). warna1..4 are "#RRGGBB". */
public class BeanThemes extends BaseBean {
    String name, group, price, warna1, warna2, warna3, warna4;
    /**
     * selected is the picker's choice and stays false after conversion. equiped and bought come
     * from the server and are separate flags.
     */
    boolean free, bought, equiped, selected;

    public String getName() { return name; }
    public BeanThemes setName(String name) { this.name = name; return this; }
    public String getGroup() { return group; }
    public BeanThemes setGroup(String group) { this.group = group; return this; }
    public String getPrice() { return price; }
    public BeanThemes setPrice(String price) { this.price = price; return this; }
    public String getWarna1() { return warna1; }
    public String getWarna2() { return warna2; }
    public String getWarna3() { return warna3; }
    public String getWarna4() { return warna4; }
    public BeanThemes setWarna(String warna1, String warna2, String warna3, String warna4) {
        this.warna1 = warna1; this.warna2 = warna2; this.warna3 = warna3; this.warna4 = warna4; return this;
    }
    public boolean isFree() { return free; }
    public BeanThemes setFree(boolean free) { this.free = free; return this; }
    public boolean isBought() { return bought; }
    public BeanThemes setBought(boolean bought) { this.bought = bought; return this; }
    /** The app's current theme. */
    public boolean isEquiped() { return equiped; }
    public BeanThemes setEquiped(boolean equiped) { this.equiped = equiped; return this; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
