/*
 * Base for responses carrying an error list; null and empty both mean no errors, and hasError
 * checks exact string membership.
 */
package com.ixbeto.teamstuff.service.response;

import java.util.List;

public class BaseResponse {

    public List<String> errors;

    public final boolean hasErrors() {
        return errors != null && !errors.isEmpty();
    }

    public final boolean hasError(final String error) {
        return hasErrors() && errors.contains(error);
    }

}
