/*
 * Shows time graphs from a TimeGraphData that stays registered with the scanner service from view
 * creation until onDestroy. Its graph views are handed to the flipper layout once, and each resume
 * or swipe-to-refresh asks the service for a new scan.
 */
package com.valletra.wifianalyzer.wifi.timegraph;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valletra.wifianalyzer.MainContext;
import com.valletra.wifianalyzer.R;
import com.valletra.wifianalyzer.wifi.graphutils.GraphFlipperClosure;

import org.apache.commons.collections4.IterableUtils;

public class TimeGraphFragment extends Fragment {
    private TimeGraphData graphData;
    private SwipeRefreshLayout refreshLayout;

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            refreshScan();
        }
    }

    private void updateGraphs(View view, TimeGraphData graphData) {
        ViewGroup layout = (ViewGroup) view.findViewById(R.id.graphFlipper);
        // Each graph view is passed to a GraphFlipperClosure bound to the graphFlipper layout.
        IterableUtils.forEach(graphData.getGraphViews(), new GraphFlipperClosure(layout));
    }

    private void refreshScan() {
        // The spinner is switched off as soon as update() returns, so it shows only while that
        // call runs.
        refreshLayout.setRefreshing(true);
        MainContext.INSTANCE.getScannerService().update();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.graph_content, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.graphRefresh);
        refreshLayout.setOnRefreshListener(new RefreshListener());

        graphData = new TimeGraphData();
        // refreshLayout is the view searched, so graphFlipper must sit inside the graphRefresh
        // layout.
        updateGraphs(refreshLayout, graphData);
        MainContext.INSTANCE.getScannerService().register(graphData);

        return view;
    }

    @Override
    public void onDestroy() {
        // Unregisters the same instance registered in onCreateView.
        MainContext.INSTANCE.getScannerService().unregister(graphData);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshScan();
    }
}
