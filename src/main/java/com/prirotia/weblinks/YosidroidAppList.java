package com.prirotia.weblinks;

import android.os.Bundle;

/**
 * The developer's app page, the one the "yosidroid" rows open, in the web view screen.
 */
public class YosidroidAppList extends WebView_Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("name", "http://apps.example/");
        super.onCreate(savedInstanceState);
    }
}
