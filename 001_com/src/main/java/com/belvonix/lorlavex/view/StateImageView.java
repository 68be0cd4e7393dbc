/*
 * Image view whose background switches between a normal, a pressed/focused and a disabled
 * drawable, with an optional cross-fade between them. The constructor builds four state sets and
 * picks the StateListDrawable to fill: the existing background if it already is one, otherwise a
 * new one. It then reads the three drawables and the fade duration from the StateImageView XML
 * attributes and applies them through setStateBackground and setAnimationDuration. Both setters
 * work on stateDrawable, so it must be assigned before either is called.
 */
package com.belvonix.lorlavex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.IntRange;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.belvonix.lorlavex.core.R;

public class StateImageView extends AppCompatImageView {
	// 普通状态的Drawable
	private Drawable normalDrawable;
	// 按下态的Drawable
	private Drawable pressedDrawable;
	// 禁用态的Drawable
	private Drawable unableDrawable;
	// Drawable的State Set
	private int[][] stateSets;
	private StateListDrawable stateDrawable;
	// 动画持续时间的默认值
	private int animationDuration = 0;

	public StateImageView(Context context) {
		this(context, null);
	}

	public StateImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Index order is not match order: 0 is pressed+enabled, 1 is enabled+focused, 2 is enabled
		// only and 3 is not enabled; setStateBackground adds them as 0, 1, 3, 2.
		stateSets = new int[4][];

		stateSets[0] = new int[]{
				android.R.attr.state_pressed,
				android.R.attr.state_enabled
		};
		stateSets[1] = new int[]{
				android.R.attr.state_enabled,
				android.R.attr.state_focused
		};

		// A negated attribute means the state must be absent, so this set matches only a disabled
		// view.
		stateSets[3] = new int[]{
				-android.R.attr.state_enabled//没有enabled
		};
		stateSets[2] = new int[]{
				android.R.attr.state_enabled
		};

		// Reusing a StateListDrawable background keeps its existing entries, and the new ones are
		// appended after them.
		Drawable bgd = getBackground();
		if (bgd != null && bgd instanceof StateListDrawable) {
			stateDrawable = (StateListDrawable) bgd;
		} else {
			stateDrawable = new StateListDrawable();
		}

		TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.StateImageView);
		normalDrawable = array.getDrawable(R.styleable.StateImageView_normalBackground);
		pressedDrawable = array.getDrawable(R.styleable.StateImageView_pressedBackground);
		unableDrawable = array.getDrawable(R.styleable.StateImageView_unableBackground);
		setStateBackground(normalDrawable, pressedDrawable, unableDrawable);

		animationDuration = array.getInteger(R.styleable.StateImageView_AnimationDuration, animationDuration);
		setAnimationDuration(animationDuration);
		array.recycle();
	}

	/**
	 * 设置不同状态时图片的样式
	 *
	 * @param normalD 普通情况下的Drawable
	 * @param pressD  按下或选中态的Drawable
	 * @param unableD 禁用态的Drawable
	 */
	public void setStateBackground(Drawable normalD, Drawable pressD, Drawable unableD) {
		this.normalDrawable = normalD;
		this.pressedDrawable = pressD;
		this.unableDrawable = unableD;
		// StateListDrawable picks the first entry whose states are all present. A pressed, enabled
		// view also satisfies stateSets[2], so the pressed entries must come first or the normal
		// drawable would win.
		if (null != pressedDrawable) {
			stateDrawable.addState(stateSets[0], pressedDrawable);//先pressed
			stateDrawable.addState(stateSets[1], pressedDrawable);//再focused
		}
		if (null != unableDrawable) {
			// A disabled view matches only this set, and it goes before the bare enabled set.
			stateDrawable.addState(stateSets[3], unableDrawable);//越少越靠后,否则会根据先pressed的去做
		}
		if (null != normalDrawable) {
			stateDrawable.addState(stateSets[2], normalDrawable);
		}
		// Each call appends entries to the same drawable, and earlier entries keep priority over
		// later ones.
		setBackgroundDrawable(stateDrawable);
	}

	/**
	 * 设置动画持续的时长
	 *  @param duration 动画持续的时长
	 */
	public void setAnimationDuration(@IntRange(from = 0) int duration) {
		animationDuration = duration;
		// Fade times are in milliseconds; the default 0 switches drawables instantly.
		stateDrawable.setEnterFadeDuration(animationDuration);
		stateDrawable.setExitFadeDuration(animationDuration);
	}
}
