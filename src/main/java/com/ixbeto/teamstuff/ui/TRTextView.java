package com.ixbeto.teamstuff.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixbeto.teamstuff.LanguageManager;
import com.ixbeto.teamstuff.Styleables;

/**
 * A TextView instance that has support for translated strings.
 */
public final class TRTextView extends TextView {
    private LanguageManager strings;

    public TRTextView(Context context) {
        this(context, null);
    }

    public TRTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TRTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In edit mode, no LanguageManager is loaded and no attributes are applied. strings then
        // stays null, so the setResource and setLabeledText methods need a running app.
        if(!isInEditMode()) {
            strings = LanguageManager.getInstance(context);
            TypedArray a = context.obtainStyledAttributes(attrs, Styleables.TRTextView);
            // Index 0 is the text resource, resolved with getString. Index 1 is resolved with
            // getLabel and applied as the hint.
            int label = a.getResourceId(0, -1);
            int hint = a.getResourceId(1, -1);

            if(label != -1)
                setText(strings.getString(label));

            if(hint != -1)
                setHint(strings.getLabel(hint));

            a.recycle();
        }
    }

    /**
     * {@code setText(strings.getString(resId, varargs))}
     * @param resId of the string resource
     */
    public final void setResourceText(int resId, Object... varargs) {
        setText(strings.getString(resId, varargs));
    }

    /**
     * {@code setText(strings.getHtmlLabel(resId, withValue))}
     */
    public final void setResourceTextWithArg(int resId, String withValue) {
        setText(strings.getHtmlLabel(resId, withValue));
    }

    /**
     * {@code setText(strings.getLabeledText(resId, withValue))}
     */
    public final void setLabeledText(int resId, String withValue) {
        setText(strings.getLabeledText(resId, withValue));
    }
}
