/*
 * Binds each team to a recycled row, reading and lazily creating its TeamState in the activity's
 * teamStates map. getView numbers the rows from 1, shows the win count with a singular or plural
 * label, and picks switcher children from winCountsLoaded and the member load state. For an
 * expanded row with loaded members it rebuilds the contact list; each member view opens a mail
 * action when there is no phone number and a ContactDialog otherwise.
 */
package com.ixbeto.teamstuff4clubs.teams;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.ixbeto.teamstuff.contact.MailClickListener;
import com.ixbeto.teamstuff.dialogs.ContactDialog;
import com.ixbeto.teamstuff.model.Team;
import com.ixbeto.teamstuff.model.TeamMembership;
import com.ixbeto.teamstuff.ui.TRTextView;
import com.ixbeto.teamstuff.util.ImageSwitchLoader;
import com.ixbeto.teamstuff4clubs.R;

class TeamsAdapter extends ArrayAdapter<Team>
{
    final TeamsActivity activity;

    public TeamsAdapter(TeamsActivity activity)
    {
        super(activity, -1);
        this.activity = activity;
    }

    public void setTeams(Team[] results)
    {
        // Notifications stay off while clearing and adding so the list redraws once with the full
        // team array.
        setNotifyOnChange(false);
        clear();

        for (Team team : results)
        {
            add(team);
        }

        notifyDataSetChanged();
        setNotifyOnChange(true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = createItemView();
        }

        TeamViewHolder holder = (TeamViewHolder) convertView.getTag();
        Team team = getItem(position);
        TeamState state = activity.teamStates.get(team.id);

        // A team seen for the first time gets a default state: zero wins, collapsed, members not
        // loaded.
        if (state == null)
        {
            state = new TeamState();
            activity.teamStates.put(team.id, state);
        }


        // Numbering comes from the position, so the first row reads "1." and the tenth "10.".
        holder.numberView.setText((position + 1) + ".");
        holder.nameView.setText(team.name);

        holder.winCountView.setText(String.valueOf(state.wins));
        // Only exactly one win takes the singular label; 0 or 2 wins use the plural.
        if(state.wins == 1){
           holder.winsLabelView.setResourceText(R.string.win);
        } else{
           holder.winsLabelView.setResourceText(R.string.wins);
        }
        // Until win counts arrive the switcher shows child 0 while wins stays 0; afterwards child
        // 1 shows the count.
        TeamsActivity.setChildIfChanged(holder.winCountSwitcher, activity.winCountsLoaded ? 1 : 0);
        // Child 1 needs loaded members; states -1 and 0 both show child 0.
        TeamsActivity.setChildIfChanged(holder.contactSwitcher, state.loadState == 1 ? 1 : 0);

        if (state.expanded)
        {
            // An expanded row whose members are still loading shows only child 0; the contacts are
            // filled when a later notify binds it with state 1.
            if (state.loadState == 1)
            {
                populateMemberships(holder, state, team);
            }

            holder.contactSwitcher.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.contactSwitcher.setVisibility(View.GONE);
        }

        return convertView;
    }

    private void populateMemberships(TeamViewHolder holder, TeamState state, final Team team)
    {
        // The row may be recycled from another team or rebound after a notify, so old member views
        // are removed first or they would stack up.
        holder.contactsLayout.removeAllViews();

        for (final TeamMembership membership : state.memberships)
        {
            View membershipView = View.inflate(activity, R.layout.club_team_member, null);

            // Members without a phone number get the email-only icon and a mail click; the others
            // get the contact icon and a dialog carrying both email and phone.
            if (TextUtils.isEmpty(membership.getPhoneNumber()))
            {
                membershipView.findViewById(R.id.contact_image_email_only).setVisibility(View.VISIBLE);
                membershipView.setOnClickListener(new MailClickListener(activity, membership.getEmail()));
            } else
            {
                membershipView.findViewById(R.id.contact_image).setVisibility(View.VISIBLE);
                membershipView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        ContactDialog dialog = new ContactDialog();

                        // Six entries are put below, matching the bundle's initial capacity.
                        Bundle arguments = new Bundle(6);
                        arguments.putString("member_id", membership.memberId);
                        arguments.putString("member_name", membership.getNickname());
                        arguments.putString("email", membership.getEmail());
                        arguments.putString("phone_number", membership.getPhoneNumber());
                        arguments.putString("club_name", team.clubName);
                        // Joins the member type's text and the team name in the form "type -
                        // team".
                        arguments.putString("parent_name_or_position", String.format("%s - %s", activity.getString(membership.getMemberTypeResource()), team.name));

                        dialog.setArguments(arguments);
                        dialog.show(activity.getSupportFragmentManager(), "contact_dialog");
                    }
                });
            }

            ((TRTextView) membershipView.findViewById(R.id.coach_name)).setText(membership.getNickname());
            ((TRTextView) membershipView.findViewById(R.id.coach_position)).setText(membership.getMemberTypeResource());
            final ViewSwitcher imageSwitcher = (ViewSwitcher) membershipView.findViewById(R.id.switcher);
            final ImageView imageView = (ImageView) imageSwitcher.findViewById(R.id.coach_image);
            // Each member row gets its own loader with the coach icon as placeholder, made anew on
            // every rebuild.
            final ImageSwitchLoader imageLoader = new ImageSwitchLoader(imageSwitcher, imageView, R.drawable.icon_coachmanager_accepted);
            imageLoader.load(membership.getSmallPhotoUrl());

            holder.contactsLayout.addView(membershipView);
        }
    }

    private View createItemView()
    {
        View view = View.inflate(activity, R.layout.team_item, null);
        view.setTag(new TeamViewHolder(view));
        return view;
    }
}
