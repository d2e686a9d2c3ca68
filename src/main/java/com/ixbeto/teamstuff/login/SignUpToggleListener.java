/*
 * Expands or collapses the sign-up container in the login scroll view on each click, handing
 * expansion to a scroll animator aimed at the login details container and setting the arrow's
 * selected state to match.
 */
package com.ixbeto.teamstuff.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixbeto.teamstuff.animation.SimpleScrollAnimator;
import com.ixbeto.teamstuff4clubs.R;

class SignUpToggleListener implements View.OnClickListener {

	private boolean expanded = false;

	private final LinearLayout signUpContainer;
	private final SimpleScrollAnimator expandController;

	private final ImageView arrow;

	public SignUpToggleListener(ScrollView scrollView) {

		expandController = new SimpleScrollAnimator(scrollView);
		expandController.setScrollView(scrollView);
		expandController.setFocusView(scrollView.findViewById(R.id.login_details_container));

		arrow = (ImageView) scrollView.findViewById(R.id.players_parents_arrow);
		signUpContainer = (LinearLayout) scrollView.findViewById(R.id.login_signup_container);
	}

	@Override
	public void onClick(View v) {
		expanded = !expanded;

		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) signUpContainer.getLayoutParams();

		if (expanded) {

			// Expanding restores natural height and passes the container to the animator for
			// scheduling.
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			expandController.scheduleAnimate(signUpContainer, expanded);
		} else {
			layoutParams.height = 0;
			// Changing the height on the existing params object has no effect until a layout pass,
			// which requestLayout asks for.
			signUpContainer.requestLayout();
		}

		arrow.setSelected(expanded);

	}
}
