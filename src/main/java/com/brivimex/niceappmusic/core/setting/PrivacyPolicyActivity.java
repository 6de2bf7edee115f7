/*
 * Shows the privacy policy page in a WebView with JavaScript enabled, and makes the Back key step
 * back through the page history before it closes the activity.
 */
package com.brivimex.niceappmusic.core.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.brivimex.niceappmusic.R;

public class PrivacyPolicyActivity extends AppCompatActivity {
    private WebView webView = null ;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before findViewById, or the WebView lookup returns null and the
        // next line throws.
        setContentView(R.layout.activity_privacy_policy);
        webView = findViewById ( R.id.webview ) ;
        webView.getSettings ().setJavaScriptEnabled ( true ) ;
        webView.loadUrl("https://privacy.example/9_privacy.html");
    }

    @Override
    public boolean onKeyDown(int keyCode , KeyEvent event) {
        // Back is consumed only while the WebView has history; on the first page it falls through
        // to the default handling, which finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ( webView.canGoBack() ) {
               webView.goBack() ;
                return true;
            }
        }
        return super.onKeyDown(keyCode , event);
    }

}
