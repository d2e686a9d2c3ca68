/*
 * Shows the static club list held by TeamstuffActivity as list rows, each with the club's name and
 * logo. Count, item, id and row view all index that shared list by position, so the widget sees
 * whatever the list holds when it asks. Rows are recycled, and each bind refills the name and
 * starts a fresh logo load.
 */
package com.ixbeto.teamstuff;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.ixbeto.teamstuff.model.Club;
import com.ixbeto.teamstuff.ui.TRTextView;
import com.ixbeto.teamstuff.util.ImageSwitchLoader;
import com.ixbeto.teamstuff4clubs.R;

public class ClubAdapter extends BaseAdapter {
    /**
     * Used only as the context for inflating row layouts.
     */
    final TeamstuffActivity activity;

    protected ClubAdapter(TeamstuffActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public Object getItem(final int position) {
        return getClub(position);
    }

    @Override
    public int getCount() {
        return TeamstuffActivity.CLUBS.size();
    }

    public Club getClub(final int position) {
        return TeamstuffActivity.CLUBS.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The id is the club's id string parsed as a long. A non-numeric id is logged, and the row
        // reports -1, so every such row shares that id.
        long id = -1;
        try {
            id = Long.valueOf(TeamstuffActivity.CLUBS.get(position).id);
        } catch (NumberFormatException e) {
            Log.d("TeamstuffActivity", "Could not parse club id" + TeamstuffActivity.CLUBS.get(position).id);
        }
        return id;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A recycled row is reused as is, and only a null convertView inflates a new club_item
        // layout. Every row is filled below either way, so no old club's data is left behind.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.club_item, null);
        }

        final Club club = getClub(position);
        TRTextView clubName = (TRTextView) convertView.findViewById(R.id.club_name);
        ViewSwitcher clubImageSwitcher = (ViewSwitcher) convertView.findViewById(R.id.switcher);
        ImageView clubImage = (ImageView) convertView.findViewById(R.id.club_image);
        // A new loader is built on every bind and tied to this row's switcher and image, with the
        // dark club icon resource passed in. A recycled row therefore gets a loader for the club
        // it now shows.
        ImageSwitchLoader clubImageLoader = new ImageSwitchLoader(clubImageSwitcher, clubImage, R.drawable.ic_club_dark_insets);
        clubName.setText(club.name);
        clubImageLoader.load(club.logoMediumUrl);

        return convertView;
    }
}
