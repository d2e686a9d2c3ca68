/*
 * Names the game day to step to; NEXT and PREVIOUS carry "next" and "previous", while CURRENT
 * carries null.
 */
package com.ixbeto.teamstuff.service.request;

public enum GameDayDirection {

    NEXT("next"),
    PREVIOUS("previous"),
    CURRENT(null);

    private final String direction;

    GameDayDirection(String direction) {
        this.direction = direction;
    }

    public String getDirection() {
        return direction;
    }
    
}
