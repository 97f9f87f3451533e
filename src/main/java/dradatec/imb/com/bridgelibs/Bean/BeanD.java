/*
 * Holds a FAQ content, filled by Converter.toTypeD from the "judul" and "text" keys.
 */
package dradatec.imb.com.bridgelibs.Bean;

/** FAQ content: title and HTML text. */
public class BeanD {
    String title, content;

    public String getTitle() { return title; }
    public BeanD setTitle(String title) { this.title = title; return this; }
    public String getContent() { return content; }
    public BeanD setContent(String content) { this.content = content; return this; }
}
