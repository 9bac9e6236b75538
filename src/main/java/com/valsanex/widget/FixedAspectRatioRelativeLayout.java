/*
 * A RelativeLayout that, when auto ratio is on, derives one side from the other using a
 * width:height ratio read from XML attributes, defaulting to 1:1 with width fixed.
 */
package com.valsanex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.valsanex.core.R;

// TODO: how about TextureView?
public class FixedAspectRatioRelativeLayout extends RelativeLayout {

	private int mAspectRatioWidth;
	private int mAspectRatioHeight;
	private boolean mAspectRatioAuto;

	private boolean mFixedWidth;

	/**
	 * This constructor skips init, so auto stays false and the layout measures like a plain
	 * RelativeLayout.
	 */
	public FixedAspectRatioRelativeLayout(Context context) {
		super(context);
	}

	public FixedAspectRatioRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public FixedAspectRatioRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {

		final TypedArray a = context.obtainStyledAttributes(
				attrs, R.styleable.FixedAspectRatioRelativeLayout);

		mAspectRatioWidth = a.getInt(R.styleable.FixedAspectRatioRelativeLayout_aspectRatioWidth, 1);
		mAspectRatioHeight = a.getInt(R.styleable.FixedAspectRatioRelativeLayout_aspectRatioHeight, 1);
		mAspectRatioAuto = a.getBoolean(R.styleable.FixedAspectRatioRelativeLayout_aspectRatioAuto, true);
		mFixedWidth = a.getBoolean(R.styleable.FixedAspectRatioRelativeLayout_fixedWidth, true);

		a.recycle();

	}

	/**
	 * This setter and aspectRatioAuto only change a flag, which takes effect on the next measure
	 * pass.
	 */
	public void setFixedWidth(boolean fixedWidth) {
		this.mFixedWidth = fixedWidth;
	}

	public void aspectRatioAuto(boolean auto) {
		this.mAspectRatioAuto = auto;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!mAspectRatioAuto) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		// Only the sizes are used; the incoming modes are dropped and both results are passed on
		// as EXACTLY.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		int optimalWidth = width;
		int optimalHeight = height;

		if (mFixedWidth) {
			// With 16:9 and width 1080, height is 9*1080/16 = 607, since integer division
			// truncates 607.5.
			optimalHeight = mAspectRatioHeight * width / mAspectRatioWidth;
			optimalWidth = width;
		} else {
			// With 16:9 and height 900, width is 16*900/9 = 1600.
			optimalWidth = mAspectRatioWidth * height / mAspectRatioHeight;
			optimalHeight = height;
		}

		int measuredWidth = MeasureSpec.makeMeasureSpec(optimalWidth, MeasureSpec.EXACTLY);
		int measuredHeight = MeasureSpec.makeMeasureSpec(optimalHeight, MeasureSpec.EXACTLY);

		super.onMeasure(measuredWidth, measuredHeight);
	}
}
