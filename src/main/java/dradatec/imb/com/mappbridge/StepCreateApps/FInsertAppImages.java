/*
 * Builds the step where the user picks an app icon and a banner image from the gallery. It also
 * binds name, keyword and description fields, but nothing here reads them. Tapping either image
 * opens a picker sized for that slot, and a finished pick sets that slot's upload flag. The step
 * hides the cross, done and menu buttons and always lets the flow advance.
 */
package dradatec.imb.com.mappbridge.StepCreateApps;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iapps.libs.helpers.BaseHelper;
import com.iapps.libs.views.ImageViewLoader;

import dradatec.imb.com.bridgelibs.CustomEditText;
import dradatec.imb.com.mappbridge.Helpers.BaseStepFragment;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.R;

public class FInsertAppImages extends BaseStepFragment implements View.OnClickListener {

    ImageViewLoader imgIcon, imgBanner;
    CustomEditText edtName, edtKeywords, edtDescShort, edtDesc;
    /**
     * Both flags start false and are set to true only inside the pick callbacks below. Nothing in
     * this class reads them back.
     */
    boolean iconUpload, bannerUpload;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_insert_app_images, container, false);

        imgIcon = (ImageViewLoader) v.findViewById(R.id.imgIcon);
        imgBanner = (ImageViewLoader) v.findViewById(R.id.imgBanner);
        edtName = (CustomEditText) v.findViewById(R.id.edtName);
        edtKeywords = (CustomEditText) v.findViewById(R.id.edtKeywords);
        edtDescShort = (CustomEditText) v.findViewById(R.id.edtDescShort);
        edtDesc = (CustomEditText) v.findViewById(R.id.edtDesc);

        // Only the icon gets a placeholder camera drawable; the banner keeps whatever its layout
        // defines.
        imgIcon.loadImage(R.drawable.ic_camera_small);
        imgIcon.setOnClickListener(this);
        imgBanner.setOnClickListener(this);


        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgIcon:
                // The picker gets the icon's own ImageView to fill, and a 1024 by 1024 target
                // size. The flag flips only when the pick completes, not when the picker opens.
                Helper.picGalleryCustomSize(this, imgIcon.getImage(), new BaseHelper.ImagePickDone() {
                    @Override
                    public void onDonePick(ImageView img) {
                        iconUpload = true;
                    }
                }, 1024, 1024);
                break;
            case R.id.imgBanner:
                // The banner uses a wide 1024 by 500 target, roughly 2:1, unlike the square icon.
                Helper.picGalleryCustomSize(this, imgBanner.getImage(), new BaseHelper.ImagePickDone() {
                    @Override
                    public void onDonePick(ImageView img) {
                        bannerUpload = true;
                    }
                }, 1024, 500);
                break;
        }
    }
    @Override
    public boolean showCross() {
        return false;
    }

    @Override
    public boolean showDone() {
        return false;
    }

    @Override
    public boolean showMenu() {
        return false;
    }

    @Override
    public String pageTitle() {
        return "Insert Name and Image";
    }

    @Override
    public int backgroundColor() {
        return R.color.background;
    }

    @Override
    public int buttonsColor() {
        return R.color.baseBlueFont;
    }

    /**
     * Returns true whether or not a name or images were entered, so the step never blocks on this
     * screen's input.
     */
    @Override
    public boolean canMoveFurther() {
        return true;
    }

    @Override
    public String cantMoveFurtherErrorMessage() {
        return "Please enter your application name";
    }
}
