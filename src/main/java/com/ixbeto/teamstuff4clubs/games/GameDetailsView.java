/*
 * Looks up the date, team, opponent, time, location and map widgets once in the constructor, then
 * bind copies one Game's fields into them. The same instance can be bound again to a different
 * game on the same layout, because every widget is set on each call.
 */
package com.ixbeto.teamstuff4clubs.games;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixbeto.teamstuff.model.Game;
import com.ixbeto.teamstuff.ui.GameDateView;
import com.ixbeto.teamstuff.ui.MapView;
import com.ixbeto.teamstuff.ui.TRTextView;
import com.ixbeto.teamstuff4clubs.R;

/**
 * A thin binder around the game details layout.
 */
class GameDetailsView implements GameBinder {

    private final GameDateView dateView;
    private final TRTextView teamName;
    private final TRTextView opponentText;
    private final TRTextView startTimeText;
    private final TRTextView endTimeText;
    private final TRTextView locationText;
    private final MapView mapView;

    public GameDetailsView(View view) {
        teamName = (TRTextView) view.findViewById(R.id.team_name);
        opponentText = (TRTextView) view.findViewById(R.id.vs_team);
        startTimeText = (TRTextView) view.findViewById(R.id.start_time);
        endTimeText = (TRTextView) view.findViewById(R.id.end_time);
        locationText = (TRTextView) view.findViewById(R.id.game_location);
        mapView = (MapView) view.findViewById(R.id.map_view);
        dateView = (GameDateView) view.findViewById(R.id.game_date_view);
    }

    @Override
    public void bind(Context ctx, Game game) {
        dateView.setGame(game);
        teamName.setText(game.team.name);
        opponentText.setLabeledText(R.string.vs, game.opposition);
        startTimeText.setText(game.getFormattedStartTime(ctx));
        // Only the visibility depends on hasDuration; the end time text is written in both cases,
        // and a hidden view keeps that text without showing it.
        endTimeText.setVisibility(game.hasDuration() ? View.VISIBLE : View.GONE);
        endTimeText.setText(" - " + game.getFormattedEndTime(ctx));
        locationText.setText("@ " + game.locationName);
        // TextUtils.isEmpty treats both null and "" as empty, and in either case the map is hidden
        // instead of being geocoded.
        if (TextUtils.isEmpty(game.locationData)) {
            mapView.setVisibility(View.GONE);
        } else {
            mapView.setGeocode(game.locationData);
            mapView.setVisibility(View.VISIBLE);
        }
    }
}
