/*
 * Edits an app's store listing: name, keywords, short and full description, icon and banner image.
 * setView fills the fields from the BeanApps given to param. Once getAppActive is anything but
 * "0", it locks the text fields, and onClick and onDone refuse any change. Picking an image only
 * sets a flag, and save sends the text fields plus only those images that were picked in this
 * session.
 */
package dradatec.imb.com.mappbridge.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.BaseHelper;
import com.iapps.libs.helpers.HTTPImb;
import com.iapps.libs.views.ImageViewLoader;

import org.json.JSONObject;

import roboguice.inject.InjectView;

import dradatec.imb.com.bridgelibs.Bean.BeanApps;
import dradatec.imb.com.bridgelibs.CustomEditText;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentEdit;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.R;

public class FEditApps extends BaseFragmentEdit {

    BeanApps bean;
    /**
     * Set only by a completed gallery pick, so save uploads just the images that changed.
     */
    boolean iconUpload, bannerUpload;

    @InjectView(R.id.imgIcon)
    ImageViewLoader imgIcon;
    @InjectView(R.id.edtName)
    CustomEditText edtName;
    @InjectView(R.id.edtKeywords)
    CustomEditText edtKeywords;
    @InjectView(R.id.imgBanner)
    ImageViewLoader imgBanner;
    @InjectView(R.id.edtDescShort)
    CustomEditText edtDescShort;
    @InjectView(R.id.edtDesc)
    CustomEditText edtDesc;

    @Override
    public GenericFragment param(Object obj) {
        bean = (BeanApps) obj;
        return super.param(obj);
    }

    @Override
    public String infoTag() {
        return "detailsonplaystore";
    }

    @Override
    public String pageTitle() {
        return "Playstore Details";
    }

    @Override
    public int setLayout() {
        return R.layout.f_edit_apps;
    }

    @Override
    public void setView(View v, Bundle b) {

        // The limits are 30 characters for the name, 100 for keywords, 80 for the short
        // description and 4000 for the full description.
        edtName.setText(bean.getAppName()); edtName.setMaxLength(30);
        edtKeywords.setText(bean.getAppKeywords());edtKeywords.setMaxLength(100);
        edtDescShort.setText(bean.getAppShortdes());edtDescShort.setMaxLength(80);
        edtDesc.setText(bean.getAppFulldes());edtDesc.setMaxLength(4000);

        if(!Helper.isEmpty(bean.getAppIcon()))
        {
            imgIcon.loadImage(bean.getAppIcon());
            imgIcon.getImage().setAdjustViewBounds(true);
        }
        else
            imgIcon.showFail();

        // With no feature image stored, a bundled placeholder banner is shown instead of a failure
        // state.
        if(Helper.isEmpty(bean.getAppFeat()))
        {
            imgBanner.loadImage(R.drawable.bg_banner);
            imgBanner.getImage().setAdjustViewBounds(true);
        }
        else
            imgBanner.loadImage(bean.getAppFeat());

        imgBanner.wrapToHeight();


        Log.d("APPS status", "Status "+bean.getAppActive());

        imgIcon.setOnClickListener(this);
        imgBanner.setOnClickListener(this);


        // once the app is processed or activated, its details can't be edited
        if(!bean.getAppActive().equalsIgnoreCase("0"))
        {
            edtDesc.setEnabled(false);
            edtDescShort.setEnabled(false);
            edtKeywords.setEnabled(false);
            edtName.setEnabled(false);

            edtDesc.setFocusable(false);
            edtDescShort.setFocusable(false);
            edtKeywords.setFocusable(false);
            edtName.setFocusable(false);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.imgIcon:
                if(!bean.getAppActive().equalsIgnoreCase("0")) {
                    Toast.makeText(getContext(), "Can't Update Image Icon Once App on Processed or Activated",
                            Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The icon is requested at 1024 by 1024 and the banner below at 1024 by 500.
                    Helper.picGalleryCustomSize(this, imgIcon.getImage(), new BaseHelper.ImagePickDone() {
                        @Override
                        public void onDonePick(ImageView img) {
                            iconUpload = true;
                        }
                    },1024, 1024);
                }
                break;
            case R.id.imgBanner:
                if(!bean.getAppActive().equalsIgnoreCase("0")) {
                    Toast.makeText(getContext(), "Can't Update Image Banner Once App on Processed or Activated",
                            Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Helper.picGalleryCustomSize(this, imgBanner.getImage(), new BaseHelper.ImagePickDone() {
                        @Override
                        public void onDonePick(ImageView img) {
                            bannerUpload = true;
                        }
                    }, 1024, 500);
                }
                break;
        }
    }

    @Override
    public void onDone() {
        if(bean.getAppActive().equalsIgnoreCase("0"))
        {
            // An icon is required: either one is already stored or one was picked now. Keywords
            // are not part of the field check, so they may be left empty.
            if(!iconUpload && Helper.isEmpty(bean.getAppIcon()))
                Helper.showAlert(getActivity(), "Please upload apps logo");
            else if(Helper.validateEditTexts(new EditText[]{edtName, edtDescShort, edtDesc}))
                save();
        }
        else
        {
            Toast.makeText(getContext(), "Can't Update Playstore Details once App on Processed or Activated",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void save(){
        HTTPImb post = new HTTPImb(this, true) {

            @Override
            public void onSuccess(JSONObject j) {
                Toast.makeText(getActivity(),"Apps descriptions updated", Toast.LENGTH_SHORT).show();
                ((FAppsDetails)getParent()).getData();
                getActivity().onBackPressed();
            }

            @Override
            public String url() {
                return "https://api.example/appapi/edit_app_descr";
            }
        };

        post.setPostParams("app_id", bean.getAppId())
                .setPostParams("app_acc", Helper.getUser(getActivity()).getId())
                .setPostParams("apptitle", edtName)
                .setPostParams("appshort", edtDescShort)
                .setPostParams("appfull", edtDesc)
                .setPostParams("appkey", edtKeywords.getText().toString().toLowerCase().replace(" ", ","));

        // Images are sent only when picked here; otherwise the server keeps the stored ones.
        if(iconUpload)
            post.setPostParams("appicon", imgIcon.getUploadFormat());

        if(bannerUpload)
            post.setPostParams("appfeat", imgBanner.getUploadFormat());

        post.execute();
    }

}
