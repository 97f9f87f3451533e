// Stand-in for the app's backend server (which cannot be had): an in-memory HTTP server on loopback
// answering every /appapi/* request the app makes, seeded from data.json (system property mappserver.data).
package mappserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer implements HttpHandler {
    static final String HOST = "http://content.example";
    static final String[] ADDONS = {"callbutton_active", "callbutton_number", "callbutton_text",
            "emailbutton_active", "emailbutton_mail", "emailbutton_text", "sharebutton_active", "sharebutton_text",
            "sharebutton_url", "price_active", "price", "urlbutton_active", "urlbutton_text", "urlbutton_url",
            "mapbutton_active", "mapbutton_text", "mapbutton_latlng", "videobutton_active", "videobutton_text", "videobutton_url"};

    private final HttpServer http;
    private final JSONObject seed;
    private final File dir;
    private volatile PaymentGateway gateway = PaymentGateway.UNPAID;
    private int next = 1;
    private Map<String, String> p;
    private final Map<String, String> pwds = new HashMap<>();
    private final Map<String, JSONObject> accs = new LinkedHashMap<>(), apps = new LinkedHashMap<>(),
            contents = new LinkedHashMap<>(), typeA = new LinkedHashMap<>(), cats = new LinkedHashMap<>(),
            stores = new LinkedHashMap<>(), camps = new LinkedHashMap<>(), trans = new LinkedHashMap<>(),
            members = new LinkedHashMap<>(), complaints = new LinkedHashMap<>();

    static class Fail extends Exception {
        Fail(String m) { super(m); }
    }

    private BackendServer(int port) throws Exception {
        seed = new JSONObject(new String(Files.readAllBytes(new File(
                System.getProperty("mappserver.data", "stubs/mappserver/data.json")).toPath()), StandardCharsets.UTF_8));
        dir = Files.createTempDirectory("mappserver").toFile();
        JSONObject files = seed.optJSONObject("files");
        if (files != null)
            for (String name : keys(files)) write(name, files.getString(name));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("Backend server did not start: " + e, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public void setPaymentGateway(PaymentGateway g) { gateway = g == null ? PaymentGateway.UNPAID : g; }

    /** The complaints submitted so far (nothing in the app reads them back). */
    public synchronized JSONArray complaints() { return new JSONArray(complaints.values()); }

    public void stop() {
        http.stop(0);
        File[] fs = dir.listFiles();
        if (fs != null) for (File f : fs) f.delete();
        dir.delete();
    }


    // ---- HTTP ----

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String last = dec(path.substring(path.lastIndexOf('/') + 1));
        int code = 200;
        String type = "text/html; charset=utf-8";
        byte[] out;
        try {
            File f = new File(dir, new File(last).getName());
            JSONObject info = seed.getJSONObject("info").optJSONObject(last);
            if (path.startsWith("/uploads/")) {
                type = "image/png";
                out = f.isFile() ? Files.readAllBytes(f.toPath()) : null;
            } else if (path.startsWith("/info/")) {
                out = info == null ? null : ("<html><head><meta charset=\"utf-8\"><title>" + info.optString("title")
                        + "</title></head><body><h3>" + info.optString("title") + "</h3>" + info.optString("text")
                        + "</body></html>").getBytes(StandardCharsets.UTF_8);
            } else {
                p = new HashMap<>();
                parse(ex.getRequestURI().getRawQuery());
                parse(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8));
                if (!path.startsWith("/appapi/")) last = "";
                if (last.equals("appear_pay")) out = pay().getBytes(StandardCharsets.UTF_8);
                else {
                    type = "application/json; charset=utf-8";
                    out = api(last).toString().getBytes(StandardCharsets.UTF_8);
                }
            }
            if (out == null) {
                code = 404;
                type = "text/plain";
                out = "Not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            out = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private JSONObject api(String name) throws Exception {
        JSONObject r;
        try {
            r = dispatch(name);
            if (r == null) r = new JSONObject();
            r.put("status_code", 1);
            if (!r.has("status_message")) r.put("status_message", "Success");
        } catch (Fail e) {
            r = new JSONObject().put("status_code", 0).put("status_message", e.getMessage()).put("err", e.getMessage());
        } catch (Exception e) {
            r = new JSONObject().put("status_code", 0).put("status_message", "Server error: " + e);
        }
        return r;
    }

    private JSONObject dispatch(String name) throws Exception {
        switch (name) {
            case "register_me": return register();
            case "login_me": return login();
            case "forgot_password": return forgot();
            case "get_app_type": return new JSONObject().put("results", seed.getJSONArray("app_types"));
            case "add_app": return addApp();
            case "get_app": return new JSONObject().put("app", get(apps, "app_id", "App"));
            case "publish_from_draft": get(apps, "app_id", "App").put("app_active", "1"); return null;
            case "edit_app_login": return new JSONObject().put("app", get(apps, "app_id", "App").put("app_login", need("app_login")));
            case "edit_app_descr": return editAppDescr();
            case "save_home_carousel": return saveHomeCarousel();
            case "set_home_header": return setHomeHeader();
            case "set_home_menu_style": get(apps, "app_id", "App").put("app_home_type", need("menu_style")); return null;
            case "closed_get_user": return groupUsers();
            case "closed_activate": get(members, "macc_id", "User").put("macc_active", need("macc_active")); return null;
            case "get_content": return getContent();
            case "add_content": return addContent();
            case "hide_content": get(contents, "content_id", "Content").put("content_hidden", "1"); return null;
            case "unhide_content": get(contents, "content_id", "Content").put("content_hidden", "0"); return null;
            case "del_content": delContent(get(contents, "content_id", "Content")); return null;
            case "save_urutan": return saveOrder();
            case "get_content_byid": return contentById();
            case "remove_content_icon": get(contents, "content_id", "Content").put("content_icon", ""); return null;
            case "edit_default_content": editContent(get(contents, "content_id", "Content")); return null;
            case "get_content_typeA": return getTypeA();
            case "set_content_typeA": return saveTypeA(true);
            case "add_content_typeA": return saveTypeA(false);
            case "delete_content_typeA": delTypeA(get(typeA, "a_id", "Item")); return null;
            case "save_carousel_typeA": return new JSONObject().put("carousel", addImage(get(typeA, "a_id", "Item").getJSONArray("carousel"), need("carouseldata")));
            case "get_push_typeA": return getPush();
            case "register_push_notif_typeA": return registerPush();
            case "edit_push_notif_typeA": return editPush();
            case "delete_push": camps.remove(get(camps, "camp_id", "Broadcast").getString("camp_id")); return null;
            case "get_content_typeB": return getTypeB();
            case "set_content_typeB": return setTypeB();
            case "add_content_typeB": return addCategory();
            case "delete_content_typeB": delCategory(get(cats, "category_id", "Category")); return null;
            case "remove_content_icon_typeB": get(cats, "category_id", "Category").put("cat_pic", ""); return null;
            case "get_content_typeC": return getTypeC();
            case "set_content_typeC": return setTypeC();
            case "editFAQ": return editInhalt("judul", "text");
            case "editPricelist": return editInhalt("judul", "text", "table");
            case "save_socmed": return editInhalt("fb_id", "instagram_id", "youtube_id", "twitter_id");
            case "editContact": return editInhalt("address", "additional", "lat", "lng", "whatsapps", "line", "telegram", "bbm", "telp", "email");
            case "openStore": return new JSONObject().put("results", get(stores, "store_id", "Store"));
            case "addStore": return addStore();
            case "deleteStore": stores.remove(get(stores, "store_id", "Store").getString("store_id")); return null;
            case "get_themes": return getThemes();
            case "change_selected_theme": return selectTheme();
            case "daftar_menu_pulsa": return new JSONObject().put("results", seed.getJSONArray("ap_packages"));
            case "get_appear_packages": return new JSONObject().put("results", seed.getJSONArray("products"));
            case "get_transactions": return new JSONObject().put("results", reversed(where(trans, "acc_id", need("acc_id"))));
            case "ia_agent_registration": return registerAgent();
            case "ia_complaint_template": return new JSONObject().put("templates", seed.getJSONArray("complaint_templates"));
            case "submit_complaint": return submitComplaint();
            default: throw new Fail("Unknown request");
        }
    }

    // ---- Account ----

    private JSONObject register() throws Exception {
        String email = need("email").trim();
        if (accByName(email) != null) throw new Fail("This email is already registered");
        if (!need("pwd").equals(p.get("pwd2"))) throw new Fail("The passwords do not match");
        String id = id();
        accs.put(id, new JSONObject().put("acc_id", Integer.parseInt(id)).put("name", opt("name")).put("email", email)
                .put("phone", opt("phone"))
                .put("agent_id", 0));
        pwds.put(id, p.get("pwd"));
        return new JSONObject().put("status_message", "Registration successful");
    }

    private JSONObject login() throws Exception {
        JSONObject acc = accByName(need("usrname").trim());
        if (acc == null) throw new Fail("User not found");
        String id = acc.getString("acc_id");
        if (!pwds.get(id).equals(opt("pswd"))) throw new Fail("Wrong password");
        JSONObject agent = find(seed.getJSONArray("agents"), "agent_id", acc.getString("agent_id"));
        if (agent == null) agent = new JSONObject(seed.getJSONObject("no_agent").toString());
        return new JSONObject().put("acc", acc).put("apps", reversed(where(apps, "app_acc", id))).put("agent", agent)
                .put("aff", seed.getJSONObject("account").getJSONObject("aff"))
                .put("aff_type", seed.getJSONObject("account").getJSONObject("aff_type"));
    }

    private JSONObject forgot() throws Exception {
        JSONObject acc = accByName(need("email").trim());
        if (acc == null || !acc.getString("email").equalsIgnoreCase(p.get("email").trim()))
            throw new Fail("This email is not registered");
        return new JSONObject().put("status_message", "A link to reset your password has been sent to " + acc.getString("email"));
    }

    private JSONObject accByName(String name) throws Exception {
        for (JSONObject a : accs.values())
            if (a.getString("email").equalsIgnoreCase(name)) return a;
        return null;
    }

    private JSONObject registerAgent() throws Exception {
        JSONObject acc = get(accs, "acc_id", "Account");
        JSONObject agent = agentByCode(need("agent_id"));
        if (agent == null) throw new Fail("Unknown agent code");
        acc.put("agent_id", agent.get("agent_id"));
        return new JSONObject().put("agent", agent);
    }

    private JSONObject agentByCode(String code) throws Exception {
        for (JSONObject a : list(seed.getJSONArray("agents")))
            if (a.getString("username").equalsIgnoreCase(code.trim())) return a;
        return null;
    }

    private JSONObject submitComplaint() throws Exception {
        get(accs, "acc_id", "Account");
        if (agentByCode(need("agent_id")) == null) throw new Fail("Unknown agent");
        if (find(seed.getJSONArray("complaint_templates"), "complaint_template_id", need("complaint_template_id")) == null)
            throw new Fail("Unknown complaint");
        String id = id();
        complaints.put(id, new JSONObject().put("complaint_id", id).put("acc_id", p.get("acc_id")).put("agent_id", p.get("agent_id"))
                .put("complaint_template_id", p.get("complaint_template_id")).put("additional_msg", opt("additional_msg"))
                .put("date", now()));
        return null;
    }

    // ---- Apps ----

    private JSONObject addApp() throws Exception {
        JSONObject acc = get(accs, "app_acc", "Account");
        JSONObject type = find(seed.getJSONArray("app_types"), "apptype_id", need("app_type"));
        if (type == null) throw new Fail("Unknown app type");
        int inactive = 0;
        for (JSONObject a : where(apps, "app_acc", acc.getString("acc_id")))
            if (a.getString("app_active").equals("0")) inactive++;
        if (inactive >= seed.getJSONObject("account").getJSONObject("aff_type").optInt("aff_jumlah_app", 1) + 1)
            throw new Fail("You have reached your app quota");
        String id = id();
        JSONObject app = new JSONObject(seed.getJSONObject("new_app").toString()).put("app_id", Integer.parseInt(id))
                .put("app_name", need("apptitle")).put("app_type", p.get("app_type")).put("app_acc", acc.get("acc_id"))
                .put("app_carousel", new JSONArray()).put("app_themes", new JSONArray()).put("app_contract_start", today());
        apps.put(id, app);
        JSONArray cs = type.optJSONArray("contents");
        for (int i = 0; cs != null && i < cs.length(); i++) {
            JSONObject c = cs.getJSONObject(i);
            newContent(id, c.getString("content_type"), c.optString("content_flag"), c.getString("articlename"));
        }
        for (JSONObject m : list(seed.getJSONArray("group_requests"))) {
            String mid = id();
            members.put(mid, new JSONObject(m.toString()).put("macc_id", Integer.parseInt(mid)).put("app_id", app.get("app_id")).put("macc_active", "0"));
        }
        return new JSONObject().put("app", app);
    }

    private JSONObject editAppDescr() throws Exception {
        JSONObject app = get(apps, "app_id", "App");
        copy(app, "apptitle", "app_name", "appshort", "app_shortdes", "appfull", "app_fulldes", "appkey", "app_keywords");
        image(app, "appicon", "app_icon");
        image(app, "appfeat", "app_feat");
        return null;
    }

    private JSONObject saveHomeCarousel() throws Exception {
        JSONObject app = get(apps, "app_id", "App");
        return new JSONObject().put("carousel", addImage(app.getJSONArray("app_carousel"), need("carouseldata")));
    }

    private JSONObject setHomeHeader() throws Exception {
        JSONObject app = get(apps, "app_id", "App");
        copy(app, "header_style", "app_header_type", "carousel_x", "app_carousel_x");
        app.put("app_carousel", order(app.getJSONArray("app_carousel"), opt("carousel_order")));
        return null;
    }

    private JSONObject groupUsers() throws Exception {
        JSONArray r = new JSONArray();
        for (JSONObject m : where(members, "app_id", need("app_id")))
            if (!m.getString("macc_active").equals("2")) r.put(m);
        return new JSONObject().put("results", r);
    }

    // ---- Home content ----

    private JSONObject newContent(String appId, String type, String flag, String name) throws Exception {
        int order = nextOrder(where(contents, "app_id", appId), "content_order");
        String id = id();
        JSONObject c = new JSONObject().put("content_id", Integer.parseInt(id)).put("app_id", Integer.parseInt(appId))
                .put("content_type", type).put("content_flag", flag).put("articlename", name).put("content_icon", "")
                .put("content_hidden", "0").put("content_order", order).put("content_inhalt", new JSONObject());
        contents.put(id, c);
        return c;
    }

    private JSONObject getContent() throws Exception {
        JSONArray r = new JSONArray();
        for (JSONObject c : sorted(where(contents, "app_id", need("app_id")), "content_order"))
            r.put(pick(c, "content_id", "content_type", "content_flag", "articlename", "content_icon", "content_hidden", "app_id", "content_order"));
        return new JSONObject().put("content", r);
    }

    private JSONObject addContent() throws Exception {
        String app = get(apps, "app_id", "App").getString("app_id"), type = need("content_type"), flag = opt("content_flag");
        JSONObject f = null;
        for (JSONObject x : list(seed.getJSONArray("features")))
            if (x.getString("content_type").equals(type) && x.optString("content_flag").equals(flag)) f = x;
        if (f == null) throw new Fail("Unknown feature");
        if (f.optBoolean("single"))
            for (JSONObject c : where(contents, "app_id", app))
                if (c.getString("content_type").equals(type) && c.getString("content_flag").equals(flag))
                    throw new Fail(f.getString("articlename") + " is already on this app");
        JSONObject c = newContent(app, type, flag, p.containsKey("articlename") ? p.get("articlename") : f.getString("articlename"));
        return new JSONObject().put("content_id", c.get("content_id"));
    }

    private void delContent(JSONObject c) throws Exception {
        String id = c.getString("content_id");
        for (JSONObject a : where(typeA, "content_id", id)) delTypeA(a);
        for (JSONObject k : where(cats, "content_id", id)) delCategory(k);
        for (JSONObject s : where(stores, "content_id", id)) stores.remove(s.getString("store_id"));
        contents.remove(id);
    }

    private JSONObject saveOrder() throws Exception {
        get(apps, "app_id", "App");
        String[] ids = opt("order").split(",");
        for (int i = 0; i < ids.length; i++)
            if (contents.containsKey(ids[i].trim())) contents.get(ids[i].trim()).put("content_order", i);
        return null;
    }

    private void editContent(JSONObject c) throws Exception {
        copy(c, "articlename", "articlename");
        image(c, "content_icon", "content_icon");
    }

    private JSONObject contentById() throws Exception {
        JSONObject c = get(contents, "content_id", "Content");
        JSONObject r = pick(c, "content_id", "content_type", "content_flag", "articlename", "content_icon", "app_id", "content_inhalt");
        return new JSONObject().put("results", r.put("stores", new JSONArray(where(stores, "content_id", c.getString("content_id")))));
    }

    private JSONObject editInhalt(String... keys) throws Exception {
        JSONObject c = get(contents, "content_id", "Content");
        editContent(c);
        JSONObject in = c.getJSONObject("content_inhalt");
        for (String k : keys) {
            String v = listOrText(k);
            in.put(k, v);
            if (k.equals("table") && !v.isEmpty())
                try { in.put(k, new JSONTokener(v).nextValue()); } catch (Exception e) { /* kept as posted */ }
        }
        return null;
    }

    private JSONObject addStore() throws Exception {
        JSONObject c = get(contents, "content_id", "Content"), s;
        if (p.containsKey("store_id")) s = get(stores, "store_id", "Store");
        else {
            String id = id();
            stores.put(id, s = new JSONObject().put("store_id", Integer.parseInt(id)).put("content_id", c.get("content_id")).put("app_id", c.get("app_id")));
        }
        for (String k : new String[]{"store_name", "store_descr", "opening_hour", "store_address", "lat", "lng",
                "whatsapps", "line", "telegram", "bbm", "store_phone", "store_email"})
            s.put(k, listOrText(k));
        return new JSONObject().put("store_id", s.get("store_id"));
    }

    // ---- Type A ----

    private JSONObject newTypeA(JSONObject c, String parent) throws Exception {
        int order = 0;
        for (JSONObject a : typeA.values())
            if (a.getString("parent").equals(parent)) order = Math.min(order, a.getInt("a_order") - 1);
        String id = id();
        JSONObject a = new JSONObject(seed.getJSONObject("new_typeA").toString()).put("a_id", Integer.parseInt(id))
                .put("content_id", c.get("content_id")).put("app_id", c.get("app_id")).put("parent", parent)
                .put("a_order", order).put("carousel", new JSONArray());
        typeA.put(id, a);
        return a;
    }

    /** The type-A record of a top-level Page/About content, made on first use. */
    private JSONObject topA(JSONObject c) throws Exception {
        for (JSONObject a : where(typeA, "parent", "")) if (a.getString("content_id").equals(c.getString("content_id"))) return a;
        return newTypeA(c, "").put("a_title", c.getString("articlename"));
    }

    private JSONObject getTypeA() throws Exception {
        if (p.containsKey("a_id")) return new JSONObject().put("results", get(typeA, "a_id", "Item"));
        return new JSONObject().put("results", new JSONObject().put("typeA", topA(get(contents, "content_id", "Content"))));
    }

    private JSONObject saveTypeA(boolean top) throws Exception {
        JSONObject c = get(contents, "content_id", "Content"), a;
        if (p.containsKey("a_id")) a = get(typeA, "a_id", "Item");
        else if (top) a = topA(c);
        else if (p.containsKey("category_id")) a = newTypeA(c, "category:" + get(cats, "category_id", "Category").get("category_id"));
        else a = newTypeA(c, "content:" + c.get("content_id"));
        if (top) editContent(c);
        else image(a, "content_icon", "content_icon");
        copy(a, "a_title", "a_title", "video", "video", "map", "map");
        a.put("carousel", order(a.getJSONArray("carousel"), opt("carousel")));
        if (p.containsKey("tabsdata")) {
            a.put("header_type", opt("header_type"));
            JSONArray tabs = new JSONArray();
            for (String t : opt("tabsdata").split(","))
                if (!t.trim().isEmpty())
                    tabs.put(new JSONObject().put("id", Integer.parseInt(t.trim())).put("tabtitle", opt("tabtitle-" + t.trim()))
                            .put("contenttitle", opt("contenttitle-" + t.trim())).put("contenttext", opt("contenttext-" + t.trim())));
            a.put("tabs", tabs);
        } else copy(a, "header_type", "header_type");
        if (p.containsKey("callbutton_active"))
            for (String k : ADDONS) a.put(k, opt(k));
        return new JSONObject().put("a_id", a.get("a_id"));
    }

    private void delTypeA(JSONObject a) throws Exception {
        for (JSONObject b : where(camps, "push_a_id", a.getString("a_id"))) camps.remove(b.getString("camp_id"));
        typeA.remove(a.getString("a_id"));
    }

    private JSONObject appOf(JSONObject a) throws Exception {
        JSONObject app = apps.get(a.getString("app_id"));
        if (app == null) throw new Fail("App not found");
        return app;
    }

    private JSONObject getPush() throws Exception {
        JSONObject a = get(typeA, "push_a_id", "Item");
        String now = new SimpleDateFormat("yyyy-MM-dd HH").format(new Date());
        JSONArray r = new JSONArray();
        int pushed = 0;
        for (JSONObject b : where(camps, "push_a_id", a.getString("a_id"))) {
            if (String.format("%s %02d", b.getString("push_date"), b.getInt("push_time")).compareTo(now) < 0) pushed++;
            else r.put(b);
        }
        return new JSONObject().put("results", r).put("total_pushed", String.valueOf(pushed)).put("app_pulsa", appOf(a).getString("app_pulsa"));
    }

    private JSONObject registerPush() throws Exception {
        JSONObject a = get(typeA, "push_a_id", "Item"), app = appOf(a);
        int ap = Integer.parseInt(app.getString("app_pulsa"));
        if (ap < 1) throw new Fail("Not enough AP. Please buy AP first.");
        String id = id();
        JSONObject b = new JSONObject().put("camp_id", Integer.parseInt(id)).put("push_acc_id", need("push_acc_id"))
                .put("push_app_id", app.get("app_id")).put("push_a_id", a.get("a_id")).put("push_date", date(need("push_date")))
                .put("push_time", Integer.parseInt(need("push_time")));
        camps.put(id, b);
        app.put("app_pulsa", String.valueOf(ap - 1));
        return new JSONObject().put("results", new JSONArray().put(b)).put("app_pulsa", app.getString("app_pulsa"));
    }

    private JSONObject editPush() throws Exception {
        JSONObject b = get(camps, "camp_id", "Broadcast");
        if (p.containsKey("push_date")) b.put("push_date", date(p.get("push_date")));
        if (p.containsKey("push_time")) b.put("push_time", Integer.parseInt(p.get("push_time")));
        return new JSONObject().put("push_object", b);
    }

    // ---- Type B / C ----

    private JSONObject getTypeB() throws Exception {
        JSONObject r = new JSONObject();
        String parent;
        if (p.containsKey("category_id")) {
            JSONObject k = get(cats, "category_id", "Category");
            r.put("descr", k.getString("cat_descr")).put("pic", k.getString("cat_pic"));
            parent = "category:" + k.get("category_id");
        } else parent = "content:" + get(contents, "content_id", "Content").get("content_id");
        List<JSONObject> all = sorted(where(typeA, "parent", parent), "a_order");
        int limit = Math.max(1, num(opt("limit"), 10)), from = (Math.max(1, num(opt("page"), 1)) - 1) * limit;
        return new JSONObject().put("results", r.put("typeA", new JSONArray(all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size())))));
    }

    private JSONObject setTypeB() throws Exception {
        if (p.containsKey("category_id")) {
            JSONObject k = get(cats, "category_id", "Category");
            copy(k, "category_name", "category_name", "cat_descr", "cat_descr");
            image(k, "cat_pic", "cat_pic");
        } else editContent(get(contents, "content_id", "Content"));
        reorder(typeA, "typeA_order", "typeA_hidden", "a_order");
        return null;
    }

    private JSONObject addCategory() throws Exception {
        JSONObject c = get(contents, "content_id", "Content");
        int order = nextOrder(where(cats, "content_id", c.getString("content_id")), "cat_order");
        String id = id();
        cats.put(id, new JSONObject().put("category_id", Integer.parseInt(id)).put("content_id", c.get("content_id"))
                .put("app_id", c.get("app_id")).put("category_name", opt("category_name")).put("cat_descr", "")
                .put("cat_pic", "").put("hidden", "0").put("cat_order", order));
        return new JSONObject().put("category_id", Integer.parseInt(id));
    }

    private void delCategory(JSONObject k) throws Exception {
        for (JSONObject a : where(typeA, "parent", "category:" + k.get("category_id"))) delTypeA(a);
        cats.remove(k.getString("category_id"));
    }

    private JSONObject getTypeC() throws Exception {
        JSONObject c = get(contents, "content_id", "Content");
        return new JSONObject().put("results", new JSONObject().put("categories",
                new JSONArray(sorted(where(cats, "content_id", c.getString("content_id")), "cat_order"))));
    }

    private JSONObject setTypeC() throws Exception {
        editContent(get(contents, "content_id", "Content"));
        reorder(cats, "typeB_order", "typeB_hidden", "cat_order");
        return null;
    }

    private void reorder(Map<String, JSONObject> t, String orderKey, String hiddenKey, String field) throws Exception {
        String[] ids = opt(orderKey).split(","), hidden = opt(hiddenKey).split(",");
        for (int i = 0; i < ids.length; i++) {
            JSONObject o = t.get(ids[i].trim());
            if (o == null) continue;
            o.put(field, i);
            if (i < hidden.length && !hidden[i].trim().isEmpty()) o.put("hidden", hidden[i].trim());
        }
    }

    // ---- Themes ----

    private JSONObject getThemes() throws Exception {
        JSONObject app = p.containsKey("app_id") ? get(apps, "app_id", "App") : null;
        List<String> groups = new ArrayList<>();
        List<JSONObject> all = list(seed.getJSONArray("themes"));
        for (JSONObject t : all) if (!groups.contains(t.getString("theme_group"))) groups.add(t.getString("theme_group"));
        JSONArray r = new JSONArray();
        for (String g : groups)
            for (JSONObject t : all)
                if (t.getString("theme_group").equals(g))
                    r.put(new JSONObject(t.toString()).put("is_bought", bought(app, t))
                            .put("is_equiped", app != null && app.optString("app_theme_id").equals(t.getString("theme_id"))));
        return new JSONObject().put("themes", r);
    }

    private boolean bought(JSONObject app, JSONObject theme) throws Exception {
        for (int i = 0; app != null && i < app.getJSONArray("app_themes").length(); i++)
            if (app.getJSONArray("app_themes").getString(i).equals(theme.getString("theme_id"))) return true;
        return false;
    }

    private JSONObject selectTheme() throws Exception {
        JSONObject app = get(apps, "app_id", "App"), t = find(seed.getJSONArray("themes"), "theme_id", need("theme_id"));
        if (t == null) throw new Fail("Theme not found");
        if (!t.optBoolean("is_free") && !bought(app, t)) throw new Fail("Please buy this theme first");
        app.put("app_theme_id", t.getString("theme_id"));
        return null;
    }

    // ---- Payment ----

    private String pay() throws Exception {
        String mode = opt("mode"), item = opt("id"), result;
        JSONObject acc = accs.get(opt("acc_id")), app = apps.get(opt("app_id"));
        JSONObject x = mode.equals("pulsa") ? find(seed.getJSONArray("ap_packages"), "id", item)
                : mode.equals("theme") ? find(seed.getJSONArray("themes"), "theme_id", item)
                : mode.equals("appear") ? find(seed.getJSONArray("products"), "id", item) : null;
        if (acc == null || app == null || x == null) result = "error";
        else {
            String value = x.getString(mode.equals("theme") ? "theme_amount" : "price");
            double amount = Double.parseDouble(value);
            boolean paid = gateway.charge(acc.getString("acc_id"), mode, item, amount);
            String id = id();
            trans.put(id, new JSONObject().put("id", Integer.parseInt(id)).put("acc_id", acc.get("acc_id")).put("app_id", app.get("app_id"))
                    .put("name", x.optString(mode.equals("theme") ? "theme_name" : "name")).put("date", now())
                    .put("value", value).put("status", paid ? "1" : "0").put("mode", mode).put("item_id", item));
            if (paid && mode.equals("pulsa"))
                app.put("app_pulsa", String.valueOf(Integer.parseInt(app.getString("app_pulsa")) + x.getInt("pulsa")));
            if (paid && mode.equals("theme") && !bought(app, x)) app.getJSONArray("app_themes").put(x.getString("theme_id"));
            if (paid && mode.equals("appear")) app.put("app_contract_start", today());
            result = paid ? "success" : "failed";
        }
        String to = HOST + "/PaymentResults/" + result + "?mode=" + mode + "&id=" + item;
        return "<html><head><meta charset=\"utf-8\"><title>Payment</title></head><body><p>Processing your payment..</p>"
                + "<a href=\"" + to + "\">Continue</a><script>window.location.href = \"" + to + "\";</script></body></html>";
    }

    // ---- Helpers ----

    private String id() { return String.valueOf(next++); }

    private String opt(String k) {
        String v = p.get(k);
        return v == null ? "" : v;
    }

    private String need(String k) throws Fail {
        String v = p.get(k);
        if (v == null || v.trim().isEmpty()) throw new Fail("Missing " + k);
        return v;
    }

    private JSONObject get(Map<String, JSONObject> t, String k, String what) throws Fail {
        JSONObject o = t.get(need(k).trim());
        if (o == null) throw new Fail(what + " not found");
        return o;
    }

    /** Partial update: pairs of (posted name, stored key); keys not posted are kept. */
    private void copy(JSONObject o, String... pairs) throws Exception {
        for (int i = 0; i < pairs.length; i += 2) if (p.containsKey(pairs[i])) o.put(pairs[i + 1], p.get(pairs[i]));
    }

    private void image(JSONObject o, String param, String key) throws Exception {
        if (p.containsKey(param)) o.put(key, write(id() + ".png", p.get(param)));
    }

    private String write(String name, String base64) throws IOException {
        try (FileOutputStream f = new FileOutputStream(new File(dir, name))) {
            f.write(Base64.getMimeDecoder().decode(base64));
        }
        return HOST + "/uploads/" + name;
    }

    private JSONArray addImage(JSONArray carousel, String base64) throws Exception {
        String id = id();
        return carousel.put(new JSONObject().put("id", Integer.parseInt(id)).put("url", write(id + ".png", base64)));
    }

    /** The images of the carousel whose ids are listed ("12,15,"), in that order. */
    private JSONArray order(JSONArray carousel, String ids) throws Exception {
        JSONArray r = new JSONArray();
        for (String id : ids.split(","))
            for (JSONObject o : list(carousel)) if (o.getString("id").equals(id.trim())) r.put(o);
        return r;
    }

    private static JSONObject pick(JSONObject o, String... keys) throws Exception {
        JSONObject r = new JSONObject();
        for (String k : keys) r.put(k, o.opt(k));
        return r;
    }

    private static List<JSONObject> where(Map<String, JSONObject> t, String k, String v) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject o : t.values()) if (o.optString(k).equals(v.trim())) r.add(o);
        return r;
    }

    private static List<JSONObject> sorted(List<JSONObject> l, final String k) {
        Collections.sort(l, Comparator.comparingInt(o -> o.optInt(k)));
        return l;
    }

    /** One past the highest order among l, 0 when l is empty. */
    private static int nextOrder(List<JSONObject> l, String k) throws Exception {
        int order = 0;
        for (JSONObject o : l) order = Math.max(order, o.getInt(k) + 1);
        return order;
    }

    private static JSONArray reversed(List<JSONObject> l) {
        Collections.reverse(l);
        return new JSONArray(l);
    }

    private static List<JSONObject> list(JSONArray a) throws Exception {
        List<JSONObject> r = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) r.add(a.getJSONObject(i));
        return r;
    }

    private static JSONObject find(JSONArray a, String k, String v) throws Exception {
        for (JSONObject o : list(a)) if (o.optString(k).equals(v.trim())) return o;
        return null;
    }

    private static List<String> keys(JSONObject o) {
        List<String> r = new ArrayList<>();
        for (java.util.Iterator<String> i = o.keys(); i.hasNext(); ) r.add(i.next());
        return r;
    }

    private static int num(String s, int def) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return def; }
    }

    /** Phone and email lists come as "a,b,": the last comma goes; other values are kept as posted. */
    private String listOrText(String k) {
        return k.equals("telp") || k.endsWith("email") || k.endsWith("phone") ? trimComma(opt(k)) : opt(k);
    }

    private static String trimComma(String s) {
        return s.endsWith(",") ? s.substring(0, s.length() - 1) : s;
    }

    private static String date(String s) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-MM-dd").parse(s.trim()));
    }

    private static String today() { return new SimpleDateFormat("yyyy-MM-dd").format(new Date()); }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    private void parse(String s) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = dec(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : dec(kv.substring(i + 1));
            p.put(k, k.startsWith("contenttitle-") || k.startsWith("contenttext-") ? dec(v) : v);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }
}
