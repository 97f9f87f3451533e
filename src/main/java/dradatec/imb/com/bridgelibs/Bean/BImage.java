package dradatec.imb.com.bridgelibs.Bean;

/** A carousel image slot; a slot without url is empty. */
public class BImage extends BaseBean {
    String url = "";

    public String getStrId() { return Integer.toString(id); }
    public String getUrl() { return url; }
    public BImage setUrl(String url) { this.url = url; return this; }
    public boolean isHasImage() { return url != null && !url.isEmpty(); }
}
