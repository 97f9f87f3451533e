/*
 * Converts the server's JSON objects and arrays into the beans, and writes price-list tables back
 * to JSON text. Most keys are read with str, bool, optInt or optDouble, so a missing or null key
 * gives a default. The declared JSONException comes from getJSONObject and from parsing table text
 * in toTypeE. list is the shared loop: array converters pass it a lambda for one object. Feature
 * types travel as strings and map to the int indices of TYPES through toType, and back through
 * toTypeString.
 */
package dradatec.imb.com.bridgelibs;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

import dradatec.imb.com.bridgelibs.Bean.BImage;
import dradatec.imb.com.bridgelibs.Bean.BeanA;
import dradatec.imb.com.bridgelibs.Bean.BeanAContent;
import dradatec.imb.com.bridgelibs.Bean.BeanAcc;
import dradatec.imb.com.bridgelibs.Bean.BeanAgent;
import dradatec.imb.com.bridgelibs.Bean.BeanApps;
import dradatec.imb.com.bridgelibs.Bean.BeanB;
import dradatec.imb.com.bridgelibs.Bean.BeanBc;
import dradatec.imb.com.bridgelibs.Bean.BeanContact;
import dradatec.imb.com.bridgelibs.Bean.BeanD;
import dradatec.imb.com.bridgelibs.Bean.BeanE;
import dradatec.imb.com.bridgelibs.Bean.BeanFeature;
import dradatec.imb.com.bridgelibs.Bean.BeanPaymentAp;
import dradatec.imb.com.bridgelibs.Bean.BeanProduct;
import dradatec.imb.com.bridgelibs.Bean.BeanReportTemplate;
import dradatec.imb.com.bridgelibs.Bean.BeanSocmed;
import dradatec.imb.com.bridgelibs.Bean.BeanStore;
import dradatec.imb.com.bridgelibs.Bean.BeanTable;
import dradatec.imb.com.bridgelibs.Bean.BeanTableItem;
import dradatec.imb.com.bridgelibs.Bean.BeanThemes;

/**
 * Turns the server's JSON objects into beans. Missing keys give "", 0, false or an empty list.
 */
public class Converter {
    /** content_type / content_flag strings of the feature ids 1-15 */
    private static final String[] TYPES = {"", "TypeA", "TypeB", "TypeC", "TypeAbout", "TypeSocmed", "TypePromo",
            "TypeProductList", "TypePricelist", "TypeFaq", "TypeStore", "TypeLatestUpdate", "TypeContact", "TypeInbox",
            "TypeGallery", "TypeVideo"};

    /**
     * A converter may throw JSONException; list passes it on to its own caller, so lambdas can use
     * the throwing JSON getters.
     */
    public interface Conv<T> { T to(JSONObject o) throws JSONException; }

    /** Converts each object of a (none when a is null). */
    public static <T> ArrayList<T> list(JSONArray a, Conv<T> c) throws JSONException {
        ArrayList<T> al = new ArrayList<>();
        // A null array gives an empty, non-null list. If any element is not a JSON object,
        // getJSONObject throws and the whole list is lost.
        if (a != null) for (int i = 0; i < a.length(); i++) al.add(c.to(a.getJSONObject(i)));
        return al;
    }

    /**
     * isNull is checked first, so a JSON null or a missing key both give "". Numbers and booleans
     * come back as text; for example, 1 gives "1".
     */
    public static String str(JSONObject o, String key) { return o.isNull(key) ? "" : o.optString(key); }
    /**
     * Falls back only on empty text; for example, or("", "[]") gives "[]". s must not be null,
     * which str guarantees.
     */
    private static String or(String s, String other) { return s.isEmpty() ? other : s; }
    /** 1, "1", true or "true". */
    public static boolean bool(JSONObject o, String key) { String s = str(o, key); return s.equals("1") || s.equalsIgnoreCase("true"); }

