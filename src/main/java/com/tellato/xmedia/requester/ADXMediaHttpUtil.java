/*
 * Performs blocking HTTP GET and POST calls with HttpURLConnection and returns the whole response
 * body as a byte array, or null when the status is not 200 or an exception is caught. The JSON
 * variants add four identity headers copied from ADXMediaApiUtil's static values at call time.
 * Timeouts live in static fields, so the two-argument constructor changes them for all instances,
 * existing and later, while the default constructor leaves them unchanged. Four methods keep their
 * connection in the mHttpURLConnection field and disconnect it in finally; postJsonToServer uses a
 * local variable instead.
 */
package com.tellato.xmedia.requester;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ADXMediaHttpUtil {
	public static final int HTTP_FAIL = -1;
	public static final int HTTP_SUCCESS = 0;
	/**
	 * Both defaults are in milliseconds, giving 10 seconds to connect and 10 seconds between
	 * reads.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 10000;
	private static int sConnectTimeout = CONNECT_TIMEOUT;
	private static int sReadTimeout = READ_TIMEOUT;
	private HttpURLConnection mHttpURLConnection = null;

	public ADXMediaHttpUtil() {

	}

	public ADXMediaHttpUtil(int connectTimeout, int readTimeout) {
		sConnectTimeout = connectTimeout;
		sReadTimeout = readTimeout;
	}

	/**
	 * Header values are read fresh on every request, so a setter on ADXMediaApiUtil affects only
	 * later requests; values never set go out as empty strings.
	 */
	private void addRequestRequestProperty(HttpURLConnection connection) {
		connection.setRequestProperty("X-Sign", ADXMediaApiUtil.getDeviceSign());
		connection.setRequestProperty("X-version", ADXMediaApiUtil.getAppVersion());
		connection.setRequestProperty("X-deviceType", ADXMediaApiUtil.getDeviceType());
		connection.setRequestProperty("X-mac", ADXMediaApiUtil.getDeviceMac());
	}

	/**
	 * Returns null for any status other than 200, so a 201 or 204 also gives null, and it returns
	 * null for a malformed URL or an IO failure; a 200 with no body yields a zero-length array.
	 */
	public byte[] getHttpContent(String url) {
		byte[] result = null;

		try {
			URL httpUrl = new URL(url);
			mHttpURLConnection = (HttpURLConnection) httpUrl.openConnection();
			mHttpURLConnection.setConnectTimeout(sConnectTimeout);
			mHttpURLConnection.setReadTimeout(sReadTimeout);
			mHttpURLConnection.setRequestProperty("User-Agent", "NetFox");
			mHttpURLConnection.setRequestMethod("GET");
			mHttpURLConnection.setRequestProperty("Charset", "UTF-8");
			mHttpURLConnection.connect();

			if (mHttpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				int len = -1;
				byte raw[] = new byte[1024];
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				InputStream input = mHttpURLConnection.getInputStream();

				// Copies up to 1024 bytes per read until the end of the stream; a 2500-byte body
				// needs at least three reads (1024, 1024, 452 when every read fills the buffer).
				while ((len = input.read(raw, 0, raw.length)) != -1) {
					output.write(raw, 0, len);
				}

				result = output.toByteArray();
				output.close();
				input.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (mHttpURLConnection != null) {
				mHttpURLConnection.disconnect();
			}
		}

		return result;
	}

	/**
	 * Works like getHttpContent, but also asks for JSON, adds the identity headers and logs the
	 * URL before connecting.
	 */
	public byte[] getHttpJsonContent(String url) {
		byte[] result = null;

		ADAPILogUtil.d("HttpUtil", "httpGet:" + url) ;

		try {
			URL httpUrl = new URL(url);
			mHttpURLConnection = (HttpURLConnection) httpUrl.openConnection();
			mHttpURLConnection.setConnectTimeout(sConnectTimeout);
			mHttpURLConnection.setReadTimeout(sReadTimeout);
			mHttpURLConnection.setRequestProperty("User-Agent", "NetFox");
			mHttpURLConnection.setRequestMethod("GET");
			mHttpURLConnection.setRequestProperty("Charset", "UTF-8");
			mHttpURLConnection.setRequestProperty("Accept","application/json");
			mHttpURLConnection.setRequestProperty("Content-Type", "application/json");
			addRequestRequestProperty(mHttpURLConnection);
			mHttpURLConnection.connect();

			if (mHttpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				int len = -1;
				byte raw[] = new byte[1024];
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				InputStream input = mHttpURLConnection.getInputStream();

				while ((len = input.read(raw, 0, raw.length)) != -1) {
					output.write(raw, 0, len);
				}

				result = output.toByteArray();
				output.close();
				input.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (mHttpURLConnection != null) {
				mHttpURLConnection.disconnect();
			}
		}

		return result;
	}

	/**
	 * Reading the content length makes the connection send its request implicitly. The result is
	 * -1 when the server reports no length and 0 when the URL is malformed or opening the
	 * connection throws.
	 */
	public long getNetFileSize(String url) {
		int result = 0;

		try {
			URL u = new URL(url);
			mHttpURLConnection = (HttpURLConnection) u.openConnection();
			result = mHttpURLConnection.getContentLength();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (mHttpURLConnection != null) {
				mHttpURLConnection.disconnect();
			}
		}

		return result;
	}

	/**
	 * Posts raw bytes with no Content-Type and no identity headers. The status is read only after
	 * the output stream is closed, so the whole body has been sent by then.
	 */
	public byte[] postContentToServer(String url, byte[] content) {
		byte[] result = null;

		try {
			URL Url = new URL(url);
			mHttpURLConnection = (HttpURLConnection) Url.openConnection();
			mHttpURLConnection.setRequestMethod("POST");
			mHttpURLConnection.setConnectTimeout(sConnectTimeout);
			mHttpURLConnection.setReadTimeout(sReadTimeout);
			mHttpURLConnection.setDoOutput(true);
			mHttpURLConnection.setDoInput(true);
			mHttpURLConnection.setUseCaches(false);
			mHttpURLConnection.connect();

			OutputStream outputStream = mHttpURLConnection.getOutputStream();

			outputStream.write(content);
			outputStream.flush();
			outputStream.close();

			if (mHttpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				int len = -1;
				byte raw[] = new byte[1024];
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				InputStream input = mHttpURLConnection.getInputStream();

				while ((len = input.read(raw, 0, raw.length)) != -1) {
					output.write(raw, 0, len);
				}

				result = output.toByteArray();
				output.close();
				input.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (mHttpURLConnection != null) {
				mHttpURLConnection.disconnect();
			}
		}

		return result;
	}

	/**
	 * content must be non-null, because it is turned into a String for the debug log before the
	 * try block. Every exception inside the try, not only IO ones, is caught and yields null.
	 */
	public byte[] postJsonToServer(String url, byte[] content) {
		ADAPILogUtil.d("HttpUtil", "post:" + url) ;
		ADAPILogUtil.d("HttpUtil", "content:" + new String(content)) ;

		byte[] result = null;
		HttpURLConnection httpURLConnection = null;

		try {
			URL Url = new URL(url);
			httpURLConnection = (HttpURLConnection) Url.openConnection();
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setConnectTimeout(sConnectTimeout);
			httpURLConnection.setReadTimeout(sReadTimeout);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setDoInput(true);
			addRequestRequestProperty(httpURLConnection);
			httpURLConnection.setRequestProperty("connection", "keep-alive");
			httpURLConnection.setRequestProperty("Charsert", "UTF-8");
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setRequestProperty("Accept","application/json");
			httpURLConnection.setRequestProperty("Content-Type", "application/json");
			httpURLConnection.connect();

			OutputStream outputStream = httpURLConnection.getOutputStream();
			outputStream.write(content);
			outputStream.flush();
			outputStream.close();

			// getResponseCode blocks until the server answers, which is why the body is written,
			// flushed and closed before it.
			if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				int len = -1;
				byte raw[] = new byte[1024];
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				InputStream input = httpURLConnection.getInputStream();

				while ((len = input.read(raw, 0, raw.length)) != -1) {
					byteArrayOutputStream.write(raw, 0, len);
				}

				result = byteArrayOutputStream.toByteArray();
				byteArrayOutputStream.close();
				input.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}

		return result;
	}
}
