/*
 * Holds the terms and conditions as HTML together with their version number.
 */
package com.ixbeto.teamstuff.service.response;

public class TermsAndConditionsResponse {

    public int version;
    public String html;

}
