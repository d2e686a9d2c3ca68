/*
 * Adapter that supplies the settings list rows, each drawn by a SettingsSection. The login section
 * is always present. The language section is listed only when the loaded data contains
 * translations. setSettingsData stores the data that every section binds, then refreshes the list.
 */
package com.ixbeto.teamstuff.settings;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class SettingsAdapter extends ArrayAdapter {
    private SettingsData settingsData;
    /**
     * Created up front so it can be added or removed by identity whenever new settings data
     * arrives.
     */
    final LanguageSection languageSection;

    public SettingsAdapter(final FragmentActivity activity, final ListView listView) {
        // The resource id is -1 because getView is overridden and ArrayAdapter never inflates a
        // resource itself.
        super(activity, -1);
        add(new LoginSection(activity, listView));
        languageSection = new LanguageSection(activity, listView);
    }

    @Override
    public View getView(final int position, View view, final ViewGroup container) {
        final SettingsSection section = (SettingsSection) getItem(position);
        return section.getSectionView(settingsData, position);
    }

    public void setSettingsData(SettingsData settingsData) {
        this.settingsData = settingsData;
        // A null or empty translations array, which the loader can return when the translations
        // call fails, removes the language row.
        if (settingsData.translations != null && settingsData.translations.length > 0) {
            add(languageSection);
        } else {
            remove(languageSection);
        }
        this.notifyDataSetChanged();
    }
}
