/*
 * Grid form of the home editor: it reuses FEditHome's load, hide, delete, add and save flow but
 * lays the features out in a GridLayoutManager with one to three columns, chosen by three buttons.
 * Its views are injected by RoboGuice into fields that hide the parent's same-named fields, so
 * btnAdd(), btnPreview() and adapter() are overridden to point inherited code at the grid widgets
 * and grid adapter. The column buttons call switchStyle, whose success callback calls switchToGrid
 * to store numGrid and re-lay the grid.
 */
package dradatec.imb.com.mappbridge.Fragment;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.iapps.libs.generics.GenericFragment;

import roboguice.inject.InjectView;

import dradatec.imb.com.bridgelibs.Bean.BeanFeature;
import dradatec.imb.com.mappbridge.Adapter.AdapterDragHomeGrid;
import dradatec.imb.com.mappbridge.Adapter.AdapterDragHomeList;
import dradatec.imb.com.mappbridge.Helpers.Helper;
import dradatec.imb.com.mappbridge.R;

public class FEditHomeGrid extends FEditHome {
    @InjectView(R.id.btnGrid1)          ImageButton btnGrid1;
    @InjectView(R.id.btnGrid2)          ImageButton btnGrid2;
    @InjectView(R.id.btnGrid3)          ImageButton btnGrid3;
    @InjectView(R.id.recyclerViewGrid)  RecyclerView recyclerView;
    @InjectView(R.id.btnAddGrid)        FloatingActionButton btnAdd;
    @InjectView(R.id.btnPreviewGrid)    AppCompatButton btnPreview;
    GridLayoutManager mLayoutManager;
    AdapterDragHomeGrid adapter;
    String title;
    /**
     * Starts at two columns; setNumGrid returns this so it can be chained when the fragment is
     * built.
     */
    int numGrid = 2;

    public FEditHomeGrid setNumGrid(int numGrid) {
        this.numGrid = numGrid;
        return this;
    }
    @Override  public boolean enableLoadingCompound() { return true; }
    @Override public String infoTag() { return "editcontent"; }
    @Override public GenericFragment parent(GenericFragment parent) { this.parent = parent;
        return super.parent(parent); }
    /**
     * Returns the list menu type, the opposite of the list editor's, so the menu offers a switch
     * back to the list.
     */
    @Override public int menuType() { return MENU_TYPE_LIST; }
    @Override public String pageTitle() { return "Edit Content"; }
    @Override public int setLayout() { return R.layout.f_edit_home_grid; }

    @Override
    public void setView(View rootView, Bundle sis) {
        adapter = new AdapterDragHomeGrid(getActivity(), FAppsDetails.activeFeatures) {
            @Override
            public void itemSelected(int position) { listClick((BeanFeature) FEditHomeGrid.this.adapter.getItem(position)); }

            @Override
            public void itemHide(int position,BeanFeature item) {
                if(item.isSingleton()) hideItem(position,item);
                else deleteItem(position,item);
            }
        };

        // The layout manager is kept so updateGrid can change its span count later.
        mLayoutManager = Helper.setupDragGrid(recyclerView, adapter, numGrid);

        getContent();
        btnAdd().setVisibility(View.GONE);
        btnPreview().setVisibility(View.GONE);
        // Marks the button for the starting column count as current.
        updateGrid();
        btnAdd.setOnClickListener(this);
        btnGrid1.setOnClickListener(this);
        btnGrid2.setOnClickListener(this);
        btnGrid3.setOnClickListener(this);
        btnPreview.setOnClickListener(this);
    }

    @Override public FloatingActionButton btnAdd() { return btnAdd; }
    @Override public AppCompatButton btnPreview() { return btnPreview; }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnGrid1 : switchStyle(MENU_GRID_1); break;
            case R.id.btnGrid2 : switchStyle(MENU_GRID_2);  break;
            case R.id.btnGrid3 : switchStyle(MENU_GRID_3); break;
            // Opens the add screen with the parent's app bean, as the list editor does.
            case R.id.btnAddGrid: addFragment(new FFeatures().parent(this).param(((FAppsDetails)getParent()).bean)); break;
            case R.id.btnPreviewGrid: save(true); break;
        }
    }

    /**
     * Sets the span count, re-enables every column button in the default colour, then disables and
     * tints blue the one matching numGrid. Example: numGrid 3 leaves buttons 1 and 2 active and
     * greys out button 3; a value outside 1 to 3 leaves all three enabled.
     */
    public void updateGrid() {
        mLayoutManager.setSpanCount(numGrid);
        mLayoutManager.requestLayout();
        btnGrid1.setEnabled(true);
        btnGrid2.setEnabled(true);
        btnGrid3.setEnabled(true);
        btnGrid1.setColorFilter(getResources().getColor(R.color.text));
        btnGrid2.setColorFilter(getResources().getColor(R.color.text));
        btnGrid3.setColorFilter(getResources().getColor(R.color.text));
        switch (numGrid) {
            case 1 : btnGrid1.setEnabled(false); btnGrid1.setColorFilter(getResources().getColor(R.color.textBlue)); break;
            case 2 : btnGrid2.setEnabled(false); btnGrid2.setColorFilter(getResources().getColor(R.color.textBlue)); break;
            case 3 : btnGrid3.setEnabled(false); btnGrid3.setColorFilter(getResources().getColor(R.color.textBlue)); break;
        }
    }

    @Override
    public AdapterDragHomeList adapter() { return adapter; }

    @Override
    public void switchToGrid(int numGrid) {
        this.numGrid = numGrid;
        updateGrid();
    }
}
