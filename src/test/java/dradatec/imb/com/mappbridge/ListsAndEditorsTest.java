/*
 * Drives the editors behind Edit Content rows: wall, gallery, video, promotions and latest-update
 * lists, product lists with categories, FAQ rich text, price lists, social media, Contact Us and
 * Locations. Each test seeds features straight on the server before logging in. It opens a row by
 * matching its name in the static FAppsDetails.activeFeatures list and selecting that index on the
 * adapter. It then edits through the page's views. Each test checks both what the server stored
 * and what the editor shows when opened again. Lists are read through the app's drag adapter,
 * unwrapped from the RecyclerView's adapter.
 */
package dradatec.imb.com.mappbridge;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.onegravity.rteditor.RTEditText;
import com.onegravity.rteditor.api.format.RTFormat;


import dradatec.imb.com.bridgelibs.Bean.BeanFeature;
import dradatec.imb.com.bridgelibs.Bean.BeanStore;
import dradatec.imb.com.mappbridge.BaseFeatures.*;
import dradatec.imb.com.mappbridge.Drag.BaseDragAdapter;
import dradatec.imb.com.mappbridge.Drag.DragViewHolder;
import dradatec.imb.com.mappbridge.Fragment.FAppsDetails;
import dradatec.imb.com.mappbridge.Features.*;
import dradatec.imb.com.mappbridge.Fragment.FEditHome;

import static org.junit.Assert.*;

public class ListsAndEditorsTest extends AppTest {
    /** An app with About, Locations, Contact, Inbox and the given (type, flag) features; logs in, opens Edit Content. */
    private void editContent(String... features) throws Exception {
        // The content is created before login, so the first My Apps load already carries it and no
        // refresh is needed.
        register("ann@mail.example", "secret");
        String appId = addApp("Shop", "1");
        for (int i = 0; i < features.length; i += 2)
            call("add_content", "app_id", appId, "content_type", features[i], "content_flag", features[i + 1]);
        loggedIn();
        GridView gv = view(R.id.lv);
        // Grid position 1 is the new app's cell; the click bypasses click(), so settle runs here.
        gv.performItemClick(gv, 1, 1);
        settle();
        click(R.id.llContent);
        assertTrue(page() instanceof FEditHome);
    }

    /** Taps the Edit Content row of that name; returns its content id. */
    private int open(String name) {
        // The index in the static feature list is used as the adapter position, so the two must be
        // in the same order.
        for (int i = 0; i < FAppsDetails.activeFeatures.size(); i++) {
            BeanFeature f = FAppsDetails.activeFeatures.get(i);
            if (f.getName().equals(name)) {
                ((FEditHome) page()).adapter().itemSelected(i);
                settle();
                // The returned id is the feature's content_id, used below to read what the editor
                // saved.
                return f.getId();
            }
        }
        throw new AssertionError("no row " + name);
    }

    private BaseDragAdapter adapter() {
        RecyclerView rv = view(R.id.recycler_view);
        // The drag library wraps the RecyclerView's adapter; this finds the app's adapter inside
        // it.
        return WrapperAdapterUtils.findWrappedAdapter(rv.getAdapter(), BaseDragAdapter.class);
    }

    /** A row of the page's list, bound as the list binds it. */
    private DragViewHolder row(int i) {
        BaseDragAdapter a = adapter();
        // A new holder bound to position i gives a row whose buttons work without reading laid-out
        // children; view type 0 is used for every row.
        DragViewHolder h = a.onCreateViewHolder((RecyclerView) view(R.id.recycler_view), 0);
        a.onBindViewHolder(h, i);
        return h;
    }

    private void delete() {
        click(R.id.btnMenu);
        click(R.id.llDelete);
    }

    /** The edit field of row i of a Contact Us phone or email list. */
    private EditText cell(int list, int i) {
        return (EditText) ((ViewGroup) view(list)).getChildAt(i).findViewById(R.id.edt);
    }

