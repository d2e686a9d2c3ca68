/*
 * Concrete subclass that adds nothing, so the abstract ScrollAnimator can be instantiated.
 */
package com.ixbeto.teamstuff.animation;

import android.view.View;

public class SimpleScrollAnimator extends ScrollAnimator {
    public SimpleScrollAnimator(View target) {
        super(target);
    }
}
