/*
 * Holds one type-A page as the server sends it: a title, a header kind with its video or map
 * value, a hidden flag, carousel image urls, a list of tabs, and five add-on buttons plus a price.
 * Each add-on has an on flag and its texts, and one setter sets them together so they never change
 * apart. Converter.toTypeA fills the scalar fields in a single setter chain. It then appends to
 * the two lists through their getters, which return the bean's own lists.
 */
package dradatec.imb.com.bridgelibs.Bean;

import java.util.ArrayList;

/** A type-A page: header (carousel, video or map), tabs and add-ons. */
public class BeanA extends BaseBean {
    /**
     * Every string starts as "", so a bean whose setters were never called yields empty text
     * rather than null. The setters store whatever they are given, null included.
     */
    String name = "", headerType = "", video = "", map = "", call = "", callText = "", email = "", emailText = "",
            shareText = "", price = "", website = "", websiteText = "", mapLatLng = "", mapText = "", videoUrl = "", videoText = "";
    /**
     * hidden belongs to the page itself. Each other flag says whether the add-on of the same name
     * is on, and only the matching combined setter changes it.
     */
    boolean hidden, isCall, isEmail, isShare, isPrice, isWeb, isMap, isVideo;
    /**
     * Carousel urls in display order. Converter.toTypeA adds only slots that hold an image, so an
     * empty slot leaves no gap in this list.
     */
    ArrayList<String> alCarousel = new ArrayList<>();
    /**
     * Tabs in server order, appended by Converter.toTypeA from the "tabs" array. The list stays
     * empty, never null, when that array is missing.
     */
    ArrayList<BeanAContent> alContent = new ArrayList<>();

    public String getName() { return name; }
    public BeanA setName(String name) { this.name = name; return this; }
    public String getHeaderType() { return headerType; }
    public BeanA setHeaderType(String headerType) { this.headerType = headerType; return this; }
    public String getVideo() { return video; }
    public BeanA setVideo(String video) { this.video = video; return this; }
    /** "lat,lng" */
    public String getMap() { return map; }
    public BeanA setMap(String map) { this.map = map; return this; }
    /** Image urls; the first is the thumbnail. */
    public ArrayList<String> getAlCarousel() { return alCarousel; }
    public ArrayList<BeanAContent> getAlContent() { return alContent; }
    public boolean isHidden() { return hidden; }
    public BeanA setHidden(boolean hidden) { this.hidden = hidden; return this; }

    public boolean isCall() { return isCall; }
    public BeanA setCall(boolean isCall, String call, String callText) { this.isCall = isCall; this.call = call; this.callText = callText; return this; }
    public String getCall() { return call; }
    public String getCallText() { return callText; }
    public boolean isEmail() { return isEmail; }
    public BeanA setEmail(boolean isEmail, String email, String emailText) { this.isEmail = isEmail; this.email = email; this.emailText = emailText; return this; }
    public String getEmail() { return email; }
    public String getEmailText() { return emailText; }
    public boolean isShare() { return isShare; }
    public BeanA setShare(boolean isShare, String shareText) { this.isShare = isShare; this.shareText = shareText; return this; }
    public String getShareText() { return shareText; }
    public boolean isPrice() { return isPrice; }
    public BeanA setPrice(boolean isPrice, String price) { this.isPrice = isPrice; this.price = price; return this; }
    public String getPrice() { return price; }
    public boolean isWeb() { return isWeb; }
    public BeanA setWeb(boolean isWeb, String website, String websiteText) { this.isWeb = isWeb; this.website = website; this.websiteText = websiteText; return this; }
    public String getWebsite() { return website; }
    public String getWebsiteText() { return websiteText; }
    public boolean isMap() { return isMap; }
    /**
     * Separate from setMap: this sets the map add-on's coordinates and button text, while map
     * keeps the header's own value.
     */
    public BeanA setMapAddon(boolean isMap, String mapLatLng, String mapText) { this.isMap = isMap; this.mapLatLng = mapLatLng; this.mapText = mapText; return this; }
    /** The map add-on's "lat,lng" */
    public String getMapLatLng() { return mapLatLng; }
    public String getMapText() { return mapText; }
    public boolean isVideo() { return isVideo; }
    /**
     * Separate from setVideo: this sets the video add-on's url and button text, while video keeps
     * the header's own value.
     */
    public BeanA setVideoAddon(boolean isVideo, String videoUrl, String videoText) { this.isVideo = isVideo; this.videoUrl = videoUrl; this.videoText = videoText; return this; }
    public String getVideoUrl() { return videoUrl; }
    public String getVideoText() { return videoText; }
}
