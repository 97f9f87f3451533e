/*
 * Edits a content item that has a title, a rich-text body and an ordered list of BeanTable
 * categories, each opened in an FEDetails child screen. setView starts the content request, and
 * contentResponse turns the reply into a BeanE and copies its table into al. The drag-enabled
 * adapter shows that same list. FEDetails writes back through addBeanTable and deleteItem, so al
 * is the state shared by the two screens. onDone serialises al together with the title and body
 * and posts them; on success the parent FEditHome reloads and this screen closes.
 */
package dradatec.imb.com.mappbridge.BaseFeatures;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iapps.libs.helpers.HTTPImb;
import com.onegravity.rteditor.RTEditText;
import com.onegravity.rteditor.api.format.RTFormat;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

import dradatec.imb.com.bridgelibs.Bean.BeanE;
import dradatec.imb.com.bridgelibs.Bean.BeanTable;
import dradatec.imb.com.bridgelibs.Converter;
import dradatec.imb.com.mappbridge.Adapter.AdapterDragE;
import dradatec.imb.com.mappbridge.Fragment.FEditHome;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentFeature;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.R;

public class FE extends BaseFragmentFeature {
    @InjectView(R.id.defaultContent) TextView defaultContent;
    @InjectView(R.id.defaultList) TextView defaultList;
    @InjectView(R.id.defaultContentTitle) TextView defaultContentTitle;
    @InjectView(R.id.edtContentTitle) AppCompatEditText edtContentTitle;
    @InjectView(R.id.recycler_view) RecyclerView recyclerView;
    @InjectView(R.id.btnAdd) FloatingActionButton btnAdd;
    RTEditText rte;
    AdapterDragE adapter;
    BeanE bean;
    /**
     * One list instance, handed to the adapter in setView. It is cleared and refilled in place,
     * never reassigned, so the adapter keeps showing the current entries.
     */
    ArrayList<BeanTable> al = new ArrayList<>();

    @Override
    public String infoTag() {
        return "editpricelist";
    }
    @Override
    public boolean enableLoadingCompound() {
        return true;
    }

    @Override
    public int setLayout() {
        return R.layout.f_e;
    }

    @Override
    public void setView(View v, Bundle savedInstanceState) {
        rte = Helper.setupRTE(getActivity(), savedInstanceState, v, "Your content..");
        getContent(item.getId() + "");
        adapter = new AdapterDragE(getActivity(), al) {
            @Override
            public void itemSelected(int position) {
                // The detail screen gets the very BeanTable object held in al, so edits made there
                // change that entry directly.
                FE.this.addFragment(new FEDetails()
                        .param(FE.this.adapter.getItem(position))
                        .parent(FE.this));
            }
        };
        Helper.setupDrag(recyclerView, adapter);
        btnAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btnAdd) {
            addDetails();
        }
    }

    public void addDetails() {
        // A fresh, empty BeanTable is handed over; the detail screen fills it and adds it here
        // through addBeanTable when done.
        addFragment(new FEDetails().param(new BeanTable()).parent(this));
    }

    /**
     * contains uses equals, so the same object coming back from an edit is not added twice. A
     * category that is not yet present is appended at the end.
     */
    public void addBeanTable(BeanTable bean) {
        // An edited category is already in the list
        if (!al.contains(bean)) {
            al.add(bean);
        }
    }

    private void displayContent() {
        edtContentTitle.setText(bean.getTitle());
        rte.setRichTextEditing(true, bean.getContent());

        // Clearing first keeps the list from doubling if the content loads again. When the bean
        // has no table, the list ends up empty.
        al.clear();
        if (bean != null && bean.getAlTable() != null) {
            al.addAll(bean.getAlTable());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDone() {
        save();
    }

    public void deleteItem(BeanTable b) {
        // Removal also goes by equals, so passing the BeanTable that was being edited removes that
        // entry before the adapter is refreshed.
        al.remove(b); adapter.notifyDataSetChanged();
    }

    @Override
    public void contentResponse(JSONObject j) {
        super.contentResponse(j);
        try {
            bean = Converter.toTypeE(j.getJSONObject("results").getJSONObject("content_inhalt"));
            displayContent();
        } catch (JSONException e) {
            // On a malformed reply an empty BeanE is stored and displayContent is skipped, so the
            // fields and the list keep their previous contents.
            bean = new BeanE();
        }
    }

    private void save() {

        HTTPImb post = new HTTPImb(this, true) {
            @Override
            public void onSuccess(JSONObject j) {
                Toast.makeText(FE.this.getActivity(), FE.this.edtTitle.getText().toString() + " updated", Toast.LENGTH_SHORT).show();
                ((FEditHome) FE.this.getParent()).getContent();
                FE.this.getActivity().onBackPressed();
            }

            @Override
            public String url() {
                return "https://mapp-content.example/appapi/editPricelist";
            }
        };
        post.setPostParams("judul", edtContentTitle)
                .setPostParams("text", rte.getText(RTFormat.HTML))
                .setPostParams("content_id", item.getId())
                .setPostParams("table", Converter.toTypeEJson(al))
                .setPostParams("articlename", edtTitle)
        ;
        if (isImageUpdated) post.setPostParams("content_icon", imgIcon.getUploadFormat());
        else if (isImageRemoved) post.setPostParams("content_icon", "");

        post.execute();
    }

    @Override
    public TextView[] defaultTextviews() {
        return new TextView[]{defaultTitle, defaultContent, defaultList, defaultContentTitle};
    }
    @Override
    public void setDefaultText() {
        super.setDefaultText();
        edtContentTitle.setHint(edtContentTitle.getHint().toString().replace("$1", defaultText()));
    }
}
