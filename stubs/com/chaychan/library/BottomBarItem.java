/*
 * Lays out a centred vertical tab, icon over title, from the BottomBarItem attributes; setStatus
 * swaps icon and text colour between normal and selected, keeping the old image when that icon id
 * is 0.
 */
package com.chaychan.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvonix.lorlavex.core.R;

/**
 * Stand-in for BottomBarLayout's tab (com.chaychan.library, not served by any registry): an icon over
 * a title, set from the BottomBarItem attributes; setStatus(true) shows the selected icon and colour.
 */
public class BottomBarItem extends LinearLayout {
    private final ImageView imageView;
    private final TextView textView;
    private int iconNormal;
    private int iconSelected;
    private final int colorNormal;
    private final int colorSelected;
    private boolean selected;

    public BottomBarItem(Context context) {
        this(context, null);
    }

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BottomBarItem);
        iconNormal = array.getResourceId(R.styleable.BottomBarItem_iconNormal, 0);
        iconSelected = array.getResourceId(R.styleable.BottomBarItem_iconSelected, 0);
        colorNormal = array.getColor(R.styleable.BottomBarItem_textColorNormal, 0xff999999);
        colorSelected = array.getColor(R.styleable.BottomBarItem_textColorSelected, 0xff000000);
        String text = array.getString(R.styleable.BottomBarItem_itemText);
        array.recycle();
        imageView = new ImageView(context);
        addView(imageView);
        textView = new TextView(context);
        textView.setText(text);
        addView(textView);
        setStatus(false);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setIconSelectedResourceId(int resId) {
        iconSelected = resId;
        if (selected) imageView.setImageResource(resId);
    }

    public void setStatus(boolean isSelected) {
        selected = isSelected;
        int icon = isSelected ? iconSelected : iconNormal;
        if (icon != 0) imageView.setImageResource(icon);
        textView.setTextColor(isSelected ? colorSelected : colorNormal);
    }
}
