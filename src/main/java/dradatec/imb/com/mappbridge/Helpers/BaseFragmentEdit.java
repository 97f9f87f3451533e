/*
 * Adds a delete action to the bridge fragment. Choosing delete in the popup either closes the page
 * straight away, when deletePageUrl is empty, or posts to that URL and closes the page only after
 * a successful response. Subclasses supply the URL, extra POST parameters through
 * deletePageParams, and follow-up work in onDeleteDone.
 */
package dradatec.imb.com.mappbridge.Helpers;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.iapps.libs.helpers.HTTPImb;

import org.json.JSONObject;

public abstract class BaseFragmentEdit extends BaseFragmentBridge
{
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Reset each time the view is created.
        confirmClose = false;
    }

    @Override
    public void onDeletePage() {
        deletePage();
    }

    public String deletePageUrl()
    {
        return "";
    }

    private void deletePage()
    {
        if(Helper.isEmpty(deletePageUrl()))
        {
            // onMenu toggles, so this closes the popup that was open when delete was picked.
            onMenu();
            getActivity().onBackPressed();
            onDeleteDone();
        }
        else
        {
            HTTPImb post = new HTTPImb(this, true)
            {
                @Override
                public void onSuccess(JSONObject j)
                {
                    // Page closing and onDeleteDone happen only inside onSuccess.
                    Toast.makeText(getActivity(),"Content deleted",Toast.LENGTH_SHORT).show();
                    onMenu();
                    getActivity().onBackPressed();
                    onDeleteDone();
                }

                @Override
                public String url() {
                    return deletePageUrl();
                }
            };
            // Parameters must be added before execute sends the request.
            deletePageParams(post);
            post.execute();
        }
    }

    public void deletePageParams(HTTPImb post)
    {

    }

    public void onDeleteDone()
    {

    }
}
