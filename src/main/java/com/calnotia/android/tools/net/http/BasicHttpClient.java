/*
 * Shared HTTP helper built on one lazily created Apache DefaultHttpClient. get and post add two
 * preset parameters to the caller's map, send them as UTF-8 query or form text, and return the
 * body in a BasicHttpClientResponse; getNetBitmap fetches and decodes an image. Each call loops
 * for up to RETRY_TIME attempts, swallows IOExceptions and aborts each attempt's request in
 * finally. The client also retries inside execute through mRetryHandler, so one loop attempt may
 * send several requests.
 */
package com.calnotia.android.tools.net.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calnotia.android.tools.utils.XLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class BasicHttpClient {

	public static final String TAG = "YG_HttpClient";
	private static final String USER_AGENT = "Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1";
	private static final int RETRY_TIME = 3;
	/**
	 * Values are in milliseconds: TIME_OUT limits the wait for a pooled connection,
	 * TIME_CONNECTION limits connecting, and TIME_SOCKET_OUT limits each socket read.
	 */
	private static final int TIME_OUT = 1000;
	private static final int TIME_CONNECTION = 10000;
	private static final int TIME_SOCKET_OUT = 20000;
	private static final String CHARSET = "UTF-8";

	/**
	 * Volatile so that the unlocked read in getHttpClient sees a fully built client.
	 */
	private static volatile DefaultHttpClient httpClient;

	private BasicHttpClient() {
	}

	/**
	 * The params and connection manager are built before taking the lock, so first callers racing
	 * here may each build a set, but only the caller that passes the inner null check installs its
	 * client.
	 */
	public static DefaultHttpClient getHttpClient() {

		if (httpClient == null) {
			HttpParams params = new BasicHttpParams();

			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, CHARSET);
			HttpProtocolParams.setUseExpectContinue(params, true);
			HttpProtocolParams.setUserAgent(params, USER_AGENT);

			ConnManagerParams.setTimeout(params, TIME_OUT);
			HttpConnectionParams.setConnectionTimeout(params, TIME_CONNECTION);
			HttpConnectionParams.setSoTimeout(params, TIME_SOCKET_OUT);

			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
			synchronized (BasicHttpClient.class) {
				if (httpClient == null) {
					httpClient = new DefaultHttpClient(conMgr, params);
					httpClient.setHttpRequestRetryHandler(mRetryHandler);
				}
			}
		}

		return httpClient;
	}

	/**
	 * After an IOException the client asks this handler whether to resend. It stops once
	 * executionCount exceeds RETRY_TIME, always retries a missing response, never retries an SSL
	 * handshake failure, and otherwise retries only requests that carry no body, so GET is resent
	 * and the form POST is not.
	 */
	private static HttpRequestRetryHandler mRetryHandler = new HttpRequestRetryHandler() {
		@Override
		public boolean retryRequest(IOException exception, int executionCount,
				HttpContext context) {
			// 如果重试次数超过了默认次数，则停止重试，抛出异常
			if (executionCount > RETRY_TIME) {
				return false;
			}
			if (exception instanceof NoHttpResponseException) {
				return true;
			}
			if (exception instanceof SSLHandshakeException) {
				return false;
			}
			HttpRequest request = (HttpRequest) context
					.getAttribute(ExecutionContext.HTTP_REQUEST);
			boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
			if (idempotent) {
				// Retry if the request is considered idempotent
				return true;
			}
			return false;
		}
	};

	/**
	 * 处理网络请求返回值
	 */
	private static ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
		@Override
		public String handleResponse(
				HttpResponse response) throws ClientProtocolException, IOException {
			// The status code is not checked here: any body is read as text, falling back to UTF-8
			// when the entity names no charset, and a missing entity gives null.
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				return EntityUtils.toString(entity, CHARSET);
			} else {
				return null;
			}
		}

	};

	/**
	 * Status 200 is recorded whenever execute returns, whatever the server's status line said; for
	 * a null url, or when every attempt fails, the response is returned as constructed.
	 */
	public static BasicHttpClientResponse get(String url,
			Map<String, String> paramMap) {

		BasicHttpClientResponse yg_response = new BasicHttpClientResponse();

		if (url == null) {
			return yg_response;
		}

		List<NameValuePair> params = getParamsList(paramMap);
		// getParamsList always adds two pairs, so this branch always runs and any query string
		// already on the url is replaced: base?a=1 with map {k=v} becomes
		// base?s=ANDROID&v=...&k=v.
		if (params != null && params.size() > 0) {
			String formatParams = URLEncodedUtils.format(params, CHARSET);
			if (url.indexOf("?") >= 0) {
				url = url.substring(0, url.indexOf("?"));
			}
			url = url + "?" + formatParams;
		}
		for (int retry_times_counter = 0; retry_times_counter < RETRY_TIME; retry_times_counter++) {
			DefaultHttpClient client = getHttpClient();
			// A malformed url makes this constructor throw IllegalArgumentException outside the
			// try, so it escapes the method.
			HttpGet httpRequest = new HttpGet(url);
			// Each specific catch below is an IOException subclass, and every one of them falls
			// through to the next attempt.
			try {
				String responseStr = client.execute(httpRequest,
						responseHandler);
				yg_response.setContent(responseStr);
				yg_response.setStatus(200);
				break;
			} catch (UnsupportedEncodingException e) {
				// 失败后重试
			} catch (ConnectionPoolTimeoutException e) {
				// 失败后重试
			} catch (ClientProtocolException e) {
				// 失败后重试
			} catch (IOException e) {
				// 失败后重试
			} finally {
				// Runs after success as well as failure, so each attempt's request is aborted
				// before the loop continues or returns.
				abortConnection(httpRequest, client);
			}
		}
		return yg_response;
	}

	public static BasicHttpClientResponse post(String url,
			Map<String, String> paramMap) {

		BasicHttpClientResponse yg_response = new BasicHttpClientResponse();

		if (url == null) {
			return yg_response;
		}

		List<NameValuePair> params = getParamsList(paramMap);

		for (int retry_times_counter = 0; retry_times_counter < RETRY_TIME; retry_times_counter++) {
			DefaultHttpClient client = getHttpClient();
			HttpPost httpRequest = new HttpPost(url);
			try {
				// This is always true because of the preset pairs; the body becomes a URL-encoded
				// form in UTF-8, built inside try so an encoding failure is retried too.
				if (params != null && params.size() > 0) {
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							params, CHARSET);
					httpRequest.setEntity(entity);
				}
				String responseStr = client.execute(httpRequest,
						responseHandler);

				yg_response.setContent(responseStr);
				yg_response.setStatus(200);
				break;
			} catch (UnsupportedEncodingException e) {
				// 失败后重试
			} catch (ConnectionPoolTimeoutException e) {
				// 失败后重试
			} catch (ClientProtocolException e) {
				// 失败后重试
			} catch (IOException e) {
				// 失败后重试
			} finally {
				abortConnection(httpRequest, client);
			}
		}
		return yg_response;
	}

	/**
	 * Returns null for a null url or when every attempt fails; a non-200 reply, or a reply with no
	 * entity, leads to another attempt.
	 */
	public static Bitmap getNetBitmap(String url) {
		Bitmap image = null;
		if (url == null) {
			return image;
		}

		for (int retry_times_counter = 0; retry_times_counter < RETRY_TIME; retry_times_counter++) {
			DefaultHttpClient client = getHttpClient();
			HttpGet httpRequest = new HttpGet(url);
			try {
				HttpResponse response = client.execute(httpRequest);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						byte[] buff = EntityUtils.toByteArray(entity);
						// decodeByteArray returns null for bytes it cannot decode, and the break
						// still ends the loop, so such a body gives null without a retry.
						image = BitmapFactory.decodeByteArray(buff, 0,
								buff.length);
						break;
					}
				}

			} catch (UnsupportedEncodingException e) {
				// 失败后重试
			} catch (ConnectionPoolTimeoutException e) {
				// 失败后重试
			} catch (ClientProtocolException e) {
				// 失败后重试
			} catch (IOException e) {
				// 失败后重试
			} finally {
				abortConnection(httpRequest, client);
			}
		}
		return image;
	}

	/**
	 * Only the request is aborted, and the shared client stays open for later calls.
	 */
	private static void abortConnection(HttpRequestBase hrb, HttpClient httpclient) {
		if (hrb != null) {
			hrb.abort();
		}
	}

	/**
	 * Every list starts with the fixed pairs s and v, then adds the map's entries in its iteration
	 * order; a null map gives just the two pairs. Each key and value is also passed to XLog.v.
	 */
	private static List<NameValuePair> getParamsList(Map<String, String> paramsMap) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		//添加预设置的参数
		params.add(new BasicNameValuePair("s", "ANDROID"));
		params.add(new BasicNameValuePair("v", "2.4.b2"));
		if (paramsMap == null) {
			return params;
		}
		for (java.util.Map.Entry<String, String> map : paramsMap.entrySet()) {
			XLog.v(map.getKey(), map.getValue());
			params.add(new BasicNameValuePair(map.getKey(), map.getValue()));
		}
		return params;
	}
}
