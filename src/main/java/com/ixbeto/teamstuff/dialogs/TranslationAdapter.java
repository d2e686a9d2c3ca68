/*
 * Backs the translation picker's list. It holds its own copy of the translations and renders each
 * one into a language_item row showing name, language, creator, version and ranking.
 * setTranslations replaces the contents and tells the list to redraw. Row ids are the
 * translations' own ids, which TranslationPickerDialog.onItemClick reads, and row padding comes
 * from the owning dialog, which computes it in onAttach.
 */
package com.ixbeto.teamstuff.dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixbeto.teamstuff.model.Translation;
import com.ixbeto.teamstuff.ui.TRTextView;
import com.ixbeto.teamstuff4clubs.R;

import java.util.ArrayList;
import java.util.List;

public class TranslationAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Filled only by copying in setTranslations, so later changes to the caller's list do not show
     * here. The 5 is only the starting capacity.
     */
    private List<Translation> translations = new ArrayList<>(5);
    final TranslationPickerDialog dialog;

    public TranslationAdapter(TranslationPickerDialog dialog, Context context) {
        super();
        this.dialog = dialog;
        this.context = context;
    }

    public void setTranslations(List<Translation> translations) {
        this.translations.clear();
        // The old contents are cleared first, so passing a null list leaves the adapter empty when
        // addAll throws.
        this.translations.addAll(translations);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return translations.size();
    }

    @Override
    public Object getItem(int i) {
        return getTranslation(i);
    }

    public Translation getTranslation(int i) {
        return translations.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The translation's id is what onItemClick receives, and it treats -1 as the reset entry.
        return translations.get(i).id;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        Translation translation = getTranslation(i);

        // A recycled row is reused when one is given, which is why every field below is set again
        // for each position.
        if (view == null) {
            view = android.view.View.inflate(context, R.layout.language_item, null);
        }

        view.setPadding(dialog.padding, dialog.padding, dialog.padding, dialog.padding);
        ((TRTextView) view.findViewById(R.id.pack_name)).setText(translation.name);
        ((TRTextView) view.findViewById(R.id.language)).setResourceTextWithArg(R.string.language, translation.languageName);
        ((TRTextView) view.findViewById(R.id.creator)).setResourceTextWithArg(R.string.creator, translation.ownerPublicName);
        ((TRTextView) view.findViewById(R.id.version)).setResourceTextWithArg(R.string.version_number, String.valueOf(translation.versionNum));
        ((TRTextView) view.findViewById(R.id.ranking)).setResourceTextWithArg(R.string.ranking, translation.ranking);

        return view;
    }
}
