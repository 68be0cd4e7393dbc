package com.jaiky.imagespickers.container;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.Gravity;

import com.jaiky.imagespickers.ImageLoader;

import java.util.List;

/**
 * Stand-in for the image picker's container of chosen images (see com.jaiky.imagespickers.e): fills
 * the caller's LinearLayout with rows of square thumbnails and, when asked, a "+" tile that calls the
 * add-more listener a.
 */
public class b_2 {

    /** The add-more listener. */
    public interface a_2 {
        void a();
    }

    public static void show(LinearLayout container, ImageLoader loader, List<String> paths, int rowSize,
                            final a_2 addMore) {
        container.removeAllViews();
        int width = container.getWidth() > 0 ? container.getWidth() : container.getResources().getDisplayMetrics().widthPixels;
        int side = width / Math.max(1, rowSize);
        int count = paths.size() + (addMore != null ? 1 : 0);
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            if (i % rowSize == 0) {
                row = new LinearLayout(container.getContext());
                container.addView(row);
            }
            View cell;
            if (i < paths.size()) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                loader.displayImage(container.getContext(), paths.get(i), imageView);
                cell = imageView;
            } else {
                TextView plus = new TextView(container.getContext());
                plus.setText("+");
                plus.setTextSize(32);
                plus.setGravity(Gravity.CENTER);
                plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addMore.a();
                    }
                });
                cell = plus;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(side, side);
            params.setMargins(4, 4, 4, 4);
            row.addView(cell, params);
        }
    }
}
