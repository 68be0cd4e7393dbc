/*
 * Draws starCount stars from one shared path, each in a starSize square with starDistance between
 * them. Each star is painted in the empty colour, then in the fill colour clipped to the share of
 * starMark that falls on it. Count, size, spacing and colours come from XML attributes with
 * defaults and are fixed once built. A touch turns its x position into a mark using the same
 * spacing as the drawing, and setStarMark clamps the mark.
 */
package com.belvonix.lorlavex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belvonix.lorlavex.core.R;

/**
 * A row of stars showing a mark from 0 to the star count, filled in fractions of a star. While enabled,
 * a touch sets the mark from its x position (with setIntegerMark(true) rounded up to whole stars) and
 * tells the OnStarChangeListener.
 */
public class StarBar extends View {

    public interface OnStarChangeListener {
        void onStarMarkChanged(float starMark);
    }

    private final int starCount;
    private final float starSize;
    private final float starDistance;
    private final int fillColor;
    private final int emptyColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float starMark;
    private boolean integerMark;
    private OnStarChangeListener onStarChangeListener;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default size and spacing are 20 dp and 5 dp, converted to pixels with the screen
        // density.
        float density = getResources().getDisplayMetrics().density;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StarBar);
        starCount = array.getInteger(R.styleable.StarBar_starCount, 5);
        starSize = array.getDimension(R.styleable.StarBar_starSize, 20 * density);
        starDistance = array.getDimension(R.styleable.StarBar_starDistance, 5 * density);
        fillColor = array.getColor(R.styleable.StarBar_starFillColor, 0xffffb400);
        emptyColor = array.getColor(R.styleable.StarBar_starEmptyColor, 0xffdddddd);
        array.recycle();
        // A five-pointed star in a starSize square, points alternating between outer and inner radius.
        float r = starSize / 2;
        // Ten points, 36° apart, start at the top (−90°); even points use the outer radius r and
        // odd points 0.4 r.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : r * 0.4f;
            float x = r + (float) (radius * Math.cos(angle));
            float y = r + (float) (radius * Math.sin(angle));
            if (i == 0) star.moveTo(x, y); else star.lineTo(x, y);
        }
        star.close();
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        onStarChangeListener = listener;
    }

    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    public void setStarMark(float mark) {
        // The mark is rounded up before clamping, so 2.1 becomes 3.
        if (integerMark) mark = (float) Math.ceil(mark);
        // With five stars, 7 becomes 5 and −1 becomes 0.
        starMark = Math.max(0, Math.min(starCount, mark));
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five 20 px stars with 5 px gaps give 5·20 + 4·5 = 120 px, which resolveSize fits to the
        // parent's limits.
        int width = (int) (starCount * starSize + (starCount - 1) * starDistance);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) starSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < starCount; i++) {
            float left = i * (starSize + starDistance);
            canvas.save();
            canvas.translate(left, 0);
            paint.setColor(emptyColor);
            canvas.drawPath(star, paint);
            // For a mark of 2.5, stars 0 and 1 get 1, star 2 gets 0.5, and stars 3 and 4 get 0,
            // which is not drawn.
            float fill = Math.max(0, Math.min(1, starMark - i));
            if (fill > 0) {
                // The clip shows only the left part of the filled star, as wide as its fraction.
                canvas.clipRect(0, 0, starSize * fill, starSize);
                paint.setColor(fillColor);
                canvas.drawPath(star, paint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, touches get the view's default handling and the mark stays as it is.
        if (!isEnabled()) return super.onTouchEvent(event);
        // With 20 px stars and 5 px gaps, x = 57 gives index 2 and within 0.35, so the mark is
        // 2.35; x = 22, in the first gap, gives 1.0.
        float x = Math.max(0, event.getX());
        int index = (int) (x / (starSize + starDistance));
        float within = Math.min(1, (x - index * (starSize + starDistance)) / starSize);
        float old = starMark;
        setStarMark(index + within);
        // Every move event lands here, so the listener hears only about real changes; returning
        // true keeps the rest of the gesture coming to this view.
        if (starMark != old && onStarChangeListener != null) onStarChangeListener.onStarMarkChanged(starMark);
        return true;
    }
}
