/*
 * Base for HTTP calls that send one request and turn the response into a T. Subclasses may supply
 * a body and content type and must parse the response stream. execute opens the connection and
 * sets the method, using reflection when running on the web OS. It requests gzip except on iOS,
 * applies the stored headers and writes any body. It then reads the response. A non-200 status
 * throws a RuntimeException carrying the code, message and error body. Otherwise the possibly
 * gzip-decoded stream goes to parseResponse. An IOException becomes a NetworkException, and the
 * connection is disconnected in every case.
 */
package com.briverex.core.http;

import com.briverex.core.framework.Framework;
import com.briverex.core.framework.OS;
import com.briverex.core.util.NetworkException;
import com.briverex.core.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import thirdparty.b.b;

public abstract class HttpClient<T> {

	private final String url;
	/**
	 * Headers applied on each execute; setting the same name again replaces the earlier value.
	 */
	private final Map<String, String> headers = new HashMap<String, String>();
	private final Method method;

	public HttpClient(String url, Method method) {
		this.url = url;
		this.method = method;
	}

	public void setHeader(String name, String value) {
		headers.put(name, value);
	}

	protected String getContentType() {
		return null;
	}

	protected byte[] getBody() {
		return null;
	}

	public enum Method {
		GET, POST, PATCH
	}

	public T execute() throws NetworkException {
		InputStream in = null;
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			// On the web OS the method is forced through reflection instead of setRequestMethod.
			if (Framework.getOS() == OS.WEB) {
				forceRequestMethod(con, method.name());
			} else {
				con.setRequestMethod(method.name());
			}

			// gzip encoding is not used on iOS
			boolean enableGzip = Framework.getOS() != OS.IOS;

			if (enableGzip) {
				con.setRequestProperty("Accept-Encoding", "gzip");
			}
			for (String headerName : headers.keySet()) {
				con.setRequestProperty(headerName, headers.get(headerName));
			}
			byte[] body = getBody();
			// The content type is only set when a body exists; a null body sends no body and no
			// Content-Type.
			if (body != null) {
				String type = getContentType();
				if (type != null) {
					con.setRequestProperty("Content-Type", type);
				}

				con.setDoOutput(true);
				con.getOutputStream().write(body);
			}

			// The error stream is read for every non-200 code, since the body is only used for the
			// error message then.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				in = con.getErrorStream();
			} else {
				in = con.getInputStream();
			}
			if (enableGzip) {
				// The stream is only unwrapped when the server actually answered with gzip
				// encoding.
				if ("gzip".equals(con.getContentEncoding())) {
					in = new GZIPInputStream(in);
				}
			}

			// Any status other than 200, even another 2xx, is treated as a failure.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				String s = StringUtil.decode(b.b(in));
				throw new RuntimeException("error code:" + con.getResponseCode() + " message: " + con.getResponseMessage() + " body:" + s);
			}
			return parseResponse(in);

		} catch (IOException e) {
			// The IOException is not attached, so callers see only that a network error happened.
			throw new NetworkException();
		} finally {
			b.a(in);
			if (con != null) {
				con.disconnect();
			}
		}
	}

	// sets the request method by reflection, also for methods that setRequestMethod rejects
	private void forceRequestMethod(HttpURLConnection con, String method) {
		try {
			Object feedURLConnection = con;
			// For this HTTPS connection class the method is set on its inner delegate connection,
			// read from the private "delegate" field.
			if (con.getClass().getCanonicalName().equals("sun.net.www.protocol.https.HttpsURLConnectionImpl")) {
				Field delegateField = con.getClass().getDeclaredField("delegate");
				delegateField.setAccessible(true);
				feedURLConnection = delegateField.get(con);
			}
			Field f1 = HttpURLConnection.class.getDeclaredField("method");
			f1.setAccessible(true);
			f1.set(feedURLConnection, method);
		} catch (IllegalAccessException | NoSuchFieldException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Receives the response stream, gzip-decoded when needed; execute releases it after this
	 * returns, so parsing must finish before returning.
	 */
	protected abstract T parseResponse(InputStream in);
}
