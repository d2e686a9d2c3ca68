/*
 * A CheckBox whose text can be given as a resource in its layout attributes. That text is resolved
 * through LanguageManager rather than taken as a raw resource.
 */
package com.ixbeto.teamstuff.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.ixbeto.teamstuff.LanguageManager;
import com.ixbeto.teamstuff.Styleables;

/**
 * A CheckBox whose text is taken from a translated string resource.
 */
public final class TRCheckBox extends CheckBox {
    private final LanguageManager strings;

    public TRCheckBox(Context context) {
        this(context, null);
    }

    public TRCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public TRCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strings = LanguageManager.getInstance(context);

        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.TRCheckBox);
        // -1 marks an absent attribute, and then whatever text CheckBox's own attributes set stays
        // in place.
        int label = a.getResourceId(0, -1);

        if(label != -1)
            setText(strings.getString(label));

        // The TypedArray has to be recycled once its values are read.
        a.recycle();
    }
}
