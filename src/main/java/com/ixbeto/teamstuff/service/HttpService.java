/*
 * Sends requests to a backend whose base URL is read from the teamstuff.backend system property,
 * with a default, and prefixed to every path. The get, post, put and delete variants build Apache
 * request objects and all go through call, which sets headers, executes them on one shared
 * OkApacheClient and turns the reply into a ServiceResponse with status, JSON-decoded result or
 * error. cachedGet consults TeamstuffCache by full URL first. A 403 leads to retryLogin, which
 * repeats the call once only if the user is still logged in.
 */
package com.ixbeto.teamstuff.service;

import android.content.Context;
import android.util.Log;

import com.ixbeto.teamstuff.service.helper.TeamstuffCache;
import com.ixbeto.teamstuff.service.response.ServiceError;
import com.ixbeto.teamstuff.service.response.ServiceResponse;
import com.ixbeto.teamstuff.util.JsonMapper;
import com.ixbeto.teamstuff.util.LoginHelper;
import com.ixbeto.teamstuff.util.Preferences;
import com.squareup.okhttp.apache.OkApacheClient;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * This class controls how HTTP calls are made to the server. Every call carries the API token,
 * the app version, the accepted content types and the device timezone, and a forbidden response
 * triggers one retry after logging in again.
 */
public final class HttpService
{
	private static final String HTTP_SERVICE_TAG = "HttpService";
	/**
	 * Read once when the class loads, so changing the property later has no effect.
	 */
	private static final String HTTP_SERVICE_URL = System.getProperty("teamstuff.backend", "https://backend.example/data");
	private static final String ANDROID_APP_VERSION = "1.1.1";
	private static final String ACCEPT_HEADER = "Accept";
	private static final String CONTENT_TYPE_HEADER = "Content-Type";
	private static final String APP_VERSION_HEADER = "X-Android-App-Version";
	private static final String API_TOKEN_HEADER = "X-API-Token";
	private static final String TIMEZONE_HEADER = "X-Teamstuff-Timezone";
	private static final String JSON_CONTENT_TYPE = "application/json; charset=utf-8";
	private static final String ACCEPT_HEADER_VALUE = "application/vnd.backend.example.v8+json, application/json";
	/**
	 * Success is 200 inclusive to 300 exclusive: 204 is parsed, 300 is a bad response.
	 */
	private static final int STATUS_CODE_MAX_OK = 300;
	private static final int STATUS_CODE_MIN_OK = 200;

	// HTTP 422 is unprocessable entity - the server reports invalid input with it, and its body is read like a success
	private static final int UNPROCESSABLE_ENTITY = 422;
	private static final boolean LOG_IO = false;
	/**
	 * Charset of JSON request bodies.
	 */
	private static final String DEFAULT_CHARSET = "utf-8";

	private static final ObjectMapper objectMapper = JsonMapper.getMapper();
	private static final TeamstuffCache cache = TeamstuffCache.getInstance();

	/**
	 * One client shared by every call.
	 */
	private static final OkApacheClient httpClient = new OkApacheClient();

	public static <T> ServiceResponse<T> get(Class<T> resultType, Context context, String localUrl)
	{
		return defaultGet(resultType, context, localUrl);
	}

	public static <T> ServiceResponse<T> cachedGet(Class<T> resultType, Context context, String localUrl, String cacheClass, boolean forceRefresh)
	{
		String url = String.format("%s%s", HTTP_SERVICE_URL, localUrl);
		// The cache key is the full URL, so "/teams/3" is stored under base URL plus "/teams/3".
		ServiceResponse<T> result = cache.getItem(url);

		// forceRefresh skips the read but still stores the fresh result; errors and empty results
		// are never cached, so the next call asks the server again.
		if(forceRefresh || result == null)
		{
			result = defaultGet(resultType, context, localUrl);

			if(result.isOkWithResult())
				cache.addItem(cacheClass, url, result);
		}

		return result;
	}

