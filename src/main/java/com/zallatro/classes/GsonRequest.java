/*
 * A Volley GET request that decodes the response body in the charset its headers name and parses
 * it with Gson into the given class. The resulting object is handed to the listener on delivery.
 * Encoding and JSON syntax failures become Volley ParseErrors, which go to the error listener
 * instead of being thrown.
 */
package com.zallatro.classes;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

/**
 * A Volley GET request whose JSON response Gson parses into a T.
 */
public class GsonRequest<T> extends Request<T> {
	private final Gson gson = new Gson();
	private final Class<T> clazz;
	private final Map<String, String> headers;
	private final Response.Listener<T> listener;

	/**
	 * @param headers extra request headers, or null for none
	 */
	public GsonRequest(String url, Class<T> clazz, Map<String, String> headers, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.clazz = clazz;
		this.headers = headers;
		this.listener = listener;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// A null headers map from the constructor is replaced by an empty one, so Volley always
		// receives a map.
		return headers != null ? headers : Collections.<String, String> emptyMap();
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// parseCharset reads the charset from the Content-Type header and falls back to
			// Volley's default when the header names none.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			// The response's cache headers decide how long Volley may keep the parsed result.
			return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}
}
