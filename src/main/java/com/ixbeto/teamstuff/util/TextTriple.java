/*
 * Holds three strings, fixed in the constructor and read directly as final fields.
 */
package com.ixbeto.teamstuff.util;

public class TextTriple {

    public final String first;
    public final String second;
    public final String third;

    public TextTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
