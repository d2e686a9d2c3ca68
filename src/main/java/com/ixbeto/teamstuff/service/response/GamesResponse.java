/*
 * Response carrying a list of games plus the inherited errors.
 */
package com.ixbeto.teamstuff.service.response;

import com.ixbeto.teamstuff.model.Game;

import java.util.List;

public final class GamesResponse extends BaseResponse {

    public List<Game> games;

}
