/*
 * init must run before the extras are read, since onCreate writes the chat time into a view that
 * init looks up, and WebView settings must be in place before loadUrl. The WebViewClient shows the
 * loader on each page start, hides it on finish and keeps every navigation in this WebView. File
 * picks go through one pending ValueCallback: onShowFileChooser stores it and launches the
 * chooser, and onActivityResult delivers the parsed result and clears it. onDestroy releases the
 * WebView.
 */
package com.evsaren.patient.econsult.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.DateUtils.DateTimeFormat;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.R;
import com.evsaren.patient.baseactivity.BaseActivity;

/**
 * The patient's chat with the doctor of a consult: the chat page at the "ChatURL" extra, under the
 * consult time from the "ChatTime" extra. Files the page asks for are picked through the system's
 * file chooser.
 */
public class NewChatWebviewActivityAmol extends BaseActivity implements View.OnClickListener {

    private static String TAG = "NewChatWebviewActivityAmol";
    /**
     * Lets onActivityResult tell the chooser's result apart from any other result this activity
     * receives.
     */
    private static final int FILE_CHOOSER_REQUEST = 301;
    private WebView webView;
    private LinearLayout backButton;
    private TextView activityName, chatTime;
    /**
     * The page's pending file request; it is non-null only between onShowFileChooser and the
     * matching onActivityResult.
     */
    private ValueCallback<Uri[]> filePathCallback;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_chat_webview);
        init();
        String chatUrl = getIntent().getStringExtra("ChatURL");
        LogActivity.log(TAG, "Chat URL " + chatUrl);
        chatTime.setText(DateTimeFormat.setTimeFormat2(getIntent().getStringExtra("ChatTime")));
        // Without a URL nothing is loaded and only an error is shown; the screen stays open.
        if (chatUrl != null) {
            webView.loadUrl(chatUrl);
        } else {
            showError("Chat is not available for this consultation");
        }
        CommonMethod.setStatusBarColor(this, getWindow());
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void init() {
        backButton = findViewById(R.id.back_iv);
        activityName = findViewById(R.id.activity_tv);
        chatTime = findViewById(R.id.tv_chat_time);
        webView = findViewById(R.id.webview);
        activityName.setText("Chat");
        backButton.setOnClickListener(this);

        WebSettings webSettings = webView.getSettings();
        // Set in init, which runs before onCreate calls loadUrl, so the first page already loads
        // with JavaScript and DOM storage on.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start, links followed inside the view included, shows the loader again
                // until onPageFinished hides it.
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links stay in the chat's own view.
                view.loadUrl(url);
                // True tells the WebView the app handled the URL itself; the loadUrl above then
                // opens it here instead of in an outside browser.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
                // A chooser still open is answered with nothing before the new one starts.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = callback;
                // createIntent builds the chooser from the page's accepted types; returning true
                // commits the activity to answering the callback later.
                startActivityForResult(fileChooserParams.createIntent(), FILE_CHOOSER_REQUEST);
                return true;
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or ones arriving after the callback was cleared, are
        // passed over.
        if (requestCode == FILE_CHOOSER_REQUEST && filePathCallback != null) {
            // parseResult gives null when the user cancels, which tells the page that no file was
            // chosen; clearing the field lets the next request start fresh.
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_iv) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed after super.onDestroy; the WebView must not be used after this call.
        webView.destroy();
    }
}
