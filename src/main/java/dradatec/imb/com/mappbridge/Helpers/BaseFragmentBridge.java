/*
 * Base fragment that builds a shared screen frame inside the layout's rootView RelativeLayout: a
 * toolbar with cross, menu and done buttons, a popup menu over a dimming background, and an
 * optional full-size loading view. Subclasses shape it by overriding hooks such as pageTitle,
 * showCross, showMenu, showDone, menuType, infoTag and enableLoadingCompound. The popup's state
 * lives in isMenuShown, which onMenu toggles while animating the menu and background. Menu item
 * clicks go to this fragment's onClick, which dispatches by view id to hooks that by default only
 * close the popup. Close, done and info actions close an open popup before they navigate, so the
 * flag and the views stay in step.
 */
package dradatec.imb.com.mappbridge.Helpers;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.BaseHelper;
import com.iapps.libs.views.LoadingCompound;
import com.imb.appear.demo.helpers.UIHelper;

import dradatec.imb.com.bridgelibs.Bean.BeanInfo;
import dradatec.imb.com.mappbridge.AHome;
import dradatec.imb.com.mappbridge.Fragment.FTransactions;
import dradatec.imb.com.mappbridge.Fragment.FWebview;
import dradatec.imb.com.mappbridge.R;

abstract public class BaseFragmentBridge extends GenericFragment
{
    /**
     * Created only when enableLoadingCompound returns true; otherwise it stays null, so callers
     * must check it first.
     */
    public LoadingCompound ld;
    /**
     * Both views are looked up inside the inflated menu by setupMenuPopup, and onMenu dereferences
     * them, so onMenu must not run before that setup.
     */
    private View bgView;
    private View menuView;
    /**
     * True while the popup is open or opening; onMenu flips it as its last step.
     */
    public boolean isMenuShown;

    public int menuType = 1;

    public final int MENU_TYPE_INFO = 1;                //will show "cancel" and "info"
    public final int MENU_TYPE_INFO_DELETE = 2;         //will show "cancel","info" and "delete"
    public final int MENU_TYPE_MYAPPS = 3;              //will show user options (agent/transactions/info/contact/logout)
    public final int MENU_TYPE_LIST = 4;                //will show "cancel","info" and "list"
    public final int MENU_TYPE_GRID = 5;                //will show "cancel","info" and "grid"
    public final int MENU_TYPE_EDITAPPS = 6;             //will show "cancel","info" and "myapps"
    public final int MENU_TYPE_ERROR_LOGIN = 7;          //will show "cancel" and "logout"

    /**
     * Root layout that holds the toolbar, popup and loading view; stored by setupMenuPopup so that
     * onMenu can invalidate it after reordering children.
     */
    private View rlRoot;
    /**
     * Fallback toolbar text, used only when pageTitle() is empty.
     */
    public String title;

    public int appId;
    /**
     * Returns this so the call can be chained right after constructing a fragment.
     */
    public BaseFragmentBridge setAppId(int appId)
    {
        this.appId = appId;
        return this;
    }

    @Override
    public boolean isDebugging() {
        return true;
    }

    @Override
    public void preSetView(View rootView, Bundle savedInstanceState)
    {
        // The inherited setup runs first, then the toolbar, popup and loading view are added to
        // the root layout.
        super.preSetView(rootView, savedInstanceState);
        setupToolbar(rootView);
    }
    /**
     * Returns null when there is no home activity, so callers must handle a null result.
     */
    public Pref getPref()
    {
        return getHome() != null ? Pref.getInstance(getHome()) : null;
    }


    public boolean showMenu()
    {
        return true;
    }

    public boolean showDone()
    {
        return true;
    }

    @Override
    public int setMenuLayout()
    {
        return 0;
    }

    /**
     * Handles the done and menu item ids and returns false for any other id, so Android's default
     * item handling can continue.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.menu_done)
        {
            onDone();
            return true;
        }
        if (id == R.id.menu_menu)
        {
            onMenu();
            return true;
        }
        return false;
    }



    /**
     * An open popup is toggled closed first, so isMenuShown is false before the activity handles
     * back.
     */
    public void onDone()
    {
        if(isMenuShown)
        {
            onMenu();
        }
        getActivity().onBackPressed();
    }

