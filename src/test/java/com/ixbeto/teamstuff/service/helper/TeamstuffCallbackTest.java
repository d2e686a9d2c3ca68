/*
 * Checks how TeamstuffCallback sorts a ServiceResponse into onSuccess or onFailure, and how
 * ParallelJobTask reports once for several callbacks. run() builds a callback with a body
 * requirement and extra bad statuses, feeds it one response and returns which hook fired.
 * runJobs() hands out three named callbacks and reports them as a, c, b with a '|' after each of
 * the first two. It returns the record of outcomes. Both helpers write into the shared seen buffer
 * and clear it first.
 */
package com.ixbeto.teamstuff.service.helper;

import static org.junit.Assert.*;

import com.ixbeto.teamstuff.service.response.ServiceError;
import com.ixbeto.teamstuff.service.response.ServiceResponse;

import org.junit.Test;

/** The outcomes of TeamstuffCallback and of ParallelJobTask, which joins several of them. */
public class TeamstuffCallbackTest
{
	final StringBuilder seen = new StringBuilder();

	/**
	 * A null error text leaves the response without a ServiceError.
	 */
	static ServiceResponse<Object> response(int status, Object result, String error)
	{
		ServiceResponse<Object> response = new ServiceResponse<>();
		response.statusCode = status;
		response.result = result;
		response.error = error == null ? null : new ServiceError(error);
		return response;
	}

	String run(boolean bodyRequired, ServiceResponse<Object> response, Integer... badStatuses)
	{
		seen.setLength(0);
		new TeamstuffCallback<Object>(bodyRequired, badStatuses)
		{
			@Override
			public void onSuccess(ServiceResponse<Object> result)
			{
				seen.append("success");
			}

			@Override
			public void onFailure(ServiceResponse<Object> result)
			{
				seen.append("failure");
			}
		}.onResponse(response);
		return seen.toString();
	}

	/** Three jobs report a, c, b in turn; gives the outcomes seen after each report. */
	String runJobs(ServiceResponse<Object> a, ServiceResponse<Object> b, ServiceResponse<Object> c)
	{
		seen.setLength(0);
		ParallelJobTask task = new ParallelJobTask()
		{
			@Override
			public void executeJobs()
			{
			}

			@Override
			public void onSuccess()
			{
				seen.append("success");
			}

			@Override
			public void onFailure()
			{
				seen.append("failure");
			}
		};
		TeamstuffCallback<Object> first = task.callback("a"), second = task.callback("b"), third = task.callback("c", false);
		first.onResponse(a);
		seen.append('|');
		third.onResponse(c);
		seen.append('|');
		second.onResponse(b);
		// getResponse returns the very response object given to the callback named "a".
		assertSame(a, task.getResponse("a"));
		return seen.toString();
	}

	@Test
	public void successNeedsAnOkResponseABodyWhenRequiredAndNoExtraBadStatus()
	{
		// A 200 with a body succeeds; without a body it fails only when a body is required, and a
		// status listed as bad fails even with a body.
		assertEquals("success", run(true, response(200, "body", null)));
		assertEquals("failure", run(true, response(200, null, null)));
		assertEquals("success", run(false, response(200, null, null)));
		assertEquals("failure", run(false, response(500, null, "Bad response from server.")));
		assertEquals("failure", run(false, response(422, "body", null), 422));
		assertEquals("success", run(false, response(200, "body", null), 422));
	}

	@Test
	public void parallelJobsReportOnceAfterTheLastWithSuccessOnlyWhenAllAreOk()
	{
		// "||success" means nothing was reported after a or c; the one outcome came after b, the
		// last to answer.
		assertEquals("||success", runJobs(response(200, "x", null), response(200, null, null), response(200, "y", null)));
		// Even a null response from b ends in success.
		assertEquals("||success", runJobs(response(200, "x", null), null, response(200, "y", null)));
		// A single 403 makes the joined task fail, still reported only after the last job.
		assertEquals("||failure", runJobs(response(200, "x", null), response(403, null, "Login expired."), response(200, "y", null)));
	}
}
