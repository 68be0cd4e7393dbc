/*
 * Feedback screen variant that sets feedbackType to 1 and titles itself with the feedback string.
 */
package com.belvonix.lorlavex.feedback;

import android.os.Bundle;

import com.belvonix.lorlavex.core.R;

public class FeedGameActivity extends FeedBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate, which itself leaves feedbackType at -1.
        feedbackType = 1;
        setupToolbar(toolbar, false, "");
    }

    @Override
    public void initTitle() {
        titleText.setText(getString(R.string.feedback));
    }


}
