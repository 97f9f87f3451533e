/*
 * Lets the user pick an app type from a grid filled by the server, name a new app in a popup, and
 * create it. After creation it logs in again and opens the first returned app in the parent list.
 * setView starts loadThemes, and a tap records selectedTheme. onDone either asks for a selection
 * or opens the popup. Submit calls createApps, whose success refreshes the parent and calls
 * getApps, which pops this screen. The fields al, selectedTheme, dialog, ldPopup and appName are
 * shared by these steps.
 */
package dradatec.imb.com.mappbridge.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.iapps.libs.helpers.BaseHelper;
import com.iapps.libs.helpers.BaseUIHelper;
import com.iapps.libs.helpers.HTTPImb;
import com.iapps.libs.views.LoadingCompound;
import com.imb.appear.demo.activities.ActivityLogin;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import roboguice.inject.InjectView;

import dradatec.imb.com.bridgelibs.Bean.BeanAppTheme;
import dradatec.imb.com.bridgelibs.Bean.BeanApps;
import dradatec.imb.com.bridgelibs.Converter;
import dradatec.imb.com.mappbridge.Drag.ThemeAdapter;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentBridge;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.Helpers.Pref;
import dradatec.imb.com.mappbridge.R;

public class FSelectType extends BaseFragmentBridge {

    @InjectView(R.id.lv)
    GridView lv;
    @InjectView(R.id.ld)
    LoadingCompound ld;
    /**
     * Backs the adapter; loadThemes appends to it, and the selection flag lives on each element.
     */
    ArrayList<BeanAppTheme> al;
    ThemeAdapter adapter;
    /**
     * Replaced each time the popup opens, so the button and request callbacks always act on the
     * newest dialog.
     */
    AlertDialog dialog;
    LoadingCompound ldPopup;

    EditText edtName;
    EditText edtType;
    Button btnSubmit;
    Button btnCancel;
    ArrayList<BeanApps> listApps;
    /**
     * Null until a tap; onDone checks it, and createApps sends its id as the app type.
     */
    BeanAppTheme selectedTheme;
    boolean themeSelected;

    /**
     * Kept across popups, so reopening after a failed create refills the name field.
     */
    String appName;

    @InjectView(R.id.btnRemove) Button btnRemove;
    @InjectView(R.id.tvName) TextView tvName;


    @Override
    public String pageTitle() {
        return "Select Type";
    }

    @Override
    public int setLayout() {
        return R.layout.f_insert_theme;
    }

    @Override
    public String infoTag() {
        return super.infoTag();
    }

    @Override
    public void setView(View rootView, Bundle savedInstanceState) {
        al = new ArrayList<>();
        listApps = new ArrayList<>();
        // The adapter's own tap handler matches the fragment's onItemClick: clear every flag, then
        // set one. Tapping index 2 and then index 5 therefore leaves only element 5 selected.
        adapter = new ThemeAdapter(getContext(), al, R.layout.cell_theme_screen_shoot) {
            @Override
            public void onItemClick(int pos) {
                for (BeanAppTheme s : al) {
                    s.setSelected(false);
                }

                selectedTheme = al.get(pos);
                themeSelected = true;
                selectedTheme.setSelected(true);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemPreview(int pos) {
                // Preview leaves the selection unchanged and starts ActivityLogin with the type's
                // sharingan id, its name and isnew=true.
                Toast.makeText(getContext(), "Preview " + al.get(pos).getName(), Toast.LENGTH_SHORT).show();

                Intent i = new Intent(getActivity(), ActivityLogin.class);
                i.putExtra("appid", al.get(pos).getSharingan_id());
                i.putExtra("appname", al.get(pos).getName());
                i.putExtra("isnew", true);
                startActivity(i);
            }
        };

        // The request is asynchronous, so the grid is attached while still empty and fills when
        // onSuccess notifies the adapter.
        loadThemes();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);

    }

    /**
     * With no type chosen this shows an OK-only alert and stays on the screen; otherwise it opens
     * the name popup.
     */
    @Override
    public void onDone() {
        if (selectedTheme == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage("Please Select Type");

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            popupInsertName();
        }
    }

    @Override
    public boolean confirmClose() {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        for (BeanAppTheme s : al) {
            s.setSelected(false);
        }

        selectedTheme = al.get(pos);
        themeSelected = true;
        selectedTheme.setSelected(true);
        adapter.notifyDataSetChanged();
    }

