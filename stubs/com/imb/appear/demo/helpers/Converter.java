// Stand-in for the appear library's converter: turns the server's app types, transactions and group
// members into the bridgelibs beans.
package com.imb.appear.demo.helpers;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import dradatec.imb.com.bridgelibs.Bean.BeanAppType;
import dradatec.imb.com.bridgelibs.Bean.BeanGroupUser;
import dradatec.imb.com.bridgelibs.Bean.BeanTransaction;

import static dradatec.imb.com.bridgelibs.Converter.bool;
import static dradatec.imb.com.bridgelibs.Converter.date;
import static dradatec.imb.com.bridgelibs.Converter.list;
import static dradatec.imb.com.bridgelibs.Converter.str;

public class Converter {

    public static ArrayList<BeanAppType> toAppTypeArr(JSONArray a) throws JSONException {
        return list(a, o -> new BeanAppType().setId(str(o, "apptype_id")).setName(str(o, "apptype_name")));
    }

    public static ArrayList<BeanTransaction> toTransactionsArr(JSONArray a) throws JSONException {
        return list(a, o -> new BeanTransaction().setName(str(o, "name")).setDate(date(str(o, "date"))).setValue(str(o, "value"))
                .setStatus(str(o, "status")));
    }

    public static ArrayList<BeanGroupUser> toGroupUserArr(JSONArray a) throws JSONException {
        return list(a, o -> (BeanGroupUser) new BeanGroupUser().setName(str(o, "name")).setMale(bool(o, "is_male"))
                .setDob(date(str(o, "dob"))).setPhone(str(o, "phone")).setEmail(str(o, "email")).setImgUrl(str(o, "img_url"))
                .setStatus(str(o, "macc_active")).setId(o.optInt("macc_id")));
    }
}
