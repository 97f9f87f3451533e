/*
 * Holds the account's agent as strings: login name, display name, email, phone, a picture url, and
 * a rank with its image. Converter.toAgent fills every field from same-named keys, reading rankImg
 * from rank_img. It sets the id from agent_id last, so a missing key gives id 0.
 */
package dradatec.imb.com.bridgelibs.Bean;

/** The account's agent; id 0 means none. */
public class BeanAgent extends BaseBean {
    /**
     * These stay null until set. Converter passes "" for keys that are missing or JSON null.
     */
    String username, name, email, phone, img, rank, rankImg;

    public String getUsername() { return username; }
    public BeanAgent setUsername(String username) { this.username = username; return this; }
    public String getName() { return name; }
    public BeanAgent setName(String name) { this.name = name; return this; }
    public String getEmail() { return email; }
    public BeanAgent setEmail(String email) { this.email = email; return this; }
    public String getPhone() { return phone; }
    public BeanAgent setPhone(String phone) { this.phone = phone; return this; }
    public String getImg() { return img; }
    public BeanAgent setImg(String img) { this.img = img; return this; }
    public String getRank() { return rank; }
    public BeanAgent setRank(String rank) { this.rank = rank; return this; }
    public String getRankImg() { return rankImg; }
    public BeanAgent setRankImg(String rankImg) { this.rankImg = rankImg; return this; }
}
