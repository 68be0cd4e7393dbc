/*
 * Checks the image picker's demo screen: clicking btn2 must start the picker for a result with
 * request code 123, and a RESULT_OK answer carrying paths under select_result must be written into
 * tv1.
 */
package com.belvonix.lorlavex.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.belvonix.lorlavex.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

/** The picker's demo screen: a pick opens the picker and the picked paths are listed, one per line. */
@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {
    @Test
    public void pickOpensPickerAndListsTheResult() {
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class).setup().get();
        activity.findViewById(R.id.btn2).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(123, picker.requestCode);
        // receiveResult hands the answer back under the intent that was started, so the activity
        // sees it with request code 123.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList("/a.png", "/b.png"))));
        // Each path is followed by a newline, the last one included, so the two paths give
        // "/a.png\n/b.png\n".
        assertEquals("/a.png\n/b.png\n", ((TextView) activity.findViewById(R.id.tv1)).getText().toString());
    }
}
