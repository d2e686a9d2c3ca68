/*
 * Looks up, once per inflated team row, the header, number, name, win count and contact views that
 * TeamsAdapter fills on each bind. Both switchers have two children: TeamsAdapter shows child 1 of
 * winCountSwitcher once win counts are loaded and child 1 of contactSwitcher once members are
 * loaded, otherwise child 0.
 */
package com.ixbeto.teamstuff4clubs.teams;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.ixbeto.teamstuff.ui.TRTextView;
import com.ixbeto.teamstuff4clubs.R;

class TeamViewHolder
{
    public final LinearLayout headerLayout;
    public final TRTextView numberView;
    public final TRTextView nameView;
    public final ViewSwitcher winCountSwitcher;
    public final TRTextView winCountView;
    public final TRTextView winsLabelView;
    public final ViewSwitcher contactSwitcher;
    /**
     * Cleared and refilled with one inflated view per member each time an expanded row with loaded
     * members is bound.
     */
    public final LinearLayout contactsLayout;

    public TeamViewHolder(final View rootView)
    {
        headerLayout = (LinearLayout) rootView.findViewById(R.id.team_header);
        numberView = (TRTextView) rootView.findViewById(R.id.team_number);
        nameView = (TRTextView) rootView.findViewById(R.id.team_name);
        winCountSwitcher = (ViewSwitcher) rootView.findViewById(R.id.win_count_switcher);
        winCountView = (TRTextView) rootView.findViewById(R.id.win_count);
        winsLabelView = (TRTextView)rootView.findViewById(R.id.wins);
        contactSwitcher = (ViewSwitcher) rootView.findViewById(R.id.contact_switcher);
        contactsLayout = (LinearLayout)rootView.findViewById(R.id.contacts);
    }
}
