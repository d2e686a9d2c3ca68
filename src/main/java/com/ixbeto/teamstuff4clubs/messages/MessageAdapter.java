/*
 * List adapter for MessagesActivity's club messages. replaceMessages swaps the whole data set, and
 * getView recycles rows whose tag holds a MessageViewHolder. Each bind points the row's single
 * MarkReadListener at the message now shown, so a tap on a recycled row acts on its current
 * message.
 */
package com.ixbeto.teamstuff4clubs.messages;

import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ixbeto.teamstuff.model.ClubMessage;
import com.ixbeto.teamstuff.util.ImageSwitchLoader;
import com.ixbeto.teamstuff4clubs.R;

class MessageAdapter extends ArrayAdapter<ClubMessage> {

    final MessagesActivity activity;

    public MessageAdapter(MessagesActivity activity) {
        // The resource id is -1 because getView inflates its own rows and never uses
        // ArrayAdapter's default view.
        super(activity, -1);
        this.activity = activity;
    }

    /**
     * Automatic notification is switched off so each clear and add doesn't refresh the list. One
     * notifyDataSetChanged fires after the loop, and then automatic mode is restored.
     */
    public void replaceMessages(ClubMessage[] messages) {
        // change the adapter data
        setNotifyOnChange(false);
        clear();
        for (ClubMessage message : messages) {
            add(message);
        }
        notifyDataSetChanged();
        setNotifyOnChange(true);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // create a new view
            view = newView();
        }

        // bind message data to the view
        MessageViewHolder holder = (MessageViewHolder) view.getTag();
        ClubMessage message = getItem(position);

        ImageSwitchLoader loader = new ImageSwitchLoader(
                holder.switcher, holder.icon, R.drawable.icon_coachmanager_accepted);
        loader.load(message.icon);

        holder.clubName.setText(message.clubName);
        holder.messageText.setText(message.text);
        holder.gotIt.setVisibility(message.read ? View.GONE : View.VISIBLE);

        // A message without createdAt gets an empty time, so a recycled row doesn't keep the
        // previous message's time.
        if (message.createdAt != null) {
            long timestamp = message.createdAt.getTime();
            holder.messageTime.setText(
                    DateUtils.getRelativeDateTimeString(
                            activity, timestamp, DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0));
        } else {
            holder.messageTime.setText("");
        }

        // associate the message with its view holder so we can mark the message as read.
        holder.markReadListener.message = message;

        return view;
    }

    /**
     * getView casts the tag set here back to a holder, so every row view must come from this
     * method.
     */
    private View newView() {
        View view = View.inflate(activity, R.layout.club_message, null);

        // create a new view holder for the above view.
        MessageViewHolder holder = new MessageViewHolder(activity, view);
        view.setTag(holder);

        return view;
    }
}
