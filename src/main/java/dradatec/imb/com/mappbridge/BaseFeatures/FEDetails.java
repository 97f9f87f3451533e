/*
 * Edits one BeanTable category, made up of its name and a list of BeanTableItem rows shown in a
 * drag-enabled list. The caller supplies the BeanTable through param and an FE through parent
 * before the view is built. setView binds al to the bean's own item list, so row changes land in
 * the bean itself. onDone copies each row's typed name and value into its item, stores the name
 * and list on the bean and hands the bean to the parent FE. onDeletePage removes the bean from the
 * parent's list instead.
 */
package dradatec.imb.com.mappbridge.BaseFeatures;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.views.ImageViewLoader;

import java.util.ArrayList;

import roboguice.inject.InjectView;

import dradatec.imb.com.bridgelibs.Bean.BeanTable;
import dradatec.imb.com.bridgelibs.Bean.BeanTableItem;
import dradatec.imb.com.mappbridge.Adapter.AdapterDragPrice;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentEdit;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.R;

public class FEDetails extends BaseFragmentEdit {
    @InjectView(R.id.imgIcon) public ImageViewLoader imgIcon;
    @InjectView(R.id.edtTitle) public AppCompatEditText edtTitle;
    @InjectView(R.id.defaultTitle) public TextView defaultTitle;
    @InjectView(R.id.defaultContent) TextView defaultContent;
    @InjectView(R.id.recycler_view) RecyclerView recyclerView;

    @InjectView(R.id.btnAddItem) AppCompatButton btnAddItem;
    FE parent;
    BeanTable bean;

    AdapterDragPrice adapter;
    ArrayList<BeanTableItem> al = new ArrayList<>();

    @Override
    public int menuType() {
        return MENU_TYPE_INFO_DELETE;
    }

    @Override
    public GenericFragment parent(GenericFragment parent) {
        // The cast means any parent other than an FE fails here with a ClassCastException.
        this.parent = (FE) parent;
        return super.parent(parent);
    }

    @Override
    public GenericFragment param(Object param) {
        // The param must be a BeanTable or null; with null, onDone creates a new BeanTable.
        bean = (BeanTable) param;
        return super.param(param);
    }

    @Override
    public int setLayout() {
        return R.layout.f_e_details;
    }
    @Override
    public String pageTitle() {
        return bean != null ? "Edit Category" : "New Category";
    }
    @Override
    public void setView(View v, Bundle savedInstanceState) {
        imgIcon.setVisibility(View.GONE);

        if (bean != null) {
            edtTitle.setText(bean.getName());
            // al is replaced by the bean's own list, not copied, so rows added later also go into
            // the bean. A null list is created and attached so that both refer to the same object.
            al = bean.getAl();
            if (al == null) {
                al = new ArrayList<>();
                bean.setAl(al);
            }
        }

        if (defaultTitle.getText().toString().contains("$1")) {
            // $1 in the title label becomes the category name, or "Page" when there is no bean.
            defaultTitle.setText(defaultTitle.getText().toString().replace("$1", defaultText()));
        }
        defaultContent.setText(defaultText());
        // The adapter must be built after al is reassigned above; otherwise it would keep showing
        // the field's initial empty list.
        adapter = new AdapterDragPrice(getActivity(), al) {
            @Override
            public void itemSelected(int position) {
            }
        };
        Helper.setupDrag(recyclerView, adapter);

        // An empty category gets one starting row with id 1, so there is always a row to fill in.
        if (al.isEmpty()) {
            al.add((BeanTableItem) new BeanTableItem().setId(1));
        }
        adapter.notifyDataSetChanged();
        btnAddItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btnAddItem) {
            // The new id is one above the largest present: ids 1, 2 and 5 give 6, and an empty
            // list gives 1.
            int highestId = 0;
            for (BeanTableItem item : al) {
                 if (item.getId() > highestId) {
                     highestId = item.getId();
                 }
            }
            al.add((BeanTableItem) new BeanTableItem().setId(highestId + 1));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDone() {
        if (Helper.validateEditTexts(new EditText[]{this.edtTitle})) {
            for (BeanTableItem b : al) {
                // Row text stays in each item's edit fields until this point; this loop copies it
                // into name and value before the bean is handed over.
                b.setName(b.getEdtName().getText().toString());
                b.setValue(b.getEdtValue().getText().toString());
            }
            if (bean == null) bean = new BeanTable();
            bean.setName(edtTitle.getText().toString());
            bean.setAl(al);
            // addBeanTable skips an entry that is already there, so an edited category is not
            // duplicated. The parent's adapter is refreshed before this screen closes.
            parent.addBeanTable(bean);
            parent.adapter.notifyDataSetChanged();
            super.onDone();
        }
    }

    public String defaultText() {
        return bean != null ? bean.getName() : "Page";
    }

    @Override
    public void onDeletePage() {
        // Deletes by equality from the parent's list, so a new category that was never added
        // leaves that list unchanged.
        parent.deleteItem(bean);
        onMenu(); getActivity().onBackPressed();
    }
}