    /** yyyy-MM-dd or yyyy-MM-dd HH:mm:ss; null when empty. */
    public static DateTime date(String s) {
        // The pattern is chosen by length. A 10-character date uses the date pattern and gives
        // midnight. Anything longer must match the date-time pattern, or parseDateTime throws
        // IllegalArgumentException.
        return s.isEmpty() ? null : DateTimeFormat.forPattern(s.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parseDateTime(s);
    }

    /**
     * Returns "" for 0, negatives and any index past the end; for example, toTypeString(16) gives
     * "" instead of throwing.
     */
    public static String toTypeString(int type) { return type > 0 && type < TYPES.length ? TYPES[type] : ""; }

    private static int toType(String s) {
        // indexOf gives -1 for an unknown name and 0 for "", and both fall through to the digit
        // test. So "TypeFaq" gives 9, "12" gives 12, and "" or "abc" give 0. A digit string too
        // long for an int makes parseInt throw NumberFormatException.
        int i = Arrays.asList(TYPES).indexOf(s);
        return i > 0 ? i : s.matches("\\d+") ? Integer.parseInt(s) : 0;
    }

    public static BeanAcc toAcc(JSONObject o) throws JSONException {
        // Only acc_id is read. A missing key gives id 0.
        return (BeanAcc) new BeanAcc().setId(o.optInt("acc_id"));
    }

    public static BeanAgent toAgent(JSONObject o) throws JSONException {
        // setId is last because after it only BaseBean methods are reachable, and the cast
        // restores BeanAgent.
        return (BeanAgent) new BeanAgent().setUsername(str(o, "username")).setName(str(o, "name")).setEmail(str(o, "email"))
                .setPhone(str(o, "phone")).setImg(str(o, "img")).setRank(str(o, "rank")).setRankImg(str(o, "rank_img"))
                .setId(o.optInt("agent_id"));
    }

    /**
     * Does not throw JSONException because it reads only through str and bool. A malformed
     * app_contract_start still makes date throw IllegalArgumentException.
     */
    public static BeanApps toApps(JSONObject o, boolean createApps) {
        return new BeanApps().setAppId(str(o, "app_id")).setAppName(str(o, "app_name")).setAppActive(str(o, "app_active"))
                .setAppIcon(str(o, "app_icon")).setAppFeat(str(o, "app_feat")).setEnableLogin(bool(o, "app_login"))
                .setAppPulsa(str(o, "app_pulsa")).setAppKeywords(str(o, "app_keywords"))
                .setAppShortdes(str(o, "app_shortdes")).setAppFulldes(str(o, "app_fulldes"))
                .setHomeType(str(o, "app_home_type")).setHeaderType(str(o, "app_header_type"))
                .setCarousel(str(o, "app_carousel")).setAppContractStart(date(str(o, "app_contract_start")))
                .setCreateApps(createApps);
    }

    public static ArrayList<BeanApps> toAppsArr(JSONArray a, boolean createApps) {
        ArrayList<BeanApps> al = new ArrayList<>();
        // Unlike list, this loop uses optJSONObject, so a non-object element is passed to toApps
        // as null.
        if (a != null) for (int i = 0; i < a.length(); i++) al.add(toApps(a.optJSONObject(i), createApps));
        return al;
    }

    /** The hour of push_time is put on push_date. */
    public static BeanBc toBc(JSONObject o) throws JSONException {
        // Parsed first so the hour can be placed on the parsed date.
        DateTime d = date(str(o, "push_date"));
        // Without push_date, the hour goes on the current date and time from DateTime.now(). With
        // a date and push_time 14, the result is that day at 14:00:00.000. A missing push_time
        // gives hour 0. An hour outside 0-23 makes withTime throw.
        return (BeanBc) new BeanBc().setDate(d).setTime((d == null ? DateTime.now() : d).withTime(o.optInt("push_time"), 0, 0, 0))
                .setId(o.optInt("camp_id"));
    }

    /**
     * Generic, so toContact and toStore each get their own type back without a cast. Only the four
     * keys that differ between the two are parameters.
     */
    private static <T extends BeanContact> T contact(T b, JSONObject o, String address, String additional, String phone, String email) {
        b.setAddress(str(o, address)).setAdditional(str(o, additional)).setPhone(str(o, phone)).setEmail(str(o, email))
                .setLatitude(str(o, "lat")).setLongitude(str(o, "lng")).setWhatsapp(str(o, "whatsapps"))
                .setLine(str(o, "line")).setTelegram(str(o, "telegram")).setBbm(str(o, "bbm"));
        return b;
    }

    public static BeanContact toContact(JSONObject o) throws JSONException {
        // Reads the phone list from "telp" and the email list from "email".
        return contact(new BeanContact(), o, "address", "additional", "telp", "email");
    }

    public static BeanStore toStore(JSONObject o) throws JSONException {
        // contact returns the same BeanStore, so the store-only fields are added to that object on
        // the next line.
        BeanStore b = contact(new BeanStore(), o, "store_address", "store_descr", "store_phone", "store_email");
        b.setName(str(o, "store_name")).setOpeningHour(str(o, "opening_hour")).setId(o.optInt("store_id"));
        return b;
    }

    /**
     * A null array gives an empty list.
     */
    public static ArrayList<BeanStore> toStoreArr(JSONArray a) throws JSONException { return list(a, Converter::toStore); }

    /**
     * Returns the visible contents, each completed from its catalogue entry (default icon, singleton,
     * changeable). A catalogue singleton is itself the row of its content: it takes the content's id and is
     * marked selected, or hidden when the content is hidden, so the feature picker leaves it out or offers
     * to unhide it.
     */
    public static ArrayList<BeanFeature> toFeatureArr(JSONArray a, ArrayList<BeanFeature> catalogue) throws JSONException {
        ArrayList<BeanFeature> al = new ArrayList<>();
        // a must not be null: this loop calls a.length() directly, while list accepts null.
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            boolean hidden = bool(o, "content_hidden");
            // content_flag is kept so match can choose among several catalogue entries of the same
            // type.
            BeanFeature f = new BeanFeature().setType(toType(str(o, "content_type"))).setContentFlag(str(o, "content_flag"));
            // catalogue must not be null. An empty catalogue leaves c null, so the feature keeps
            // changeAble true and no default icon.
            BeanFeature c = match(catalogue, f);
            // A singleton's catalogue object is reused and changed in place, so the caller's
            // catalogue reflects the app afterwards. For example, a visible content with id 7
            // turns that entry into id 7, selected.
            if (c != null && c.isSingleton()) f = c;
            else if (c != null) f.setResIconDefault(c.getResIconDefault()).setChangeAble(c.isChangeAble());
            // On both paths, server values overwrite the id, name, icon url and app id.
            f.setId(o.optInt("content_id")).setName(str(o, "articlename")).setIconUrl(str(o, "content_icon"))
                    .setAppId(o.optInt("app_id")).setSelected(!hidden).setHide(hidden);
            // Hidden contents are left out of the result. A singleton's catalogue entry still
            // keeps hide true, so the picker can offer to unhide it.
            if (!hidden) al.add(f);
        }
        return al;
    }

