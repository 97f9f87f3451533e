/*
 * Edits one content tab of an FA parent: a tab title, a content title and a rich text body in an
 * RTEditText set up by Helper.setupRTE. setView loads these from the BeanAContent given to param.
 * onDone writes the three values back, the body as HTML, and reports the bean through onDoneTab,
 * while the delete menu action hands it to onDeleteTab.
 */
package dradatec.imb.com.mappbridge.BaseFeatures;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.EditText;

import com.iapps.libs.generics.GenericFragment;
import com.onegravity.rteditor.RTEditText;
import com.onegravity.rteditor.api.format.RTFormat;

import roboguice.inject.InjectView;

import dradatec.imb.com.bridgelibs.Bean.BeanAContent;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentEdit;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.R;

public class FATab extends BaseFragmentEdit {
    RTEditText        rte     ;
    FA                parent  ;
    BeanAContent      bean    ;
    @InjectView(R.id.edtTitle)        AppCompatEditText edtTitle       ;
    @InjectView(R.id.edtContentTitle) AppCompatEditText edtContentTitle;

    @Override public GenericFragment parent(GenericFragment parent) { this.parent = (FA) parent; return super.parent(parent); }
    /**
     * Unlike the add-on pages, a null argument is stored as is.
     */
    @Override public GenericFragment param (Object obj)             { bean   = (BeanAContent) obj;  return super.param(obj) ; }
    /**
     * The page title is read from the bean, so param must have set one before the title is asked
     * for.
     */
    @Override public String          pageTitle()                    { return bean.getTabTitle();     }
    @Override public int             setLayout()                    { return R.layout.f_a_tab;       }
    @Override public int            menuType()                      { return MENU_TYPE_INFO_DELETE;  }

    @Override
    public void setView(View view, Bundle savedInstanceState) {
        // The editor is set up on every setView, with the saved state passed through, before any
        // stored body is loaded into it.
        rte = Helper.setupRTE(getActivity(), savedInstanceState, view,"Write your article here..");
        if(bean!=null) {
            edtTitle.setText(bean.getTabTitle());
            edtContentTitle.setText(bean.getContentTitle());
            rte.setRichTextEditing(true,bean.getContentText());
        }
    } //end set view

    @Override
    public void onDone() {
        // Only the two title fields are validated; the rich text body is not checked, so an empty
        // article can be saved.
        if(Helper.validateEditTexts(new EditText[]{edtTitle,edtContentTitle})){
            bean.setTabTitle(edtTitle.getText().toString());
            bean.setContentTitle(edtContentTitle.getText().toString());
            bean.setContentText(rte.getText(RTFormat.HTML));
            parent.onDoneTab(bean);
            super.onDone();
        }
    }

    /**
     * The parent removes the tab first; the base handler runs after it.
     */
    @Override public void onDeletePage() {
        parent.onDeleteTab(bean);
        super.onDeletePage();
    }
}