    /**
     * Toggles the popup: opening fades the background in over 100 ms and slides the menu in from
     * the bottom; closing slides it out and fades the background over 200 ms.
     */
    public void onMenu()
    {
        if(isMenuShown)
        {
            // The background only becomes GONE when its 200 ms fade-out stops, unless the menu was
            // opened again meanwhile. Until then it still covers the page and takes touches.
            UIHelper.animSlideOutFromTop(menuView);
            ViewAnimator.animate(bgView).duration(200).fadeOut().onStop(new AnimationListener.Stop() {
                @Override
                public void onStop() {
                    if(!isMenuShown) bgView.setVisibility(View.GONE);
                }
            }).start();
        }
        else
        {
            UIHelper.animFadeIn(bgView);
            // The background must be made visible again because setupMenuPopup or an earlier close
            // left it GONE.
            bgView.setVisibility(View.VISIBLE);
            ViewAnimator.animate(bgView).duration(100).fadeIn().start();
            UIHelper.animSlideInFromBottom(menuView);
        }
        // Background first, then menu, so the menu ends up above the dimmed background and above
        // any later siblings such as the loading view.
        bgView.bringToFront();
        menuView.bringToFront();
        rlRoot.invalidate();
        // Flipped only after the animations start, so the stop listener above reads the new state
        // when it fires later.
        isMenuShown = !isMenuShown;
    }

    public boolean showCross()
    {
        return true;
    }

    /**
     * Returns the public field below; BaseFragmentEdit resets it to false whenever its view is
     * created.
     */
    public boolean confirmClose() {
        return confirmClose;
    }
    public boolean showToolbar() {
        return true;
    }
    /**
     * An empty tag hides the info item in menuLayout; a non-empty tag is matched against BeanInfo
     * ids in onInfo.
     */
    public String infoTag(){return "";}

    public boolean confirmClose = false;

