/*
 * Edits the contact details of one content item. setView requests the content by item id, and
 * contentResponse parses the result into bean and fills the form through displayContact. Phones
 * and emails are lists of rows added at runtime: each row is in both a layout (llPhone/llEmail)
 * and a matching list (alEdtPhone/alEdtEmail), and every add or delete updates both. onDone
 * validates phones, then emails, then the other fields, and only then calls save. save POSTs the
 * form with phones and emails joined by commas; on success it refreshes the FEditHome parent and
 * goes back.
 */
package dradatec.imb.com.mappbridge.Features;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iapps.libs.helpers.HTTPImb;
import com.imb.appear.demo.helpers.Helper;
import com.imb.appear.demo.helpers.UIHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

import dradatec.imb.com.bridgelibs.Bean.BeanContact;
import dradatec.imb.com.bridgelibs.Converter;
import dradatec.imb.com.mappbridge.Fragment.FEditHome;
import dradatec.imb.com.mappbridge.Fragment.FMap;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentFeature;
import dradatec.imb.com.mappbridge.R;

public class FContact extends BaseFragmentFeature {
    BeanContact bean;
    @InjectView(R.id.edtDesc) AppCompatEditText edtDesc;
    @InjectView(R.id.edtAddress) AppCompatEditText edtAddress;
    @InjectView(R.id.llEmail) LinearLayout llEmail;
    @InjectView(R.id.llPhone) LinearLayout llPhone;
    @InjectView(R.id.edtLatitude) AppCompatEditText edtLatitude;
    @InjectView(R.id.edtLongitude) AppCompatEditText edtLongitude;
    @InjectView(R.id.edtWhatsapp) AppCompatEditText edtWhatsapp;
    @InjectView(R.id.edtLine) AppCompatEditText edtLine;
    @InjectView(R.id.edtTelegram) AppCompatEditText edtTelegram;
    @InjectView(R.id.btnMap) AppCompatButton btnMap;
    @InjectView(R.id.btnAddPhone) AppCompatButton btnAddPhone;
    @InjectView(R.id.edtBbm) AppCompatEditText edtBbm;
    @InjectView(R.id.btnAddEmail) AppCompatButton btnAddEmail;

    /**
     * These lists hold the row views in the same order as their layouts. save and the validators
     * read them, not the layouts.
     */
    ArrayList<View> alEdtPhone = new ArrayList<>();
    ArrayList<View> alEdtEmail = new ArrayList<>();

    @Override public String infoTag() {
        return "editcontactus";
    }

    @Override public boolean enableLoadingCompound() {
        return true;
    }

    @Override
    public int setLayout() {
        return R.layout.f_contact;
    }

    @Override
    public void setView(View view, Bundle savedInstanceState) {
        // The reply comes back through contentResponse, which sets bean and fills the form.
        getContent(Integer.toString(item.getId()));
        btnMap.setOnClickListener(this);
        btnAddEmail.setOnClickListener(this);
        btnAddPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // FMap is opened with this fragment as its parent; onLocationPicked below writes the
        // chosen coordinates into the latitude and longitude fields.
        if(v.getId() == R.id.btnMap)
            addFragment(new FMap().parent(this));
        if(v.getId() == R.id.btnAddPhone)
            createPhone("");
        if(v.getId() == R.id.btnAddEmail)
            createEmail("");
    }

    @Override
    public void onLocationPicked(String lat, String lng) {
        edtLatitude.setText(lat);
        edtLongitude.setText(lng);
    }

    @Override
    public void onDone() {
        // The && chain stops at the first failure, so the user sees at most one alert and nothing
        // is sent until all three checks pass.
        if(validatePhones() && validateEmails() && validateFields())
            save();
    }

