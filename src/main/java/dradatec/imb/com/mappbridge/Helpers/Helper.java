/*
 * Static helpers on top of BaseHelper. They restore the stored account and agent beans from JSON
 * kept in Pref, attach a long-press drag-and-drop manager to a RecyclerView as a list or grid, and
 * wire a rich-text editor to its optional toolbar. The methods share no state.
 */
package dradatec.imb.com.mappbridge.Helpers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.iapps.libs.helpers.BaseHelper;
import com.onegravity.rteditor.RTEditText;
import com.onegravity.rteditor.RTManager;
import com.onegravity.rteditor.RTToolbar;
import com.onegravity.rteditor.api.RTApi;
import com.onegravity.rteditor.api.RTMediaFactoryImpl;
import com.onegravity.rteditor.api.RTProxyImpl;

import org.json.JSONException;
import org.json.JSONObject;

import dradatec.imb.com.bridgelibs.Bean.BeanAcc;
import dradatec.imb.com.bridgelibs.Bean.BeanAgent;
import dradatec.imb.com.bridgelibs.Converter;
import dradatec.imb.com.mappbridge.Drag.BaseDragAdapter;
import dradatec.imb.com.mappbridge.R;

public class Helper extends BaseHelper{

    /**
     * Parses the JSON string stored under Pref.PREF_ACC into a BeanAcc. If parsing throws
     * JSONException, the error is printed and null is returned, so callers must handle null.
     */
    public static BeanAcc getUser(Context c){
        BeanAcc acc = null;

        try {
            acc = Converter.toAcc(new JSONObject(Pref.getInstance(c).getString(Pref.PREF_ACC)));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return acc;
    }

    /**
     * Follows the same pattern as getUser, reading Pref.PREF_AGENT into a BeanAgent and returning
     * null on a JSON parse failure.
     */
    public static BeanAgent getAgent(Context c){
        BeanAgent agent= null;

        try {
            agent = Converter.toAgent(new JSONObject(Pref.getInstance(c).getString(Pref.PREF_AGENT)));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return agent;
    }




    /**
     * Sets up a vertical list where an item can be dragged only after a long press, not on its
     * first move; the RecyclerView gets the drag manager's wrapper adapter.
     */
    public static LinearLayoutManager setupDrag(RecyclerView recyclerView, BaseDragAdapter adapt){

        RecyclerViewDragDropManager dm = new RecyclerViewDragDropManager();
        dm.setInitiateOnMove(false);
        dm.setInitiateOnLongPress(true);

        LinearLayoutManager lm;

        lm = new LinearLayoutManager(adapt.getContext());

        recyclerView.setLayoutManager(lm);

        recyclerView.setAdapter(dm.createWrappedAdapter(adapt));

        dm.attachRecyclerView(recyclerView);

        return lm;
    }





    /**
     * Grid form of setupDrag: a linear manager is installed first, then replaced by a vertical
     * GridLayoutManager with the given column count, which is the one returned.
     */
    public static GridLayoutManager setupDragGrid(RecyclerView recyclerView, BaseDragAdapter adapt,int column){
        RecyclerViewDragDropManager dm = new RecyclerViewDragDropManager();
        dm.setInitiateOnMove(false);
        dm.setInitiateOnLongPress(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(adapt.getContext()));
        recyclerView.setAdapter(dm.createWrappedAdapter(adapt));
        dm.attachRecyclerView(recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(adapt.getContext(), column,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(mLayoutManager);
        return (GridLayoutManager) mLayoutManager;
    }




    /**
     * The view must contain R.id.rtEditText, while a toolbar is registered only if
     * R.id.rte_toolbar is found; the returned editor already carries the hint.
     */
    public static RTEditText setupRTE(Activity a, Bundle savedInstanceState, View v, String hint){
        final RTApi rtApi = new RTApi(a, new RTProxyImpl(a), new RTMediaFactoryImpl(a, true));
        final RTManager rtManager = new RTManager(rtApi, savedInstanceState);
        ViewGroup toolbarContainer = (ViewGroup) v.findViewById(R.id.rte_toolbar_container);
        RTToolbar rtToolbar = (RTToolbar) v.findViewById(R.id.rte_toolbar);
        if (rtToolbar != null) {
            rtManager.registerToolbar(toolbarContainer, rtToolbar);
        }
        RTEditText rte = (RTEditText) v.findViewById(R.id.rtEditText);
        rtManager.registerEditor(rte, true);
        rte.setHint(hint);
        return rte;
    }
}
