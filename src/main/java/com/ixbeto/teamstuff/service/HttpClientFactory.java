/*
 * Supplies the HTTP client: a replacement set through the setter wins, otherwise every call
 * creates a new AndroidHttpClient with the "Android" user agent.
 */
package com.ixbeto.teamstuff.service;

import android.net.http.AndroidHttpClient;

import org.apache.http.client.HttpClient;

public final class HttpClientFactory
{
	private static final String USER_AGENT = "Android";
	/**
	 * Null means no replacement.
	 */
	private static HttpClient replacementHttpClient;

	public static HttpClient getHttpClient()
	{
		if(replacementHttpClient != null)
			return replacementHttpClient;
		else
			return AndroidHttpClient.newInstance(USER_AGENT);
	}

	public static HttpClient getReplacementHttpClient()
	{
		return replacementHttpClient;
	}

	public static void setReplacementHttpClient(HttpClient replacementHttpClient)
	{
		HttpClientFactory.replacementHttpClient = replacementHttpClient;
	}
}
