/*
 * Shows or hides a map area on each click and keeps the label text and its right-hand arrow in
 * step with that state.
 */
package com.ixbeto.teamstuff.contact;

import android.view.View;
import android.widget.ViewFlipper;

import com.ixbeto.teamstuff.ui.TRTextView;
import com.ixbeto.teamstuff4clubs.R;

public final class MapToggleClickListener implements View.OnClickListener {

	/**
	 * Starts false and is never read from the flipper, so the state and the flipper's visibility
	 * match only if the flipper starts GONE.
	 */
	protected boolean expanded;

	private final ViewFlipper flipper;
	private final TRTextView label;

	public MapToggleClickListener(ViewFlipper flipper, TRTextView label) {
		this.flipper = flipper;
		this.label = label;
	}

	@Override
	public void onClick(View v) {
		expanded = !expanded;

		if (expanded) {
			label.setResourceText(R.string.hide_map);
			// Only the right-hand drawable is set; the zeros clear the left, top and bottom slots.
			label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrowsmall_up_selector, 0);
			flipper.setVisibility(View.VISIBLE);
		} else {
			label.setResourceText(R.string.show_map);
			label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrowsmall_down_selector, 0);
			flipper.setVisibility(View.GONE);
		}
	}
}
