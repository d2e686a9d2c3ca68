/*
 * Contract for filling a layout's widgets from one Game, given a Context.
 */
package com.ixbeto.teamstuff4clubs.games;

import android.content.Context;

import com.ixbeto.teamstuff.model.Game;

interface GameBinder {

    void bind(Context ctx, Game game);
}
