/*
 * Shows a web page inside the app, under a title bar with a back control. onCreate inflates the
 * layout and calls init to wire the views and the WebView client. It then reads the "url" and
 * "header" extras from the launching Intent and passes them to loadwebView, but only when both are
 * present. The inner client shows a loader dialog when each page starts and dismisses it when the
 * page finishes, and it keeps link navigation inside the same WebView.
 */
package com.evsaren.patient.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.R;
import com.evsaren.patient.ShowLoader;
import com.evsaren.patient.baseactivity.BaseActivity;

public class WebviewActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private static String TAG = "WebviewActivity";

    private String urlpassed;
    private String headerpassed;
    private TextView activityName;
    private LinearLayout backpress;
    private ShowLoader showLoader;

    @Override
    public void init() {
        webView = (WebView) findViewById(R.id.webview);
        // The client must be set before any load, so page start and finish callbacks drive the
        // loader and clicked links stay in this view.
        webView.setWebViewClient(new myWebClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        backpress = (LinearLayout) findViewById(R.id.backpress);
        activityName = (TextView) findViewById(R.id.activity_name);
        webSettings.setJavaScriptEnabled(true);
        LogActivity.setTextViewTypeFace(this, activityName);
        backpress.setOnClickListener(this);
    }

    /**
     * Left empty; loading feedback comes from the dialog driven by myWebClient.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Needs init to have run first, since activityName and webView are assigned there.
     */
    public void loadwebView(String url, String header) {
        LogActivity.log(TAG, "Loading URL " + url);
        activityName.setText(header);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        // The header back control takes the same path as the system back key.
        if (view.getId() == R.id.backpress) {
            onBackPressed();
        }
    }

    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The loader is created lazily on the first page start and reused for later pages.
            if (showLoader == null) showLoader = new ShowLoader();
            showLoader.showDialog(WebviewActivity.this, "Loading...", false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The null check covers a finish callback that arrives before any start has created
            // the loader.
            if (showLoader != null) showLoader.dismissDialog();
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation in the app rather than
            // handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        LogActivity.log(TAG, "On Create Started");
        init();
        Intent intent = getIntent();
        // If either extra is missing, the page stays blank and only a log line is written.
        if (intent.hasExtra("url") && intent.hasExtra("header")) {
            LogActivity.log(TAG, "URL " + getIntent().getExtras().getString("url"));
            LogActivity.log(TAG, "Header " + getIntent().getExtras().getString("header"));
            urlpassed = getIntent().getExtras().getString("url");
            headerpassed = getIntent().getExtras().getString("header");
            loadwebView(urlpassed, headerpassed);
        } else {
            LogActivity.log(TAG, "Intent has no extra");
        }
        CommonMethod.setStatusBarColor(this, getWindow());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources when the activity is torn down.
        webView.destroy();
    }
}