    public void displayContact() {
        // Phone and email rows are rebuilt before the null check, so even without a bean the form
        // has one blank row of each.
        populatePhone();
        populateEmail();
        if(bean!=null) {
            // Fields whose bean value is null, or empty for the messenger fields, keep their
            // current text rather than being cleared.
            if(bean.getAddress()!=null)
                edtAddress.setText(bean.getAddress());
            if(bean.getAdditional()!=null)
                edtDesc.setText(bean.getAdditional());
            if(bean.getLatitude()!=null)
                edtLatitude.setText(bean.getLatitude());
            if(bean.getLongitude()!=null)
                edtLongitude.setText(bean.getLongitude());
            if(!Helper.isEmpty(bean.getWhatsapp()))
                edtWhatsapp.setText(bean.getWhatsapp());
            if(!Helper.isEmpty(bean.getLine()))
                edtLine.setText(bean.getLine());
            if(!Helper.isEmpty(bean.getTelegram()))
                edtTelegram.setText(bean.getTelegram());
            if(!Helper.isEmpty(bean.getBbm()))
                edtBbm.setText(bean.getBbm());

        }
    }

    public boolean validateFields() {
        // WhatsApp is optional. When it is filled in, it must pass validateEditTexts and start
        // with "+": for example "+62812..." passes, while "0812..." shows the country-code alert.
        if(!Helper.isEmpty(edtWhatsapp)) {
            if(!Helper.validateEditTexts(new EditText[]{edtWhatsapp}))
                return false;
            if(!edtWhatsapp.getText().toString().startsWith("+")) {
                Helper.showAlert(getActivity(),"Please provide", "Country code (+XX)");
                return false;
            }
        }
        // Each coordinate is optional: an empty field passes, and a filled one must pass
        // validateEditTexts.
        return (Helper.isEmpty(edtLatitude)||Helper.validateEditTexts(new EditText[]{edtLatitude}))
                && (Helper.isEmpty(edtLongitude)||Helper.validateEditTexts(new EditText[]{edtLongitude}));
    }

    //PHONES
    public void populatePhone() {
        // Clearing both the list and the layout first means reloaded content replaces the rows
        // instead of adding to them.
        alEdtPhone.clear();
        llPhone.removeAllViews();
        if(bean != null  && !Helper.isEmpty(bean.getPhone())) {
            // Java's split drops trailing empty strings, so a stored value such as
            // "+62111,+62222," (the form save produces) gives exactly two rows.
            for(String phone : bean.getPhone().split(",")) {
                createPhone(phone);
            }
        } else
            createPhone("");
    }

    /**
     * Runs after a row is deleted: removing the last row puts one blank row back, so the form
     * never has zero phone fields.
     */
    public void checkPhoneFieldCount() {
        if(alEdtPhone.isEmpty())
            createPhone("");
    }

