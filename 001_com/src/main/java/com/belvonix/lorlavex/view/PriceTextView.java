/*
 * Draws a title and a price, which is the currency symbol followed by the view's text, in two
 * colors and sizes in place of TextView's own drawing. Each onDraw first calls fitTextSizes, which
 * shrinks both sizes until they fit the view width and stores them in fittedNumSize and
 * fittedTitleSize. It then draws with those sizes, left-aligned or right-aligned according to
 * isLeft.
 */
package com.belvonix.lorlavex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.core.utils.ToastUtils;

public class PriceTextView extends AppCompatTextView {

    public static String TAG = "PriceTextView";
    private Paint paint = null;
    private int titleColor;
    private int numColor;
    private String titleText;
    private float titleTextSize;
    private float numTextSize;
    private boolean isLeft = false;
    private String currencySymbol;
    /**
     * Results of fitTextSizes; onDraw reads them right after calling it, so each draw recomputes
     * them.
     */
    private float fittedNumSize;
    private float fittedTitleSize;

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PriceText);
        isLeft = typedArray.getBoolean(R.styleable.PriceText_is_left, false);
        titleColor = typedArray.getColor(R.styleable.PriceText_title_color, context.getResources().getColor(R.color.black));
        numColor = typedArray.getColor(R.styleable.PriceText_num_color, context.getResources().getColor(R.color.red));
        // getDimension returns pixels, so a missing size attribute means 40 px.
        titleTextSize = typedArray.getDimension(R.styleable.PriceText__title_textsize, 40);
        numTextSize = typedArray.getDimension(R.styleable.PriceText_num_textsize, 40);
        titleText =  typedArray.getString(R.styleable.PriceText_title_text);
		if (titleText == null)
			titleText = "";
        typedArray.recycle();
		currencySymbol = context.getResources().getString(R.string.shopping_cart_currency_symbol);
    }
	
	/**
	 * 获取合适文字大小
	 */
	private void fitTextSizes(float width, String text, float textSize, float titileSize) {
		// Both sizes shrink by one pixel per pass, keeping their difference, until the two
		// measured widths plus 1.2 px per character of price and title fit within width, or the
		// price size is at or below ToastUtils.dipToPixels(getContext(), 10). For example, a
		// 5-character price and a 3-character title reserve (5+3)*1.2 = 9.6 px.
		while (true) {
			paint.setTextSize(textSize);
			float textWidth = paint.measureText(text);
			paint.setTextSize(titileSize);
			float titleWidth = paint.measureText(titleText);
			
			if (textSize <= ToastUtils.dipToPixels(getContext(), 10.0F)) {
				break;
			}
			if (width - (text.length() + titleText.length())*1.2F <= textWidth + titleWidth)
			{
				textSize--;
				titileSize--;
			}
			else
				break;
		}
		fittedNumSize = textSize;
		fittedTitleSize = titileSize;
	}
    

    @Override
    protected void onDraw(Canvas canvas) {

		// fitTextSizes measures only with the separate paint field, while the drawing here uses
		// TextView's own paint.
		String text = currencySymbol + getText().toString();
		
		fitTextSizes(getWidth(), text, numTextSize, titleTextSize);
		
        getPaint().setTextSize(fittedTitleSize);
        float titleDrawW = getPaint().measureText(titleText);

		getPaint().setTextSize(fittedNumSize);
        float priceDrawW = getPaint().measureText(text);

        getPaint().setTextSize(fittedTitleSize);
        getPaint().setColor(titleColor);
        if (isLeft) {
            // When isLeft is false, the price ends at the right edge and the title sits directly
            // before it. The baseline is half the view height plus a third of the current size.
            canvas.drawText(titleText, 0 , getHeight() / 2 + fittedTitleSize / 3, getPaint());
        } else {
            canvas.drawText(titleText, getWidth() - titleDrawW - priceDrawW, getHeight() / 2 + fittedTitleSize / 3, getPaint());
        }
		
		getPaint().setTextSize(fittedNumSize);
		getPaint().setColor(numColor);
        if (isLeft) {
            canvas.drawText(text, titleDrawW + 0, getHeight() / 2 + fittedNumSize / 3, getPaint());
        } else {
            canvas.drawText(text, getWidth() - priceDrawW, getHeight() / 2 + fittedNumSize / 3, getPaint());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring is left to AppCompatTextView, which sizes the view by its plain text and not
        // by the title and symbol drawn in onDraw.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }

}