    /**
     * Any exception, such as a missing rootView id or a root that is not a RelativeLayout, is
     * caught and printed, and the remaining steps in the try, including the popup and loading
     * setup, are skipped.
     */
    public void setupToolbar(View rootView)
    {
        try
        {
            RelativeLayout rlRoot = (RelativeLayout) rootView.findViewById(R.id.rootView);

            if(autoSetBgColor())
            {
                rlRoot.setBackgroundColor(Color.parseColor("#eeeeee"));
            }

            // A clickable root consumes touches on its empty areas instead of letting them reach
            // views underneath.
            rlRoot.setClickable(true);
            if (showToolbar())
            {
                // The toolbar is inflated without a parent, so its layout params are set
                // explicitly: full width, wrapped height.
                Toolbar toolbar = (Toolbar) getActivity().getLayoutInflater().inflate(R.layout.actionbar, null);
                toolbar.setLayoutParams(new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                getHome().setSupportActionBar(toolbar);
                // Zero insets let the custom toolbar content reach both edges.
                toolbar.setContentInsetsAbsolute(0, 0);

                // pageTitle wins when non-empty, otherwise title is used; if both are empty the
                // layout's own text stays. Example: pageTitle "" and title "Shop" gives "Shop".
                if (!Helper.isEmpty(pageTitle()) || !Helper.isEmpty(title))
                {
                    if(!BaseHelper.isEmpty(pageTitle()))
                    {
                        ((TextView) toolbar.findViewById(R.id.actionbarTitle)).setText(pageTitle());
                    }
                    else
                    {
                        ((TextView) toolbar.findViewById(R.id.actionbarTitle)).setText(title);
                    }
                }

                if (showCross())
                {
                    toolbar.findViewById(R.id.btnCross).setVisibility(View.VISIBLE);
                    toolbar.findViewById(R.id.btnCross).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v) {

                            if(isMenuShown)
                            {
                                onMenu();
                            }

                            getActivity().onBackPressed();
                        }
                    });
                }
                else
                {
                    // INVISIBLE rather than GONE keeps the button's space, so the other toolbar
                    // items keep their positions.
                    toolbar.findViewById(R.id.btnCross).setVisibility(View.INVISIBLE);
                }

                if (showMenu())
                {
                    toolbar.findViewById(R.id.btnMenu).setVisibility(View.VISIBLE);
                    toolbar.findViewById(R.id.btnMenu).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onMenu();
                        }
                    });
                }
                else
                {
                    toolbar.findViewById(R.id.btnMenu).setVisibility(View.INVISIBLE);
                }

                if (showDone())
                {
                    toolbar.findViewById(R.id.btnDone).setVisibility(View.VISIBLE);
                    toolbar.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onDone();
                        }
                    });
                }
                else
                {
                    toolbar.findViewById(R.id.btnDone).setVisibility(View.INVISIBLE);
                }

                // The spacing view is hidden whenever the done button is hidden; INVISIBLE keeps
                // its width.
                if(!showDone())
                {
                    toolbar.findViewById(R.id.spacing).setVisibility(View.INVISIBLE);
                }

                if(!showDone() && !showMenu())
                {
                    toolbar.findViewById(R.id.spacing).setVisibility(View.INVISIBLE);
                }


                // Added before the popup and loading view, so those start above the toolbar in
                // child order.
                rlRoot.addView(toolbar);
            }
            // The popup goes in before the loading view, so the loading view starts on top of it
            // until onMenu brings the popup to the front.
            setupMenuPopup(rlRoot);
            setupLoadingCompound(rootView);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Inflates the layout for menuType(), adds it full-size as the last child and keeps the root
     * for onMenu; tapping the dim background closes the popup.
     */
    public void setupMenuPopup(RelativeLayout rlRoot)
    {
        this.rlRoot = rlRoot;
        View menu = menuLayout();

        RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        menu.bringToFront();

        rlRoot.addView(menu, rlRoot.getChildCount(), lay);

        menuView = menu.findViewById(R.id.llPopupMenu);
        bgView = menu.findViewById(R.id.bgPopupMenu);

        // When isMenuShown is already true, both views keep their inflated visibility, so the
        // popup appears open.
        if(!isMenuShown)
        {
            menuView.setVisibility(View.GONE);
            bgView.setVisibility(View.GONE);
        }

        bgView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onMenu();
            }
        });
    }

    /**
     * Subclasses override this to choose one of the MENU_TYPE constants.
     */
    public int menuType()
    {
        return MENU_TYPE_INFO;
    }

    /**
     * Each branch inflates its layout without a parent and sends its items' clicks to this
     * fragment's onClick; any unknown type gets the info layout.
     */
    public View menuLayout()
    {
        View menu = null;
        switch (menuType())
        {
            case MENU_TYPE_INFO_DELETE:
                menu = getActivity().getLayoutInflater().inflate(R.layout.menu_info_delete, null);
                menu.findViewById(R.id.llDelete).setOnClickListener(this);
                menu.findViewById(R.id.llInfo).setOnClickListener(this);
                menu.findViewById(R.id.llCancel).setOnClickListener(this);
                break;

            case MENU_TYPE_INFO:
                menu = getActivity().getLayoutInflater().inflate(R.layout.menu_info, null);
                menu.findViewById(R.id.llInfo).setOnClickListener(this);
                menu.findViewById(R.id.llCancel).setOnClickListener(this);
                break;

            case MENU_TYPE_MYAPPS:
                menu = getActivity().getLayoutInflater().inflate(R.layout.menu_apps, null);
                menu.findViewById(R.id.llAgent).setOnClickListener(this);
                menu.findViewById(R.id.llTransactions).setOnClickListener(this);
                menu.findViewById(R.id.llInfo).setOnClickListener(this);
                menu.findViewById(R.id.llContact).setOnClickListener(this);
                menu.findViewById(R.id.llLogout).setOnClickListener(this);
                menu.findViewById(R.id.llCancel).setOnClickListener(this);
                break;

            case MENU_TYPE_LIST:
                menu = getActivity().getLayoutInflater().inflate(R.layout.menu_info_list, null);
                menu.findViewById(R.id.llList).setOnClickListener(this);
                menu.findViewById(R.id.llInfo).setOnClickListener(this);
                menu.findViewById(R.id.llCancel).setOnClickListener(this);
                break;

            case MENU_TYPE_GRID:
                menu = getActivity().getLayoutInflater().inflate(R.layout.menu_info_grid, null);
                menu.findViewById(R.id.llGrid).setOnClickListener(this);
                menu.findViewById(R.id.llInfo).setOnClickListener(this);
                menu.findViewById(R.id.llCancel).setOnClickListener(this);
                break;

            case MENU_TYPE_EDITAPPS:
                menu = getActivity().getLayoutInflater().inflate(R.layout.menu_info_editapps, null);
                menu.findViewById(R.id.llMyapps).setOnClickListener(this);
                menu.findViewById(R.id.llInfo).setOnClickListener(this);
                menu.findViewById(R.id.llCancel).setOnClickListener(this);
                break;
            case MENU_TYPE_ERROR_LOGIN:
                menu = getActivity().getLayoutInflater().inflate(R.layout.menu_error_login, null);
                menu.findViewById(R.id.llLogout).setOnClickListener(this);
                menu.findViewById(R.id.llCancel).setOnClickListener(this);
                break;

            default:
                menu = getActivity().getLayoutInflater().inflate(R.layout.menu_info, null);
                menu.findViewById(R.id.llInfo).setOnClickListener(this);
                menu.findViewById(R.id.llCancel).setOnClickListener(this);
                break;
        }

        // The try absorbs the failure when the chosen layout has no llInfo view.
        try
        {
            if(BaseHelper.isEmpty(infoTag()))
            {
                menu.findViewById(R.id.llInfo).setVisibility(View.GONE);
            }
        }
        catch (Exception ex){}

        return menu;
    }

    public boolean autoSetBgColor()
    {
        return true;
    }


    /**
     * Dispatches by view id; unknown ids are ignored. BaseFragmentFeature calls this first and
     * then checks its own ids.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnCross:
                if(isMenuShown)
                {
                    onMenu();
                }

                getActivity().onBackPressed();
                break;

            case R.id.btnMenu:
                onMenu();
                break;

            case R.id.llInfo:
                onInfo();
                break;

            case R.id.llAgent:
                onAgent();
                break;

            case R.id.llTransactions:
                // The popup is closed before FTransactions is added, so it is not left open behind
                // the new page.
                onMenu();
                this.addFragment(new FTransactions());
                break;

            case R.id.llLogout:
                onLogout();
                break;

            case R.id.llCancel:
                onMenu();
                break;

            case R.id.llDelete:
                onDeletePage();
                break;

            case R.id.llMyapps:
                onEditApps();
                break;

            case R.id.llGrid:
                onSwitchToGrid();
                break;

            case R.id.llList:
                onSwitchToList();
                break;
        }
    }

    /**
     * Closes the popup, then opens a FWebview for each AHome.alInfo entry whose id equals
     * infoTag(), titled with pageTitle plus " Info". Example: pageTitle "Shop" gives "Shop Info";
     * no match opens nothing. The activity must be an AHome.
     */
    public void onInfo()
    {
        onMenu();

        log(infoTag());

        for(BeanInfo info : ((AHome)getActivity()).alInfo)
        {
            if(info.getId().equals(infoTag()))
            {
                this.addFragment(new FWebview().params(pageTitle() + " Info",info.getUrl()));
            }
        }
    }

    /**
     * Each default hook below only toggles the popup closed; subclasses override them, as
     * BaseFragmentEdit does for delete.
     */
    public void onLogout()
    {
        onMenu();
    }

    public void onDeletePage()
    {
        onMenu();
    }

    public void onSwitchToGrid()
    {
        onMenu();
    }

    public void onSwitchToList()
    {
        onMenu();
    }

    public void onEditApps()
    {
        onMenu();
    }

    public void onAgent()
    {
        onMenu();
    }

    /**
     * Used for the toolbar title and the info page title.
     */
    public abstract String pageTitle();

    public boolean enableLoadingCompound()
    {
        return false;
    }

    /**
     * Inflates the load layout at full size and adds it to the root, which is looked up again by
     * id.
     */
    private void setupLoadingCompound(View rootView)
    {
        if(enableLoadingCompound())
        {
            ld = (LoadingCompound) getActivity().getLayoutInflater().inflate(R.layout.load, null);
            ld.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            RelativeLayout rlRoot = (RelativeLayout) rootView.findViewById(R.id.rootView);
            ld.bringToFront();

            rlRoot.addView(ld);
        }
    }

    public void onLocationPicked(String latitude, String longitude)
    {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs the concrete class name under the PAGE_NAME tag each time the fragment starts.
        Log.d("PAGE_NAME",""+getClass().getSimpleName());
    }
}
