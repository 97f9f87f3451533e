/*
 * Dialog showing one group member's profile, with actions that report back to an FGroupManage
 * parent by list position. setUser and setParent must be called before use, because onCreateDialog
 * reads user and onClick calls parent. A status of "0" shows accept and reject; any other status
 * shows only remove. Tapping the phone or email row hands off to the call and email helpers.
 */
package dradatec.imb.com.mappbridge.Helpers;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.iapps.libs.helpers.BaseUIHelper;
import com.iapps.libs.views.ImageViewLoader;
import com.imb.appear.demo.helpers.UIHelper;

import dradatec.imb.com.bridgelibs.Bean.BeanGroupUser;
import dradatec.imb.com.mappbridge.Fragment.FGroupManage;
import dradatec.imb.com.mappbridge.R;

public class PopupProfile extends DialogFragment implements View.OnClickListener{

    BeanGroupUser user;
    /**
     * Index of this member in the parent's list, passed unchanged to accept and reject; it is 0
     * unless set.
     */
    int position;

    TextView tvName, tvGender, tvDob, tvPhone, tvEmail;
    View llPhone, llEmail;
    AppCompatButton btnRemove;
    ImageButton btnAccept, btnReject;
    ImageViewLoader img;

    FGroupManage parent;

    public PopupProfile setUser(BeanGroupUser user_) {
        user = user_;
        return this;
    }

    public PopupProfile setParent(FGroupManage parent_) {
        parent = parent_;
        return this;
    }

    public PopupProfile setPosition(int position_) {
        position = position_;
        return this;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater li = getActivity().getLayoutInflater();
        View v = li.inflate(R.layout.popup_profile, null);
        builder.setView(v);

        tvName = (TextView) v.findViewById(R.id.tvName);
        tvGender = (TextView) v.findViewById(R.id.tvGender);
        tvDob = (TextView) v.findViewById(R.id.tvDob);
        tvPhone = (TextView) v.findViewById(R.id.tvPhone);
        tvEmail = (TextView) v.findViewById(R.id.tvEmail);
        llPhone = v.findViewById(R.id.llPhone);
        llEmail = v.findViewById(R.id.llEmail);
        img = (ImageViewLoader) v.findViewById(R.id.img);
        btnRemove = (AppCompatButton) v.findViewById(R.id.btnRemove);
        btnReject = (ImageButton) v.findViewById(R.id.btnReject);
        btnAccept = (ImageButton) v.findViewById(R.id.btnAccept);

        // A null user fails here, and a null status fails at the status check below.
        tvName.setText(user.getName());
        tvGender.setText(user.isMale()?"Male":"Female");
        tvDob.setText(Helper.showDate(user.getDob()));
        tvPhone.setText(user.getPhone());
        tvEmail.setText(user.getEmail());
        img.setImgFail(R.drawable.ic_person);
        img.loadImage(user.getImgUrl());
        img.wrapToHeight();

        // Buttons hidden with GONE take no space, so only the matching actions stay in the layout.
        if(user.getStatus().equalsIgnoreCase("0")){
            btnRemove.setVisibility(View.GONE);

        }else {
            btnReject.setVisibility(View.GONE);
            btnAccept.setVisibility(View.GONE);
        }

        llPhone.setOnClickListener(this);
        llEmail.setOnClickListener(this);
        btnRemove.setOnClickListener(this);
        btnReject.setOnClickListener(this);
        btnAccept.setOnClickListener(this);

        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The window is sized in onResume, once the dialog window exists: 300 dp wide, converted
        // to pixels through UIHelper, with its height wrapping the content.
        Window window = getDialog().getWindow();

        window.setLayout((int) UIHelper.convertDpToPixel(300,getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BaseUIHelper.hideKeyboard(getActivity());
    }

    @Override
    public void onClick(View v) {
        // None of these actions dismiss the dialog in this handler.
        switch (v.getId()){

            case R.id.btnReject :
                parent.reject(position);
                break;

            case R.id.btnAccept :
                parent.accept(position);
                break;

            case R.id.llEmail :
                Helper.intentEmail(getActivity(),user.getEmail(),"");
                break;

            // Remove uses the same parent.reject call as Reject, so removing an accepted member
            // and rejecting a pending one follow one path.
            case R.id.btnRemove :
                parent.reject(position);
                break;

            case R.id.llPhone :
                Helper.intentCall(getActivity(),user.getPhone());
                break;

            default: break;
        }
    }
}
