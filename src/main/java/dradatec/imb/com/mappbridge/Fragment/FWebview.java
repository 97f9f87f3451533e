/*
 * Shows a web page with a loading overlay and watches its navigation for payment result addresses.
 * The title and address come from params, with the title given either as a string or as a string
 * resource id. When the payment succeeds it refreshes an FAppsDetails parent, pops the back stack
 * twice and reloads an FThemes parent. On failure or error it pops once. The page is replaced with
 * about:blank when the view is destroyed.
 */
package dradatec.imb.com.mappbridge.Fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.views.LoadingCompound;

import dradatec.imb.com.mappbridge.Helpers.BaseFragmentBridge;
import dradatec.imb.com.mappbridge.R;

public class FWebview extends BaseFragmentBridge {
    private int resTitle;
    private String title = "", url;
    private WebView wv;
    /**
     * Found in this layout in setView; within this class it hides the inherited field of the same
     * name.
     */
    private LoadingCompound ld;

    /**
     * Set through the chaining setters below, which return this.
     */
    private boolean paymentAppear, paymentThemes;

    @Override
    public boolean showDone() {
        return false;
    }

    @Override
    public boolean showMenu() {
        return false;
    }

    public FWebview setPaymentAppear(boolean paymentAppear) {
        this.paymentAppear = paymentAppear;
        return this;
    }

    public FWebview setPaymentThemes(boolean paymentThemes) {
        this.paymentThemes = paymentThemes;
        return this;
    }
    @Override
    public GenericFragment params(Object[] arrObj) {
        // The first element chooses the title: a String sets title, and an Integer sets a resource
        // id. The second element is the URL in both cases. Any other first type leaves both unset,
        // and an empty array throws ArrayIndexOutOfBoundsException.
        if (arrObj[0] instanceof String) {
            title = (String) arrObj[0];
            url = (String) arrObj[1];
        }else if (arrObj[0] instanceof Integer) {
            resTitle = (Integer) arrObj[0];
            url = (String) arrObj[1];
        }
        return super.params(arrObj);
    }

    @Override
    public String pageTitle() {
        // A positive resource id wins. With a String title, resTitle stays 0 and title is used.
        return resTitle > 0 ? getString(resTitle) : title;
    }

    @Override
    public int setLayout() {
        return R.layout.f_webview;
    }

    @Override
    public void setView(View view, Bundle savedInstanceState) {
        wv = (WebView) view.findViewById(R.id.wv);
        ld = (LoadingCompound) view.findViewById(R.id.ld);
        ld.getTvLoading().setTextColor(Color.WHITE);
        loadContent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Loading a blank page stops the current content from running after the view is gone.
        wv.loadUrl("about:blank");
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void loadContent() {
        // The settings are applied before loadUrl so that the first page already gets them.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setPluginState(WebSettings.PluginState.ON);
        wv.getSettings().setAllowFileAccess(true);
        wv.getSettings().setSupportZoom(true);
        wv.setWebViewClient(new Callback());
        wv.loadUrl(url);
    }

    private class Callback extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Pages under the success path get a message asking the user to keep the page open;
            // any other page shows the default loading text.
            if (url.startsWith("http://content.example/vp/success?")) {
                ld.showLoading("Processing your payment..\nPlease do not close this page");
            } else {
                ld.showLoading();
            }
            log("onPageStarted");
            log(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Each finished page hides the overlay, including pages that are opened after a
            // redirect.
            ld.hide();
        }

        /**
         * Returns true only for the three payment result addresses, which stops the WebView from
         * loading them. Every other URL returns false and loads normally.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            log("shouldOverrideUrlLoading");
            log(url);
            boolean res = false;
            if (url.startsWith("http://content.example/PaymentResults/success")) {
                // An FAppsDetails parent reloads its data before two back-stack pops.
                if (getParent() instanceof FAppsDetails)
                    ((FAppsDetails) getParent()).getData();
                Toast.makeText(getActivity(), "Payment successful", Toast.LENGTH_SHORT).show();
                getActivity().getSupportFragmentManager().popBackStack();
                getActivity().getSupportFragmentManager().popBackStack();
                // An FThemes parent fetches its themes again from the server after the pops.
                if (getParent() instanceof FThemes)
                    ((FThemes) getParent()).loadThemes();
                res = true;
            } else if (url.startsWith("http://content.example/PaymentResults/failed")) {
                Toast.makeText(getActivity(), "Payment fail, please try again.", Toast.LENGTH_SHORT).show();
                getActivity().getSupportFragmentManager().popBackStack();
                res = true;
            } else if (url.startsWith("http://content.example/PaymentResults/error")) {
                Toast.makeText(getActivity(), "Payment error, please try again.", Toast.LENGTH_SHORT).show();
                getActivity().getSupportFragmentManager().popBackStack();
                res = true;
            }

            return res;
        }
    }
}
