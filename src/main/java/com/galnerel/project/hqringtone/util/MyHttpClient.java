package com.galnerel.project.hqringtone.util;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * The app's HTTP client for plain http and https requests.
 */
public class MyHttpClient extends DefaultHttpClient {

	public MyHttpClient() {
		super();
	}

	public MyHttpClient(HttpParams params) {
		super(params);
	}
}
