// Stand-in for a compatibility Switch widget: the framework's android.widget.Switch with the
// constructor the app's TRSwitch calls (on/off texts go through Switch's own setters). A default
// style attribute the theme does not define falls back to the framework's switchStyle.
package compat.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Switch;

public class CompatSwitch extends Switch {

    public CompatSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, resolveStyle(context, defStyleAttr));
    }

    private static int resolveStyle(Context context, int defStyleAttr) {
        TypedValue value = new TypedValue();
        if (defStyleAttr != 0 && context.getTheme().resolveAttribute(defStyleAttr, value, true)) {
            return defStyleAttr;
        }
        return android.R.attr.switchStyle;
    }
}
