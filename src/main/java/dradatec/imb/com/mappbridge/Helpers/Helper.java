package dradatec.imb.com.mappbridge.Helpers;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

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
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dradatec.imb.com.bridgelibs.Bean.BeanAcc;
import dradatec.imb.com.bridgelibs.Bean.BeanAgent;
import dradatec.imb.com.bridgelibs.Converter;
import dradatec.imb.com.mappbridge.Drag.BaseDragAdapter;
import dradatec.imb.com.mappbridge.R;

public class Helper extends BaseHelper{

    /**
     * Returns null when the stored account string does not parse as JSON; the exception is only
     * printed.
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
     * Returns null when the stored agent string does not parse as JSON.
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
     * Dragging starts only on a long press, not on move. The linear manager is returned to the
     * caller.
     */
    public static LinearLayoutManager setupDrag(RecyclerView recyclerView, BaseDragAdapter adapt){

        RecyclerViewDragDropManager dm = new RecyclerViewDragDropManager();
        dm.setInitiateOnMove(false);
        dm.setInitiateOnLongPress(true);

        LinearLayoutManager lm;

        lm = new LinearLayoutManager(adapt.getContext());

        recyclerView.setLayoutManager(lm);

        // The RecyclerView holds the wrapped adapter, so getAdapter() returns the wrapper, not
        // adapt.
        recyclerView.setAdapter(dm.createWrappedAdapter(adapt));

        dm.attachRecyclerView(recyclerView);

        return lm;
    }





    /**
     * A linear manager is set first and then replaced by the grid one, which is returned. column
     * must be at least 1, or GridLayoutManager throws.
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
     * v must contain rtEditText. The toolbar is registered only when rte_toolbar exists, and
     * savedInstanceState restores editor state.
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

    private static final String DATE_SHOWN = "dd MMM, yyyy", TIME_SHOWN = "HH:00";

    public static String showDate(DateTime date){
        return date == null ? "" : date.toString(DATE_SHOWN);
    }

    public static String showTimeNoMinute(DateTime time){
        return time == null ? "" : time.toString(TIME_SHOWN);
    }

    /**
     * A tap on the field opens a date picker (starting at the field's date, else today) and writes
     * the picked date in the showDate form. The field cannot be typed into.
     */
    public static void datePicker(final EditText edt){
        edt.setFocusable(false);
        edt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTime d = isEmpty(edt) ? DateTime.now() : DateTimeFormat.forPattern(DATE_SHOWN).parseDateTime(edt.getText().toString());
                new DatePickerDialog(edt.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        edt.setText(showDate(new DateTime(year, month + 1, day, 0, 0)));
                    }
                }, d.getYear(), d.getMonthOfYear() - 1, d.getDayOfMonth()).show();
            }
        });
    }

    /**
     * Like datePicker, for a whole hour: the minutes picked are dropped.
     */
    public static void timePickerNoMinute(final EditText edt){
        edt.setFocusable(false);
        edt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int hour = isEmpty(edt) ? DateTime.now().getHourOfDay() : Integer.parseInt(extractTimeNoMinute(edt));
                new TimePickerDialog(edt.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        edt.setText(showTimeNoMinute(DateTime.now().withTime(hourOfDay, 0, 0, 0)));
                    }
                }, hour, 0, true).show();
            }
        });
    }

    /**
     * The showDate form of the field as "yyyy-MM-dd"; "" when empty.
     */
    public static String extractDate(EditText edt){
        return isEmpty(edt) ? "" : DateTimeFormat.forPattern(DATE_SHOWN).parseDateTime(edt.getText().toString()).toString("yyyy-MM-dd");
    }

    /**
     * The hour of the field's "HH:00" text, without a leading zero ("9"); "" when empty.
     */
    public static String extractTimeNoMinute(EditText edt){
        return isEmpty(edt) ? "" : DateTimeFormat.forPattern(TIME_SHOWN).parseDateTime(edt.getText().toString()).toString("H");
    }

    /**
     * Thumbnail of a YouTube video, from a watch, youtu.be, embed or /v/ link; "" when no id is
     * found.
     */
    public static String getYoutubePreview(String videoUrl){
        Matcher m = Pattern.compile("(?:v=|youtu\\.be/|embed/|/v/)([\\w-]{11})").matcher(videoUrl == null ? "" : videoUrl);
        return m.find() ? "https://img.youtube.com/vi/" + m.group(1) + "/0.jpg" : "";
    }

    /**
     * Static map image centred on lat,lng with a marker there.
     */
    public static String getMapUrl(Context c, String apiKey, int zoom, String lat, String lng){
        return "https://maps.googleapis.com/maps/api/staticmap?center=" + lat + "," + lng + "&zoom=" + zoom
                + "&size=600x300&markers=" + lat + "," + lng + "&key=" + apiKey;
    }
}
