/*
 * Edits one content page made of a title, a header that shows an image carousel, a video or a map,
 * one to three content tabs, seven add-on buttons and a scheduled broadcast. setView either
 * requests an existing page (by content id, or by a_id for a child page) or builds an empty one;
 * either way setupTypeA turns the BeanA into the local lists alTabs, alHeader and alAddon.
 * Sub-editor fragments opened from onClick change entries of those lists in place and report back
 * through onDoneHeader, onDoneAddon and onDoneTab, which also set the unsaved-changes flag. save()
 * reads the lists back out by fixed position into one POST. A simple mode edits only the first
 * tab's text and the carousel, and is allowed only when the advanced features are unused.
 */
package dradatec.imb.com.mappbridge.BaseFeatures;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iapps.libs.helpers.BaseHelper;
import com.iapps.libs.helpers.HTTPImb;
import com.iapps.libs.helpers.NotificationGenerator;
import com.iapps.libs.views.ImageViewLoader;
import com.iapps.libs.views.LoadingCompound;
import com.imb.appear.demo.helpers.UIHelper;
import com.onegravity.rteditor.RTEditText;
import com.onegravity.rteditor.api.format.RTFormat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

import dradatec.imb.com.bridgelibs.Bean.BImage;
import dradatec.imb.com.bridgelibs.Bean.BeanA;
import dradatec.imb.com.bridgelibs.Bean.BeanAContent;
import dradatec.imb.com.bridgelibs.Bean.BeanBc;
import dradatec.imb.com.bridgelibs.Bean.BeanFeature;
import dradatec.imb.com.bridgelibs.Converter;
import dradatec.imb.com.mappbridge.AHome;
import dradatec.imb.com.mappbridge.Drag.ImageDragAdapter;
import dradatec.imb.com.mappbridge.Drag.TabDragAdapter;
import dradatec.imb.com.mappbridge.Fragment.FEditHome;
import dradatec.imb.com.mappbridge.Helpers.BaseFragmentFeature;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.R;

