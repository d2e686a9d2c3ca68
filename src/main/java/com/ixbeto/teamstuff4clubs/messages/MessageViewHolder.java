/*
 * Holds the widgets of one club message row and gives the row one MarkReadListener on its got-it
 * view. MessageAdapter points that listener at a new message on each bind.
 */
package com.ixbeto.teamstuff4clubs.messages;

import android.view.View;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.ixbeto.teamstuff.ui.TRTextView;
import com.ixbeto.teamstuff4clubs.R;

// provide binding operations for showing message data in the club message list
class MessageViewHolder {

    final MessagesActivity activity;

    public final ViewSwitcher switcher;
    public final ImageView icon;
    public final TRTextView clubName;
    public final TRTextView messageText;
    public final TRTextView messageTime;
    public final TRTextView gotIt;
    public final MarkReadListener markReadListener;

    public MessageViewHolder(MessagesActivity act, View view) {
        activity = act;
        switcher = (ViewSwitcher) view.findViewById(R.id.switcher);
        icon = (ImageView) view.findViewById(R.id.icon);
        clubName = (TRTextView) view.findViewById(R.id.club_name);
        // The club name is made visible here whatever the layout's default is.
        clubName.setVisibility(View.VISIBLE);
        messageText = (TRTextView) view.findViewById(R.id.message);
        messageTime = (TRTextView) view.findViewById(R.id.message_time);
        gotIt = (TRTextView) view.findViewById(R.id.got_it);
        // There is one listener per row, not per message, and the adapter sets its message field
        // in every getView.
        markReadListener = new MarkReadListener(act);
        gotIt.setOnClickListener(markReadListener);
    }
}
