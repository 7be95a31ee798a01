/*
 * Opens the url extra in an embedded web view, and titles the screen from the name extra when one
 * is present.
 */
package com.example.hp.demoapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of the "url" extra; a "name" extra becomes the screen's heading.
 */
public class Webview_Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_);
        // Without a name extra, the screen keeps its default title.
        if (getIntent().hasExtra("name")) {
            setTitle(getIntent().getStringExtra("name"));
        }
        WebView web = findViewById(R.id.web);
        // Links open inside the screen instead of an outside browser.
        web.setWebViewClient(new WebViewClient());
        // Script is enabled before loadUrl, so the first page already runs with it.
        web.getSettings().setJavaScriptEnabled(true);
        web.loadUrl(getIntent().getStringExtra("url"));
    }
}
