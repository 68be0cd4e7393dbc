/*
 * An AutoCompleteTextView that shows a tinted clear icon as its right compound drawable and
 * empties the text when that icon is tapped. The view listens to its own focus and text changes,
 * and it shows the icon only while it has focus and holds text.
 */
package com.belvonix.lorlavex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.belvonix.lorlavex.core.R;

@SuppressLint("AppCompatCustomView")
public class OneKeyClearEditText extends AutoCompleteTextView implements TextWatcher, View.OnFocusChangeListener {
	private Drawable clearIcon;
	private boolean focused;
	private int deleteColor =0,accentColor;

	public OneKeyClearEditText(Context context) {
		this(context, null);
	}

	public OneKeyClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.editTextStyle);
	}
	@SuppressLint("InlinedApi")
	public OneKeyClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 获取主题色
		@SuppressLint("ResourceType") TypedArray typearray = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
		// 0x575757 is used when the theme gives no colorAccent, and that value is in turn the
		// default for the deletecolor attribute.
		accentColor = typearray.getColor(0, 0x575757);
		typearray.recycle();
		// 获取自定义属性值
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.OneKeyClearEditText);
		deleteColor = array.getColor(R.styleable.OneKeyClearEditText_deletecolor, accentColor);
		array.recycle();
		initClearIcon(context);
	}

	@SuppressLint("NewApi")
	private void initClearIcon(Context context) {
		// A right drawable set in XML is reused as the icon; the bundled icon is loaded only when
		// there is none.
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.mipmap.ic_delete_01);
		}
		DrawableCompat.setTint(clearIcon, deleteColor);
		// The icon is a square 1.8 times the text size; for example, 20 px text gives a 36 by 36
		// px icon.
		clearIcon.setBounds(0, 0, (int) (getTextSize() * 1.8), (int) (getTextSize() * 1.8));
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearIcon : null;

		// Left, top and bottom drawables are passed back unchanged, so only the right slot
		// changes.
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (clearIcon != null && event.getAction() == MotionEvent.ACTION_UP) {
			int eventX = (int) event.getX();
			// 点击范围为清除图标所在的区域
			boolean isInnerWidth = eventX > getWidth() - getTotalPaddingRight() && eventX < getWidth() - getPaddingRight();
			Rect rect = clearIcon.getBounds();
			int height = rect.height();
			int y = (int) event.getY();
			int distance = (getHeight() - height) / 2;
			boolean isInnerHeight = (y > distance) && (y < (distance + height));
			if (isInnerHeight && isInnerWidth) {
				// Emptying the text fires onTextChanged, which hides the icon while the view is
				// focused; the event still goes on to super.
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		if (focused) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		this.focused = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}
}
