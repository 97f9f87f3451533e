/*
 * Abstract base for step fragments that builds a custom toolbar into each fragment's root layout
 * and passes image-pick results to a listener. Once the view exists, onViewCreated calls
 * setupToolbar, which reads the overridable hooks (showToolbar, showCross, showMenu, showDone,
 * autoSetBgColor, pageTitle) to decide what to show and wires the buttons to onDone, onMenu and
 * back navigation. It then adds the optional loading overlay. Pick outcomes reach the listener
 * stored by setImagePickListener, either from onActivityResult or from a direct imagePickFail
 * call.
 */
package dradatec.imb.com.mappbridge.Helpers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iapps.libs.helpers.BaseHelper;
import com.iapps.libs.views.LoadingCompound;

import dradatec.imb.com.mappbridge.R;

public abstract class BaseStepFragment extends com.iapps.libs.generics.BaseStepFragment {

    /**
     * Receives pick outcomes; while it is null, results are dropped.
     */
    private BaseHelper.ImagePickListener imagePickListener;

    /**
     * Read by the cross button: when true, onMenu runs before navigating back. Nothing in this
     * class sets it.
     */
    public boolean isMenuShown;

    /**
     * Loading overlay; created in setupLoadingCompound only when enableLoadingCompound() returns
     * true, otherwise it stays null.
     */
    public LoadingCompound ld;

    @Override
    public void setImagePickListener(BaseHelper.ImagePickListener imagePickListener){
        this.imagePickListener = imagePickListener;
    }

    @Override
    public void imagePickFail(){
        if(imagePickListener != null) imagePickListener.onPickFail();
    }

    private View rlRoot;

    /**
     * Toolbar title; it takes priority over the title field whenever it is non-empty.
     */
    public abstract  String pageTitle();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 9882 with RESULT_OK counts as a successful pick; any other request
        // code or result is reported as a failure. Without a listener there is no one to tell.
        if(imagePickListener == null) return;
        if(requestCode == 9882 && resultCode == Activity.RESULT_OK) imagePickListener.onPickSuccess();
        else imagePickListener.onPickFail();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(view);
    }

    /**
     * Visibility hooks are read once, in setupToolbar; each defaults to true, and a subclass
     * returns false to hide the matching element.
     */
    public boolean showMenu(){
        return true;
    }

    public boolean showDone(){
        return true;
    }

    public boolean showToolbar(){
        return true;
    }

    public boolean showCross(){
        return true;
    }


    private View bgView, menuView;
    private String title;
    /**
     * Default action of the done button: it behaves like the back key.
     */
    public void onDone(){
        getActivity().onBackPressed();
    }

    public void onMenu(){

    }

    /**
     * Return true to have the loading overlay added to the root after the toolbar.
     */
    public boolean enableLoadingCompound(){
        return false;
    }

    private void setupLoadingCompound(View rootView){
        if(enableLoadingCompound()){

            // Inflated without a parent, so layout params are set explicitly to fill the root.
            ld = (LoadingCompound) getActivity().getLayoutInflater().inflate(R.layout.load,null);
            ld.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            RelativeLayout rlRoot = (RelativeLayout) rootView.findViewById(R.id.rootView);

            ld.bringToFront();

            // Added after the toolbar, so as a later child of the RelativeLayout it is drawn above
            // it.
            rlRoot.addView(ld);
        }
    }

    public void setupToolbar(View rootView){

        // A failure here is caught and printed, for example when R.id.rootView is not a
        // RelativeLayout or the host is not an AppCompatActivity. The remaining steps, including
        // the loading overlay, are then skipped.
        try{
            RelativeLayout rlRoot = (RelativeLayout) rootView.findViewById(R.id.rootView);

            if(autoSetBgColor())rlRoot.setBackgroundColor(Color.parseColor("#eeeeee"));

            // A clickable root consumes touches on its empty areas, so they don't fall through to
            // views behind this fragment.
            rlRoot.setClickable(true);

            if(showToolbar()){
                android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) getActivity().getLayoutInflater().inflate(R.layout.actionbar,null);
                toolbar.setLayoutParams( new android.support.v7.widget.Toolbar.LayoutParams(android.support.v7.widget.Toolbar.LayoutParams.MATCH_PARENT,
                        Toolbar.LayoutParams.WRAP_CONTENT));

                AppCompatActivity activity = (AppCompatActivity) getActivity();

                activity.setSupportActionBar(toolbar);

                // Removes the toolbar's default start inset so the custom layout reaches the
                // edges.
                toolbar.setContentInsetsAbsolute(0,0);

                // Example: if pageTitle() is empty and title is "Apps", the toolbar shows "Apps";
                // if both are empty, the layout's own text is kept.
                if(!Helper.isEmpty(pageTitle())||!Helper.isEmpty(title)){

                    if(!BaseHelper.isEmpty(pageTitle()))
                        ((TextView)toolbar.findViewById(R.id.actionbarTitle)).setText(pageTitle());
                    else ((TextView)toolbar.findViewById(R.id.actionbarTitle)).setText(title);
                }

                // Hidden buttons use INVISIBLE rather than GONE, so they still take up their space
                // in the toolbar layout.
                if(showCross()){
                    toolbar.findViewById(R.id.btnCross).setVisibility(View.VISIBLE);
                    toolbar.findViewById(R.id.btnCross).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(isMenuShown)onMenu();
                            getActivity().onBackPressed();
                        }
                    });
                }
                else toolbar.findViewById(R.id.btnCross).setVisibility(View.INVISIBLE);

                if(showMenu()){
                    toolbar.findViewById(R.id.btnMenu).setVisibility(View.VISIBLE);
                    toolbar.findViewById(R.id.btnMenu).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onMenu();
                        }
                    });
                }
                else toolbar.findViewById(R.id.btnMenu).setVisibility(View.INVISIBLE);

                if(showDone()){
                    toolbar.findViewById(R.id.btnDone).setVisibility(View.VISIBLE);
                    toolbar.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            onDone();

                        }
                    });
                }
                else toolbar.findViewById(R.id.btnDone).setVisibility(View.INVISIBLE);

                // The spacing view is hidden whenever the done button is hidden.
                if(!showDone()){
                    //spacing
                    toolbar.findViewById(R.id.spacing).setVisibility(View.INVISIBLE);
                }

                if(!showDone()&&!showMenu()){
                    toolbar.findViewById(R.id.spacing).setVisibility(View.INVISIBLE);
                }

                rlRoot.addView(toolbar);
            }

            setupLoadingCompound(rootView);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * When true, setupToolbar paints the root with a fixed background colour; override it to keep
     * the layout's own background.
     */
    public boolean autoSetBgColor(){
        return true;
    }
}