	private static <T> ServiceResponse<T> defaultGet(Class<T> resultType, Context context, String localUrl)
	{
		String url = String.format("%s%s", HTTP_SERVICE_URL, localUrl);
		HttpGet getRequest = new HttpGet(url);
		return call(resultType, context, getRequest, false);
	}

	public static <T> ServiceResponse<T> post(Class<T> resultType, Context context, String localUrl, Part[] parts)
	{
		String url = String.format("%s%s", HTTP_SERVICE_URL, localUrl);
		HttpPost post = new HttpPost(url);

		MultipartEntity entity = new MultipartEntity();

		// A null parts array throws NullPointerException here; each Part becomes a byte-array body
		// under its partName.
		for(Part part : parts)
			entity.addPart(part.partName, new ByteArrayBody(part.data, part.mimeType, part.fileName));

		post.setEntity(entity);
		return call(resultType, context, post, false);
	}

	public static <T> ServiceResponse<T> post(Class<T> resultType, Context context, String localUrl, Object postData)
	{
		String url = String.format("%s%s", HTTP_SERVICE_URL, localUrl);
		HttpPost post = new HttpPost(url);

		return postOrPut(resultType, context, post, postData);
	}

	public static <T> ServiceResponse<T> put(Class<T> resultType, Context context, String localUrl, Object putData)
	{
		String url = String.format("%s%s", HTTP_SERVICE_URL, localUrl);
		HttpPut put = new HttpPut(url);

		return postOrPut(resultType, context, put, putData);
	}

	private static <T> ServiceResponse<T> postOrPut(Class<T> resultType, Context context, HttpEntityEnclosingRequestBase httpEntityEnclosingRequest, Object payload)
	{
		// A null payload sends no body and no Content-Type header.
		if(payload != null)
		{
			httpEntityEnclosingRequest.setHeader(CONTENT_TYPE_HEADER, JSON_CONTENT_TYPE);

			try
			{
				String json = objectMapper.writeValueAsString(payload);
				StringEntity entity = new StringEntity(json, DEFAULT_CHARSET);
				httpEntityEnclosingRequest.setEntity(entity);
			}
			catch(IOException e)
			{
				// A serialization failure returns without contacting the server, so statusCode
				// stays unset.
				ServiceResponse<T> response = new ServiceResponse<T>();
				response.error = new ServiceError(e);
				return response;
			}
		}

		return call(resultType, context, httpEntityEnclosingRequest, false);
	}

	public static <T> ServiceResponse<T> delete(Class<T> resultType, Context context, String localUrl)
	{
		String url = String.format("%s%s", HTTP_SERVICE_URL, localUrl);
		HttpDelete httpDelete = new HttpDelete(url);
		return call(resultType, context, httpDelete, false);
	}

