/*
 * An EditText whose text and hint can be given as resources in its layout and are resolved through
 * LanguageManager.
 */
package com.ixbeto.teamstuff.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixbeto.teamstuff.LanguageManager;
import com.ixbeto.teamstuff.Styleables;

public final class TREditText extends EditText {
    private final LanguageManager strings;

    public TREditText(Context context) {
        this(context, null);
    }

    public TREditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public TREditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strings = LanguageManager.getInstance(context);

        // Reads the TRTextView attribute set: index 0 is the text resource and index 1 the hint.
        // Each is resolved with getString and skipped when absent (-1).
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.TRTextView);
        int label = a.getResourceId(0, -1);
        int hint = a.getResourceId(1, -1);

        if(label != -1)
            setText(strings.getString(label));

        if(hint != -1)
            setHint(strings.getString(hint));

        a.recycle();
    }
}
