/*
 * Holds a price-list content. Converter.toTypeE fills the title and text and appends categories to
 * alTable. Converter.toTypeEJson writes those categories back to JSON text.
 */
package dradatec.imb.com.bridgelibs.Bean;

import java.util.ArrayList;

/** Price-list content: title, HTML text and the table. */
public class BeanE {
    String title, content;
    /**
     * Starts empty, never null, and the getter returns this same list so callers add to it in
     * place.
     */
    ArrayList<BeanTable> alTable = new ArrayList<>();

    public String getTitle() { return title; }
    public BeanE setTitle(String title) { this.title = title; return this; }
    public String getContent() { return content; }
    public BeanE setContent(String content) { this.content = content; return this; }
    public ArrayList<BeanTable> getAlTable() { return alTable; }
}