public class FA extends BaseFragmentFeature {
    /**
     * Header codes as stored in BHeader.type; setupHeader puts them in alHeader in this order, so
     * image, video and location sit at indexes 0, 1 and 2.
     */
    public static final int HEADER_IMAGE = 1;
    public static final int HEADER_VIDEO = 2;
    public static final int HEADER_LOCATION = 3;
    /**
     * Add-on codes as stored in BAddon.type. alAddon holds no ADDON_INVITE entry, so from map on
     * its indexes do not follow the codes: map is index 5 and video is index 6.
     */
    public static final int ADDON_CALL = 1;
    public static final int ADDON_EMAIL = 2;
    public static final int ADDON_SHARE = 3;
    public static final int ADDON_PRICE = 4;
    public static final int ADDON_WEBSITE = 5;
    public static final int ADDON_INVITE = 6;
    public static final int ADDON_MAP = 7;
    public static final int ADDON_VIDEO = 8;
    /**
     * Loader handed to the broadcast request in getBc, so that request reports its progress there
     * and not in the page loader ld.
     */
    @InjectView(R.id.ldBc)
    LoadingCompound ldBc;
    TabDragAdapter adapterTab;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.btnAddTab)
    ImageButton btnAddTab;
    @InjectView(R.id.imgHeaderImage)
    ImageView imgHeaderImage;
    @InjectView(R.id.imgHeaderVideo)
    ImageView imgHeaderVideo;
    @InjectView(R.id.imgHeaderLocation)
    ImageView imgHeaderLocation;
    @InjectView(R.id.tvHeaderImage)
    TextView tvHeaderImage;
    @InjectView(R.id.tvHeaderVideo)
    TextView tvHeaderVideo;
    @InjectView(R.id.tvHeaderLocation)
    TextView tvHeaderLocation;
    @InjectView(R.id.imgAddonCall)
    ImageView imgAddonCall;
    @InjectView(R.id.imgAddonEmail)
    ImageView imgAddonEmail;
    @InjectView(R.id.imgAddonPrice)
    ImageView imgAddonPrice;
    @InjectView(R.id.imgAddonShare)
    ImageView imgAddonShare;
    @InjectView(R.id.imgAddonWeb)
    ImageView imgAddonWeb;
    @InjectView(R.id.imgAddonInvite)
    ImageView imgAddonInvite;
    @InjectView(R.id.imgAddonMap)
    ImageView imgAddonMap;
    @InjectView(R.id.imgAddonVideo)
    ImageView imgAddonVideo;
    /**
     * Tabs shown by adapterTab and written by save(); addTab keeps the count at three or fewer,
     * and the simple editor reads and writes alTabs.get(0), so at least one tab must exist before
     * setSimpleView runs.
     */
    ArrayList<BeanAContent> alTabs = new ArrayList<>();
    ArrayList<BAddon> alAddon = new ArrayList<>();
    ArrayList<BHeader> alHeader = new ArrayList<>();
    /**
     * Highest tab id handed out or loaded. addTab increments it before use, so loaded tabs with
     * ids 2 and 5 make the next new tab id 6. Deletions never lower it, so ids are not reused,
     * which matters because save() uses them as key suffixes.
     */
    int latestTabId = 0;
    @InjectView(R.id.llHeaderImage)
    LinearLayout llHeaderImage;
    @InjectView(R.id.llHeaderVideo)
    LinearLayout llHeaderVideo;
    @InjectView(R.id.llHeaderLocation)
    LinearLayout llHeaderLocation;
    @InjectView(R.id.llAddonCall)
    LinearLayout llAddonCall;
    @InjectView(R.id.llAddonEmail)
    LinearLayout llAddonEmail;
    @InjectView(R.id.llAddonPrice)
    LinearLayout llAddonPrice;
    @InjectView(R.id.llAddonShare)
    LinearLayout llAddonShare;
    @InjectView(R.id.llAddonWeb)
    LinearLayout llAddonWeb;
    @InjectView(R.id.llAddonInvite)
    LinearLayout llAddonInvite;
    @InjectView(R.id.llAddonMap)
    LinearLayout llAddonMap;
    @InjectView(R.id.llAddonVideo)
    LinearLayout llAddonVideo;
    @InjectView(R.id.swAddon)
    SwitchCompat swAddon;
    @InjectView(R.id.svAddon)
    HorizontalScrollView svAddon;
    @InjectView(R.id.btnBcCancel)
    AppCompatButton btnBcCancel;
    @InjectView(R.id.btnBcSet)
    AppCompatButton btnBcSet;
    @InjectView(R.id.edtBcTime)
    AppCompatEditText edtBcTime;
    @InjectView(R.id.edtBcDate)
    AppCompatEditText edtBcDate;
    /**
     * Used only when isChild: save() and simpleDeleteImage send parentContentId as content_id, and
     * a parentCategoryId above zero picks which parent reload runs after save, delete or icon
     * removal.
     */
    int parentContentId = 0;
    int parentCategoryId = 0;
    boolean isChild = false;
    /**
     * Set by the onDone callbacks when an edit differs from its snapshot; confirmClose returns it,
     * and onDone clears it before saving.
     */
    boolean displayCloseAlert = false;
    @InjectView(R.id.llBroadcast)
    View llBroadcast;
    @InjectView(R.id.swBc)
    SwitchCompat swBc;
    @InjectView(R.id.tvBcCounter)
    TextView tvBcCounter;
    @InjectView(R.id.btnBcTest)
    AppCompatButton btnBcTest;
    @InjectView(R.id.tvBcWarning)
    TextView tvBcWarning;
    @InjectView(R.id.swView)
    SwitchCompat swView;
    @InjectView(R.id.viewSimple)
    LinearLayout viewSimple;
    @InjectView(R.id.viewAdvance)
    LinearLayout viewAdvance;
    @InjectView(R.id.defaultAddon)
    TextView defaultAddon;
    @InjectView(R.id.defaultHeader)
    TextView defaultHeader;
    @InjectView(R.id.defaultContent)
    TextView defaultContent;
    ImageDragAdapter simpleImageAdapter;
    @InjectView(R.id.rlTitle)
    RelativeLayout rlTitle;

    @Override
    public int menuType() {
        // An existing child page gets the info-and-delete menu; every other case defers to the
        // base class.
        if (item != null && isChild)
            return MENU_TYPE_INFO_DELETE;
        else
            return super.setMenuLayout();
    }

    /**
     * Fluent setters that return this, so the caller can chain them while building the fragment
     * before it is shown.
     */
    public FA setParentContentId(int parentContentId) {
        this.parentContentId = parentContentId;
        return this;
    }

    public FA setParentCategoryId(int parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
        return this;
    }

    public FA setChild(boolean child) {
        isChild = child;
        return this;
    }

    /**
     * Snapshot of an add-on taken by editAddon before its editor opens; onDoneAddon compares
     * against it to decide whether the page has unsaved changes.
     */
    boolean addonOriActive;
    String addonOriValue = "";
    String addonOriText = "";
    /**
     * Same kind of snapshot for the tab being edited, filled by editTab and read by onDoneTab.
     */
    String tabOriTitle = "";
    String tabOriContent = "";
    String tabOriTab = "";

    @Override
    public int setLayout() {
        return R.layout.f_a;
    }

    @Override
    public boolean confirmClose() {
        return displayCloseAlert;
    }

    @Override
    public boolean enableLoadingCompound() {
        return true;
    }

    /**
     * Kept because setSimpleView, which hands it to the rich-text editor setup, can run later,
     * after a network response, when the setView argument is no longer in reach.
     */
    Bundle savedInstanceState;

    @Override
    public void setView(View view, Bundle savedInstanceState) {

        this.savedInstanceState = savedInstanceState;

        edtTitle.setMaxLength(10000);
        // Picking a tab opens its editor on that tab and snapshots the tab's three texts, so
        // onDoneTab can later tell whether anything changed.
        adapterTab = new TabDragAdapter(getActivity(), alTabs) {
            @Override
            public void itemSelected(int position) {
                addFragment(new FATab().param(adapterTab.getItem(position)).parent(FA.this));
                editTab(adapterTab.getItem(position));
            }
        };

        btnAddTab.setOnClickListener(this);
        llHeaderImage.setOnClickListener(this);
        llHeaderLocation.setOnClickListener(this);
        llHeaderVideo.setOnClickListener(this);
        llAddonCall.setOnClickListener(this);
        llAddonEmail.setOnClickListener(this);
        llAddonPrice.setOnClickListener(this);
        llAddonShare.setOnClickListener(this);
        llAddonWeb.setOnClickListener(this);
        llAddonInvite.setOnClickListener(this);
        llAddonMap.setOnClickListener(this);
        llAddonVideo.setOnClickListener(this);
        Helper.setupDragGrid(recyclerView, adapterTab, 3);

        // Three start paths: an existing top-level page is loaded by its content id; a child page
        // that already has a BeanA is loaded by its a_id; anything else is a new page, so the
        // loader is hidden and the empty form and simple editor are built at once.
        if (item != null && !isChild)
            getContent(String.valueOf(item.getId()));
        else if (item != null && item.getBeanA() != null && isChild)
            getChildContent();
        else {
            ld.hide();
            setupTypeA();
            setSimpleView(viewSimple);
        }
    }

    private void setupTypeA() {
        // Guarantees a first tab, because setSimpleView and simpleViewSave read alTabs.get(0)
        // without checking.
        if (alTabs.size() == 0)
            addTab();

        BeanA b = null;
        if (item != null)
            b = item.getBeanA();
        if (isChild)
            imgIcon.setVisibility(View.GONE);

        // A new page has no BeanA, so a blank one supplies the default add-on and header values to
        // the setup steps below.
        if (b == null)
            b = new BeanA();

        setupAddon(b);
        setupHeader(b);
        // Runs on every setupTypeA call, so each page load also rebinds the broadcast controls and
        // requests the broadcast state again.
        setupBc();

        // When opened from an FB parent that has a feature, only one header choice stays visible:
        // a "TypeVideo" content flag shows only video, and any other flag, or none, shows only
        // image. Location is hidden in both branches of this check.
        if (parent instanceof FB && ((FB) parent).item != null) {
            BeanFeature feat = ((FB) parent).item;
            llHeaderVideo.setVisibility(View.GONE);
            llHeaderLocation.setVisibility(View.GONE);
            llHeaderImage.setVisibility(View.GONE);
            if (!BaseHelper.isEmpty(feat.getContentFlag())) {
                if (feat.getContentFlag().equals("TypeVideo")) {
                    llHeaderVideo.setVisibility(View.VISIBLE);
                } else if (feat.getContentFlag().equals("TypeGallery")) {
                    llHeaderImage.setVisibility(View.VISIBLE);
                } else {
                    llHeaderImage.setVisibility(View.VISIBLE);
                }
            } else
                llHeaderImage.setVisibility(View.VISIBLE);
        } else {
            llHeaderVideo.setVisibility(View.GONE);
            llHeaderLocation.setVisibility(View.GONE);
            llHeaderImage.setVisibility(View.VISIBLE);
        }

        // A child page takes its title from the bean's name.
        if (isChild)
            edtTitle.setText(b.getName());

        simpleViewSetup();
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; the switch below covers only this page's
        // views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnBcCancel:
                deleteBc();
                break;
            case R.id.btnBcSet:
                setBc();
                break;
            case R.id.btnBcTest:
                testBc();
                break;
            // Header editors get the shared BHeader at its fixed index and change it in place; no
            // snapshot is taken, and onDoneHeader always marks the page changed.
            case R.id.llHeaderImage:
                addFragment(new FAImage().parent(this).param(alHeader.get(0)));
                break;
            case R.id.llHeaderVideo:
                addFragment(new FAVideo().parent(this).param(alHeader.get(1)));
                break;
            case R.id.llHeaderLocation:
                addFragment(new FALocation().parent(this).param(alHeader.get(2)));
                break;
            case R.id.btnAddTab:
                addTab();
                break;
            // Each add-on is snapshotted by editAddon before its editor opens, so onDoneAddon can
            // compare the edited bean with its earlier state.
            case R.id.llAddonCall:
                editAddon(alAddon.get(0));
                addFragment(new FACall().parent(this).param(alAddon.get(0)));
                break;
            case R.id.llAddonEmail:
                editAddon(alAddon.get(1));
                addFragment(new FAEmail().parent(this).param(alAddon.get(1)));
                break;
            case R.id.llAddonShare:
                editAddon(alAddon.get(2));
                addFragment(new FAShare().parent(this).param(alAddon.get(2)));
                break;
            case R.id.llAddonPrice:
                editAddon(alAddon.get(3));
                addFragment(new FAPrice().parent(this).param(alAddon.get(3)));
                break;
            case R.id.llAddonWeb:
                editAddon(alAddon.get(4));
                addFragment(new FAWeb().parent(this).param(alAddon.get(4)));
                break;
            // The map and video add-ons reuse the same editor fragments as the location and video
            // headers, but are passed a BAddon instead of a BHeader.
            case R.id.llAddonMap:
                editAddon(alAddon.get(5));
                addFragment(new FALocation().parent(this).param(alAddon.get(5)));
                break;
            case R.id.llAddonVideo:
                editAddon(alAddon.get(6));
                addFragment(new FAVideo().parent(this).param(alAddon.get(6)));
                break;
        }
    }

    @Override
    public TextView[] defaultTextviews() {
        // Gives the base class this layout's four default labels; defaultTitle comes from the base
        // class.
        return new TextView[]{
                defaultAddon, defaultTitle, defaultHeader, defaultContent
        };
    }

    /**
     * State of one header choice. value holds the video link, latitude and longitude the map
     * point, and images the carousel. The 6 passed to the list is only its starting capacity, not
     * its size.
     */
    public class BHeader {
        String value, latitude, longitude;

        boolean isActive;

        int type;
        ArrayList<BImage> images = new ArrayList<>(6);

        public BHeader setType(int type) {
            this.type = type;
            return this;
        }

        public boolean isActive() {
            return isActive;
        }

        public BHeader setActive(boolean active) {
            isActive = active;
            return this;
        }

        public int getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public BHeader setValue(String value) {
            this.value = value;
            return this;
        }

        public String getLatitude() {
            return latitude;
        }

        public BHeader setLatitude(String latitude) {
            this.latitude = latitude;
            return this;
        }

        public String getLongitude() {
            return longitude;
        }

        public BHeader setLongitude(String longitude) {
            this.longitude = longitude;
            return this;
        }

        public ArrayList<BImage> getImages() {
            return images;
        }

        public BHeader setImages(ArrayList<BImage> images) {
            this.images = images;
            return this;
        }
    }

    /**
     * Rebuilds the three headers from the bean, marking active the one whose name matches
     * getHeaderType with case ignored. The map text is split at its first comma, so "1.3,103.8"
     * gives latitude "1.3" and longitude "103.8". Because the list is rebuilt with new beans, any
     * carousel images held earlier are dropped.
     */
    private void setupHeader(BeanA b) {
        alHeader.clear();
        alHeader.add(new BHeader().setType(HEADER_IMAGE).setActive(b.getHeaderType().equalsIgnoreCase("carousel")));
        alHeader.add(new BHeader().setType(HEADER_VIDEO).setValue(b.getVideo()).setActive(b.getHeaderType().equalsIgnoreCase("video")));

        BHeader map = new BHeader().setType(HEADER_LOCATION).setActive(b.getHeaderType().equalsIgnoreCase("map"));
        if (!Helper.isEmpty(b.getMap()))
            map.setLatitude(b.getMap().substring(0, b.getMap().indexOf(","))).setLongitude(b.getMap().substring(b.getMap().indexOf(",") + 1));
        alHeader.add(map);
        // Only the active header is passed to changeHeaderColor, which repaints all three icons
        // and labels.
        for (BHeader header : alHeader) if (header.isActive) changeHeaderColor(header);
    }

    /**
     * Keeps the headers mutually exclusive. The chosen header is painted by its own flag and the
     * other two are painted inactive. Only when the chosen header is active are the other two
     * flags cleared, so an inactive bean greys out all three icons and leaves the flags as they
     * are.
     */
    private void changeHeaderColor(BHeader bean) {
        switch (bean.type) {
            case HEADER_IMAGE:

                setColor(bean.isActive, imgHeaderImage, tvHeaderImage);
                setColor(false, imgHeaderVideo, tvHeaderVideo);
                setColor(false, imgHeaderLocation, tvHeaderLocation);
                if (bean.isActive) {
                    alHeader.get(1).isActive = false;
                    alHeader.get(2).isActive = false;
                }

                break;
            case HEADER_VIDEO:
                setColor(false, imgHeaderImage, tvHeaderImage);
                setColor(bean.isActive, imgHeaderVideo, tvHeaderVideo);
                setColor(false, imgHeaderLocation, tvHeaderLocation);
                if (bean.isActive) {
                    alHeader.get(0).isActive = false;
                    alHeader.get(2).isActive = false;
                }
                break;
            case HEADER_LOCATION:
                setColor(false, imgHeaderImage, tvHeaderImage);
                setColor(false, imgHeaderVideo, tvHeaderVideo);
                setColor(bean.isActive, imgHeaderLocation, tvHeaderLocation);
                if (bean.isActive) {
                    alHeader.get(0).isActive = false;
                    alHeader.get(1).isActive = false;
                }
                break;
        }
    }

    public void onDoneHeader(BHeader bean) {
        // Header edits always count as unsaved changes, with no snapshot comparison.
        displayCloseAlert = true;
        changeHeaderColor(bean);
    }

    /**
     * Add-on state. value and text start as empty strings, but setupAddon overwrites them with
     * whatever the BeanA getters return.
     */
    public class BAddon {
        String value = "", text = "";
        boolean isActive;
        int type;

        public BAddon setType(int type) {
            this.type = type;
            return this;
        }

        public boolean isActive() {
            return isActive;
        }

        public BAddon setActive(boolean active) {
            isActive = active;
            return this;
        }

        public int getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public BAddon setValue(String value) {
            this.value = value;
            return this;
        }

        public String getText() {
            return text;
        }

        public BAddon setText(String text) {
            this.text = text;
            return this;
        }
    }

    /**
     * Rebuilds the seven add-ons in the fixed order call, email, share, price, website, map,
     * video, which save() and onClick index by position. Share gets no value and price gets no
     * text, so those stay empty strings.
     */
    private void setupAddon(BeanA b) {
        alAddon.clear();
        alAddon.add(new BAddon().setType(ADDON_CALL).setActive(b.isCall()).setText(b.getCallText()).setValue(b.getCall()));
        alAddon.add(new BAddon().setType(ADDON_EMAIL).setActive(b.isEmail()).setText(b.getEmailText()).setValue(b.getEmail()));
        alAddon.add(new BAddon().setType(ADDON_SHARE).setActive(b.isShare()).setText(b.getShareText()));
        alAddon.add(new BAddon().setType(ADDON_PRICE).setActive(b.isPrice()).setValue(b.getPrice()));
        alAddon.add(new BAddon().setType(ADDON_WEBSITE).setActive(b.isWeb()).setValue(b.getWebsite()).setText(b.getWebsiteText()));
        alAddon.add(new BAddon().setType(ADDON_MAP).setActive(b.isMap()).setValue(b.getMapLatLng()).setText(b.getMapText()));
        alAddon.add(new BAddon().setType(ADDON_VIDEO).setActive(b.isVideo()).setValue(b.getVideoUrl()).setText(b.getVideoText()));


        // Turning the switch off while any add-on is active asks first: yes clears every add-on
        // through deactivateAddons, and no turns the switch back on, which runs this listener
        // again and shows the row. With none active the row is simply hidden; turning it on always
        // shows it.
        swAddon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    boolean showPrompt = false;
                    for (BAddon bAddon : alAddon)
                        if (bAddon.isActive) {
                            showPrompt = true;
                            break;
                        }

                    if (showPrompt) {
                        Helper.confirm(getActivity(), "", "Turning Add-on off will deactivate all your add-ons. Continue?", new BaseHelper.ConfirmListener() {
                            @Override
                            public void onYes() {
                                deactivateAddons();
                            }
                        }, new BaseHelper.CancelListener() {
                            @Override
                            public void onNo() {
                                swAddon.setChecked(true);
                            }
                        });
                    } else
                        svAddon.setVisibility(View.GONE);
                } else
                    svAddon.setVisibility(View.VISIBLE);
            }
        });

        // Painting each add-on also turns the switch on if any of them is active, which through
        // the listener above makes the add-on row visible.
        for (BAddon bAddon : alAddon)
            updateAddonColors(bAddon);
    }

    /**
     * Clears and repaints every add-on, then hides the row. setChecked(false) on a switch that is
     * already off does not fire the listener again, so the confirm prompt is not repeated.
     */
    private void deactivateAddons() {
        for (BAddon bAddon : alAddon) {
            bAddon.isActive = false;
            updateAddonColors(bAddon);
        }
        svAddon.setVisibility(View.GONE);
        swAddon.setChecked(false);
    }

    public void updateAddonColors(BAddon bean) {
        // An active add-on forces the switch on, so an active add-on is never left behind a hidden
        // row.
        if (bean.isActive && !swAddon.isChecked())
            swAddon.setChecked(true);
        switch (bean.type) {
            case ADDON_CALL:
                setColor(bean.isActive, imgAddonCall);
                break;
            case ADDON_EMAIL:
                setColor(bean.isActive, imgAddonEmail);
                break;
            case ADDON_SHARE:
                setColor(bean.isActive, imgAddonShare);
                break;
            case ADDON_PRICE:
                setColor(bean.isActive, imgAddonPrice);
                break;
            case ADDON_WEBSITE:
                setColor(bean.isActive, imgAddonWeb);
                break;
            case ADDON_INVITE:
                setColor(bean.isActive, imgAddonInvite);
                break;
            case ADDON_MAP:
                setColor(bean.isActive, imgAddonMap);
                break;
            case ADDON_VIDEO:
                setColor(bean.isActive, imgAddonVideo);
                break;
        }
    }

    public void onDoneAddon(BAddon bean) {
        // Marks the page changed when the value, the text or the active flag differs from the
        // editAddon snapshot; for example text "Call us" edited to "Call now" counts. A null value
        // or text is not compared.
        if (((bean.value != null && !bean.value.equals(addonOriValue)) || (bean.text != null && !bean.text.equals(addonOriText)) || bean.isActive != addonOriActive))
            displayCloseAlert = true;
        updateAddonColors(bean);
    }

    public void editAddon(BAddon bean) {
        addonOriActive = bean.isActive;
        addonOriValue = bean.value;
        addonOriText = bean.text;
    }

    public void addTab() {
        // Does nothing once three tabs exist. The first call on an empty page creates id 1 titled
        // "Info 1" with placeholder texts, and the add button is hidden when the third tab is
        // added.
        if (alTabs.size() != 3) {
            latestTabId++;
            alTabs.add((BeanAContent) new BeanAContent().setTabTitle("Info " + Integer.toString(latestTabId)).setContentTitle("Your long title").setContentText("Your content").setId(latestTabId));
            adapterTab.notifyDataSetChanged();
            if (alTabs.size() == 3)
                btnAddTab.setVisibility(View.GONE);
        }
    }

    public void onDoneTab(BeanAContent bean) {
        // Tab edits count as changes only if a text differs from the editTab snapshot.
        if (!bean.getTabTitle().equals(tabOriTab) || !bean.getContentTitle().equals(tabOriTitle) || !bean.getContentText().equals(tabOriContent))
            displayCloseAlert = true;
        adapterTab.notifyDataSetChanged();
    }

    public void onDeleteTab(BeanAContent bean) {
        // Removes the tab using the list's equality check, and shows the add button again because
        // the count is now below three.
        alTabs.remove(bean);
        adapterTab.notifyDataSetChanged();
        btnAddTab.setVisibility(View.VISIBLE);
    }

    public void editTab(BeanAContent bean) {
        tabOriTab = bean.getTabTitle();
        tabOriTitle = bean.getContentTitle();
        tabOriContent = bean.getContentText();
    }

    public void setColor(boolean isActive, ImageView img) {
        setColor(isActive, img, null);
    }

    /**
     * Active items take the accent color and inactive ones the plain text color; the label is
     * recolored only when one is given.
     */
    public void setColor(boolean isActive, ImageView img, TextView tv) {
        if (isActive)
            img.setColorFilter(getResources().getColor(R.color.colorAccent));
        else
            img.setColorFilter(getResources().getColor(R.color.text));
        if (tv != null) {
            if (isActive)
                tv.setTextColor(getResources().getColor(R.color.colorAccent));
            else
                tv.setTextColor(getResources().getColor(R.color.text));
        }
    }

    /**
     * Broadcast currently scheduled for this page, or null. Null makes setBc create one after a
     * confirm, and non-null makes it update, and it is the only case where the cancel button is
     * shown.
     */
    private BeanBc beanBc = null;
    /**
     * Server-supplied texts: the sent count shown in tvBcCounter, and the value put in place of
     * "$1" in the warning string.
     */
    String appBcCounter;
    String appPulsa = "";

    /**
     * Refreshes the broadcast section from the fields above. The date, time, cancel button and
     * Update label are filled only when a broadcast exists; otherwise those fields are left as
     * they were.
     */
    private void fillBcDetails() {

        btnBcSet.setText("Set Broadcast");

        tvBcWarning.setText(getString(R.string.warning_bc).replace("$1", appPulsa));

        tvBcCounter.setText(appBcCounter);

        if (beanBc != null) {
            edtBcDate.setText(Helper.showDate(beanBc.getDate()));
            edtBcTime.setText(Helper.showTimeNoMinute(beanBc.getTime()));
            btnBcCancel.setVisibility(View.VISIBLE);
            btnBcSet.setText("Update");
            swBc.setChecked(true);
        }
    }

    /**
     * Binds the date and hour pickers and the buttons, hides cancel until a broadcast is known,
     * and then requests the current broadcast state.
     */
    private void setupBc() {
        swBc.setChecked(true);
        Helper.datePicker(edtBcDate);
        Helper.timePickerNoMinute(edtBcTime);
        btnBcCancel.setOnClickListener(this);
        btnBcSet.setOnClickListener(this);
        btnBcTest.setOnClickListener(this);
        btnBcCancel.setVisibility(View.GONE);
        getBc();
    }

    private void setBc() {
        // Creating a broadcast needs both a date and a time, checked in that order, plus a
        // confirm. Updating an existing broadcast skips both the checks and the confirm.
        if (beanBc == null) {
            if (BaseHelper.isEmpty(edtBcDate)) {
                Helper.showAlert(getContext(), "Please Select Broadcast Date");
            } else if (BaseHelper.isEmpty(edtBcTime)) {
                Helper.showAlert(getContext(), "Please Select Broadcast Time");
            } else Helper.confirm(getActivity(), "", "This action requires 1 AP. Continue?", new BaseHelper.ConfirmListener() {
                @Override
                public void onYes() {
                    registerBc();
                }
            });
        } else
            registerBc();
    }

    private void registerBc() {
        HTTPImb post = new HTTPImb(FA.this, true) {
            @Override
            public String url() {
                // The endpoint depends on beanBc: edit when a broadcast exists, register
                // otherwise.
                return beanBc != null ? "https://api.example/appapi/edit_push_notif_typeA"
                        : "https://api.example/appapi/register_push_notif_typeA";
            }

            @Override
            public void onSuccess(JSONObject j) {
                try {
                    // A results array replaces beanBc with each entry in turn, so the last one is
                    // kept; without the array the single push_object is used.
                    if (j.optJSONArray("results") != null) {
                        JSONArray jArr = j.getJSONArray("results");
                        for (int i = 0; i < jArr.length(); i++)
                            beanBc = Converter.toBc(jArr.getJSONObject(i));
                    } else
                        beanBc = Converter.toBc(j.getJSONObject("push_object"));

                    // The toast reads "set" only when the response carries app_pulsa, which is
                    // then stored for the warning text; otherwise it reads "updated".
                    if (!Helper.isEmpty(j.optString("app_pulsa"))) {
                        Toast.makeText(getActivity(), "Broadcast is set", Toast.LENGTH_SHORT).show();
                        appPulsa = j.optString("app_pulsa");
                    } else {
                        Toast.makeText(getActivity(), "Broadcast is updated", Toast.LENGTH_SHORT).show();
                    }
                    fillBcDetails();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        post.setPostParams("push_acc_id", Helper.getUser(getActivity()).getId())
                .setPostParams("push_app_id", appId)
                .setPostParams("push_date", Helper.extractDate(edtBcDate))
                .setPostParams("push_time", Helper.extractTimeNoMinute(edtBcTime));
        // The page's a_id and an existing campaign id are sent only when known, so a new broadcast
        // on an unsaved page goes out without a_id.
        if (item != null && item.getBeanA() != null)
            post.setPostParams("push_a_id", item.getBeanA().getId());
        if (beanBc != null)
            post.setPostParams("camp_id", beanBc.getId());
        post.execute();
    }

    private void getBc() {
        // A new page (item null) requests nothing. An item without a BeanA has nothing to look up,
        // so only the page loader is hidden.
        if (item != null) {
            if (item.getBeanA() == null)
                ld.hide();
            else {
                HTTPImb post = new HTTPImb(FA.this, ldBc) {
                    @Override
                    public String url() {
                        return "https://api.example/appapi/get_push_typeA";
                    }

                    @Override
                    public void onSuccess(JSONObject j) {
                        try {
                            JSONArray jArr = j.getJSONArray("results");
                            // As in registerBc, each result replaces beanBc, so the last entry
                            // wins.
                            for (int i = 0; i < jArr.length(); i++)
                                beanBc = Converter.toBc(jArr.getJSONObject(i));
                            if (j.optString("total_pushed") != null)
                                appBcCounter = j.optString("total_pushed");
                            if (j.optString("app_pulsa") != null)
                                appPulsa = j.optString("app_pulsa");
                            fillBcDetails();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
                post.setPostParams("push_acc_id", Helper.getUser(getActivity()).getId()).setPostParams("push_app_id", appId).setPostParams("push_a_id", item.getBeanA().getId());
                post.execute();
            }
        }
    }

    private void deleteBc() {
        // Does nothing when no broadcast is set. On success it resets the form to its empty state
        // and clears beanBc, so the next set creates a new broadcast.
        if (beanBc != null) {
            HTTPImb post = new HTTPImb(FA.this, true) {
                @Override
                public String url() {
                    return "https://api.example/appapi/delete_push";
                }

                @Override
                public void onSuccess(JSONObject j) {
                    edtBcTime.setText("");
                    edtBcDate.setText("");
                    btnBcCancel.setVisibility(View.GONE);
                    btnBcSet.setText("Set broadcast");
                    beanBc = null;
                }
            };
            post.setPostParams("push_acc_id", Helper.getUser(getActivity()).getId()).setPostParams("push_app_id", item.getAppId()).setPostParams("camp_id", beanBc.getId());
            post.execute();
        }
    }

    private void testBc() {
        // Shows a local notification on this device whose text is the current title, built with an
        // intent for AHome; nothing is sent to the server.
        new NotificationGenerator(getActivity(), new Intent(getActivity(), AHome.class)) {
            @Override
            public String content() {
                return edtTitle.getText().toString();
            }

            @Override
            public int color() {
                return R.color.colorPrimary;
            }

            @Override
            public int iconLollipop() {
                return R.mipmap.ic_launcher_white;
            }
        }.build();
    }

    @Override
    public String urlContent() {
        // Endpoint the base class uses for a top-level page; its response arrives in
        // contentResponse.
        return "https://api.example/appapi/get_content_typeA";
    }

    @Override
    public void contentResponse(JSONObject j) {
        super.contentResponse(j);
        try {
            // The order matters. setupTypeA rebuilds alHeader with empty carousel lists, so the
            // carousel can only be filled after it. setSimpleView then runs again so the image
            // grid is bound to the refreshed images.
            BeanA bean = Converter.toTypeA(j.getJSONObject("results").getJSONObject("typeA"));
            if (bean != null) {
                parseToLocalObject(bean);
                setupTypeA();
            }
            alHeader.get(0).images.clear();
            alHeader.get(0).images.addAll(Converter.toTypeACarousel(j.getJSONObject("results").getJSONObject("typeA").getJSONArray("carousel")));
            setSimpleView(viewSimple);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the bean on item, replaces the tabs, hides the add button at three tabs, and raises
     * latestTabId to the largest loaded id so addTab does not collide with existing ids.
     */
    private void parseToLocalObject(BeanA bean) {
        if (bean != null) {
            item.setBeanA(bean);
            alTabs.clear();
            alTabs.addAll(bean.getAlContent());
            adapterTab.notifyDataSetChanged();
            if (adapterTab.getItemCount() == 3)
                btnAddTab.setVisibility(View.GONE);

            for (BeanAContent b : bean.getAlContent())
                if (latestTabId < b.getId())
                    latestTabId = b.getId();
        }
    }

    /**
     * Child pages are fetched by a_id, and here the type A fields sit directly under results
     * instead of under a typeA key. As in contentResponse, the carousel is filled only after
     * setupTypeA has rebuilt alHeader.
     */
    private void getChildContent() {
        new HTTPImb(FA.this, ld) {
            @Override
            public String url() {
                return "https://api.example/appapi/get_content_typeA";
            }

            @Override
            public void onSuccess(JSONObject j) {
                try {
                    item.setBeanA(Converter.toTypeA(j.getJSONObject("results")));
                    parseToLocalObject(item.getBeanA());
                    setupTypeA();
                    alHeader.get(0).images.clear();
                    alHeader.get(0).images.addAll(Converter.toTypeACarousel(j.getJSONObject("results").getJSONArray("carousel")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.setPostParams("a_id", item.getBeanA().getId()).execute();
    }

    @Override
    public void onDestroyView() {
        // If the icon was removed, the parent reloads before this view goes away: an FB parent
        // reloads its child content when a category is set or refreshes its list otherwise, and a
        // top-level page makes FEditHome reload.
        if (isImageRemoved) {
            if (isChild && parentCategoryId > 0) {
                ((FB) getParent()).getChildContent();
            } else if (isChild) {
                ((FB) getParent()).refreshList();
            } else
                ((FEditHome) getParent()).getContent();
        }
        super.onDestroyView();
    }

    private void save() {
        HTTPImb post = new HTTPImb(this, true) {
            @Override
            public String url() {
                // An existing top-level page is updated; a new page, and any child page, goes to
                // the add endpoint.
                return item != null && !isChild ? "https://api.example/appapi/set_content_typeA"
                        : "https://api.example/appapi/add_content_typeA";
            }

            @Override
            public void onSuccess(JSONObject j) {
                Toast.makeText(getActivity(), "Update success", Toast.LENGTH_SHORT).show();
                // Leaves the editor, then has the same parent reload as onDestroyView and
                // onDeleteDone.
                getActivity().onBackPressed();
                if (isChild && parentCategoryId > 0) {
                    ((FB) FA.this.getParent()).getChildContent();
                } else if (isChild) {
                    ((FB) getParent()).refreshList();
                } else
                    ((FEditHome) getParent()).getContent();
            }
        };
        // A top-level page needs item to be non-null here, because its content id is always sent.
        // A child sends its parent's content id and adds category and a_id only when they are
        // known.
        if (!isChild) {
            post.setPostParams("content_id", item.getId());
            if (item.getBeanA() != null)
                post.setPostParams("a_id", item.getBeanA().getId());
        } else {
            post.setPostParams("content_id", parentContentId);
            if (parentCategoryId > 0)
                post.setPostParams("category_id", parentCategoryId);
            if (item != null && item.getBeanA() != null)
                post.setPostParams("a_id", item.getBeanA().getId());
        }
        // The title is sent under two keys from the same field.
        post.setPostParams("a_title", edtTitle).setPostParams("articlename", edtTitle);
        // A new icon is uploaded, a removed icon is sent as an empty string, and an unchanged icon
        // is not sent at all.
        if (isImageUpdated)
            post.setPostParams("content_icon", imgIcon.getUploadFormat());
        else if (isImageRemoved)
            post.setPostParams("content_icon", "");

        // header_type is written only for the active header. The carousel ids, the video value and
        // the map point are sent whichever header is active; for example images with ids 12 and 15
        // give carousel "12,15,", and the map is sent only when both coordinates are present.
        for (BHeader bHeader : alHeader) {
            String headerType = "";
            switch (bHeader.type) {
                case HEADER_IMAGE:
                    if (bHeader.isActive)
                        headerType = "carousel";
                    String carouselId = "";
                    for (BImage b : alHeader.get(0).images)
                        if (b.isHasImage())
                            carouselId += b.getStrId() + ",";
                    post.setPostParams("carousel", carouselId);
                    break;
                case HEADER_VIDEO:
                    if (bHeader.isActive)
                        headerType = "video";
                    post.setPostParams("video", bHeader.value);
                    break;
                case HEADER_LOCATION:
                    if (bHeader.isActive)
                        headerType = "map";
                    if (!Helper.isEmpty(bHeader.latitude) && !Helper.isEmpty(bHeader.longitude))
                        post.setPostParams("map", bHeader.latitude + "," + bHeader.longitude);
                    break;
            }
            if (!BaseHelper.isEmpty(headerType))
                post.setPostParams("header_type", headerType);
        }

        // tabsdata lists the tab ids with a trailing comma, for example "1,2,". Each tab's fields
        // are keyed by its id; the content title and text are URL-encoded as UTF-8, while the tab
        // title is sent as is.
        String tabData = "";
        for (BeanAContent tab : alTabs) {
            String tabId = Integer.toString(tab.getId());
            tabData += tabId + ",";
            post.setPostParams("tabtitle-" + tabId, tab.getTabTitle());
            try {
                post.setPostParams("contenttitle-" + tabId, URLEncoder.encode(tab.getContentTitle(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                post.setPostParams("contenttext-" + tabId, URLEncoder.encode(tab.getContentText(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        post.setPostParams("tabsdata", tabData);

        // Add-ons are read by their fixed positions from setupAddon, with active sent as "1" or
        // "0"; the share add-on's value goes out as the share URL.
        BAddon bCall = alAddon.get(0);
        post.setPostParams("callbutton_active", bCall.isActive ? "1" : "0");
        post.setPostParams("callbutton_number", bCall.value);
        post.setPostParams("callbutton_text", bCall.text);

        BAddon bEmail = alAddon.get(1);
        post.setPostParams("emailbutton_active", bEmail.isActive ? "1" : "0");
        post.setPostParams("emailbutton_mail", bEmail.value);
        post.setPostParams("emailbutton_text", bEmail.text);

        BAddon bShare = alAddon.get(2);
        post.setPostParams("sharebutton_active", bShare.isActive ? "1" : "0");
        post.setPostParams("sharebutton_text", bShare.text);
        post.setPostParams("sharebutton_url", bShare.value);

        BAddon bPrice = alAddon.get(3);
        post.setPostParams("price_active", bPrice.isActive ? "1" : "0");
        post.setPostParams("price", bPrice.value);

        BAddon bWeb = alAddon.get(4);
        post.setPostParams("urlbutton_active", bWeb.isActive ? "1" : "0");
        post.setPostParams("urlbutton_text", bWeb.text);
        post.setPostParams("urlbutton_url", bWeb.value);

        BAddon bMap = alAddon.get(5);
        post.setPostParams("mapbutton_active", bMap.isActive ? "1" : "0");
        post.setPostParams("mapbutton_text", bMap.text);
        post.setPostParams("mapbutton_latlng", bMap.value);

        BAddon bVid = alAddon.get(6);
        post.setPostParams("videobutton_active", bVid.isActive ? "1" : "0");
        post.setPostParams("videobutton_text", bVid.text);
        post.setPostParams("videobutton_url", bVid.value);

        post.execute();
    }

    @Override
    public void onDone() {
        // The flag is cleared before saving. When no advanced feature is in use, the simple
        // editor's text is first copied into the first tab; passing false checks this without
        // showing a dialog. Then the page is sent.
        displayCloseAlert = false;
        if (isSimpleViewAvailable(false)) {
            simpleViewSave();
        }
        save();
    }

    @Override
    public String infoTag() {
        return "edittypea";
    }

    /**
     * Endpoint the base class calls to delete this page; for a child page deletePageParams adds
     * its a_id.
     */
    @Override
    public String deletePageUrl() {
        return "https://api.example/appapi/delete_content_typeA";
    }

    @Override
    public void deletePageParams(HTTPImb post) {
        if (item != null && isChild)
            post.setPostParams("a_id", item.getBeanA().getId());
    }

    @Override
    public void onDeleteDone() {
        // After a delete, the same parent reload as after a save.
        if (isChild && parentCategoryId > 0) {
            ((FB) getParent()).getChildContent();
        } else if (isChild) {
            ((FB) getParent()).refreshList();
        } else
            ((FEditHome) getParent()).getContent();
    }


    public int simpleViewLayout() {
        return R.layout.f_a_simple;
    }

    /**
     * Inflated once and kept, because simpleViewSetup runs again on every setupTypeA call and
     * would otherwise add another copy to viewSimple.
     */
    View simpleView;

    public void simpleViewSetup() {
        if (simpleView == null) {
            simpleView = getActivity().getLayoutInflater().inflate(simpleViewLayout(), null);
            viewSimple.addView(simpleView);
        }
        // Starts in advanced mode (checked) with the switch disabled. The listener is attached
        // only after setChecked, so this first change does not trigger it.
        swView.setChecked(true);
        swView.setEnabled(false);
        swView.setClickable(false);
        changeView();

        swView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Moving to simple mode happens only when isSimpleViewAvailable allows it; if not,
                // that call shows the confirm dialog and leaves the switch as it is.
                if (!isChecked && isSimpleViewAvailable(true)) {
                    changeView();
                } else if (isChecked)
                    changeView();
            }
        });

        setSimpleView(viewSimple);
    }

    private void setSimpleView(View view) {
        if (view != null) {
            // Rebinds the rich-text editor to the first tab's content and the image grid to the
            // carousel list each time it is called.
            RTEditText rteSimple = Helper.setupRTE(getActivity(), savedInstanceState, view, "Write your article here..");
            rteSimple.setRichTextEditing(true, alTabs.get(0).getContentText());

            RecyclerView rvImage = ((RecyclerView) view.findViewById(R.id.rvImage));
            // A one-element array, so the anonymous adapter can swap in a fresh loader on each
            // pick while the reference stays final.
            final ImageViewLoader[] imgForUploading = {new ImageViewLoader(getActivity())};
            simpleImageAdapter = new ImageDragAdapter(getActivity(), alHeader.get(0).getImages()) {
                @Override
                public void deleteItem(int position) {
                    simpleDeleteImage(position, simpleImageAdapter);
                }

                @Override
                public void itemSelected(int position) {
                    imgForUploading[0] = new ImageViewLoader(getActivity());
                    Helper.pickImageSquare(FA.this, imgForUploading[0].getImage(), new BaseHelper.ImagePickDone() {
                        @Override
                        public void onDonePick(ImageView img) {
                            simpleUploadImage(simpleImageAdapter, imgForUploading[0]);
                        }
                    });
                }
            };
            Helper.setupDragGrid(rvImage, simpleImageAdapter, 3);
            // An empty carousel is filled with MAX_SLOTS blank images with ids counting up from 0,
            // so every slot has an entry.
            if (alHeader.get(0).getImages().isEmpty()) {
                for (int i = 0; i < ImageDragAdapter.MAX_SLOTS; i++) {
                    BImage b = new BImage();
                    b.setId(i);
                    alHeader.get(0).getImages().add(b);
                }
            }
            // Counts the leading slots that hold images. Images, images, blank, image calls
            // setAllowEditPos with 1 and then 2, and stops at the blank, leaving 2.
            for (int i = 0; i < alHeader.get(0).getImages().size(); i++) {
                if (alHeader.get(0).getImages().get(i).isHasImage())
                    simpleImageAdapter.setAllowEditPos(i + 1);
                else
                    break;
            }

            simpleImageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uploads one picked image. The response carries the whole carousel, which replaces the local
     * list before the leading-image count is done again.
     */
    private void simpleUploadImage(final ImageDragAdapter adapter, ImageViewLoader imgForUploading) {
        HTTPImb post = new HTTPImb(this, true) {
            @Override
            public String url() {
                return "https://api.example/appapi/save_carousel_typeA";
            }

            @Override
            public void onSuccess(JSONObject j) {
                try {
                    alHeader.get(0).getImages().clear();
                    alHeader.get(0).getImages().addAll(Converter.toTypeACarousel(j.getJSONArray("carousel")));

                    for (int i = 0; i < alHeader.get(0).getImages().size(); i++) {
                        if (alHeader.get(0).getImages().get(i).isHasImage())
                            adapter.setAllowEditPos(i + 1);
                        else
                            break;
                    }

                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        if (item != null && item.getBeanA() != null)
            post.setPostParams("a_id", item.getBeanA().getId());
        post.setPostParams("carouseldata", imgForUploading.getUploadFormat());
        post.execute();
    }

    /**
     * Deletes a carousel image by saving the page with the carousel ids minus the image at that
     * position; for example ids 4, 7 and 9 with position 1 send "4,9,". Only on success is the
     * slot removed locally, the editable count lowered by one, and a blank image appended so the
     * slot count stays the same.
     */
    private void simpleDeleteImage(final int position, final ImageDragAdapter adapter) {
        HTTPImb post = new HTTPImb(this, true) {
            @Override
            public String url() {
                return item != null && !isChild ? "https://api.example/appapi/set_content_typeA"
                        : "https://api.example/appapi/add_content_typeA";
            }

            @Override
            public void onSuccess(JSONObject j) {
                alHeader.get(0).getImages().remove(position);
                adapter.setAllowEditPos(adapter.getAllowEditPos() - 1);
                alHeader.get(0).getImages().add(new BImage());
                adapter.notifyDataSetChanged();
            }
        };
        if (!isChild) {
            post.setPostParams("content_id", item.getId());
            if (item.getBeanA() != null)
                post.setPostParams("a_id", item.getBeanA().getId());
        } else {
            post.setPostParams("content_id", parentContentId);
            if (parentCategoryId > 0)
                post.setPostParams("category_id", parentCategoryId);
            if (item != null && item.getBeanA() != null)
                post.setPostParams("a_id", item.getBeanA().getId());
        }
        String carouselOrder = "";
        for (BImage b : alHeader.get(0).getImages())
            if (b.isHasImage() && b != alHeader.get(0).getImages().get(position))
                carouselOrder += b.getStrId() + ",";
        post.setPostParams("carousel", carouselOrder);
        post.execute();
    }

    private void changeView() {
        // An unchecked switch means simple mode; showing the simple view rebinds its editor and
        // image grid.
        if (!swView.isChecked()) {//simple view
            viewSimple.setVisibility(View.VISIBLE);
            viewAdvance.setVisibility(View.GONE);
            setSimpleView(viewSimple);
        } else {//adv view
            viewSimple.setVisibility(View.GONE);
            viewAdvance.setVisibility(View.VISIBLE);
            simpleViewSave();
        }
        // The keyboard is hidden on each switch between the two views.
        UIHelper.hideKeyboard(getActivity());
    }

    /**
     * Reduces the page to what simple mode can show: the image header is made active (which marks
     * the page changed), tabs are removed from the last one until one is left, add-ons are turned
     * off, and then the view switches.
     */
    private void deactivateAdvanceView() {
        alHeader.get(0).isActive = true;
        onDoneHeader(alHeader.get(0));
        while(alTabs.size()>1){
            onDeleteTab(alTabs.get(alTabs.size()-1));
        }
        adapterTab.notifyDataSetChanged();
        deactivateAddons();

        changeView();
    }

    public boolean isSimpleViewAvailable(boolean displayAlert) {
        // Builds one warning for whatever would be lost. A video or map header alone gives the
        // headline message; two tabs alone give "Info 2 will be removed", and three give "Info 2 &
        // 3". Any second cause switches to the general message, which has no "$1" to replace.
        String errMessage = "";
        if (alHeader.get(1).isActive || alHeader.get(2).isActive) {
            errMessage = "Your Headline will be set back to image. Continue?";
        }
        if (alTabs.size() > 1) {
            if (Helper.isEmpty(errMessage)) {
                errMessage = "Info $1 will be removed. Continue?";
            } else
                errMessage = "Your content will be removed and simplified. Continue?";

            if (alTabs.size() == 2)
                errMessage = errMessage.replace("$1", "2");
            else if (alTabs.size() == 3)
                errMessage = errMessage.replace("$1", "2 & 3");
        }
        // The add-on switch being on counts even when no add-on is active.
        if (swAddon.isChecked()) {
            if (Helper.isEmpty(errMessage)) {
                errMessage = "Your Add-ons will be deactivated. Continue?";
            } else
                errMessage = "Your content will be removed and simplified. Continue?";
        }
        // Returns false whenever there is anything to warn about. With displayAlert set, a yes
        // runs deactivateAdvanceView and a no puts the switch back on advanced.
        if (!Helper.isEmpty(errMessage)) {
            if (displayAlert)
                Helper.confirm(getActivity(), "Warning", errMessage, new BaseHelper.ConfirmListener() {
                    @Override
                    public void onYes() {
                        deactivateAdvanceView();
                    }
                }, new BaseHelper.CancelListener() {
                    @Override
                    public void onNo() {
                        swView.setChecked(true);
                    }
                });
            return false;
        } else {
            return true;
        }
    }

    private void simpleViewSave() {
        // Copies only in simple mode: the editor's HTML replaces the first tab's content text.
        if (!swView.isChecked()) {
            alTabs.get(0).setContentText(((RTEditText) simpleView.findViewById(R.id.rtEditText)).getText(RTFormat.HTML));
        }
    }
}
