/*
 * A WebView built in code is the whole content view and loads the given address; the up button
 * closes the screen.
 */
package com.pellebex.oklife;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pellebex.oklife.Utils.AppUtils;

// shows the statement page whose address comes in the "URL" extra
public class Incentive_Statement_Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        AppUtils.setActionbarTitle(getSupportActionBar(), this);
        // With a WebViewClient set, links tapped in the page open inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