    /** The catalogue entry of the same type: any singleton, else the one with the same flag, else the first. */
    private static BeanFeature match(ArrayList<BeanFeature> catalogue, BeanFeature f) {
        BeanFeature m = null;
        for (BeanFeature c : catalogue) if (c.getType() == f.getType()) {
            // A singleton wins over an earlier non-singleton of the same type. f's flag is never
            // null here because str supplies it.
            if (c.isSingleton() || f.getContentFlag().equals(c.getContentFlag())) return c;
            // Keeps the first entry of the same type as a fallback in case no singleton or flag
            // match turns up.
            if (m == null) m = c;
        }
        // null when no catalogue entry has f's type.
        return m;
    }

    public static ArrayList<BeanPaymentAp> toPaymentApArr(JSONArray a) throws JSONException {
        // optDouble with fallback 0 turns a missing or non-numeric price into 0.0.
        return list(a, o -> (BeanPaymentAp) new BeanPaymentAp().setName(str(o, "name")).setPrice(o.optDouble("price", 0))
                .setId(o.optInt("id")));
    }

    public static BeanProduct toProduct(JSONObject o) throws JSONException {
        // Prices are kept as strings, exactly as the server sent them.
        return (BeanProduct) new BeanProduct().setName(str(o, "name")).setPrice(str(o, "price"))
                .setPriceDiscount(str(o, "price_discount")).setId(o.optInt("id"));
    }

    public static ArrayList<BeanReportTemplate> toReportTemplateArr(JSONArray a) throws JSONException {
        // A missing name gives "", which is then an empty spinner label through toString.
        return list(a, o -> (BeanReportTemplate) new BeanReportTemplate().setName(str(o, "complaint_template_name"))
                .setId(o.optInt("complaint_template_id")));
    }

    public static BeanSocmed toSocmed(JSONObject o) throws JSONException {
        // A missing key gives "" for that network.
        return new BeanSocmed().setFb(str(o, "fb_id")).setIg(str(o, "instagram_id")).setTwitter(str(o, "twitter_id"))
                .setYoutube(str(o, "youtube_id"));
    }

    /** Kept in server order, which groups the themes. */
    public static ArrayList<BeanThemes> toThemesArr(JSONArray a) throws JSONException {
        // The flags go through bool, so 1, "1", true or "true" set them. selected stays false.
        return list(a, o -> (BeanThemes) new BeanThemes().setName(str(o, "theme_name")).setGroup(str(o, "theme_group"))
                .setPrice(str(o, "theme_price")).setWarna(str(o, "warna1"), str(o, "warna2"), str(o, "warna3"), str(o, "warna4"))
                .setFree(bool(o, "is_free")).setBought(bool(o, "is_bought")).setEquiped(bool(o, "is_equiped"))
                .setId(o.optInt("theme_id")));
    }

