/*
 * Holds references to the subviews of the language settings row so they are looked up once per
 * inflated view. LanguageSection stores it as the view's tag. The two listener fields are filled
 * in after construction.
 */
package com.ixbeto.teamstuff.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixbeto.teamstuff.ui.TRTextView;
import com.ixbeto.teamstuff4clubs.R;

class LanguageViewHolder {
    /**
     * Assigned by LanguageSection.createView after construction; null until then.
     */
    public ExpandClickListener titleClickListener;
    public TranslationClickListener languageClickListener;

    public final RelativeLayout groupTitle;
    public final ImageView groupArrow;
    public final RelativeLayout expandedLayout;

    public final TRTextView packName;
    public final TRTextView language;
    public final TRTextView creator;
    public final TRTextView version;
    public final TRTextView ranking;
    public final TRTextView changeLanguage;

    public LanguageViewHolder(final View view) {
        groupTitle = (RelativeLayout) view.findViewById(R.id.group_title);
        groupArrow = (ImageView) view.findViewById(R.id.group_arrow);
        expandedLayout = (RelativeLayout) view.findViewById(R.id.language_settings_expanded);

        // The casts require these ids in the inflated layout to be TRTextView instances, or a
        // ClassCastException is thrown here.
        packName = (TRTextView) view.findViewById(R.id.pack_name);
        language = (TRTextView) view.findViewById(R.id.language);
        creator = (TRTextView) view.findViewById(R.id.creator);
        version = (TRTextView) view.findViewById(R.id.version);
        ranking = (TRTextView) view.findViewById(R.id.ranking);
        changeLanguage = (TRTextView) view.findViewById(R.id.change_language);
    }
}
