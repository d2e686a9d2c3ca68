package com.ixbeto.teamstuff;

import com.ixbeto.teamstuff4clubs.R;

/**
 * Attribute arrays read by the TR* views, taken from the declare-styleable entries in
 * res/values/attrs.xml. The TR* views read them by index, so each array keeps this order:
 * TRTextView {trText, trHint}, TRCheckBox {trText}, TRSwitch {trTextOn, trTextOff}.
 */
public final class Styleables
{
	public static final int[] TRTextView = R.styleable.TRTextView;
	public static final int[] TRCheckBox = R.styleable.TRCheckBox;
	public static final int[] TRSwitch = R.styleable.TRSwitch;

	private Styleables()
	{
	}
}
