// Stand-in for the appear library's converter: turns the server's app types, transactions and group
// members into the bridgelibs beans.
package com.imb.appear.demo.helpers;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import dradatec.imb.com.bridgelibs.Bean.BeanAppType;
import dradatec.imb.com.bridgelibs.Bean.BeanGroupUser;
import dradatec.imb.com.bridgelibs.Bean.BeanTransaction;

public class Converter {

    private static String str(JSONObject o, String key) { return o.isNull(key) ? "" : o.optString(key); }

    private static DateTime date(String s) {
        return s.isEmpty() ? null : DateTimeFormat.forPattern(s.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parseDateTime(s);
    }

    public static ArrayList<BeanAppType> toAppTypeArr(JSONArray a) throws JSONException {
        ArrayList<BeanAppType> al = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            al.add(new BeanAppType().setId(str(o, "apptype_id")).setName(str(o, "apptype_name")));
        }
        return al;
    }

    public static ArrayList<BeanTransaction> toTransactionsArr(JSONArray a) throws JSONException {
        ArrayList<BeanTransaction> al = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            al.add(new BeanTransaction().setName(str(o, "name")).setDate(date(str(o, "date"))).setValue(str(o, "value"))
                    .setStatus(str(o, "status")));
        }
        return al;
    }

    public static ArrayList<BeanGroupUser> toGroupUserArr(JSONArray a) throws JSONException {
        ArrayList<BeanGroupUser> al = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            String male = str(o, "is_male");
            al.add((BeanGroupUser) new BeanGroupUser().setName(str(o, "name")).setMale(male.equals("1") || male.equalsIgnoreCase("true"))
                    .setDob(date(str(o, "dob"))).setPhone(str(o, "phone")).setEmail(str(o, "email")).setImgUrl(str(o, "img_url"))
                    .setStatus(str(o, "macc_active")).setId(o.optInt("macc_id")));
        }
        return al;
    }
}
