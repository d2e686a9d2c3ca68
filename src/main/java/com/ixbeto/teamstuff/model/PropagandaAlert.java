/*
 * Plain alert record with an HTML message, title colour, jump link, enabled flag and timestamps.
 */
package com.ixbeto.teamstuff.model;

import java.util.Date;

public class PropagandaAlert {

    public String title;

    public String messageHtml;

    public String id;

    public String titleBackgroundColor;

    public String guid;

    public Date postDate;

    public String jumpToText;

    public String jumpToUrl;

    public boolean enabled;

    public Date updatedAt;

    public Date createdAt;

    public PropagandaAlert() {
    }

    /**
     * Sets only title, messageHtml, guid and postDate; every other field keeps its default, null
     * or false.
     */
    public PropagandaAlert(String title, String messageHtml, String guid, Date postDate) {
        this.title = title;
        this.messageHtml = messageHtml;
        this.guid = guid;
        this.postDate = postDate;
    }
}
