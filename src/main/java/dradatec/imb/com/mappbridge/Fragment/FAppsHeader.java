/*
 * Lets the user choose how an app's main header behaves (no header, a carousel filled from app
 * activity, or a carousel of uploaded images) and manage the uploaded images in a drag grid.
 * setView loads the state from the BeanApps given to param, and onCheckedChanged keeps the three
 * switches consistent. Picking or deleting an image posts to the server at once and refreshes the
 * shared alImages list behind the adapter. onDone then sends the chosen header style and the image
 * order through save.
 */
package dradatec.imb.com.mappbridge.Fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.BaseHelper;
import com.iapps.libs.helpers.HTTPImb;
import com.iapps.libs.views.ImageViewLoader;
import com.imb.appear.demo.helpers.UIHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

import dradatec.imb.com.bridgelibs.Bean.BImage;
import dradatec.imb.com.bridgelibs.Bean.BeanApps;
import dradatec.imb.com.bridgelibs.Converter;
import dradatec.imb.com.mappbridge.Drag.ImageDragAdapter;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentEdit;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.R;

public class FAppsHeader extends BaseFragmentEdit implements CompoundButton.OnCheckedChangeListener {

    @InjectView(R.id.swHeader)
    SwitchCompat swHeader;
    @InjectView(R.id.swActivity)
    SwitchCompat swActivity;
    @InjectView(R.id.swUpload)
    SwitchCompat swUpload;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.llImage)
    LinearLayout llImage;
    @InjectView(R.id.rlShowHeader)
    RelativeLayout rlShowHeader;
    /**
     * rlOnImage and rlOnUpdate hold the two style switches and are shown only while swHeader is
     * on.
     */
    @InjectView(R.id.rlOnImage)
    RelativeLayout rlOnImage;
    @InjectView(R.id.rlOnUpdate)
    RelativeLayout rlOnUpdate;

    /**
     * Built in setView around alImages, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    ImageDragAdapter adapter;
    BeanApps bean;
    ArrayList<BImage> alImages = new ArrayList<>();
    /**
     * Created fresh on each grid tap to receive the picked image; uploadImage reads its upload
     * format, so it must be set before that call.
     */
    ImageViewLoader imgForUploading;

    @Override
    public GenericFragment param(Object obj) {
        bean = (BeanApps) obj;
        return super.param(obj);
    }

    @Override
    public String infoTag() {
        return "editmainheader";
    }

    @Override
    public String pageTitle() {
        return "Edit Main Header";
    }

    @Override
    public int setLayout() {
        return R.layout.f_apps_header;
    }

    @Override
    public void setView(View v, Bundle savedInstanceState) {
        llImage.setVisibility(View.GONE);

        // Listeners are attached before the switches are set from the bean below, so those
        // setChecked calls run onCheckedChanged and also show or hide llImage.
        swHeader.setOnCheckedChangeListener(this);
        swActivity.setOnCheckedChangeListener(this);
        swUpload.setOnCheckedChangeListener(this);

        adapter = new ImageDragAdapter(getActivity(), alImages) {

            @Override
            public void deleteItem(int pos) {
                deleteImage(pos);
            }

            @Override
            public void itemSelected(int pos) {
                imgForUploading = new ImageViewLoader(getActivity());
                // When the pick finishes, the image is posted at once rather than held until
                // onDone.
                Helper.pickImageSquare(FAppsHeader.this, imgForUploading.getImage(), new BaseHelper.ImagePickDone() {
                    @Override
                    public void onDonePick(ImageView img) {
                        uploadImage();
                    }
                });
            }
        };

        Helper.setupDragGrid(recyclerView, adapter, 3);


        if(!Helper.isEmpty(bean.getHeaderType())){

            // For "carousel_custom", checking swHeader first makes the handler turn swActivity on,
            // because both modes are off; checking swUpload then turns swActivity off again, so
            // upload mode is what remains.
            if(bean.getHeaderType().equalsIgnoreCase("carousel_update")){
                swHeader.setChecked(true);
                swActivity.setChecked(true);
            }
            else if(bean.getHeaderType().equalsIgnoreCase("carousel_custom")){
                swHeader.setChecked(true);
                swUpload.setChecked(true);
            }

        }

        if(!Helper.isEmpty(bean.getCarousel())){
            try {
                alImages.clear();
                alImages.addAll(Converter.toTypeACarousel(new JSONArray(bean.getCarousel())));
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // With no carousel from the bean or an unparsable one, MAX_SLOTS empty slots with ids 0
        // upward are added so the grid always shows its full set of slots.
        if(alImages.isEmpty()) {
            for (int i=0; i<ImageDragAdapter.MAX_SLOTS; i++){
                BImage b = (BImage) new BImage().setId(i);
                alImages.add(b);
            }
            adapter.notifyDataSetChanged();
        }

        // how many images allowed to change
        for(int i=0; i<alImages.size(); i++){
            if(alImages.get(i).isHasImage())
                adapter.setAllowEditPos(i+1);
            else
                break;
        }

        if(swHeader.isChecked()){
            BaseHelper.visibleView(rlOnImage);
            BaseHelper.visibleView(rlOnUpdate);
        }
        else{
            BaseHelper.goneView(rlOnImage);
            BaseHelper.goneView(rlOnUpdate);
        }

    }

    /**
     * A switch only reports a change, so the nested setChecked calls here re-enter this method for
     * the other switches. Activity and upload exclude each other, and turning both off turns the
     * header off too.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.swHeader:
                if(isChecked){
                    BaseHelper.visibleView(rlOnImage);
                    BaseHelper.visibleView(rlOnUpdate);
                }

                if(!isChecked){
                    swActivity.setChecked(false);
                    swUpload.setChecked(false);
                    BaseHelper.goneView(rlOnImage);
                    BaseHelper.goneView(rlOnUpdate);
                } else{
                    // Turning the header on with no mode chosen defaults to the activity carousel.
                    if(!swActivity.isChecked() && !swUpload.isChecked())
                        swActivity.setChecked(true);
                }

                break;

            case R.id.swActivity:
                if(isChecked){
                    swUpload.setChecked(false);
                    swHeader.setChecked(true);
                } else {
                    if(!swUpload.isChecked())
                        swHeader.setChecked(false);
                }
                break;

            case R.id.swUpload:
                if(isChecked){
                    swActivity.setChecked(false);
                    swHeader.setChecked(true);
                } else {
                    if(!swActivity.isChecked())
                        swHeader.setChecked(false);
                }
                break;

        }

        // Runs after every switch change, so the upload grid's visibility always follows swUpload.
        if(swUpload.isChecked()) {
            UIHelper.animFadeIn(llImage);
            llImage.setVisibility(View.VISIBLE);
        } else{
            UIHelper.animFadeOut(llImage);
            llImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDone() {

        // carousel upload with images
        if(swUpload.isChecked() && adapter.getAllowEditPos() == 0)
            Helper.showAlert(getActivity(), "Error", "Please upload at least 1 image!");
        else
            save();
    }

    private void uploadImage(){
        HTTPImb post = new HTTPImb(this, true) {
            @Override
            public void onSuccess(JSONObject j) {

                try {
                    alImages.clear();
                    // The response carries the whole carousel, so the list is replaced rather than
                    // patched, and the editable count is recounted the same way as in setView.
                    alImages.addAll(Converter.toTypeACarousel(j.getJSONArray("carousel")));

                    // how many images allowed to change
                    for(int i=0; i<alImages.size(); i++){
                        if(alImages.get(i).isHasImage())
                            adapter.setAllowEditPos(i+1);
                        else
                            break;
                    }

                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public String url() {
                return "https://api.example/appapi/save_home_carousel";
            }
        };

        post.setPostParams("acc_id", Helper.getUser(getActivity()).getId()).
                setPostParams("app_id", bean.getAppId()).
                setPostParams("carouseldata", imgForUploading.getUploadFormat());

        post.execute();
    }

    /**
     * `carousel_order` lists only the images that remain. On success, the slot is removed, a blank
     * slot is appended to keep the grid length, and the editable count drops by one.
     */
    private void deleteImage(final int pos){
        HTTPImb post = new HTTPImb(this, true) {
            @Override
            public void onSuccess(JSONObject j) {
                alImages.remove(pos);
                adapter.setAllowEditPos(adapter.getAllowEditPos()-1);
                alImages.add(new BImage());
                adapter.notifyDataSetChanged();
            }

            @Override
            public String url() {
                return "https://api.example/appapi/set_home_header";
            }
        };

        String carouselOrder = "";
        // The identity check skips only the object at pos. For image ids 5, 7 and 9 with pos 1
        // this builds "5,9,", with a trailing comma.
        for(BImage b : alImages){
            if(b.isHasImage() && b != alImages.get(pos))
                carouselOrder += b.getStrId()+",";
        }

        post.setPostParams("carousel_order", carouselOrder);

        if(swUpload.isChecked()) {
            // The size sent is that of the bitmap in the first child view the RecyclerView
            // currently holds, and only when that view has a drawable.
            if (((ImageViewLoader) recyclerView.getChildAt(0).findViewById
                    (R.id.img)).getImage().getDrawable() != null) {
                Bitmap bitmap = ((BitmapDrawable) ((ImageViewLoader) recyclerView.getChildAt(0).
                        findViewById(R.id.img)).getImage().getDrawable()).getBitmap();
                post.setPostParams("carousel_x", bitmap.getWidth() + "," + bitmap.getHeight());
            }
        }

        // The header style is also sent with a delete, following the same switch conditions as
        // save.
        if(!swHeader.isChecked())
            post.setPostParams("header_style", "none");

        if(swActivity.isChecked())
            post.setPostParams("header_style", "carousel_update");

        if(swUpload.isChecked())
            post.setPostParams("header_style", "carousel_custom");

        post.setPostParams("app_id", bean.getAppId()).
                setPostParams("acc_id", Helper.getUser(getActivity()).getId());

        post.execute();
    }

    private void save(){
        HTTPImb post = new HTTPImb(this, true) {

            @Override
            public void onSuccess(JSONObject j) {
                // On success the parent details screen reloads its data before this screen is
                // closed.
                Toast.makeText(getActivity(),"Header updated", Toast.LENGTH_SHORT).show();
                ((FAppsDetails)getParent()).getData();
                getActivity().onBackPressed();
            }

            @Override
            public String url() {
                return "https://api.example/appapi/set_home_header";
            }
        };

        post.setPostParams("app_id", bean.getAppId()).
                setPostParams("acc_id", Helper.getUser(getActivity()).getId());

        if(!swHeader.isChecked())
            post.setPostParams("header_style", "none");

        if(swActivity.isChecked())
            post.setPostParams("header_style", "carousel_update");

        if(swUpload.isChecked())
            post.setPostParams("header_style", "carousel_custom");

        String carouselOrder = "";
        // Slots without an image are left out, so empty slots never appear in the saved order,
        // which follows the current (possibly dragged) list order.
        for(BImage b : alImages){
            if(b.isHasImage())
                carouselOrder += b.getStrId()+",";
        }

        post.setPostParams("carousel_order", carouselOrder);

        if(swUpload.isChecked()) {
            if (((ImageViewLoader) recyclerView.getChildAt(0).findViewById
                    (R.id.img)).getImage().getDrawable() != null) {
                Bitmap bitmap = ((BitmapDrawable) ((ImageViewLoader) recyclerView.getChildAt(0).
                        findViewById(R.id.img)).getImage().getDrawable()).getBitmap();

                post.setPostParams("carousel_x", bitmap.getWidth() + "," + bitmap.getHeight());
            }
        }

        post.execute();
    }

}
