/*
 * Edits an existing store or adds a new one under the content item held by the parent FStore
 * screen, building on the contact form inherited from FContact. After parent and param are set,
 * setView wires the buttons and calls getStoreDetails. With no store passed, it shows the empty
 * inherited form; otherwise it fetches the store from openStore and fills the form. onDone
 * validates phones, e-mails and fields, then addStore posts everything to addStore. Both save and
 * delete end by calling parent.refreshList.
 */
package dradatec.imb.com.mappbridge.Features;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.BaseHelper;
import com.iapps.libs.helpers.HTTPImb;
import com.iapps.libs.views.ImageViewLoader;
import com.imb.appear.demo.helpers.Helper;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

import dradatec.imb.com.bridgelibs.Bean.BeanStore;
import dradatec.imb.com.bridgelibs.Converter;
import dradatec.imb.com.mappbridge.R;

public class FStoreDetails extends FContact {

    /**
     * Owning list screen, needed for its item ids in every post and for refreshList after a save
     * or delete; parent must be called before any request is built.
     */
    FStore parent;

    @InjectView(R.id.edtLatitude)
    AppCompatEditText edtLatitude;

    @InjectView(R.id.edtLongitude)
    AppCompatEditText edtLongitude;

    @InjectView(R.id.edtOpening)
    AppCompatEditText edtOpening;

    @InjectView(R.id.imgIcon)
    ImageViewLoader imgIcon;

    /**
     * Null means adding a new store; otherwise the store being edited. Title, menu, the success
     * toast and whether store_id is sent all branch on this.
     */
    BeanStore beanStore;

    @Override
    public String infoTag() {
        return "editstores";
    }

    @Override
    public GenericFragment parent(GenericFragment parent){
        // The cast throws ClassCastException if this screen is ever opened from a parent other
        // than FStore.
        this.parent = (FStore) parent;
        return this;
    }

    @Override
    public GenericFragment param(Object obj) {
        this.beanStore = (BeanStore) obj;
        return this;
    }

    @Override
    public String pageTitle() {
        return beanStore!=null ? "Edit "+beanStore.getName():"Add";
    }

    @Override
    public int menuType() {
        // Only an existing store gets the menu type with delete, so the delete request always has
        // a store id.
        return beanStore!=null?MENU_TYPE_INFO_DELETE:super.menuType();
    }

    @Override
    public boolean enableLoadingCompound() {
        return true;
    }

    @Override
    public int setLayout() {
        return R.layout.f_store_details;
    }

    @Override
    public void setView(View v, Bundle savedInstanceState) {
        btnMap.setOnClickListener(this);
        btnAddEmail.setOnClickListener(this);
        btnAddPhone.setOnClickListener(this);
        // The icon view from the layout is not used for stores.
        imgIcon.setVisibility(View.GONE);

        getStoreDetails();
    }

    @Override
    public void displayContact() {
        // The inherited bean field is set to the store first, then the inherited display runs,
        // then the two store-only fields are filled.
        this.bean = beanStore;
        super.displayContact();

        edtTitle.setText(beanStore.getName());
        edtOpening.setText(beanStore.getOpeningHour());
    }

    @Override
    public boolean validateFields() {

        EditText[] etVal = new EditText[]{
                edtTitle,
        };
        // Checks run in order and stop at the first failure: title, then latitude, then longitude,
        // then the inherited field checks.
        if (Helper.validateEditTexts(etVal)) {
            if (BaseHelper.isEmpty(edtLatitude)) {
                BaseHelper.showRequired(getContext(), "Latitude");
                return false;
            } else if (BaseHelper.isEmpty(edtLongitude)) {
                BaseHelper.showRequired(getContext(), "Longitude");
                return false;
            } else {
                return super.validateFields();
            }
        } else {
            return false;
        }
    }