    /** The field of row i of a price list category, as the list laid it out. */
    private EditText priceRow(int i, int field) {
        RecyclerView rv = view(R.id.recycler_view);
        return (EditText) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(field);
    }

    /** "a/b," for the two keys of each object. */
    private static String pairs(JSONArray a, String k1, String k2) throws Exception {
        String s = "";
        // Example: objects (a, 1) and (b, 0) give "a/1,b/0,", keeping the trailing comma.
        for (int i = 0; i < a.length(); i++) s += a.getJSONObject(i).getString(k1) + "/" + a.getJSONObject(i).getString(k2) + ",";
        return s;
    }

    @Test
    public void wallItemsAreAddedEditedHiddenReorderedDeletedAndPaged() throws Exception {
        editContent("TypeB", "TypeB");
        int wall = open("Wall");
        // Each Add on the wall creates one item, so three clicks give three.
        click(R.id.btnAdd);
        click(R.id.btnAdd);
        click(R.id.btnAdd);
        assertEquals(3, adapter().getItemCount());

        adapter().itemSelected(0);
        settle();
        assertTrue(page() instanceof FAa);
        type(R.id.edtTitle, "Opening");
        // Done on the item editor updates it and returns to the wall page, whose row 0 now shows
        // the new title.
        click(R.id.btnDone);
        assertEquals("Update success", ShadowToast.getTextOfLatestToast());
        assertTrue(page() instanceof FB);
        assertEquals("Opening", ((BeanFeature) adapter().getItem(0)).getName());

        adapter().itemSelected(2);
        settle();
        // Delete from the item editor's menu removes the third item, leaving two.
        delete();
        assertEquals("Content deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(2, adapter().getItemCount());

        // Row 1 is Article, which is hidden, then rows 0 and 1 are swapped. The server therefore
        // lists hidden Article first and visible Opening second.
        row(1).itemView.findViewById(R.id.btnVisible).performClick();
        adapter().onMoveItem(0, 1);
        // Renaming the wall is why it is opened as News further down.
        type(R.id.edtTitle, "News");
        click(R.id.btnDone);
        assertTrue(page() instanceof FEditHome);
        JSONArray items = call("get_content_typeB", "content_id", "" + wall).getJSONObject("results").getJSONArray("typeA");
        assertEquals("Article/1,Opening/0,", pairs(items, "a_title", "hidden"));

        // Ten more items make twelve. The page shows ten at first and the other two only after
        // scrolling to the bottom.
        for (int i = 0; i < 10; i++) call("add_content_typeA", "content_id", "" + wall, "a_title", "More", "header_type", "map");
        open("News");
        assertEquals(10, adapter().getItemCount());
        // Items added with header_type map show no image in their row.
        assertEquals(View.GONE, row(0).itemView.findViewById(R.id.img).getVisibility());
        view(R.id.sv).scrollTo(0, 100000);
        settle();
        assertEquals(12, adapter().getItemCount());
    }

    @Test
    public void galleryVideoPromotionsAndLatestUpdateAddTheirOwnItems() throws Exception {
        // Arguments are (type, flag) pairs; the promotions feature gets an empty flag.
        editContent("TypeB", "TypeGallery", "TypeB", "TypeVideo", "TypePromo", "", "TypeLatestUpdate", "TypeLatestUpdate");
        String[][] pages = {{"Gallery", "Images", "Image"}, {"Video", "Videos", "Video"},
                {"Promotions", "Articles", "Article"}, {"Latest Update", "Articles", "Article"}};
        for (String[] p : pages) {
            open(p[0]);
            assertEquals(p[1], text(R.id.tvSection));
            click(R.id.btnAdd);
            // The new item takes the page's default name and sits at position 0.
            assertEquals(p[2], ((BeanFeature) adapter().getItem(0)).getName());
            // Going back returns to Edit Content, so the next page can be opened by name.
            home.onBackPressed();
            settle();
        }
    }

    @Test
    public void productCategoriesAreAddedHiddenReorderedOpenedAndDeleted() throws Exception {
        editContent("TypeProductList", "TypeProductList");
        int list = open("Product List");
        assertTrue(page() instanceof FProductList);
        click(R.id.btnAdd);
        click(R.id.btnAdd);
        assertEquals(2, adapter().getItemCount());
        // Ids are read before the reorder so the server check below does not depend on position.
        String first = "" + ((BeanFeature) adapter().getItem(0)).getId(), second = "" + ((BeanFeature) adapter().getItem(1)).getId();
        // The first category is hidden and then moved to position 1, so the server lists the
        // second category visible and then the first one hidden.
        row(0).itemView.findViewById(R.id.btnVisible).performClick();
        adapter().onMoveItem(0, 1);
        click(R.id.btnDone);
        assertTrue(page() instanceof FEditHome);
        JSONArray cats = call("get_content_typeC", "content_id", "" + list).getJSONObject("results").getJSONArray("categories");
        assertEquals(second + "/0," + first + "/1,", pairs(cats, "category_id", "hidden"));

        open("Product List");
        adapter().itemSelected(0);
        settle();
        assertTrue(page() instanceof FBa);
        // Add creates a product inside the category. The title, description and icon typed next
        // belong to the category, so the list then shows Shoes as its first entry.
        click(R.id.btnAdd);
        assertEquals("Product", ((BeanFeature) adapter().getItem(0)).getName());
        type(R.id.edtTitle, "Shoes");
        type(R.id.edtDesc, "All sizes");
        click(R.id.imgIcon);
        pickImage();
        click(R.id.btnDone);
        assertTrue(page() instanceof FProductList);
        assertEquals("Shoes", ((BeanFeature) adapter().getItem(0)).getName());

        adapter().itemSelected(0);
        settle();
        assertEquals("Shoes", text(R.id.edtTitle));
        assertEquals("All sizes", text(R.id.edtDesc));
        assertEquals(View.VISIBLE, view(R.id.btnRemoveIcon).getVisibility());
        assertEquals(1, adapter().getItemCount());
        // Removing the icon is saved at once: the server's pic is empty before any Done.
        click(R.id.btnRemoveIcon);
        assertEquals(View.GONE, view(R.id.btnRemoveIcon).getVisibility());
        int cat = ((FBa) page()).item.getId();
        assertEquals("", call("get_content_typeB", "category_id", "" + cat).getJSONObject("results").getString("pic"));
        // Deleting the category returns to the list, where one of the two categories remains.
        delete();
        assertTrue(page() instanceof FProductList);
        assertEquals(1, adapter().getItemCount());
    }

    @Test
    public void faqIsSavedAndShownAgain() throws Exception {
        editContent("TypeFaq", "TypeFaq");
        int faq = open("FAQ");
        type(R.id.edtTitle, "Help");
        type(R.id.edtContentTitle, "Questions");
        RTEditText rte = view(R.id.rtEditText);
        rte.setText("Open daily");
        // Selecting the first four characters and pressing the first toolbar button bolds them.
        // The saved HTML must hold the bold tag.
        rte.setSelection(0, 4);
        ((ViewGroup) view(R.id.rte_toolbar)).getChildAt(0).performClick(); // B
        click(R.id.btnDone);
        assertTrue(page() instanceof FEditHome);
        String saved = call("get_content_byid", "content_id", "" + faq).getJSONObject("results").getJSONObject("content_inhalt").getString("text");
        assertTrue(saved, saved.contains("<b>Open</b> daily"));
        // The typed title replaced the row name, so the page is reopened as Help.
        open("Help");
        assertEquals("Questions", text(R.id.edtContentTitle));
        assertTrue(((RTEditText) view(R.id.rtEditText)).getText(RTFormat.HTML).contains("<b>Open</b> daily"));
    }

    @Test
    public void priceListCategoriesWithRowsAreSavedAndShownAgain() throws Exception {
        editContent("TypePricelist", "TypePricelist");
        open("Price List");
        assertTrue(page() instanceof FPricelist);
        click(R.id.btnAdd);
        assertTrue(page() instanceof FEDetails);
        type(R.id.edtTitle, "Drinks");
        // One click gives rows 0 and 1, which are then filled.
        click(R.id.btnAddItem);
        priceRow(0, R.id.edtName).setText("Tea");
        priceRow(0, R.id.edtPrice).setText("5000");
        priceRow(1, R.id.edtName).setText("Coffee");
        priceRow(1, R.id.edtPrice).setText("8000");
        click(R.id.btnDone);
        assertTrue(page() instanceof FPricelist);
        // One category after its Done; the outer Done then saves the price list under the title
        // Menu.
        assertEquals(1, adapter().getItemCount());
        type(R.id.edtContentTitle, "Menu");
        click(R.id.btnDone);
        assertTrue(page() instanceof FEditHome);

        open("Price List");
        assertEquals("Menu", text(R.id.edtContentTitle));
        adapter().itemSelected(0);
        settle();
        assertEquals("Drinks", text(R.id.edtTitle));
        assertEquals("Coffee", priceRow(1, R.id.edtName).getText().toString());
        assertEquals("8000", priceRow(1, R.id.edtPrice).getText().toString());

        ((RecyclerView) view(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnCross).performClick();
        settle();
        click(R.id.btnAddItem);
        assertEquals("Coffee", priceRow(0, R.id.edtName).getText().toString());
        assertEquals("", priceRow(1, R.id.edtName).getText().toString());
    }

    @Test
    public void socialMediaLinksAreSavedAndShownAgain() throws Exception {
        // Social media is seeded with an empty flag.
        editContent("TypeSocmed", "");
        open("Social Media");
        type(R.id.edtFacebook, "annshop.fb");
        type(R.id.edtInstagram, "annshop.ig");
        type(R.id.edtTwitter, "annshop.tw");
        type(R.id.edtYoutube, "annshop.yt");
        click(R.id.btnDone);
        assertTrue(page() instanceof FEditHome);
        open("Social Media");
        assertEquals("annshop.fb", text(R.id.edtFacebook));
        assertEquals("annshop.ig", text(R.id.edtInstagram));
        assertEquals("annshop.tw", text(R.id.edtTwitter));
        assertEquals("annshop.yt", text(R.id.edtYoutube));
    }

    @Test
    public void contactUsIsSavedWithSeveralPhonesAndEmails() throws Exception {
        editContent();
        open("Contact Us");
        type(R.id.edtAddress, "Main St 1");
        type(R.id.edtDesc, "Near the park,");
        // The map step is filled by typing coordinates and confirmed with Select.
        click(R.id.btnMap);
        type(R.id.edtLatitude, "-6.2");
        type(R.id.edtLongitude, "106.8");
        click(R.id.btnSelect);
        type(R.id.edtWhatsapp, "+62811");
        // Each add button gives a second row in its list, reached by index through cell.
        click(R.id.btnAddPhone);
        click(R.id.btnAddEmail);
        cell(R.id.llPhone, 0).setText("+6221");
        cell(R.id.llPhone, 1).setText("+6222");
        cell(R.id.llEmail, 0).setText("a@shop.example");
        cell(R.id.llEmail, 1).setText("b@shop.example");
        click(R.id.btnDone);
        assertTrue(page() instanceof FEditHome);

        open("Contact Us");
        assertEquals("Main St 1", text(R.id.edtAddress));
        // A trailing comma in the description survives saving and reloading.
        assertEquals("Near the park,", text(R.id.edtDesc));
        assertEquals("106.8", text(R.id.edtLongitude));
        assertEquals("+62811", text(R.id.edtWhatsapp));
        assertEquals(2, ((ViewGroup) view(R.id.llPhone)).getChildCount());
        assertEquals("+6222", cell(R.id.llPhone, 1).getText().toString());
        assertEquals("b@shop.example", cell(R.id.llEmail, 1).getText().toString());
    }

    @Test
    public void locationsAreRenamedAndStoresAddedEditedDeleted() throws Exception {
        editContent();
        open("Locations");
        assertTrue(page() instanceof FStore);
        type(R.id.edtTitle, "Branches");
        // The icon is picked for the Locations page itself, so Remove Icon shows when the page is
        // reopened.
        click(R.id.imgIcon);
        pickImage();

        click(R.id.btnAdd);
        assertTrue(page() instanceof FStoreDetails);
        assertEquals("", text(R.id.edtTitle));
        type(R.id.edtTitle, "Central");
        type(R.id.edtOpening, "9-17");
        type(R.id.edtLatitude, "-6.2");
        type(R.id.edtLongitude, "106.8");
        click(R.id.btnDone);
        // Creating or updating a store shows a toast naming it.
        assertEquals("Central created", ShadowToast.getTextOfLatestToast());
        assertTrue(page() instanceof FStore);
        assertEquals(1, adapter().getItemCount());

        adapter().itemSelected(0);
        settle();
        assertEquals("9-17", text(R.id.edtOpening));
        type(R.id.edtTitle, "Centre");
        click(R.id.btnDone);
        assertEquals("Centre updated", ShadowToast.getTextOfLatestToast());
        assertEquals("Centre", ((BeanStore) adapter().getItem(0)).getName());

        adapter().itemSelected(0);
        settle();
        delete();
        assertTrue(page() instanceof FStore);
        assertEquals(0, adapter().getItemCount());

        // Done on the list page saves the title Branches, the name it is reopened under.
        click(R.id.btnDone);
        assertTrue(page() instanceof FEditHome);
        open("Branches");
        assertEquals(View.VISIBLE, view(R.id.btnRemoveIcon).getVisibility());
    }

    @Test
    public void editorsRefuseWhatThePagesCheck() throws Exception {
        editContent("TypePricelist", "TypePricelist");
        open("Price List");
        click(R.id.btnAdd);
        // An untitled price category gets a title error and stays open.
        click(R.id.btnDone);
        assertNotNull(((EditText) view(R.id.edtTitle)).getError());
        assertTrue(page() instanceof FEDetails);
        // Two backs leave the category editor and the price list.
        home.onBackPressed();
        home.onBackPressed();
        settle();

        open("Contact Us");
        click(R.id.btnAddPhone);
        cell(R.id.llPhone, 0).setText("+6221");
        // A phone without a leading plus is refused with a dialog. Once that is fixed, an
        // incomplete email is refused with a field error instead.
        cell(R.id.llPhone, 1).setText("6222");
        click(R.id.btnDone);
        assertEquals("Country code (+XX)", dialogText());
        cell(R.id.llPhone, 1).setText("+6222");
        cell(R.id.llEmail, 0).setText("ann@");
        click(R.id.btnDone);
        assertNotNull(cell(R.id.llEmail, 0).getError());
        assertTrue(page() instanceof FContact);
        home.onBackPressed();
        settle();

        open("Locations");
        click(R.id.btnAdd);
        type(R.id.edtLatitude, "-6.2");
        type(R.id.edtLongitude, "106.8");
        click(R.id.btnDone);
        // With coordinates filled, the missing title fails with a field error. With the title
        // filled and latitude cleared, saving fails with a dialog.
        assertNotNull(((EditText) view(R.id.edtTitle)).getError());
        type(R.id.edtTitle, "Central");
        type(R.id.edtLatitude, "");
        click(R.id.btnDone);
        assertEquals("Latitude is required", dialogText());
        assertTrue(page() instanceof FStoreDetails);
    }
}
