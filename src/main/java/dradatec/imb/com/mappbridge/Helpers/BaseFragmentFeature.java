/*
 * Base edit screen for one feature item. param stores the BeanFeature, and postSetView fills the
 * injected title field and icon from it. Tapping the icon opens a square image picker and marks
 * the image as updated; the remove button asks the server to drop the icon and falls back to the
 * item's default icon resource. When the view is destroyed after a removal, the parent screen is
 * told to reload. Delete comes from BaseFragmentEdit.
 */
package dradatec.imb.com.mappbridge.Helpers;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.BaseHelper;
import com.iapps.libs.helpers.HTTPImb;
import com.iapps.libs.views.ImageViewLoader;

import org.json.JSONObject;

import roboguice.inject.InjectView;

import dradatec.imb.com.bridgelibs.Bean.BeanFeature;
import dradatec.imb.com.bridgelibs.CustomEditText;
import dradatec.imb.com.mappbridge.BaseFeatures.FB;
import dradatec.imb.com.mappbridge.BaseFeatures.FC;
import dradatec.imb.com.mappbridge.Fragment.FEditHome;
import dradatec.imb.com.mappbridge.R;

public abstract class BaseFragmentFeature extends BaseFragmentEdit
{

    @InjectView(R.id.edtTitle)
    public CustomEditText edtTitle;

    @InjectView(R.id.imgIcon)
    public ImageViewLoader imgIcon;

    @InjectView(R.id.defaultTitle)
    public TextView defaultTitle;

    @InjectView(R.id.btnRemoveIcon)
    public ImageButton btnRemoveIcon;

    /**
     * The picker sets this true and the removal flag false; a successful removal does the reverse.
     */
    public boolean isImageUpdated = false;

    public boolean isImageRemoved = false;

    /**
     * Set through param; while it is null, postSetView leaves the fields empty, but removeIcon
     * needs it to be non-null.
     */
    public BeanFeature item;
    @Override
    public void setView(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public void postSetView(View rootView, Bundle savedInstanceState)
    {
        super.postSetView(rootView, savedInstanceState);
        setDefaultText();
        edtTitle.setHint("Title (max. 100)");
        edtTitle.setMaxLength(100);

        if(item != null)
        {
            edtTitle.setText(item.getName());

            // No default resource (0) and no URL hides the icon; an empty URL shows the default
            // resource; a URL loads that image, and only in that case is the remove button shown.
            if(item.getResIconDefault() == 0 && Helper.isEmpty(item.getIconUrl()))
            {
                imgIcon.setVisibility(View.GONE);
            }
            else
            {
                imgIcon.setVisibility(View.VISIBLE);

                if(Helper.isEmpty(item.getIconUrl()))
                {
                    imgIcon.loadImage(item.getResIconDefault());
                }
                else
                {
                    imgIcon.loadImage(item.getIconUrl());
                    btnRemoveIcon.setVisibility(View.VISIBLE);
                }
            }
        }


        imgIcon.setOnClickListener(this);
        btnRemoveIcon.setOnClickListener(this);

        // appId is replaced only by a positive item value; otherwise it keeps the value given
        // through setAppId.
        if(item != null && item.getAppId() > 0)
        {
            appId = item.getAppId();
        }
    }

    @Override
    public GenericFragment parent(GenericFragment parent)
    {
        this.parent = parent;
        return super.parent(parent);
    }

    @Override
    public GenericFragment param(Object object)
    {
        // Any object that is not a BeanFeature throws ClassCastException here.
        item = (BeanFeature) object;
        return super.param(object);
    }

    @Override
    public String pageTitle()
    {
        // Example: name "Gallery" gives "Edit Gallery".
        return item != null ? "Edit " +item.getName() : "Edit Page";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v)
    {
        // Menu and toolbar ids are handled by the base class first, then the icon ids.
        super.onClick(v);
        if(v.getId() == R.id.imgIcon)
        {
            Helper.pickImageSquare(this, imgIcon.getImage(), new BaseHelper.ImagePickDone()
            {
                @Override
                public void onDonePick(ImageView img)
                {
                    isImageUpdated = true;
                    isImageRemoved = false;
                    btnRemoveIcon.setVisibility(View.VISIBLE);
                }
            });
        }

        if(v.getId() == R.id.btnRemoveIcon)
        {
            removeIcon();
        }
    }

    public TextView[] defaultTextviews()
    {
        return new TextView[]{defaultTitle};
    }

    /**
     * Removes the "$1 " placeholder first, so no stray space is left, then any remaining "$1".
     * Example: "$1 Title" becomes "Title".
     */
    public void setDefaultText()
    {
        for(TextView tv : defaultTextviews())
        {
            if(tv.getText().toString().contains("$1 "))
                tv.setText(tv.getText().toString().replace("$1 ", ""));
            if(tv.getText().toString().contains("$1"))
                tv.setText(tv.getText().toString().replace("$1", ""));

        }
    }
    public String defaultText()
    {
        return "";
    }

    /**
     * Runs only when a loading view exists; it posts content_id to urlContent() and passes the
     * response to contentResponse.
     */
    public void getContent(String contentId)
    {
        if (ld != null)
        {
            new HTTPImb(this, ld)
            {
                @Override
                public void onSuccess(JSONObject j)
                {
                    contentResponse(j);
                }

                @Override
                public String url()
                {
                    return urlContent();
                }
            }.setPostParams("content_id", contentId).execute();
        }
    }

    public String urlContent()
    {
        return "https://content.example/appapi/get_content_byid";
    }

    public void contentResponse(JSONObject j)
    {

    }

    /**
     * Posts the item id; on success it shows the default icon resource, hides the remove button
     * and sets the removal flag.
     */
    public void removeIcon()
    {
        new HTTPImb(this, true)
        {
            @Override
            public void onSuccess(JSONObject j)
            {
                imgIcon.loadImage(item.getResIconDefault());
                btnRemoveIcon.setVisibility(View.GONE);
                isImageRemoved = true;
                isImageUpdated = false;
            }

            @Override
            public String url()
            {
                return "https://content.example/appapi/remove_content_icon";
            }
        }.setPostParams("content_id", item.getId()).execute();
    }

    @Override
    public void onDestroyView()
    {
        // The parent is refreshed only after a removal and before the view is torn down; an upload
        // alone triggers no refresh here.
        if(isImageRemoved && getParent() instanceof  FEditHome)
        {
            ((FEditHome) getParent()).getContent();
        }

        if(isImageRemoved && getParent() instanceof  FB)
        {
            ((FB) getParent()).getChildContent();
        }

        if(isImageRemoved && getParent() instanceof  FC)
        {
            ((FC) getParent()).refreshList();
        }

        super.onDestroyView();
    }
}
