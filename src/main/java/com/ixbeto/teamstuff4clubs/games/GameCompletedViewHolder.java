/*
 * Binds a completed game row: team name, opponent, the two scores and a win tag, with the winner's
 * score in bold.
 */
package com.ixbeto.teamstuff4clubs.games;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixbeto.teamstuff.model.Game;
import com.ixbeto.teamstuff.ui.TRTextView;
import com.ixbeto.teamstuff4clubs.R;

class GameCompletedViewHolder implements GameBinder {

    private final ImageView wonTag;
    private final TRTextView ourScore;
    private final TRTextView theirScore;
    private final TRTextView teamName;
    private final TRTextView vsTeam;

    public GameCompletedViewHolder(View root) {
        wonTag = (ImageView) root.findViewById(R.id.won_tag);
        theirScore = (TRTextView) root.findViewById(R.id.their_score);
        ourScore = (TRTextView) root.findViewById(R.id.our_score);
        teamName = (TRTextView) root.findViewById(R.id.team_name);
        vsTeam = (TRTextView) root.findViewById(R.id.vs_team);
    }

    /*
     * Mark the winning side's score with a bold font style. Hide the scores
     * when neither of them is known.
     */
    @Override
    public void bind(Context context, Game game) {
        teamName.setText(game.team.name);
        vsTeam.setLabeledText(R.string.vs, game.opposition);
        // The two bold checks are separate, so a game that is neither a win nor a loss shows both
        // scores in normal type.
        ourScore.setTypeface(null, game.isWin() ? Typeface.BOLD : Typeface.NORMAL);
        theirScore.setTypeface(null, game.isLoss() ? Typeface.BOLD : Typeface.NORMAL);
        // INVISIBLE rather than GONE keeps the tag's space, so rows line up whether or not the
        // game was won.
        wonTag.setVisibility(game.isWin() ? View.VISIBLE : View.INVISIBLE);
        if (TextUtils.isEmpty(game.ourScore) && TextUtils.isEmpty(game.theirScore)) {
            // Our score keeps its space while theirs collapses. This differs from the visible
            // case, where both show.
            ourScore.setVisibility(View.INVISIBLE);
            theirScore.setVisibility(View.GONE);
        } else {
            ourScore.setVisibility(View.VISIBLE);
            theirScore.setVisibility(View.VISIBLE);
            // With ourScore "3" and theirScore "1", the row reads "3:" and "1". A null ourScore
            // leaves only the colon.
            ourScore.setText(game.ourScore == null ? ":" : game.ourScore + ":");
            theirScore.setText(game.theirScore);
        }
    }
}
