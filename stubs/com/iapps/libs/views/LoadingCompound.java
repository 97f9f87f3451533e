// Stand-in for the iapps library's LoadingCompound: a full-size overlay showing a spinner with a
// message while loading, or an error message; hidden until a request shows it.
package com.iapps.libs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingCompound extends FrameLayout
{
    private final ProgressBar progress;
    private final TextView tvLoading;

    public LoadingCompound(Context context)
    {
        this(context, null);
    }

    public LoadingCompound(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        progress = new ProgressBar(context);
        box.addView(progress);
        tvLoading = new TextView(context);
        tvLoading.setGravity(Gravity.CENTER);
        box.addView(tvLoading);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public TextView getTvLoading()
    {
        return tvLoading;
    }

    public void showLoading()
    {
        showLoading("Loading");
    }

    public void showLoading(String message)
    {
        setVisibility(VISIBLE);
        progress.setVisibility(VISIBLE);
        tvLoading.setText(message);
    }

    public void showError(String title, String message)
    {
        setVisibility(VISIBLE);
        progress.setVisibility(GONE);
        tvLoading.setText(title == null || title.isEmpty() ? message : title + "\n" + message);
    }

    public void hide()
    {
        setVisibility(GONE);
    }
}
