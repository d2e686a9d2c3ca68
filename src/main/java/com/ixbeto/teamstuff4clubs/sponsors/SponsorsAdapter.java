/*
 * Flattens the sponsor groups of a ClubSponsorsResponse array into one list and binds each sponsor
 * to a recycled row through SponsorViewHolder. Rows are inflated once and carry their holder as
 * the view tag, and getView hides the name or description view when that text is empty.
 */
package com.ixbeto.teamstuff4clubs.sponsors;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ixbeto.teamstuff.model.Sponsor;
import com.ixbeto.teamstuff.service.response.ClubSponsorsResponse;
import com.ixbeto.teamstuff4clubs.R;

class SponsorsAdapter extends ArrayAdapter<Sponsor>
{
    final SponsorsActivity activity;

    public SponsorsAdapter(SponsorsActivity activity, Context context)
    {
        // The resource id -1 is never used for inflating, since getView is overridden and builds
        // rows with createItemView.
        super(context, -1);

        this.activity = activity;
    }

    public void setSponsors(ClubSponsorsResponse[] results)
    {
        // With automatic notification off, clear and each add stay silent, so the list is told
        // once after all sponsors are added; for example two responses with 3 and 2 sponsors give
        // 5 items and one notify.
        setNotifyOnChange(false);
        clear();

        for (int i = 0, count = results.length; i < count; i++)
        {
            for (Sponsor sponsor : results[i].sponsors)
            {
                add(sponsor);
            }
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

        // Recycled rows come from createItemView, which sets this tag to the row's holder.
        SponsorViewHolder holder = (SponsorViewHolder) convertView.getTag();
        Sponsor sponsor = getItem(position);

        holder.imageLoader.load(sponsor.imageUrl);

        holder.nameView.setText(sponsor.name);
        holder.nameView.setVisibility(TextUtils.isEmpty(sponsor.name) ? View.GONE : View.VISIBLE);

        holder.descriptionView.setText(sponsor.description);
        holder.descriptionView.setVisibility(TextUtils.isEmpty(sponsor.description) ? View.GONE : View.VISIBLE);

        return convertView;
    }

    private View createItemView()
    {
        View view = View.inflate(activity, R.layout.club_sponsor, null);
        view.setTag(new SponsorViewHolder(activity, view));
        return view;
    }
}
