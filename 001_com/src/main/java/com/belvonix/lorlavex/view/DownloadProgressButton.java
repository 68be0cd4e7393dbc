/*
 * Draws a rounded background under the text view's label; in states 2 and 3 an accent fill grows
 * from the left in proportion to progress / maxProgress. setState and setProgress each redraw, and
 * setProgress clamps to 0..maxProgress. setMaxProgress neither clamps the stored progress nor
 * redraws, so set the maximum before the progress.
 */
package com.belvonix.lorlavex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * The download button of the detail page: a rounded button whose label is the current text; while
 * the state is 2 (loading) or 3 (paused) it fills from the left in proportion to progress / max.
 * The states follow the download progress: 0 none, 1 waiting, 2 loading, 3 paused, 4 error, 5 finished.
 */
public class DownloadProgressButton extends AppCompatTextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final int accentColor;
    private int state;
    private float progress;
    private int maxProgress = 100;

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        // Takes colorAccent from the theme and falls back to the given colour when the theme lacks
        // it.
        accentColor = array.getColor(0, 0xff3f51b5);
        array.recycle();
        setGravity(Gravity.CENTER);
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public int getState() {
        return state;
    }

    public void setCurrentText(CharSequence text) {
        setText(text);
    }

    public void setProgressText(String text, float progress) {
        setProgress(progress);
        setCurrentText(text);
    }

    public void setProgress(float progress) {
        // With a maximum of 100, 130 is stored as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(maxProgress, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height gives the ends a semicircular shape.
        float radius = getHeight() / 2f;
        bounds.set(0, 0, getWidth(), getHeight());
        boolean inProgress = state == 2 || state == 3;
        // A disabled button is grey whatever its state; while in progress a light grey forms the
        // track under the fill.
        paint.setColor(!isEnabled() ? 0xffcccccc : inProgress ? 0xffe0e0e0 : accentColor);
        canvas.drawRoundRect(bounds, radius, radius, paint);
        // The maxProgress > 0 check prevents a division by zero.
        if (inProgress && maxProgress > 0) {
            canvas.save();
            // With width 300, progress 40 and a maximum of 100, the accent covers x from 0 to 120.
            canvas.clipRect(0, 0, getWidth() * progress / maxProgress, getHeight());
            paint.setColor(accentColor);
            canvas.drawRoundRect(bounds, radius, radius, paint);
            canvas.restore();
        }
        // The label is drawn last so it sits on top of both fills.
        super.onDraw(canvas);
    }
}
