/*
 * Holds a game's score update, with both scores, the result and the score time all kept as
 * strings.
 */
package com.ixbeto.teamstuff.service.request;

public final class GameScoreUpdateRequest {

    public String id;
    public String ourScore;
    public String theirScore;
    public String result;
    public String scoreCurrentAt;

    public GameScoreUpdateRequest(String id, String ourScore, String theirScore, String result, String scoreCurrentAt) {
        this.id = id;
        this.ourScore = ourScore;
        this.theirScore = theirScore;
        this.result = result;
        this.scoreCurrentAt = scoreCurrentAt;
    }

    /**
     * The key is the id field, so two requests for the same game share a key; since the fields are
     * public and mutable, reassigning id changes the key.
     */
    public String getKey() {
        return id;
    }

}
