package dradatec.imb.com.bridgelibs.Bean;

/** An info page: the page tag (infoTag) it belongs to and its url. */
public class BeanInfo {
    String id, url;

    public BeanInfo(String id, String url) { this.id = id; this.url = url; }

    public String getId() { return id; }
    public String getUrl() { return url; }
}
