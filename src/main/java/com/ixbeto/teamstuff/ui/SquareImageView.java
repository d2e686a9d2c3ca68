/*
 * An ImageView whose measured height always equals its measured width.
 */
package com.ixbeto.teamstuff.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The desired initial height is set to width, such that width and height are equal
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is ignored, and the width from the parent's spec is used for both sides.
		// Under an unspecified spec it falls back to the suggested minimum. For example, 300 px
		// wide gives 300 x 300.
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(width, width);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passes the width as the new height as well, so the superclass sees the same square size
		// that onMeasure set.
		super.onSizeChanged(w, w, oldw, oldh);
	}
}
