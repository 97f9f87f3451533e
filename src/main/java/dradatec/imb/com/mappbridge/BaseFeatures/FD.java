/*
 * Edits one content item that has a title field and a rich-text body. setView builds the editor
 * and requests the item's content by its id. contentResponse then turns the reply into a BeanD and
 * fills both fields, and onDone posts the edited values. The bean field is set only when that
 * reply arrives, so displayContent depends on contentResponse having run first. After a successful
 * post the parent FEditHome reloads its content and the screen closes through the back action.
 */
package dradatec.imb.com.mappbridge.BaseFeatures;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iapps.libs.helpers.HTTPImb;
import com.onegravity.rteditor.RTEditText;
import com.onegravity.rteditor.api.format.RTFormat;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

import dradatec.imb.com.bridgelibs.Bean.BeanD;
import dradatec.imb.com.bridgelibs.Converter;
import dradatec.imb.com.mappbridge.Fragment.FEditHome;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentFeature;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.R;

public class FD extends BaseFragmentFeature {
    @InjectView(R.id.edtContentTitle) AppCompatEditText edtContentTitle;
    @InjectView(R.id.defaultContent) TextView defaultContent;
    @InjectView(R.id.defaultContentTitle) TextView defaultContentTitle;

    RTEditText rte;
    BeanD bean;

    @Override
    public String infoTag() {
        return "editfaq";
    }

    @Override
    public boolean enableLoadingCompound() {
        return true;
    }

    @Override
    public int setLayout() {
        return R.layout.f_d;
    }

    @Override
    public void setView(View v, Bundle savedInstanceState) {
        // The editor must exist before the content request goes out, because displayContent later
        // writes the fetched body into rte.
        rte = Helper.setupRTE(getActivity(), savedInstanceState, v, "Your content..");
        getContent(item.getId() + "");

    }

    @Override
    public void onDone() {
        save();
    }

    @Override
    public TextView[] defaultTextviews() {
        return new TextView[]{defaultTitle, defaultContent, defaultContentTitle};
    }
    @Override
    public void setDefaultText() {
        super.setDefaultText();
        // The hint holds a $1 placeholder that is swapped for defaultText(), so a hint of "$1
        // title" becomes that text followed by " title".
        edtContentTitle.setHint(edtContentTitle.getHint().toString().replace("$1", defaultText()));
    }

    private void displayContent() {
        edtContentTitle.setText(bean.getTitle());
        rte.setRichTextEditing(true, bean.getContent());
    }

    @Override
    public void contentResponse(JSONObject j) {
        super.contentResponse(j);
        try {
            // The content sits two levels down, under results and then content_inhalt. If either
            // key is missing, the exception is only printed and the fields keep what they showed
            // before.
            bean = Converter.toTypeD(j.getJSONObject("results").getJSONObject("content_inhalt"));
            displayContent();
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    private void save() {

        HTTPImb post = new HTTPImb(this, true) {
            @Override
            public void onSuccess(JSONObject j) {
                Toast.makeText(FD.this.getActivity(), FD.this.edtTitle.getText().toString() + " updated", Toast.LENGTH_SHORT).show();
                ((FEditHome) FD.this.getParent()).getContent();
                FD.this.getActivity().onBackPressed();
            }

            @Override
            public String url() {
                return "https://mapp-content.example/appapi/editFAQ";
            }
        };
        // content_id ties the post to the same item whose content was requested in setView; both
        // title fields are passed as views.
        post.setPostParams("judul", edtContentTitle)
                .setPostParams("text", rte.getText(RTFormat.HTML))
                .setPostParams("content_id", item.getId())
                .setPostParams("articlename", edtTitle)
                ;
        // A changed icon is sent in upload form and a removed icon as an empty content_icon. When
        // neither flag is set the key is left out of the post.
        if (isImageUpdated) post.setPostParams("content_icon", imgIcon.getUploadFormat());
        else if (isImageRemoved) post.setPostParams("content_icon", "");

        post.execute();
    }
}
