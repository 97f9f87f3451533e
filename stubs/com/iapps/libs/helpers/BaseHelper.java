// Stand-in for the iapps library's BaseHelper: the static dialog, validation, formatting, intent and
// image-pick helpers the app calls (mostly through its own Helper subclass).
package com.iapps.libs.helpers;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TimePicker;

import com.iapps.libs.generics.BaseStepFragment;
import com.iapps.libs.views.ImageViewLoader;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;


import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseHelper
{
    public static final int PICK_IMAGE_REQUEST = 9882;

    private static ImageView pickTarget;
    private static ImagePickDone pickDone;
    private static int pickWidth, pickHeight;
    private static Intent pickData;

    public interface ConfirmListener { void onYes(); }

    public interface CancelListener { void onNo(); }

    public interface ImagePickDone { void onDonePick(ImageView img); }

    public interface ImagePickListener
    {
        void onPickSuccess();

        void onPickFail();
    }

    public static boolean isEmpty(String s)
    {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isEmpty(EditText e)
    {
        return isEmpty(e.getText().toString());
    }

    public static boolean isNumeric(String s)
    {
        return s != null && s.matches("-?\\d+");
    }

    /** Marks every empty field with an error; true when none is empty. */
    public static boolean validateEditTexts(EditText... fields)
    {
        boolean valid = true;
        for (EditText e : fields)
        {
            if (isEmpty(e))
            {
                e.setError("Required");
                if (valid) e.requestFocus();
                valid = false;
            }
        }
        return valid;
    }

    public static boolean validateEmail(EditText e)
    {
        if (Patterns.EMAIL_ADDRESS.matcher(e.getText().toString().trim()).matches()) return true;
        e.setError("Invalid email address");
        e.requestFocus();
        return false;
    }

    public static void showAlert(Context c, String msg)
    {
        showAlert(c, null, msg);
    }

    public static void showAlert(Context c, String title, String msg)
    {
        AlertDialog.Builder b = new AlertDialog.Builder(c).setMessage(msg).setPositiveButton("OK", null);
        if (!isEmpty(title)) b.setTitle(title);
        b.show();
    }

    public static void showRequired(Context c, String field)
    {
        showAlert(c, field + " is required");
    }

    public static void confirm(Context c, String title, String msg, ConfirmListener yes)
    {
        confirm(c, title, msg, yes, null);
    }

    public static void confirm(Context c, String title, String msg, final ConfirmListener yes, final CancelListener no)
    {
        AlertDialog.Builder b = new AlertDialog.Builder(c).setMessage(msg)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface d, int which) { yes.onYes(); }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface d, int which) { if (no != null) no.onNo(); }
                });
        if (!isEmpty(title)) b.setTitle(title);
        b.show();
    }

    /** 10000 becomes "Rp 10.000". */
    public static String formatRupiah(double amount)
    {
        DecimalFormatSymbols s = new DecimalFormatSymbols(Locale.US);
        s.setGroupingSeparator('.');
        s.setDecimalSeparator(',');
        return "Rp " + new DecimalFormat("#,##0", s).format(amount);
    }

    /** Re-formats a date string; an unparseable one comes back unchanged. */
    public static String formatDateTime(String date, String fromPattern, String toPattern)
    {
        try
        {
            return new SimpleDateFormat(toPattern, Locale.ENGLISH).format(new SimpleDateFormat(fromPattern, Locale.ENGLISH).parse(date));
        }
        catch (ParseException e)
        {
            return date;
        }
    }

    private static final String DATE_SHOWN = "dd MMM, yyyy", TIME_SHOWN = "HH:00";

    public static String showDate(DateTime date)
    {
        return date == null ? "" : date.toString(DATE_SHOWN);
    }

    public static String showTimeNoMinute(DateTime time)
    {
        return time == null ? "" : time.toString(TIME_SHOWN);
    }

    /**
     * A tap on the field opens a date picker (starting at the field's date, else today) and writes
     * the picked date in the showDate form. The field cannot be typed into.
     */
    public static void datePicker(final EditText edt)
    {
        edt.setFocusable(false);
        edt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DateTime d = isEmpty(edt) ? DateTime.now() : DateTimeFormat.forPattern(DATE_SHOWN).parseDateTime(edt.getText().toString());
                new DatePickerDialog(edt.getContext(), new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day)
                    {
                        edt.setText(showDate(new DateTime(year, month + 1, day, 0, 0)));
                    }
                }, d.getYear(), d.getMonthOfYear() - 1, d.getDayOfMonth()).show();
            }
        });
    }

    /**
     * Like datePicker, for a whole hour: the minutes picked are dropped.
     */
    public static void timePickerNoMinute(final EditText edt)
    {
        edt.setFocusable(false);
        edt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int hour = isEmpty(edt) ? DateTime.now().getHourOfDay() : Integer.parseInt(extractTimeNoMinute(edt));
                new TimePickerDialog(edt.getContext(), new TimePickerDialog.OnTimeSetListener()
                {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
                    {
                        edt.setText(showTimeNoMinute(DateTime.now().withTime(hourOfDay, 0, 0, 0)));
                    }
                }, hour, 0, true).show();
            }
        });
    }

    /**
     * The showDate form of the field as "yyyy-MM-dd"; "" when empty.
     */
    public static String extractDate(EditText edt)
    {
        return isEmpty(edt) ? "" : DateTimeFormat.forPattern(DATE_SHOWN).parseDateTime(edt.getText().toString()).toString("yyyy-MM-dd");
    }

    /**
     * The hour of the field's "HH:00" text, without a leading zero ("9"); "" when empty.
     */
    public static String extractTimeNoMinute(EditText edt)
    {
        return isEmpty(edt) ? "" : DateTimeFormat.forPattern(TIME_SHOWN).parseDateTime(edt.getText().toString()).toString("H");
    }

    /**
     * Thumbnail of a YouTube video, from a watch, youtu.be, embed or /v/ link; "" when no id is
     * found.
     */
    public static String getYoutubePreview(String videoUrl)
    {
        Matcher m = Pattern.compile("(?:v=|youtu\\.be/|embed/|/v/)([\\w-]{11})").matcher(videoUrl == null ? "" : videoUrl);
        return m.find() ? "https://img.youtube.com/vi/" + m.group(1) + "/0.jpg" : "";
    }

    /**
     * Static map image centred on lat,lng with a marker there.
     */
    public static String getMapUrl(Context c, String apiKey, int zoom, String lat, String lng)
    {
        return "https://maps.googleapis.com/maps/api/staticmap?center=" + lat + "," + lng + "&zoom=" + zoom
                + "&size=600x300&markers=" + lat + "," + lng + "&key=" + apiKey;
    }

    public static void intentCall(Context c, String phone)
    {
        c.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void intentEmail(Context c, String to, String subject)
    {
        c.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to)).putExtra(Intent.EXTRA_SUBJECT, subject));
    }

    public static void visibleView(View v)
    {
        v.setVisibility(View.VISIBLE);
    }

    public static void goneView(View v)
    {
        v.setVisibility(View.GONE);
    }

    /** Picks a gallery image into target, center-cropped to a square. */
    public static void pickImageSquare(Fragment f, ImageView target, ImagePickDone done)
    {
        picGalleryCustomSize(f, target, done, 0, 0);
    }

    /**
     * Picks a gallery image into target, center-cropped and scaled to width x height. The result comes
     * back through GenericFragment.onActivityResult, or for a BaseStepFragment (whose subclass keeps
     * onActivityResult to itself) through a child fragment and the step's ImagePickListener.
     */
    public static void picGalleryCustomSize(Fragment f, ImageView target, ImagePickDone done, int width, int height)
    {
        pickTarget = target;
        pickDone = done;
        pickWidth = width;
        pickHeight = height;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        if (f instanceof BaseStepFragment)
        {
            final BaseStepFragment step = (BaseStepFragment) f;
            step.setImagePickListener(new ImagePickListener()
            {
                @Override
                public void onPickSuccess()
                {
                    if (!deliverPick(step.getContext(), pickData)) step.imagePickFail();
                }

                @Override
                public void onPickFail() {}
            });
            PickResultFragment r = new PickResultFragment();
            f.getChildFragmentManager().beginTransaction().add(r, "pick_result").commitNow();
            r.startActivityForResult(i, PICK_IMAGE_REQUEST);
        }
        else f.startActivityForResult(i, PICK_IMAGE_REQUEST);
    }

    /** Called by GenericFragment with the gallery's answer. */
    public static void onPickResult(Context c, int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_OK) deliverPick(c, data);
    }

    private static boolean deliverPick(Context c, Intent data)
    {
        ImageView target = pickTarget;
        if (target == null || c == null || data == null || data.getData() == null) return false;
        Bitmap b;
        try (InputStream in = c.getContentResolver().openInputStream(data.getData()))
        {
            b = BitmapFactory.decodeStream(in);
        }
        catch (IOException e)
        {
            return false;
        }
        if (b == null) return false;
        b = crop(b, pickWidth, pickHeight);
        if (target.getParent() instanceof ImageViewLoader) ((ImageViewLoader) target.getParent()).showBitmap(b);
        else target.setImageBitmap(b);
        pickTarget = null;
        if (pickDone != null) pickDone.onDonePick(target);
        return true;
    }

    // width 0 means a square of the shorter side (at most 1024).
    private static Bitmap crop(Bitmap b, int w, int h)
    {
        if (w <= 0) w = h = Math.min(1024, Math.min(b.getWidth(), b.getHeight()));
        float scale = Math.max((float) w / b.getWidth(), (float) h / b.getHeight());
        int sw = Math.round(w / scale), sh = Math.round(h / scale);
        int x = (b.getWidth() - sw) / 2, y = (b.getHeight() - sh) / 2;
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(b, new Rect(x, y, x + sw, y + sh), new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /** Headless child of a step fragment that receives the gallery result and hands it to the step. */
    public static class PickResultFragment extends Fragment
    {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            Fragment step = getParentFragment();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            pickData = data;
            if (step != null) step.onActivityResult(requestCode, resultCode, data);
            pickData = null;
        }
    }

    // Rewrites the text to format(text) as the user types.
    abstract static class Reformatter implements TextWatcher
    {
        abstract String format(String digits);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s)
        {
            String f = format(s.toString().replaceAll("\\D", ""));
            if (!f.equals(s.toString())) s.replace(0, s.length(), f);
        }
    }

    /** Groups up to 16 digits in fours: "1234 5678 9012 3456". */
    public static class CCCardNumberValidator extends Reformatter
    {
        @Override
        String format(String d)
        {
            return (d.length() > 16 ? d.substring(0, 16) : d).replaceAll("(\\d{4})(?=\\d)", "$1 ");
        }
    }

    /** mm/yy. */
    public static class CCExpiryValidator extends Reformatter
    {
        @Override
        String format(String d)
        {
            if (d.length() > 4) d = d.substring(0, 4);
            return d.length() > 2 ? d.substring(0, 2) + "/" + d.substring(2) : d;
        }
    }

    /** At most 3 digits. */
    public static class CCCvvValidator extends Reformatter
    {
        @Override
        String format(String d)
        {
            return d.length() > 3 ? d.substring(0, 3) : d;
        }
    }
}
