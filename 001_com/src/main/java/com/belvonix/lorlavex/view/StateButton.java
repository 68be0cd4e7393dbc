/*
 * Builds the button's state visuals once, in the constructor, from the StateButton XML attributes.
 * Background colours become rounded GradientDrawables from shape, gathered in a StateListDrawable;
 * text colours become a ColorStateList. In both, a missing pressed or unable colour falls back to
 * the normal one.
 */
package com.belvonix.lorlavex.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.belvonix.lorlavex.core.R;

/**
 * A button whose background and text colours follow its state: pressed, disabled (unable) or normal,
 * from the StateButton attributes, with rounded corners. Without background colours it keeps the
 * background its layout gives; without text colours it keeps its text colour.
 */
public class StateButton extends AppCompatButton {

    /**
     * Delegates with a null attribute set, so the values come only from what
     * obtainStyledAttributes resolves without one.
     */
    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray is read throughout the constructor and must be recycled only after the
        // last read, as it is at the end.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StateButton);
        // Radius in pixels; with no attribute the radius is 0 and the corners stay square.
        float round = array.getDimension(R.styleable.StateButton_round, 0);
        // hasValue is used instead of a sentinel because every int, 0 (transparent) included, is a
        // valid colour.
        if (array.hasValue(R.styleable.StateButton_normalBackgroundColor)) {
            int normal = array.getColor(R.styleable.StateButton_normalBackgroundColor, 0);
            StateListDrawable background = new StateListDrawable();
            // A StateListDrawable uses the first entry whose states all match. Pressed also
            // requires enabled, so a pressed but disabled button skips this entry and gets the
            // unable colour.
            background.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                    shape(array.getColor(R.styleable.StateButton_pressedBackgroundColor, normal), round));
            background.addState(new int[]{-android.R.attr.state_enabled},
                    shape(array.getColor(R.styleable.StateButton_unableBackgroundColor, normal), round));
            // The empty state set matches every state, so it must be added last; added first, it
            // would hide the pressed and unable entries.
            background.addState(new int[]{}, shape(normal, round));
            setBackgroundDrawable(background);
        }
        if (array.hasValue(R.styleable.StateButton_normalTextColor)) {
            int normal = array.getColor(R.styleable.StateButton_normalTextColor, 0);
            // The rows are matched in order, like the background, and the colours array is
            // parallel to them by index: pressed, unable, normal.
            setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_pressed, android.R.attr.state_enabled}, {-android.R.attr.state_enabled}, {}},
                    new int[]{array.getColor(R.styleable.StateButton_pressedTextColor, normal),
                            array.getColor(R.styleable.StateButton_unableTextColor, normal), normal}));
        }
        array.recycle();
    }

    /**
     * Each state gets its own drawable, since the pressed, unable and normal colours differ.
     */
    private static GradientDrawable shape(int color, float round) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(round);
        return drawable;
    }
}
