/*
 * Builds the settings list row that shows the active translation pack: its name, language,
 * creator, version and ranking. It also has a link that opens the translation picker. One row view
 * is inflated on first use and reused for every bind. The expand and collapse state comes from
 * SettingsSection.
 */
package com.ixbeto.teamstuff.settings;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.ixbeto.teamstuff4clubs.R;

public class LanguageSection extends SettingsSection {
    /**
     * Cached single row view; the adapter's convertView is ignored and this same instance is
     * always returned.
     */
    private View view;

    public LanguageSection(FragmentActivity activity, ListView listView) {
        super(activity, listView);
    }

    @Override
    public View getSectionView(SettingsData settingsData, int position) {
        view = view != null ? view : createView();
        LanguageViewHolder viewHolder = (LanguageViewHolder) view.getTag();
        // Without loaded data the row is returned unbound, so its position and expand state are
        // not updated either.
        if (settingsData == null) {
            return view;
        }

        viewHolder.titleClickListener.setPosition(position);
        applyExpandState(viewHolder.expandedLayout, viewHolder.groupArrow);

        // The text comes from the language manager's current translation, not from settingsData,
        // whose only role here is the null check.
        viewHolder.packName.setText(languageManager.translation.name);
        viewHolder.language.setResourceTextWithArg(R.string.language, languageManager.translation.languageName);
        viewHolder.creator.setResourceTextWithArg(R.string.creator, languageManager.translation.ownerPublicName);
        viewHolder.version.setResourceTextWithArg(R.string.version_number, String.valueOf(languageManager.translation.versionNum));
        viewHolder.ranking.setResourceTextWithArg(R.string.ranking, languageManager.translation.ranking);
        return view;
    }

    private View createView() {
        final View view = View.inflate(activity, R.layout.settings_language, null);
        final LanguageViewHolder viewHolder = new LanguageViewHolder(view);
        viewHolder.titleClickListener = createExpandListener(viewHolder.expandedLayout, viewHolder.groupArrow);
        viewHolder.languageClickListener = new TranslationClickListener(this);

        viewHolder.groupTitle.setOnClickListener(viewHolder.titleClickListener);
        viewHolder.changeLanguage.setOnClickListener(viewHolder.languageClickListener);

        view.setTag(viewHolder);
        return view;
    }
}
