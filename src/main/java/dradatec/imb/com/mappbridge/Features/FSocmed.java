/*
 * Edits the Facebook, Instagram, Twitter and YouTube handles of one feature entry. param stores
 * the BeanFeature, setView requests its content by that id, and contentResponse fills the four
 * fields. onDone calls save, which POSTs the handles, the title and any icon change. On success it
 * refreshes the FEditHome parent and goes back.
 */
package dradatec.imb.com.mappbridge.Features;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Toast;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.HTTPImb;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

import dradatec.imb.com.bridgelibs.Bean.BeanFeature;
import dradatec.imb.com.bridgelibs.Bean.BeanSocmed;
import dradatec.imb.com.bridgelibs.Converter;
import dradatec.imb.com.mappbridge.Fragment.FEditHome;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentFeature;
import dradatec.imb.com.mappbridge.R;

public class FSocmed extends BaseFragmentFeature {

    @InjectView(R.id.edtFacebook)
    AppCompatEditText edtFacebook;
    @InjectView(R.id.edtInstagram)
    AppCompatEditText edtInstagram;
    @InjectView(R.id.edtTwitter)
    AppCompatEditText edtTwitter;
    @InjectView(R.id.edtYoutube)
    AppCompatEditText edtYoutube;

    BeanFeature bean;

    @Override
    public boolean enableLoadingCompound() {
        return true;
    }

    @Override
    public GenericFragment param(Object bean) {
        // The bean is stored before super.param runs, because setView later reads its id to load
        // the content.
        this.bean = (BeanFeature) bean;
        return super.param(bean);
    }

    @Override
    public String infoTag() {
        return "editconnectwithus";
    }

    @Override
    public int setLayout() {
        return R.layout.f_socmed;
    }

    @Override
    public void setView(View view, Bundle savedInstanceState) {
        getContent(String.valueOf(bean.getId()));
    }

    private void setData(BeanSocmed bean) {
        // A null result leaves all four fields unchanged.
        if (bean != null) {
            edtFacebook.setText(bean.getFb());
            edtInstagram.setText(bean.getIg());
            edtTwitter.setText(bean.getTwitter());
            edtYoutube.setText(bean.getYoutube());
        }
    }

    @Override
    public void contentResponse(JSONObject json) {
        super.contentResponse(json);
        try {
            // The data is read from results.content_inhalt. A JSONException is caught and ignored,
            // so the fields simply stay as they were, with no message.
            setData(Converter.toSocmed(json.getJSONObject("results").getJSONObject("content_inhalt")));
        } catch (JSONException e) {
        }
    }

    @Override
    public void onDone() {
        save();
    }

    private void save() {
        HTTPImb post = new HTTPImb(this, true) {
            @Override
            public void onSuccess(JSONObject json) {
                Toast.makeText(FSocmed.this.getActivity(), edtTitle.getText().toString() + " updated", Toast.LENGTH_SHORT).show();
                ((FEditHome) FSocmed.this.getParent()).getContent();
                FSocmed.this.getActivity().onBackPressed();
            }

            @Override
            public String url() {
                return "https://backend.example/appapi/save_socmed";
            }
        };
        post.setPostParams("fb_id", edtFacebook)
                .setPostParams("instagram_id", edtInstagram)
                .setPostParams("youtube_id", edtYoutube)
                .setPostParams("twitter_id", edtTwitter)
                .setPostParams("articlename", edtTitle);
        // An existing entry is identified by content_id. Without a bean, a content_type from
        // Converter.toTypeString(5) is sent instead.
        if (bean != null)
            post.setPostParams("content_id", bean.getId());
        else
            post.setPostParams("content_type", Converter.toTypeString(5));

        // A new image is sent in upload format and a removed one as an empty string. If neither
        // happened, content_icon is not sent.
        if (isImageUpdated)
            post.setPostParams("content_icon", imgIcon.getUploadFormat());
        else if (isImageRemoved)
            post.setPostParams("content_icon", "");
        post.execute();
    }
}
