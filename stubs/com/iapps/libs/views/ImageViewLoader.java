// Stand-in for the iapps library's ImageViewLoader: an ImageView that loads a URL on a background
// thread (with a spinner and a dim overlay meanwhile) or a drawable resource, and exports its image
// as Base64 PNG for uploads.
package com.iapps.libs.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.iapps.libs.helpers.HTTPImb;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageViewLoader extends FrameLayout
{
    private final ImageView img;
    private final ProgressBar progress;
    private final View overlay;
    private boolean progressOn = true, overlayOn = true, square;
    private int imgFail;
    private String loading;

    public ImageViewLoader(Context context)
    {
        this(context, null);
    }

    public ImageViewLoader(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        img = new ImageView(context);
        addView(img, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlay = new View(context);
        overlay.setBackgroundColor(0x22000000);
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setBusy(false);
    }

    public ImageView getImage()
    {
        return img;
    }

    private void setBusy(boolean busy)
    {
        progress.setVisibility(busy && progressOn ? VISIBLE : GONE);
        overlay.setVisibility(busy && overlayOn ? VISIBLE : GONE);
    }

    public void loadImage(final String url)
    {
        img.setImageDrawable(null);
        loading = url;
        if (url == null || url.trim().isEmpty())
        {
            showFail();
            return;
        }
        setBusy(true);
        HTTPImb.countRequest(1);
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Bitmap b = null;
                try
                {
                    HttpURLConnection c = (HttpURLConnection) new URL(HTTPImb.redirectUrl(url)).openConnection();
                    c.setConnectTimeout(15000);
                    c.setReadTimeout(30000);
                    try (InputStream in = c.getInputStream())
                    {
                        b = BitmapFactory.decodeStream(in);
                    }
                    c.disconnect();
                }
                catch (IOException e)
                {
                    b = null;
                }
                final Bitmap result = b;
                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        HTTPImb.countRequest(-1);
                        if (!url.equals(loading)) return;
                        if (result != null) showBitmap(result);
                        else showFail();
                    }
                });
            }
        }).start();
    }

    public void loadImage(int resId)
    {
        Bitmap b = BitmapFactory.decodeResource(getResources(), resId);
        if (b != null) showBitmap(b);
        else
        {
            loading = null;
            img.setImageResource(resId);
            setBusy(false);
        }
    }

    /** Shows a bitmap, dropping any load still under way. */
    public void showBitmap(Bitmap b)
    {
        loading = null;
        img.setImageBitmap(b);
        setBusy(false);
    }

    public void setImgFail(int resId)
    {
        imgFail = resId;
    }

    /** Shows the setImgFail image, or nothing if none was set. */
    public void showFail()
    {
        loading = null;
        if (imgFail != 0) img.setImageResource(imgFail);
        else img.setImageDrawable(null);
        setBusy(false);
    }

    public void hideOverlay()
    {
        overlayOn = false;
        overlay.setVisibility(GONE);
    }

    public void hideProgress()
    {
        progressOn = false;
        progress.setVisibility(GONE);
    }

    /** Makes the height follow the width. */
    public void setSquareToWidth(boolean square)
    {
        this.square = square;
        requestLayout();
    }

    /** Lets the height follow the image's aspect ratio across the full width. */
    public void wrapToHeight()
    {
        img.setAdjustViewBounds(true);
        img.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, square ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    /** Base64 (DEFAULT flags) of the shown image as PNG; "" when no bitmap is shown. */
    public String getUploadFormat()
    {
        Drawable d = img.getDrawable();
        if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap() == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ((BitmapDrawable) d).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