    public boolean validatePhones() {
        // A single empty row counts as "no phones" and passes. Otherwise every row is checked, so
        // an empty row among several goes through validateEditTexts rather than being skipped.
        if(alEdtPhone.size()==1 && Helper.isEmpty((EditText) alEdtPhone.get(0).findViewById(R.id.edt)))
            return true;
        else {
            for(View cell : alEdtPhone) {
                if(!Helper.validateEditTexts(new EditText[]{(AppCompatEditText) cell.findViewById(R.id.edt)}))
                    return false;
                // Each phone must start with a country code; the first row without "+" shows the
                // alert and stops the check.
                if(!((AppCompatEditText) cell.findViewById(R.id.edt)).getText().toString().startsWith("+")) {
                    Helper.showAlert(getActivity(),"Please provide", "Country code (+XX)");
                    return false;
                }

            }
        }
        return true;
    }
    public void createPhone(String text) {
        // The row is inflated with no parent and then added to llPhone, so it takes its layout
        // parameters from llPhone when it is added.
        final View cell = getActivity().getLayoutInflater().inflate(R.layout.cell_edt, null);
        final AppCompatEditText edt = (AppCompatEditText) cell.findViewById(R.id.edt);
        edt.setText(text);
        edt.setHint("Phone (+621234...)");
        edt.setInputType(InputType.TYPE_CLASS_PHONE);
        llPhone.addView(cell);
        alEdtPhone.add(cell);
        View btnDelete = cell.findViewById(R.id.btnDelete);
        // The listener captures this row, so deleting it removes the same view from both the
        // layout and the list and keeps them in step.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llPhone.removeView(cell);
                alEdtPhone.remove(cell);
                checkPhoneFieldCount();
            }
        });
    }
    //PHONES

    //EMAIL
    public void populateEmail() {
        alEdtEmail.clear();
        llEmail.removeAllViews();
        if(bean != null  && !Helper.isEmpty(bean.getEmail())) {
            for(String email : bean.getEmail().split(",")) {
                createEmail(email);
            }
        } else
            createEmail("");
    }

    public void checkEmailFieldCount() {
        if(alEdtEmail.isEmpty())
            createEmail("");
    }

    public boolean validateEmails() {
        // The same single-empty-row rule as for phones applies; in every other case each row must
        // pass validateEmail.
        if(alEdtEmail.size()==1 && Helper.isEmpty((EditText) alEdtEmail.get(0).findViewById(R.id.edt)))
            return true;
        else {
            for(View cell : alEdtEmail) {
                if(!Helper.validateEmail((AppCompatEditText) cell.findViewById(R.id.edt)))
                    return false;
            }
        }
        return true;
    }

    public void createEmail(String text) {
        final View cell = getActivity().getLayoutInflater().inflate(R.layout.cell_edt, null);
        final AppCompatEditText edt = (AppCompatEditText) cell.findViewById(R.id.edt);
        edt.setText(text);
        edt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        edt.setHint("Email");
        llEmail.addView(cell);
        alEdtEmail.add(cell);
        View btnDelete = cell.findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llEmail.removeView(cell);
                alEdtEmail.remove(cell);
                checkEmailFieldCount();
            }
        });
    }
    //EMAIL

    @Override
    public void contentResponse(JSONObject json) {
        super.contentResponse(json);
        try {
            // The contact is read from results.content_inhalt. On a JSONException the trace is
            // printed, bean is not set and the form is left as it was.
            bean = Converter.toContact(json.getJSONObject("results").getJSONObject("content_inhalt"));
            displayContact();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void save() {
        HTTPImb post = new HTTPImb(this, true) {

            @Override public void onSuccess(JSONObject json) {
                Toast.makeText(FContact.this.getActivity(), edtTitle.getText().toString() + " updated", Toast.LENGTH_SHORT).show();
                UIHelper.hideKeyboard(FContact.this.getActivity());
                ((FEditHome)FContact.this.getParent()).getContent();
                FContact.this.getActivity().onBackPressed();
            }

            @Override  public String url() {
                return "https://backend.example/appapi/editContact";
            }
        };

        post.setPostParams("address", edtAddress)
                .setPostParams("additional", edtDesc)
                .setPostParams("lat", edtLatitude)
                .setPostParams("lng", edtLongitude)
                .setPostParams("content_id", item.getId())
                .setPostParams("articlename", edtTitle)
                .setPostParams("whatsapps", edtWhatsapp)
                .setPostParams("line", edtLine)
                .setPostParams("telegram", edtTelegram)
                .setPostParams("bbm", edtBbm)

        ;

        // Empty rows are skipped and each kept value ends with a comma. For example, rows
        // "+62111", "" and "+62222" give "+62111,+62222,".
        String phone = "";
        for(View cell : alEdtPhone) {
            if(!Helper.isEmpty((AppCompatEditText) cell.findViewById(R.id.edt)))
               phone += ((AppCompatEditText) cell.findViewById(R.id.edt)).getText().toString() +",";
        }
        post.setPostParams("telp", phone);

        String email = "";
        for(View cell : alEdtEmail) {
            if(!Helper.isEmpty((AppCompatEditText) cell.findViewById(R.id.edt)))
                email += ((AppCompatEditText) cell.findViewById(R.id.edt)).getText().toString()+",";
        }
        post.setPostParams("email", email);

        // A new image is sent in upload format and a removed one as an empty string. If neither
        // happened, no content_icon parameter is sent.
        if(isImageUpdated)
            post.setPostParams("content_icon", imgIcon.getUploadFormat());
        else if(isImageRemoved)
            post.setPostParams("content_icon", "");
        post.execute();
    }
}
