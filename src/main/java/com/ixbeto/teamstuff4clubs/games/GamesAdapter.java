/*
 * List adapter for one day's games. replaceGames swaps the whole list with a single change notice.
 * getView picks a completed or pending layout per game. Each row view holds its binder as its tag,
 * so recycled rows are bound again without new lookups.
 */
package com.ixbeto.teamstuff4clubs.games;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ixbeto.teamstuff.model.Game;
import com.ixbeto.teamstuff4clubs.R;

import java.util.Collection;

/**
 * Shows either {@link GameCompletedViewHolder} or {@link GameDetailsView} based on the
 * game status.
 * <p>
 * Games that are not yet complete use the pending layout.
 */
class GamesAdapter extends ArrayAdapter<Game> {

    final GamesActivity activity;

    public GamesAdapter(GamesActivity activity) {
        // -1 is passed as the layout resource because getView is overridden and builds its own
        // rows.
        super(activity, -1);
        this.activity = activity;
    }

    public void replaceGames(Collection<? extends Game> games) {
        // Notices are turned off during the refill so the list redraws once, at
        // notifyDataSetChanged, not after each add.
        setNotifyOnChange(false);
        activity.gamesAdapter.clear();
        for (Game game : games) {
            activity.gamesAdapter.add(game);
        }
        setNotifyOnChange(true);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View itemView;
        // A recycled view comes from the same view type slot, so its tag is the binder for the
        // layout this position needs.
        if (convertView == null) {
            itemView = createItemView(position);
        } else {
            itemView = convertView;
        }
        bindItemView(position, itemView);
        return itemView;
    }

    private View createItemView(int position) {
        View itemView = null;
        int itemType = getItemViewType(position);
        switch (itemType) {
            case 0:
                itemView = createCompletedView();
                break;
            case 1:
                itemView = createPendingView();
                break;
        }
        return itemView;
    }

    /**
     * The tag was set when the view was created, so this cast matches the layout the view holds.
     */
    private void bindItemView(int position, View itemView) {
        ((GameBinder) itemView.getTag()).bind(activity, getItem(position));
    }

    private View createPendingView() {
        View itemView = View.inflate(activity, R.layout.game_pending, null);
        itemView.setTag(new GameDetailsView(itemView));
        return itemView;
    }

    private View createCompletedView() {
        View itemView = View.inflate(activity, R.layout.game_completed, null);
        itemView.setTag(new GameCompletedViewHolder(itemView));
        return itemView;
    }

    /**
     * The adapter can display two different view types: completed and pending
     * games, each with its own layout.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Returns 0 for completed games, 1 for pending games.
     */
    @Override
    public int getItemViewType(int position) {
        // Depends on the current time, so a game can move from the pending to the completed layout
        // between two redraws.
        return getItem(position).isComplete(System.currentTimeMillis()) ? 0 : 1;
    }

}
