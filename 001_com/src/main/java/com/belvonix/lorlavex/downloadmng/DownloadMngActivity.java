/*
 * Shows the download-management screen: it sets the layout, finds the toolbar and title views,
 * sets up the toolbar with an empty title through the base class, and puts fixed text in the
 * separate title view.
 */
package com.belvonix.lorlavex.downloadmng;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.belvonix.lorlavex.base.CommonBaseActivity;
import com.belvonix.lorlavex.core.R;

public class DownloadMngActivity extends CommonBaseActivity{
    TextView titleView;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_mng);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
        // The toolbar's own title stays empty; the visible heading comes from titleView.
        setupToolbar(toolbar, true, "");
        titleView.setText("下载管理");
    }



}
