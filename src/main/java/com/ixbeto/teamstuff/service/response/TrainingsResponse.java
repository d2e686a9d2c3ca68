/*
 * Response carrying a list of trainings plus the inherited errors.
 */
package com.ixbeto.teamstuff.service.response;

import com.ixbeto.teamstuff.model.Training;

import java.util.List;

public final class TrainingsResponse extends BaseResponse {

    public List<Training> trainings;

}
