// Stand-in for the iapps library's HTTPImb: a form POST to url() on a background thread, whose JSON
// reply (status_code 1 = success) comes back on the main thread to onSuccess or onFail.
package com.iapps.libs.helpers;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.iapps.libs.views.LoadingCompound;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class HTTPImb
{
    private static final AtomicInteger inFlight = new AtomicInteger();

    private final Fragment frag;
    private final LoadingCompound loader;
    private final boolean blocking;
    private final Map<String, String> query = new LinkedHashMap<>(), form = new LinkedHashMap<>();
    private ProgressDialog progress;

    public HTTPImb(Fragment f, LoadingCompound ld)
    {
        frag = f;
        loader = ld;
        blocking = false;
    }

    public HTTPImb(Fragment f, boolean showProgressDialog)
    {
        frag = f;
        loader = null;
        blocking = showProgressDialog;
    }

    public abstract String url();

    public abstract void onSuccess(JSONObject j);

    public int page() { return 1; }

    public int limit() { return 30; }

    /** Requests (and image loads) started and not yet delivered on the main thread. */
    public static int pending()
    {
        return inFlight.get();
    }

    public static void countRequest(int delta)
    {
        inFlight.addAndGet(delta);
    }

    /** Sends hosts ending in ".example" to the server named by the system property mappbridge.server. */
    public static String redirectUrl(String url)
    {
        String server = System.getProperty("mappbridge.server");
        url = url.replace(" ", "%20");
        int hostStart = url.indexOf("://") + 3;
        if (server == null || server.isEmpty() || hostStart < 3) return url;
        int pathStart = url.indexOf('/', hostStart);
        if (pathStart < 0) pathStart = url.length();
        String host = url.substring(hostStart, pathStart).replaceAll(":\\d+$", "");
        return host.endsWith(".example") ? server.replaceAll("/+$", "") + url.substring(pathStart) : url;
    }

    public HTTPImb setGetParams(String key, String value)
    {
        put(query, key, value);
        return this;
    }

    public HTTPImb setPostParams(String key, String value)
    {
        put(form, key, value);
        return this;
    }

    public HTTPImb setPostParams(String key, EditText value)
    {
        return setPostParams(key, value.getText().toString());
    }

    public HTTPImb setPostParams(String key, int value)
    {
        return setPostParams(key, String.valueOf(value));
    }

    public HTTPImb setPostParams(String key, long value)
    {
        return setPostParams(key, String.valueOf(value));
    }

    // Empty, blank and "null" values are never sent.
    private static void put(Map<String, String> m, String key, String value)
    {
        if (value != null && !value.trim().isEmpty() && !value.equals("null")) m.put(key, value);
    }

    private static String encode(Map<String, String> m) throws UnsupportedEncodingException
    {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : m.entrySet())
            sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        return sb.toString();
    }

    public void execute()
    {
        final String target, body;
        try
        {
            String q = encode(query);
            String base = redirectUrl(url());
            target = base + (base.contains("?") ? "&" : "?") + "page=" + page() + "&limit=" + limit() + (q.isEmpty() ? "" : "&" + q);
            body = encode(form);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException(e);
        }
        if (loader != null) loader.showLoading();
        if (blocking && frag.getActivity() != null)
            progress = ProgressDialog.show(frag.getActivity(), null, "Loading", true, false);
        inFlight.incrementAndGet();
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                int code = 0;
                String text = null;
                try
                {
                    HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
                    c.setConnectTimeout(15000);
                    c.setReadTimeout(30000);
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = c.getOutputStream())
                    {
                        out.write(body.getBytes("UTF-8"));
                    }
                    code = c.getResponseCode();
                    if (code / 100 == 2) text = readAll(c.getInputStream());
                    c.disconnect();
                }
                catch (IOException e)
                {
                    text = null;
                }
                final int status = code;
                final String reply = text;
                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            deliver(status, reply);
                        }
                        finally
                        {
                            inFlight.decrementAndGet();
                        }
                    }
                });
            }
        }).start();
    }

    private static String readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        in.close();
        return buf.toString("UTF-8");
    }

    private void deliver(int code, String text)
    {
        if (progress != null) progress.dismiss();
        if (!frag.isAdded()) return;
        if (text == null)
        {
            onFail(code, "Failed to connect to server");
            return;
        }
        JSONObject j;
        try
        {
            j = new JSONObject(text);
        }
        catch (JSONException e)
        {
            onFail(code, text);
            return;
        }
        if (j.optInt("status_code") == 1)
        {
            if (loader != null) loader.hide();
            onSuccess(j);
        }
        else onFail(j.optInt("status_code"), j);
    }

    /** An error reply: shows "err" (br tags as new lines), else "status_message". */
    public void onFail(int code, JSONObject j)
    {
        String err = j.optString("err");
        onFail(code, err.isEmpty() ? j.optString("status_message") : err.replaceAll("<br\\s*/?>", "\n"));
    }

    public void onFail(int code, String message)
    {
        if (loader != null) loader.showError("", message);
        else if (frag.getActivity() != null) BaseHelper.showAlert(frag.getActivity(), message);
    }
}
