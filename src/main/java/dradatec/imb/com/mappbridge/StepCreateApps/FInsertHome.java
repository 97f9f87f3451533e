/*
 * Builds the home-setup step that shows the available features in a drag-enabled list.
 * generateList refills the static alFeatures with thirteen fixed entries: ten singleton features
 * with ids 4 to 13, then three repeatable ones with ids 1 to 3. It also empties the static
 * activeFeatures. The adapter's selection and hide callbacks are empty, so the only interaction
 * here is dragging.
 */
package dradatec.imb.com.mappbridge.StepCreateApps;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import dradatec.imb.com.bridgelibs.Bean.BeanApps;
import dradatec.imb.com.bridgelibs.Bean.BeanFeature;
import dradatec.imb.com.mappbridge.Adapter.AdapterDragHomeList;
import dradatec.imb.com.mappbridge.Helpers.BaseStepFragment;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.R;

public class FInsertHome extends BaseStepFragment {
    RecyclerView recyclerView;
    AdapterDragHomeList adapter;
    FloatingActionButton btnAdd;
    /**
     * Static, so every instance and any other class share it; each onCreateView clears and
     * rebuilds it.
     */
    public static ArrayList<BeanFeature> alFeatures = new ArrayList<>();
    /**
     * These style keys are plain instance constants; currentStyle starts as MENU_LIST and nothing
     * here changes it.
     */
    public final String MENU_LIST = "list";
    public final String MENU_GRID_1 = "grid1";
    public final String MENU_GRID_2 = "grid2";
    public final String MENU_GRID_3 = "grid3";

    public String currentStyle = MENU_LIST;
    AppCompatButton btnPreview;
    BeanApps bean;

    /**
     * Static and shared like alFeatures; this class only clears it.
     */
    public static ArrayList<BeanFeature> activeFeatures = new ArrayList<>();


    @Override
    public String pageTitle() {
        return "Setup Home";
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_insert_home, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        // Fills alFeatures before the adapter is built over it, so the list has its entries when
        // first shown.
        generateList();
        adapter = new AdapterDragHomeList(getActivity(), alFeatures) {
            @Override
            public void itemSelected(final int position) {
            }



            @Override
            public void itemHide(int position, BeanFeature item) {
            }
        };
        // Drag behaviour for the recycler is delegated to Helper.setupDrag with this adapter.
        Helper.setupDrag(recyclerView, adapter);

        return v;
    }

    public void generateList(){
        // Clearing first keeps a recreated view from appending a second copy of every feature.
        activeFeatures.clear();
        alFeatures.clear();

        // Each feature here is marked singleton, and its id equals its type.
        alFeatures.add(new BeanFeature().setId(4).setType(4).setResIconDefault(R.drawable.ic_about).setName("About Us").setSingleton(true));
        alFeatures.add(new BeanFeature().setId(5).setType(5).setResIconDefault(R.drawable.ic_socmed).setName("Social Media").setSingleton(true));
        alFeatures.add(new BeanFeature().setId(6).setType(6).setResIconDefault(R.drawable.ic_promo).setName("Promotions").setSingleton(true));
        alFeatures.add(new BeanFeature().setId(7).setType(7).setResIconDefault(R.drawable.ic_product).setName("Product List").setSingleton(true));
        alFeatures.add(new BeanFeature().setId(8).setType(8).setResIconDefault(R.drawable.ic_pricelist).setName("Price List").setSingleton(true));
        alFeatures.add(new BeanFeature().setId(9).setType(9).setResIconDefault(R.drawable.ic_faq).setName("FAQ").setSingleton(true));
        alFeatures.add(new BeanFeature().setId(10).setType(10).setResIconDefault(R.drawable.ic_store).setName("Locations").setSingleton(true));
        alFeatures.add(new BeanFeature().setId(11).setType(11).setResIconDefault(R.drawable.ic_news).setName("Latest Update").setSingleton(true));
        alFeatures.add(new BeanFeature().setId(12).setType(12).setResIconDefault(R.drawable.ic_contactus).setName("Contact Us").setSingleton(true));
        // Inbox is the only entry marked not changeable.
        alFeatures.add(new BeanFeature().setId(13).setType(13).setResIconDefault(R.drawable.ic_inbox).setName("Inbox").setChangeAble(false).setSingleton(true));

        // These three are marked non-singleton. "Product List" also appears above as singleton id
        // 7, so the list holds two entries with that name.
        alFeatures.add(new BeanFeature().setId(1).setType(1).setResIconDefault(R.drawable.ic_file).setName("Page").setSingleton(false));
        alFeatures.add(new BeanFeature().setId(2).setType(2).setResIconDefault(R.drawable.ic_list).setName("Wall").setSingleton(false));
        alFeatures.add(new BeanFeature().setId(3).setType(3).setResIconDefault(R.drawable.ic_product).setName("Product List").setSingleton(false));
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
    public int backgroundColor() {
        return R.color.background;
    }

    @Override
    public int buttonsColor() {
        return R.color.baseBlueFont;
    }

    @Override
    public boolean canMoveFurther() {
        return true;
    }

    @Override
    public String cantMoveFurtherErrorMessage() {
        return "Please enter your application name";
    }
}
