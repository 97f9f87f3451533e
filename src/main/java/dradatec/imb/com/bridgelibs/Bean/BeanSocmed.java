/*
 * Holds four social media ids as strings. Converter.toSocmed reads them from fb_id, instagram_id,
 * twitter_id and youtube_id, giving "" for a missing key. Fields never set stay null.
 */
package dradatec.imb.com.bridgelibs.Bean;

public class BeanSocmed {
    String fb, ig, twitter, youtube;

    public String getFb() { return fb; }
    public BeanSocmed setFb(String fb) { this.fb = fb; return this; }
    public String getIg() { return ig; }
    public BeanSocmed setIg(String ig) { this.ig = ig; return this; }
    public String getTwitter() { return twitter; }
    public BeanSocmed setTwitter(String twitter) { this.twitter = twitter; return this; }
    public String getYoutube() { return youtube; }
    public BeanSocmed setYoutube(String youtube) { this.youtube = youtube; return this; }
}
