/*
 * Describes an app template offered when creating an app: all server values as strings, a
 * screenshot, and a selected flag for the picker. It does not extend BaseBean, so its id is a
 * string and it is not Serializable. Its setters return void, so they cannot be chained.
 */
package dradatec.imb.com.bridgelibs.Bean;

/** An app type offered as a template when creating an app. */
public class BeanAppTheme {
    String id, name, description, active, order, sharingan_id, screenshot;
    boolean selected;

    public BeanAppTheme() { }
    /**
     * Sets only the name and screenshot; id, description and the other strings stay null.
     */
    public BeanAppTheme(String name, String screenshot) { this.name = name; this.screenshot = screenshot; }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setDescription(String description) { this.description = description; }
    public void setActive(String active) { this.active = active; }
    public void setOrder(String order) { this.order = order; }
    /** The id of the sample app the preview opens. */
    public String getSharingan_id() { return sharingan_id; }
    public void setSharingan_id(String sharingan_id) { this.sharingan_id = sharingan_id; }
    public String getScreenshot() { return screenshot; }
    public void setScreenshot(String screenshot) { this.screenshot = screenshot; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
