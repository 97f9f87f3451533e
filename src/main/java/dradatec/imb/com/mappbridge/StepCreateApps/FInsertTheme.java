/*
 * Builds the step where the user picks an app type from a grid of nine preset templates, each with
 * a name and a preview image URL. A selection clears every template's selected flag and marks the
 * chosen one. It then writes the template's name as the app type on the bean held by the
 * ACreateApps activity and refreshes the grid. Both the adapter's click callback and the
 * GridView's item listener follow these same steps, and the step advances only after one pick.
 */
package dradatec.imb.com.mappbridge.StepCreateApps;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.iapps.libs.views.LoadingCompound;

import java.util.ArrayList;

import dradatec.imb.com.bridgelibs.Bean.BeanAppTheme;
import dradatec.imb.com.mappbridge.ACreateApps;
import dradatec.imb.com.mappbridge.Drag.ThemeAdapter;
import dradatec.imb.com.mappbridge.Helpers.BaseStepFragment;
import dradatec.imb.com.mappbridge.R;

public class FInsertTheme extends BaseStepFragment implements AdapterView.OnItemClickListener {
    GridView lv;
    LoadingCompound ld;

    ThemeAdapter adapter;
    ArrayList<BeanAppTheme> al;
    Button btnRemove;
    BeanAppTheme selectedTheme;
    /**
     * Starts false and is set on the first pick; nothing resets it, so once true the step stays
     * passable.
     */
    boolean themeSelected;

    TextView tvName;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_insert_theme, container, false);

        // Created before the adapter because the adapter is given this list.
        al = new ArrayList<>();
        lv = (GridView) v.findViewById(R.id.lv);
        ld = (LoadingCompound) v.findViewById(R.id.ld);
        btnRemove = (Button) v.findViewById(R.id.btnRemove);
        tvName = (TextView) v.findViewById(R.id.tvName);

        adapter = new ThemeAdapter(getContext(), al, R.layout.cell_theme_screen_shoot) {
            @Override
            public void onItemPreview(int position) {

            }

            @Override
            public void onItemClick(int position) {
                // Deselecting all first keeps exactly one template marked at a time.
                for(BeanAppTheme theme : al){
                    theme.setSelected(false);
                }

                selectedTheme = al.get(position);

                themeSelected = true;
                selectedTheme.setSelected(true);
                ((ACreateApps)getActivity()).getBean().setAppType(selectedTheme.getName());
                adapter.notifyDataSetChanged();
            }
        };
        // load() fills the list synchronously before the adapter is attached to the grid.
        load();

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        return v;
    }

    /**
     * Builds the template list locally with no network request. "Public Figure" uses the speaker
     * preview image.
     */
    private void load() {
        al.add(new BeanAppTheme("Community", "https://cdn.example/design/templates/community.png"));
        al.add(new BeanAppTheme("Company Profile", "https://cdn.example/design/templates/company_profile.png"));
        al.add(new BeanAppTheme("Education", "https://cdn.example/design/templates/education.png"));
        al.add(new BeanAppTheme("Hotel", "https://cdn.example/design/templates/hotel.png"));
        al.add(new BeanAppTheme("Travel", "https://cdn.example/design/templates/travel.png"));
        al.add(new BeanAppTheme("Hospital", "https://cdn.example/design/templates/hospital.png"));
        al.add(new BeanAppTheme("Organization", "https://cdn.example/design/templates/organization.png"));
        al.add(new BeanAppTheme("Restaurant", "https://cdn.example/design/templates/restaurant.png"));
        al.add(new BeanAppTheme("Public Figure", "https://cdn.example/design/templates/speaker.png"));


        adapter.notifyDataSetChanged();
        // The loading view is hidden right away because the data is already in place.
        ld.setVisibility(View.GONE);
    }

    @Override
    public String pageTitle() {
        return "Select Type";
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
        // False until a template is chosen, which shows the select-type message instead of
        // advancing.
        return themeSelected;
    }

    @Override
    public String cantMoveFurtherErrorMessage() {
        return "Please select application type";
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Repeats the adapter's onItemClick steps, so either click path leaves the same state.
        for(BeanAppTheme theme : al){
            theme.setSelected(false);
        }

        selectedTheme = al.get(position);

        themeSelected = true;
        selectedTheme.setSelected(true);
        ((ACreateApps)getActivity()).getBean().setAppType(selectedTheme.getName());
        adapter.notifyDataSetChanged();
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
}
