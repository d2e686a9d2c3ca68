/*
 * Plain data holder for a sponsor's name, description and image URL.
 */
package com.ixbeto.teamstuff.model;

public final class Sponsor {
    public String description;
    public String imageUrl;
    public String name;
}