	private static <T> ServiceResponse<T> call(Class<T> resultType, Context context, HttpUriRequest request, boolean retried)
	{
		Log.d(HTTP_SERVICE_TAG, String.format("Calling backend %s %s", request.getMethod(), request.getURI()));
		ServiceResponse<T> serviceResponse = new ServiceResponse<T>();
		HttpResponse response = null;

		// setHeader replaces existing values, so the retried request does not collect duplicate
		// headers, and the token is read from preferences again on each attempt.
		addAPIToken(context, request);
		addAppVersion(request);
		addAcceptHeader(request);
		addTimezone(request);

		try
		{
			response = httpClient.execute(request);

			int statusCode = response.getStatusLine().getStatusCode();
			serviceResponse.statusCode = statusCode;
			// A 403 gets exactly one more attempt, after its body is released. With retried set to
			// true, a second 403 is handled as a bad response instead of looping.
			if(!retried && statusCode == HttpStatus.SC_FORBIDDEN)
			{
				EntityUtils.consume(response.getEntity());
				serviceResponse = retryLogin(resultType, context, request);
			}
			else
			{
				// A 422 body is parsed like a success and error stays null; callers tell them
				// apart by statusCode.
				if((statusCode >= STATUS_CODE_MIN_OK && statusCode < STATUS_CODE_MAX_OK) || statusCode == UNPROCESSABLE_ENTITY)
				{
					HttpEntity entity = response.getEntity();

					// No entity leaves result null with no error.
					if(entity != null)
					{
						InputStream inputStream = null;

						try
						{
							// this section may throw on the call to objectMapper.readValue;
							// if that occurs, we need this to throw so we fall through to the
							// error handler
							if(resultType != Void.class)
							{
								// For Void.class nothing is read, but the finally block still
								// consumes the entity so the connection is released.
								inputStream = entity.getContent();
								serviceResponse.result = objectMapper.readValue(inputStream, resultType);
							}
						}
						finally
						{
							if(inputStream != null)
								inputStream.close();

							EntityUtils.consume(entity);
						}
					}
				}
				else
				{
					// The body is discarded while the status code stays recorded.
					EntityUtils.consume(response.getEntity());
					Log.e(HTTP_SERVICE_TAG, String.format("Bad response from server, code: %s", statusCode));
					serviceResponse.error = new ServiceError("Bad response from server.");
				}

				Log.d(HTTP_SERVICE_TAG, String.format("Got response for end point %s %s", serviceResponse.statusCode, request.getURI()));
			}
		}
		catch(EOFException ee)
		{
			// Logged as a warning; apart from that it ends like the general case, with error set
			// and result null.
			Log.w(HTTP_SERVICE_TAG, String.format("No response from end point %s", request.getURI()));
			serviceResponse.error = new ServiceError(ee);
		}
		catch(Exception e)
		{
			// Also catches JSON parse failures from readValue, which leave result null; statusCode
			// keeps whatever was set before the throw.
			Log.e(HTTP_SERVICE_TAG, String.format("An error occurred calling end point %s", request.getURI()), e);
			serviceResponse.error = new ServiceError(e);
		}

		return serviceResponse;
	}

	public static String readInputStream(InputStream inputStream) throws IOException
	{
		// Reads 1 KB chunks until read returns -1 and decodes with the platform default charset;
		// the stream is left open.
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];

		int len = 0;
		while((len = inputStream.read(buffer)) != -1)
			byteArrayOutputStream.write(buffer, 0, len);

		return new String(byteArrayOutputStream.toByteArray());
	}

	private static <T> ServiceResponse<T> retryLogin(Class<T> resultType, Context context, HttpUriRequest request)
	{
		ServiceResponse<T> serviceResponse;

		// Only checks login state: if logged in, the same request is sent with retried set;
		// otherwise a 403 response flagged invalidLogin is built without calling the server.
		if(LoginHelper.isLoggedIn(context))
			serviceResponse = call(resultType, context, request, true);
		else
		{
			serviceResponse = new ServiceResponse<T>();
			serviceResponse.statusCode = HttpStatus.SC_FORBIDDEN;
			serviceResponse.error = new ServiceError("Login expired.");
			serviceResponse.error.invalidLogin = true;
		}

		return serviceResponse;
	}

	private static void addAPIToken(Context context, HttpUriRequest request)
	{
		Preferences pref = Preferences.getInstance(context);
		request.setHeader(API_TOKEN_HEADER, pref.getApiToken());
	}

	private static void addAppVersion(HttpUriRequest request)
	{
		request.setHeader(APP_VERSION_HEADER, ANDROID_APP_VERSION);
	}

	private static void addAcceptHeader(HttpUriRequest request)
	{
		request.setHeader(ACCEPT_HEADER, ACCEPT_HEADER_VALUE);
	}

	private static void addTimezone(HttpUriRequest request)
	{
		// The device's default time zone ID, such as "America/New_York".
		request.setHeader(TIMEZONE_HEADER, TimeZone.getDefault().getID());
	}

	/**
	 * One multipart section for the parts variant of post, which reads all four fields.
	 */
	public static class Part
	{
		public byte[] data;
		public String mimeType;
		public String fileName;
		public String partName;
	}
}
