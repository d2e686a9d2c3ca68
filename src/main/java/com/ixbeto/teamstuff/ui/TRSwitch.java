/*
 * A CompatSwitch whose on and off labels can be given as resources in its layout and are looked up
 * through LanguageManager.
 */
package com.ixbeto.teamstuff.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.ixbeto.teamstuff.LanguageManager;
import com.ixbeto.teamstuff.Styleables;
import com.ixbeto.teamstuff4clubs.R;

import compat.widget.view.CompatSwitch;

public class TRSwitch extends CompatSwitch {

    public TRSwitch(Context context) {
        this(context, null);
    }

    public TRSwitch(Context context, AttributeSet attrs) {
        // The two-argument constructor, used by XML inflation, passes scSwitchStyle as the default
        // style attribute.
        this(context, attrs, R.attr.scSwitchStyle);
    }

    public TRSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LanguageManager strings = LanguageManager.getInstance(context);

        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.TRSwitch);
        // Index 0 is the on label and index 1 the off label. Either keeps the CompatSwitch default
        // when its attribute is absent (-1).
        int on = a.getResourceId(0, -1);
        int off = a.getResourceId(1, -1);

        if(on != -1)
            setTextOn(strings.getString(on));

        if(off != -1)
            setTextOff(strings.getString(off));

        a.recycle();
    }
}
