/*
 * Looks up the views of one sponsor list row once, so that SponsorsAdapter can fill a recycled row
 * without searching the view tree again. The constructor also builds an image loader bound to the
 * row's switcher and image view, with an empty drawable as the placeholder.
 */
package com.ixbeto.teamstuff4clubs.sponsors;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.ixbeto.teamstuff.ui.TRTextView;
import com.ixbeto.teamstuff.util.ImageSwitchLoader;
import com.ixbeto.teamstuff4clubs.R;

class SponsorViewHolder
{
    final TRTextView nameView;
    final TRTextView descriptionView;
    final ImageSwitchLoader imageLoader;
    final SponsorsActivity activity;

    private final LinearLayout detailLayout;
    private final ImageView imageView;
    private final ViewSwitcher imageSwitcher;

    public SponsorViewHolder(SponsorsActivity activity, View rootView)
    {
        this.activity = activity;

        imageView = (ImageView) rootView.findViewById(R.id.sponsor_image);
        detailLayout = (LinearLayout) rootView.findViewById(R.id.sponsor_detail);
        nameView = (TRTextView) rootView.findViewById(R.id.sponsor_name);
        descriptionView = (TRTextView) rootView.findViewById(R.id.sponsor_description);
        imageSwitcher = (ViewSwitcher) rootView.findViewById(R.id.switcher);

        // Created once per row, so each later load call for a new sponsor reuses the same switcher
        // and image view.
        imageLoader = new ImageSwitchLoader(imageSwitcher, imageView, R.drawable.empty);
    }
}