    private void popupInsertName() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Inflated with no parent because the dialog supplies the container.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.popup_create_apps_wo_type, null);
        builder.setView(v);

        edtName = (EditText) v.findViewById(R.id.edtName);
        edtType = (EditText) v.findViewById(R.id.edtType);
        btnCancel = (Button) v.findViewById(R.id.btnCancel);
        btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
        ldPopup = (LoadingCompound) v.findViewById(R.id.ld);

        // Prefills the type field from the selection; if the name is null the field stays empty,
        // and submit then closes the popup with a toast.
        if (selectedTheme != null) {
            if (selectedTheme.getName() != null) {
                edtType.setText(selectedTheme.getName());
            }
        }

        if (!BaseHelper.isEmpty(appName)) {
            edtName.setText(appName);
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseUIHelper.hideKeyboard(getActivity());
                // The name is checked first and gets an inline error; only a filled name reaches
                // the type check.
                if (BaseHelper.isEmpty(edtName)) {
                    edtName.setError("Empty Name");
                } else if (BaseHelper.isEmpty(edtType)) {
                    if (dialog != null) dialog.dismiss();
                    Toast.makeText(getContext(), "Please Select Type", Toast.LENGTH_SHORT).show();
                } else {
                    // Saved before the request so a later popup can reuse it.
                    appName = edtName.getText().toString();
                    createApps(edtName.getText().toString(), edtType.getText().toString());
                }
            }
        });

        dialog = builder.create();
        dialog.show();
    }

    /**
     * Acts only when the parent is FApps: it shows that list's refresh spinner and reloads its
     * apps.
     */
    private void refreshHome() {
        if (getParent() != null) {
            if (getParent() instanceof FApps) {
                ((FApps) getParent()).sr.setRefreshing(true);
                ((FApps) getParent()).getApps();
            }
        }
    }


    private void load() {
        al.add(new BeanAppTheme("Beauty", "http://hdqwalls.com/download/material-design-line-texture-hd-new-480x854.jpg"));
        al.add(new BeanAppTheme("Community", "http://hdqwalls.com/download/material-design-hd-wallpaper-480x854.jpg"));
        al.add(new BeanAppTheme("Company Profile", "http://hdqwalls.com/download/material-desing-480x854.jpg"));
        al.add(new BeanAppTheme("Education", "http://hdqwalls.com/download/material-design-social-480x854.jpg"));
        al.add(new BeanAppTheme("Hotel", "http://hdqwalls.com/download/material-style-wide-480x854.jpg"));
        al.add(new BeanAppTheme("Travel", "http://hdqwalls.com/download/material-design-4k-480x854.jpg"));
        al.add(new BeanAppTheme("Hospital", "http://hdqwalls.com/download/stock-original-android-2016-ad-480x854.jpg"));
        al.add(new BeanAppTheme("Organization", "http://hdqwalls.com/download/material-abstract-design-qhd-480x854.jpg"));
        al.add(new BeanAppTheme("Restaurant", "http://hdqwalls.com/download/material-design-2-qu-480x854.jpg"));
        al.add(new BeanAppTheme("Public Figure", "http://hdqwalls.com/download/material-style-5k-hd-480x854.jpg"));
        al.add(new BeanAppTheme("Nature", "http://hdqwalls.com/download/material-design-forest-lu-480x854.jpg"));

        adapter.notifyDataSetChanged();
        ld.setVisibility(View.GONE);
    }


    /**
     * Posts the title, the selected type id and the user's account id, with the loader inside the
     * popup.
     */
    public void createApps(String appName, String type) {

        ldPopup.setVisibility(View.VISIBLE);
        new HTTPImb(this, ldPopup) {
            @Override
            public void onSuccess(org.json.JSONObject j) {
                ldPopup.setVisibility(View.GONE);
                // On success the popup closes before the parent refresh and the re-login request.
                if (dialog != null) dialog.dismiss();

                refreshHome();
                getApps();
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure the popup stays open with its text, so the user can submit again.
                super.onFail(code, msg);
                ldPopup.setVisibility(View.GONE);
            }

            @Override
            public String url() {
                return "https://content.example/appapi/add_app";
            }
        }
                .setPostParams("apptitle", appName)
                .setPostParams("app_type", selectedTheme.getId())
                .setPostParams("app_acc", Helper.getUser(getActivity()).getId())
                .execute();

    }


    /**
     * Re-posts the username and password stored in preferences to the login endpoint, whose reply
     * carries the account's app list.
     */
    public void getApps() {
        if (dialog != null) dialog.dismiss();
        new HTTPImb(this, true) {
            @Override
            public void onSuccess(org.json.JSONObject j) {
                JSONArray apps = j.optJSONArray("apps");
                listApps.clear();
                listApps.addAll(Converter.toAppsArr(apps, false));

                // Pops this screen off the back stack, then opens the details of the list's first
                // entry in the parent FApps.
                getFragmentManager().popBackStack();

                if (getParent() instanceof FApps) {
                    ((FApps) getParent()).gotoDetails(listApps.get(0));
                }
            }

            @Override
            public void onFail(int code, org.json.JSONObject j) {
                super.onFail(code, j);
            }

            @Override
            public String url() {
                return "https://content.example/appapi/login_me";
            }
        }
                .setPostParams("usrname", getPref().getString(Pref.USERNAME))
                .setPostParams("pswd", getPref().getString(Pref.PASSWORD))
                .execute();
    }

    /**
     * A reply without "results" shows a toast and leaves the grid empty. Each result becomes a
     * BeanAppTheme, and any missing key falls back to "".
     */
    public void loadThemes() {
        new HTTPImb(this, ld) {
            @Override
            public String url() {
                return "https://content.example/appapi/get_app_type";
            }

            @Override
            public void onSuccess(JSONObject js) {

                if (!js.has("results")) {
                    Toast.makeText(getContext(), "No Themes", Toast.LENGTH_SHORT).show();
                    return;
                }

                JSONArray ja = js.optJSONArray("results");
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject j = ja.optJSONObject(i);
                    BeanAppTheme obj = new BeanAppTheme();
                    obj.setId(j.optString("apptype_id", ""));
                    obj.setName(j.optString("apptype_name", ""));
                    obj.setDescription(j.optString("apptype_description", ""));
                    obj.setActive(j.optString("apptype_active", ""));
                    obj.setOrder(j.optString("apptype_order", ""));
                    obj.setSharingan_id(j.optString("apptype_sharingan_id", ""));
                    obj.setScreenshot(j.optString("apptype_screenshot", ""));
                    al.add(obj);
                }

                adapter.notifyDataSetChanged();
            }

        }.execute();
    }

}
