/*
 * Simple tab that shows its "content" argument as centred text. onCreateView builds and returns a
 * new TextView holding that label, and onDestroyView only logs before the normal teardown.
 */
package com.belvonix.lorlavex.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvonix.lorlavex.core.R;

public class TabFragment extends Fragment {
    private TextView titleView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_download_game, container, false);
        titleView = new TextView(getActivity());
        titleView.setGravity(Gravity.CENTER);
        // Arguments must be set before this fragment is shown, as MainActivity does; otherwise
        // getArguments returns null and this call throws.
        String content = getArguments().getString("content");
        titleView.setText(content);
        return titleView;
    }

    @Override
    public void onDestroyView() {
        Log.d("TabFragment", "onDestroyView: ");
        super.onDestroyView();
    }
}
