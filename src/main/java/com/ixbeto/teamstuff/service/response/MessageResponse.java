/*
 * Response carrying only a message id plus the inherited errors.
 */
package com.ixbeto.teamstuff.service.response;

public final class MessageResponse extends BaseResponse {
    public String id;
}