    @Override
    public void onDone(){
        // Phone and e-mail rows are checked before the other fields; the store is only posted when
        // all three checks pass.
        if(validatePhones() && validateEmails()) {

            if (validateFields()) {
                addStore();
            }
        }
    }

    /**
     * Fills both coordinate fields from a location picked on the map.
     */
    @Override
    public void onLocationPicked(String latitude, String longitude) {
        edtLatitude.setText(latitude);
        edtLongitude.setText(longitude);
    }

    private void getStoreDetails(){
        // In add mode there is nothing to fetch, so the loader is hidden and the empty inherited
        // form is shown.
        if(beanStore==null){
            if(ld!=null){
                ld.hide();
            }
            super.displayContact();
            return;
        }
        new HTTPImb(this, ld) {

            @Override
            public String url() {
                return "https://content.example/appapi/openStore";
            }

            @Override
            public void onSuccess(JSONObject j) {
                try {
                    // The store object under "results" replaces beanStore, so a later save updates
                    // it with the fetched id.
                    beanStore = Converter.toStore(j.getJSONObject("results"));
                    displayContact();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
                .setPostParams("store_id", beanStore.getId())
                .execute();
    }

    private void addStore(){
        // Unlike getStoreDetails, this request is built with true instead of the shared loader.
        HTTPImb post = new HTTPImb(this, true) {
            @Override
            public String url() {
                return "https://content.example/appapi/addStore";

            }

            @Override
            public void onSuccess(JSONObject j) {
                // beanStore is non-null only when editing, so the toast says "updated" for an edit
                // and "created" for a new store.
                if(beanStore==null){
                    Toast.makeText(getActivity(), edtTitle.getText().toString()+" created", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getActivity(), edtTitle.getText().toString()+" updated", Toast.LENGTH_SHORT).show();
                }

                // The list is refreshed before going back so it shows the saved store.
                parent.refreshList();
                getActivity().onBackPressed();
            }

        };
        post.setPostParams("store_name", edtTitle)
        .setPostParams("store_descr", edtDesc)
        .setPostParams("opening_hour", edtOpening)
        .setPostParams("store_address", edtAddress)
        .setPostParams("lat", edtLatitude)
        .setPostParams("lng", edtLongitude)
        .setPostParams("app_id", parent.item.getAppId())
                .setPostParams("whatsapps", edtWhatsapp)
                .setPostParams("line", edtLine)
                .setPostParams("telegram", edtTelegram)
                .setPostParams("bbm", edtBbm)
        .setPostParams("content_id", parent.item.getId());

        // Non-empty phone numbers and e-mails are sent as comma-terminated lists
        String phone = "";
        for(View v: alEdtPhone){
            if(!Helper.isEmpty((AppCompatEditText) v.findViewById(R.id.edt))){
                // For rows "123", "" and "456" this builds "123,456,".
                phone+=((AppCompatEditText) v.findViewById(R.id.edt)).getText().toString()+",";
            }

        }
        post.setPostParams("store_phone", phone);

        String email = "";
        for(View v: alEdtEmail){
            if(!Helper.isEmpty((AppCompatEditText) v.findViewById(R.id.edt))){
                email+=((AppCompatEditText) v.findViewById(R.id.edt)).getText().toString()+",";
            }

        }
        post.setPostParams("store_email", email);
        // Without store_id the request is a create; with it, an update of that store.
        if(beanStore!=null){
            post.setPostParams("store_id", beanStore.getId());
        }
        post.execute();
    }

    @Override
    public String deletePageUrl() {
        return "https://content.example/appapi/deleteStore";
    }

    @Override
    public void deletePageParams(HTTPImb post) {
        // Uses beanStore without a null check; see menuType.
        post.setPostParams("store_id", beanStore.getId())
                .setPostParams("content_id", parent.item.getId())
                ;
    }

    @Override
    public void onDeleteDone() {
        // The inherited delete handling runs first, then the parent list is refreshed.
        super.onDeleteDone();
        parent.refreshList();
    }
}