    public static BeanA toTypeA(JSONObject o) throws JSONException {
        // Each *_active key decides through bool whether its add-on is on. The add-on's texts are
        // read even when it is off.
        BeanA b = (BeanA) new BeanA().setName(str(o, "a_title")).setHeaderType(str(o, "header_type"))
                .setVideo(str(o, "video")).setMap(str(o, "map"))
                .setHidden(bool(o, "hidden"))
                .setCall(bool(o, "callbutton_active"), str(o, "callbutton_number"), str(o, "callbutton_text"))
                .setEmail(bool(o, "emailbutton_active"), str(o, "emailbutton_mail"), str(o, "emailbutton_text"))
                .setShare(bool(o, "sharebutton_active"), str(o, "sharebutton_text"))
                .setPrice(bool(o, "price_active"), str(o, "price"))
                .setWeb(bool(o, "urlbutton_active"), str(o, "urlbutton_url"), str(o, "urlbutton_text"))
                .setMapAddon(bool(o, "mapbutton_active"), str(o, "mapbutton_latlng"), str(o, "mapbutton_text"))
                .setVideoAddon(bool(o, "videobutton_active"), str(o, "videobutton_url"), str(o, "videobutton_text"))
                .setId(o.optInt("a_id"));
        // Slots are parsed as BImage first so that empty urls can be dropped. For example, urls
        // "a", "" and "b" give a two-item carousel of "a" and "b".
        for (BImage i : toTypeACarousel(o.optJSONArray("carousel"))) if (i.isHasImage()) b.getAlCarousel().add(i.getUrl());
        // A missing "tabs" array gives no tabs rather than an error, because list accepts null.
        b.getAlContent().addAll(list(o.optJSONArray("tabs"), t -> (BeanAContent) new BeanAContent().setTabTitle(str(t, "tabtitle"))
                .setContentTitle(str(t, "contenttitle")).setContentText(str(t, "contenttext")).setId(t.optInt("id"))));
        return b;
    }

    public static ArrayList<BImage> toTypeACarousel(JSONArray a) throws JSONException {
        // A missing url gives an empty slot, for which isHasImage is false.
        return list(a, o -> (BImage) new BImage().setUrl(str(o, "url")).setId(o.optInt("id")));
    }

    /** Items of a wall: each wraps its type-A page and has the page's id and title. */
    public static ArrayList<BeanFeature> toTypeB(JSONArray a) throws JSONException {
        return list(a, o -> {
            BeanA b = toTypeA(o);
            // The name and id are copied from the parsed page, so lists can show them without
            // opening beanA. The feature's type stays 0.
            return new BeanFeature().setBeanA(b).setName(b.getName()).setId(b.getId());
        });
    }

    /** Categories of a product list; the picture is both the image and the icon. */
    public static ArrayList<BeanFeature> toTypeC(JSONArray a) throws JSONException {
        // The category's hidden flag goes into a BeanB, while BeanFeature.hide stays false.
        return list(a, o -> new BeanFeature().setName(str(o, "category_name")).setImgUrl(str(o, "cat_pic"))
                .setIconUrl(str(o, "cat_pic")).setAppId(o.optInt("app_id")).setBeanB(new BeanB().setHide(bool(o, "hidden")))
                .setId(o.optInt("category_id")));
    }

    public static BeanD toTypeD(JSONObject o) throws JSONException {
        // Missing keys give "" for the title or the content.
        return new BeanD().setTitle(str(o, "judul")).setContent(str(o, "text"));
    }

    /** "table" is the text toTypeEJson made (or the same JSON array, parsed). */
    public static BeanE toTypeE(JSONObject o) throws JSONException {
        BeanE e = new BeanE().setTitle(str(o, "judul")).setContent(str(o, "text"));
        JSONArray a = o.optJSONArray("table");
        // optJSONArray returns null when "table" is a string, so the text is parsed instead, with
        // "" treated as "[]". Text that is not a JSON array makes the JSONArray constructor throw
        // JSONException.
        e.getAlTable().addAll(list(a != null ? a : new JSONArray(or(str(o, "table"), "[]")), t -> new BeanTable()
                .setName(str(t, "name")).setAl(list(t.optJSONArray("items"), r -> (BeanTableItem) new BeanTableItem()
                        .setName(str(r, "name")).setValue(str(r, "value")).setId(r.optInt("id"))))));
        return e;
    }

    /** [{"name": ..., "items": [{"id": int, "name": ..., "value": ...}]}] */
    public static String toTypeEJson(ArrayList<BeanTable> al) {
        // Writes the shape toTypeE reads back, so a round trip keeps each category's name and each
        // row's id, name and value.
        JSONArray a = new JSONArray();
        try {
            for (BeanTable t : al) {
                JSONArray items = new JSONArray();
                // A category with a null row list is written with an empty items array, which
                // toTypeE reads back as an empty list, not null.
                if (t.getAl() != null) for (BeanTableItem i : t.getAl())
                    items.put(new JSONObject().put("id", i.getId()).put("name", i.getName()).put("value", i.getValue()));
                a.put(new JSONObject().put("name", t.getName()).put("items", items));
            }
        } catch (JSONException e) {
            // Rethrown unchecked so callers of toTypeEJson need not handle JSONException.
            throw new IllegalStateException(e);
        }
        return a.toString();
    }
}
