/*
 * Edits a header image carousel for an FA parent. setView fills a three-column drag grid with the
 * FA.BHeader's images, or with MAX_SLOTS blank slots when there are none. Picking an image in a
 * slot uploads it and replaces the list with the carousel the server returns. Deleting a slot
 * posts the remaining order and, on success, drops that slot and appends a blank one. alImages is
 * shared by the adapter and both requests, the adapter's allowEditPos counts the leading slots
 * that hold an image, and onDone writes the switch and list back into the header.
 */
package dradatec.imb.com.mappbridge.BaseFeatures;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.BaseHelper;
import com.iapps.libs.helpers.HTTPImb;
import com.iapps.libs.views.ImageViewLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

import dradatec.imb.com.bridgelibs.Bean.BImage;
import dradatec.imb.com.bridgelibs.Converter;
import dradatec.imb.com.mappbridge.Drag.ImageDragAdapter;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentEdit;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.R;

public class FAImage extends BaseFragmentEdit {
    FA parent;
    FA.BHeader item ;
    @InjectView(R.id.sw)            SwitchCompat         sw          ;
    @InjectView(R.id.recycler_view) RecyclerView         recyclerView;
    /**
     * The upload handler clears and refills this list in place instead of assigning a new one, and
     * onDone hands this same object to the header.
     */
    ArrayList<BImage>    alImages = new ArrayList<>()     ;
    ImageDragAdapter     adapter                          ;
    /**
     * Set on each itemSelected before the picker opens; uploadImage reads its upload format, so a
     * pick must have happened first.
     */
    ImageViewLoader      imgForUploading                  ;

    @Override public GenericFragment parent(GenericFragment parent) { this.parent = (FA) parent; return super.parent(parent); }
    @Override public GenericFragment param (Object obj)             { item      = (FA.BHeader)obj;  return super.param (obj); }
    @Override public String          pageTitle ()                   { return "Headline Image";        }
    @Override public int             setLayout ()                   { return R.layout.f_a_image;      }

    @Override
    public void setView(View view, Bundle savedInstanceState) {
        if(item!=null && item.images!=null){
            // The header's own list is used, so blank slots added below are added to item.images
            // as well.
            alImages = item.images;
        } //end images not null
        adapter = new ImageDragAdapter(getActivity(),alImages) {
            @Override public void deleteItem  (int position) { deleteImage(position); }
            @Override public void itemSelected(int position) {
                imgForUploading = new ImageViewLoader(getActivity());
                Helper.pickImageSquare(FAImage.this,imgForUploading.getImage(), new BaseHelper.ImagePickDone() {
                    @Override public void onDonePick(ImageView img) {
                        uploadImage();
                    } //end on done
                }); //end pick image
            }
        };
        Helper.setupDragGrid(recyclerView, adapter, 3);
        sw.setChecked(item.isActive());

        //fill blank images if necessary
        if(alImages.isEmpty()){
            // Each blank slot gets its index as id, giving ids 0 up to MAX_SLOTS minus one.
            for (int i = 0; i < ImageDragAdapter.MAX_SLOTS; i++) {
                BImage b = (BImage)new BImage().setId(i);
                alImages.add(b);
            }
            adapter.notifyDataSetChanged(); //show the added blank items
        }

        //set Edit position
        for (int i = 0; i < alImages.size() && alImages.get(i).isHasImage(); i++)
            adapter.setAllowEditPos(i+1);
    }

    @Override
    public void onDone() {
        // An allowEditPos of 0 means the first slot has no image, so an active carousel without
        // one is refused; an inactive one may be saved empty.
        if(sw.isChecked() && adapter.getAllowEditPos()==0) {
            Helper.showAlert(getActivity(), "Error", "Please upload at least 1 picture!");
            return;
        }
        item.isActive = sw.isChecked();
        item.images   = alImages      ;
        parent.onDoneHeader(item); //notify parent
        super.onDone();
    } //end pressed done

    private void uploadImage(){
        HTTPImb post = new HTTPImb(this,true) {
            @Override public String url() { return "https://api.example/appapi/save_carousel_typeA"; }

            @Override public void onSuccess(JSONObject j) {
                try {
                    alImages.clear();
                    alImages.addAll(Converter.toTypeACarousel(j.getJSONArray("carousel")));
                    // Counts images from the front and stops at the first empty slot: for slots
                    // image, image, blank, image, setAllowEditPos is called with 1 then 2, leaving
                    // 2.
                    for (int i = 0; i < alImages.size() && alImages.get(i).isHasImage(); i++)
                        adapter.setAllowEditPos(i+1);
                    adapter.notifyDataSetChanged();
                }catch (JSONException e) { e.printStackTrace(); }
            }
        };
        if(parent.item!=null && parent.item.getBeanA()!=null)
            post.setPostParams("a_id",parent.item.getBeanA().getId());
        // Sends the picked image; a_id is added only when the parent's item has an A bean.
        post.setPostParams("carouseldata",imgForUploading.getUploadFormat());
        post.execute();
    }

    private void deleteImage(final int position){
        FA parent = (FA) getParent();
        HTTPImb post = new HTTPImb(this,true) {
            @Override public String url() {
                // A child page, or one with no header item, posts to the add endpoint; every other
                // case posts to the set endpoint.
                if(item==null || parent.isChild)    return "https://api.example/appapi/add_content_typeA";
                else                                return "https://api.example/appapi/set_content_typeA";
            }

            @Override public void onSuccess(JSONObject j) {
                // Removing one slot and appending a blank one keeps the list length fixed, and
                // allowEditPos drops by one for the image that is gone.
                alImages.remove(position);
                adapter.setAllowEditPos(adapter.getAllowEditPos()-1);
                alImages.add(new BImage());
                adapter.notifyDataSetChanged();
            }
        };

        // A top-level page sends its own content id; a child page sends the parent content id,
        // plus the category id only when it is above zero.
        if(!parent.isChild) {
            post.setPostParams("content_id", parent.item.getId());
            if(parent.item.getBeanA()!=null)
                post.setPostParams("a_id",parent.item.getBeanA().getId());
        }else{
            post.setPostParams("content_id", parent.parentContentId)     ;
            if(parent.parentCategoryId>0) post.setPostParams("category_id",parent.parentCategoryId);
            if(parent.item!=null && parent.item.getBeanA()!=null)
                post.setPostParams("a_id",parent.item.getBeanA().getId());
        }

        // The order string leaves the slot out; it is removed, and a blank slot appended, only on
        // success.
        String carouselOrder = "";
        for (BImage b : alImages)
            if (b.isHasImage() && b != alImages.get(position))
                carouselOrder += b.getStrId() + ",";
        // For image slots whose ids give "5", "7" and "9" and a position of 1, the value sent is
        // "5,9,", trailing comma included.
        post.setPostParams("carousel", carouselOrder);
        post.execute();
    }
}
