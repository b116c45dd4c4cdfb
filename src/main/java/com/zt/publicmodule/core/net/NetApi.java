/*
 * Static entry point for the app's HTTP calls, built on three Volley RequestQueues that init
 * creates once and every other method then uses directly, so init must run before any call that
 * touches a queue. Read calls go through query: it checks the context and connectivity, appends a
 * "v" app-version pair, tags the request with a hash of URL plus parameters and cancels any
 * still-pending request with the same tag before adding the new one. Write calls go through the
 * submit overloads, which pick a NetRequest constructor from the body's runtime type, allow no
 * retries and clear the submit queue's cache first. Several bus lookups encrypt a timestamped path
 * with WbusEncrypt, Base64-encode it and append it to NEW_HOST. Ad requests use their own queue,
 * and uploadFile bypasses Volley entirely with a multipart HttpURLConnection on a background task.
 */
package com.zt.publicmodule.core.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.pelbevo.encrypt.WbusEncrypt;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.Constant.CustomizeConstant;
import com.zt.publicmodule.core.model.MessageDeviceInfo;
import com.zt.publicmodule.core.model.adhub.AdReqInfo;
import com.zt.publicmodule.core.model.adhub.DeviceInfo;
import com.zt.publicmodule.core.model.adhub.Geo;
import com.zt.publicmodule.core.model.adhub.SdkRequest;
import com.zt.publicmodule.core.model.adhub.UserEnvInfo;
import com.zt.publicmodule.core.util.LogBus;
import com.zt.publicmodule.core.util.MD5;
import com.zt.publicmodule.core.util.PubFun;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.util.Tools;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.NoticeDialog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络操作API
 */
public class NetApi {
	/**
	 * Log tag passed to every LogBus call in this class.
	 */
	private static final String TAG = "NetApi";
	/**
	 * Queue for read traffic: query, the direct NetRequest lookups and getImage all add here, so
	 * query's cancelAll by tag only affects requests on this queue.
	 */
	private static RequestQueue mRequestQueue;// 非提交类请求
	/**
	 * Queue for write traffic from submit and submitValidate; its cache is wiped before each add,
	 * and its requests never retry.
	 */
	private static RequestQueue mSubmitQueue;// 提交类请求
	/**
	 * Separate queue used only by queryAd and queryAdHub, so ad requests get their own Volley
	 * dispatchers apart from reads and writes.
	 */
	private static RequestQueue mAdsRequestQueue;// 广告请求

	/**
	 * Idempotent: each queue is created only when its field is still null, so repeated calls keep
	 * the existing queues; Volley.newRequestQueue also starts the queue.
	 */
	public static void init(Context context) {
		if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context);
        }

		if (mSubmitQueue == null) {
            mSubmitQueue = Volley.newRequestQueue(context);
        }

		if (mAdsRequestQueue == null) {
            mAdsRequestQueue = Volley.newRequestQueue(context);
        }
	}

	/**
	 * Fails fast with IllegalStateException instead of returning null when init has not yet run.
	 */
	public static RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
            throw new IllegalStateException("Not initialized");
        }

		return mRequestQueue;
	}


	/**
	 * Same guard as getRequestQueue, for the ad queue.
	 */
	public static RequestQueue getAdRequestQueue() {
		if (mAdsRequestQueue == null) {
			throw new IllegalStateException("Not initialized");
		}

		return mAdsRequestQueue;
	}


	/** 更新站点和线路信息 */
	public static void syncData(Context context, String lastModifyTime,
			final NetResponseListener listener) {
		LogBus.i(TAG, "更新站点和线路+lastModifyTime=" + lastModifyTime);
		NetRequest request = new NetRequest("http://10.100.247.239:18080/bus/manage/syncs.do",
				new String[][] { { "lastModifyTime", lastModifyTime } },
				listener);
		// 10-second timeout with one retry; a backoff multiplier of 1.0 keeps the retry's timeout
		// at 10 seconds too.
		request.setRetryPolicy(new DefaultRetryPolicy(10000,
				1, 1.0F));
		// Calling init here lets syncData be the first network call of the process; the request
		// only needs the queue at the add below.
		init(context);
		mRequestQueue.add(request);
	}

	/**
	 * 查询具体线路的站点信息 lineId //线路id stop//站点 jingdu //经纬度 weidu
	 **/
	public static void firstQueryBusLive(Context context, String lineId,
			String stop, double jingdu, double weidu, String planId,
			final NetResponseListener listener) {
		LogBus.e(TAG, "查询具体线路的站点信息  lineId=" + lineId + " stop=" + stop + " jingdu"
				+ jingdu + " weidu=" + weidu);

		// Plaintext has the form "<currentMillis>/<CITY_CODE>/line/<lineId>"; the leading
		// timestamp makes the plaintext different on every call.
		String path = (System.currentTimeMillis()) + "/" + Constant.CITY_CODE
				+ "/line/" + lineId;
		// getBytes uses the platform default charset, and the resulting bytes are encrypted by
		// WbusEncrypt with the context.
		byte[] encrypt = WbusEncrypt.Encrypt(context, path.getBytes());
		// NO_WRAP keeps the Base64 output on one line, so no newline ends up inside the URL.
		String base64Encrypted = Base64
				.encodeToString(encrypt, Base64.NO_WRAP);
		// The standard Base64 alphabet contains '/', which would split the token into extra URL
		// path segments; every '/' becomes '*' so the token stays one segment.
		String replaceStr = base64Encrypted.replaceAll("/", "*");
		// Uses mRequestQueue directly, so init must have run; this path skips query's connectivity
		// check, version pair and duplicate cancelling.
		mRequestQueue.add(new NetRequest(Constant.NEW_HOST + replaceStr,
				listener));
	}

	/** 查询线路走向 */
	public static void getBusPath(Context context, String lineId,
			final NetResponseListener listener) {
		// Unlike the live lookups, the line path is sent in plain form, e.g.
		// "<CITY_CODE>/linePath/<lineId>".
		String path = Constant.CITY_CODE + "/linePath/" + lineId;
		mRequestQueue.add(new NetRequest(Constant.NEW_HOST + path, listener));

	}


	/** 添加收藏 */
	public static void addCollect(Context context, JSONObject JsonObject,
			final NetResponseListener listener) {
		LogBus.i(TAG, "添加收藏 JsonObject=" + JsonObject.toString());
		// Source "1" plus the JSON object go to ParseJSON.getRequest to build the body; a
		// JSONException there only shows an alert and the listener is never called.
		submit(context, Constant.HOST + "/quser/web/addCollect.do", "1",
				JsonObject, listener);

	}

	/** 修改收藏 */
	public static void updateCollect(Context context, JSONObject JsonObject,
			final NetResponseListener listener) {
		LogBus.i(TAG, "修改收藏 JsonObject=" + JsonObject.toString());
		submit(context, Constant.HOST + "/quser/web/updateCollect.do", "1",
				JsonObject, listener);
		
	}
	
	/** 查询收藏 */
	public static void queryCollect(Context context, String phone,
			String cityCode, final NetResponseListener listener) {
		LogBus.i(TAG, "查询收藏 phone=" + phone + " cityCode=" + cityCode);
		// Last argument 10 gives a 10-second timeout through query's retry policy.
		query(context, Constant.HOST + "/quser/web/getCollect.do",
				new String[][] { { "phone", phone },
						{ "cityCode", cityCode } }, listener, 10);
		
	}	/** 删除收藏 */
	public static void deleteCollect(Context context, JSONObject JsonObject,
			final NetResponseListener listener) {
		LogBus.i(TAG, "删除收藏 JsonObject=" + JsonObject.toString());
		// Same "1" source and JSON wrapping as addCollect, sent through the submit queue.
		submit(context, Constant.HOST + "/quser/web/deleteAllCollect.do", "1",
				JsonObject, listener);
		
	}
	/** 查询线路车辆信息 */
	public static void queryBusLive(Context context, String lineId,
			double jingdu, double weidu, String planId,
			final NetResponseListener listener) {
		// Same encrypted-path scheme as firstQueryBusLive, with "/bus" added after the line id, so
		// the token differs from the line lookup for the same line.
		String path = (System.currentTimeMillis()) + "/" + Constant.CITY_CODE
				+ "/line/" + lineId + "/bus";
		byte[] encrypt = WbusEncrypt.Encrypt(context, path.getBytes());
		String base64Encrypted = Base64
				.encodeToString(encrypt, Base64.NO_WRAP);
		String replaceStr = base64Encrypted.replaceAll("/", "*");
		mRequestQueue.add(new NetRequest(Constant.NEW_HOST + replaceStr,
				listener));
	}
	/** 修改密码 */
	public static void updatePwd(Context context, String password,
			String newPassword, String phone, final NetResponseListener listener) {
		// Both passwords are MD5-hashed before sending, and the access token is read from
		// WbusPreferences at call time, so a call made before login sends whatever token is stored
		// then.
		query(context, "http://user.citytransit.example/uc/updatePassword.do?", new String[][] {
				{ "phone", phone }, { "password", MD5.getMD5(password) },
				{ "newPassword", MD5.getMD5(newPassword) },
				{ "access_token", WbusPreferences.getInstance().getAuthtoken() } }, listener, 10);
	}


	/** 获取短信验证码 */
	public static void getValidateCode(Context context, String phone,String captcha, String appId,
			final NetResponseListener listener) {
		LogBus.i(TAG, "请求验证码 phone=" + phone);
		// The same three values go both into this JSON body and into the URL below.
		JSONObject JsonObject = new JSONObject();
		try {
			JsonObject.put("phone", phone);
			JsonObject.put("appId", appId);
			JsonObject.put("captcha", captcha);
		} catch (JSONException e) {
			// put with non-null string keys and string values does not throw in practice, so this
			// catch only logs.
			e.printStackTrace();
		}

		// submitValidate requires a JSONObject body and sends it with a JSON Content-Type header.
		submitValidate(context, "http://user.citytransit.example/uc/getSmsCaptcha.do?phone="+phone+"&appId="+appId+"&captcha="+captcha, JsonObject, listener);

	}


	/**
	 * 上传用户信息，signBody是上传的内容
	 */
	public static void signBody(Context context, String signBody,
			final NetResponseListener listener) {
		// No timeout argument, so query falls back to its 20-second default.
		query(context, "http://user.citytransit.example/uc/smValid.do", new String[][] {
				{ "signBody", signBody },
				{ "access_token", WbusPreferences.getInstance().getAuthtoken() } }, listener);

	}

	/** 忘记密码 */
	public static void forgetPwd(Context context, String phone, String pwd,
			String captcha, final NetResponseListener listener) {
		// Only phone and captcha are logged; the password stays out of the log.
		LogBus.i(TAG, "忘记密码 phone=" + phone + " captcha="
				+ captcha);
		// The new password is MD5-hashed here, matching how updatePwd hashes its passwords.
		query(context, "http://user.citytransit.example/uc/forgetPassword.do?", new String[][] {
				{ "phone", phone }, { "password", MD5.getMD5(pwd) },{"captcha",captcha}}, listener, 10);

	}

	/** 注册 */
	public static void userRegister(Context context, String captcha, String phone,
			String pwd,String loginName,String nikeName,String realName, final NetResponseListener listener) {
		LogBus.i(TAG, "注册 imei=" + captcha + " phone=" + phone + " yzm = " + captcha);
		// Uses the Object-body submit overload with a String[][] body, so unlike query no "v" pair
		// is appended and the password is sent as the caller supplied it.
		submit(context, "http://user.citytransit.example/uc/register.do?", new String[][] {
				{ "captcha", captcha }, { "phone", phone }, { "password", pwd }, { "loginName", loginName }, { "nikeName", nikeName },{ "realName", realName }}, listener);

	}


	/** 登出 */
	public static void userLogout(Context context,final NetResponseListener listener) {
		// Any exception raised while reading the token or queuing the request is printed and
		// swallowed, and in that case the listener receives no callback.
		try {
			submit(context, CustomizeConstant.DZ_BUS_IP+"app/order/userLogout.do", new String[][] {
					{ "access_token", WbusPreferences.getInstance().getAuthtoken() } },listener);

		}catch (Exception e){
			e.printStackTrace();
		}


	}

	/** 获取授权码 */
	public static void getEntertamentCode(Context context, final NetResponseListener listener) {
		// Default 20-second timeout via the four-argument query.
		query(context, "http://user.citytransit.example/uc/createCode.do",new String[][] {
				{ "access_token", WbusPreferences.getInstance().getAuthtoken() } }, listener);

	}





	/** 获取用户信息以及是否有新消息 */
	public static void getUserInfo(Context context, String phone,
			String password, String nTime, String activityTime,
			String helpTime, String cityCode,
			final NetResponseListener listener) {
		LogBus.i(TAG, "获取用户信息以及是否有新消息");
		// All six values are passed through as given, including the password, with a 10-second
		// timeout.
		query(context, Constant.HOST + "/quser/web/index.do?",
				new String[][] { { "phone", phone },
						{ "password", password }, { "noticeTime", nTime },
						{ "findTime", activityTime },
						{ "scoreCenterTime", helpTime },
						{ "cityCode", cityCode } }, listener, 10);
	}

	/** 签到 */
	public static void checkIn(Context context, String phone,
			String password, String operatingId,
			final NetResponseListener listener) {
		LogBus.i(TAG, "签到phone=" + phone
				+ " operatingId=" + operatingId);
		// Goes through the submit queue with no retry, so a timed-out check-in is not sent a
		// second time by Volley.
		submit(context, Constant.HOST + "/quser/web/writeScore.do?",
				new String[][] { { "phone", phone },
						{ "password", password },
						{ "operatingId", operatingId } }, listener);

	}

	/** 积分活动 */
	public static void getActions(Context context,
			final NetResponseListener listener) {
		LogBus.i(TAG, "积分活动");
		// An empty array rather than null is passed, so query still appends the "v" pair and the
		// request carries only that parameter.
		query(context, Constant.HOST + "/quser/web/scoreCenter.do?",
				new String[][] {}, listener, 10);

	}
	/** 查询具体的收藏线路信息     */
	public static void queryCollectBusLive(Context context, String stopArray,
			final NetResponseListener listener) {
		try {
		// Any exception, for example from an uninitialised queue, is printed by the catch below
		// and the listener gets no callback.
		String data = Constant.CITY_CODE + "/favorites.do";

			// Uri.encode escapes reserved characters in the favourites string so it stays a single
			// query value.
			mRequestQueue.add(new NetRequest(Constant.NEW_HOST + data + "?favorites="+Uri.encode(stopArray),
					listener));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 获取更改个人信息时的操作 */
	public static void updateUserInfo(Context context, String[][] mParams,
			final NetResponseListener listener) {
		LogBus.i(TAG, " 修改用户信息");
		// The caller builds the whole parameter array; query adds "v" and uses the 20-second
		// default.
		query(context, "http://user.citytransit.example/uc/update.do", mParams, listener);
	}

	/**
	 * 文件上传
	 * 
	 * @param context
	 *            上下文
	 * @param actionUrl
	 *            服务器接口
	 * @param uploadFile
	 *            上传的文件
	 * @param map
	 *            参数列表
	 * @param listener
	 *            监听器
	 * @throws Exception
	 */
	public static void uploadFile(Context context, final String actionUrl,
			final File uploadFile, final Map<String, String> map,
			final UpdateProgressListener listener) throws Exception {
		// The upload runs in doInBackground and its string result reaches the listener in
		// onPostExecute.
		new WeakAsyncTask<Void, Integer, String, Context>(context, true) {

			@Override
			protected String doInBackground(final Context context,
					final Void... params) {
				// A random UUID as boundary is very unlikely to appear inside the image bytes,
				// which would otherwise end the part early.
				String BOUNDARY = UUID.randomUUID().toString(); // 边界标识
																// 随机生成
				String PREFIX = "--", LINE_END = "\r\n";
				String CONTENT_TYPE = "multipart/form-data"; // 内容类型
				int TIME_OUT = 10 * 1000;
				// Only access_token and userId are taken from the map, and both are appended
				// unencoded; a missing key is turned into the text "null" by string concatenation.
				final String url = actionUrl + "?" + "access_token" + "=" + map.get("access_token") + "&" + "userId" + "=" + map.get("userId");
				try {
					URL net = new URL(url);
					// Both connect and read time out after 10 seconds.
					HttpURLConnection conn = (HttpURLConnection) net.openConnection();
					conn.setReadTimeout(TIME_OUT);
					conn.setConnectTimeout(TIME_OUT);
					conn.setDoInput(true); // 允许输入流
					conn.setDoOutput(true); // 允许输出流
					conn.setUseCaches(false); // 不允许使用缓存
					conn.setRequestMethod("POST"); // 请求方式
					conn.setRequestProperty("Charset", "UTF-8"); // 设置编码
					conn.setRequestProperty("connection", "keep-alive");
					// The boundary announced in this header must match the delimiters written into
					// the body below.
					conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
					/**
					 * 当文件不为空时执行上传
					 */
					if (uploadFile != null) {
						// The body is only written when a file is given; with a null file nothing
						// is sent and the method ends with "N".
						OutputStream outputStream = conn.getOutputStream();
						DataOutputStream dos = new DataOutputStream(outputStream);
						StringBuffer sb = new StringBuffer();
						/**
						 * 这里重点注意： name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件 filename是文件的名字，包含后缀名的
						 * 比如:abc.png
						 */
						sb.append(PREFIX);
						sb.append(BOUNDARY);
						sb.append(LINE_END);
						// image为服务器端需要的key
						sb.append("Content-Disposition: form-data; name=\"image\"; filename=\"image.png\"" + LINE_END);
						sb.append("Content-Type: image/png; charset=UTF-8" + LINE_END);
						sb.append(LINE_END);
						// Part headers are written in the platform default charset before the file
						// bytes.
						dos.write(sb.toString().getBytes());
						InputStream is = new FileInputStream(uploadFile);
						byte[] bytes = new byte[1024];
						int len = 0;
						// Copies the file in 1 KB chunks until read returns -1 at end of file.
						while ((len = is.read(bytes)) != -1) {
							dos.write(bytes, 0, len);
						}
						is.close();
						// The CRLF ends the file part, and "--" + boundary + "--" closes the
						// multipart body.
						dos.write(LINE_END.getBytes());
						dos.write((PREFIX + BOUNDARY + PREFIX + LINE_END)
								.getBytes());
						// Flushing and closing the stream sends the whole body before the response
						// is read.
						dos.flush();
						dos.close();
						StringBuffer buff = new StringBuffer();
						// 定义BufferedReader输入流来读取URL的响应
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(conn.getInputStream(),
										"utf-8"));
						String line = null;
						while ((line = reader.readLine()) != null) {
							buff.append(line).append("\n");
						}
						if (!buff.equals("")) {
							return buff.toString();
						} else {
							reader.close();
							return "N";
						}
					}
				} catch (MalformedURLException e) {
					// Malformed URLs and I/O errors are printed and fall through to the "N" result
					// below.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// "N" is the result on every failure path, and it is still delivered through
				// onUploadSuccess.
				return "N";
			}

			/**
			 * 这里是 UI 线程，主要用于，显示进度，或者更新UI中进度条的进度
			 */
			@Override
			protected void onProgressUpdate(Context context,
					Integer... progress) {
				/*
				 * 这里的progress是一个数组 progress[0] 刚好是我们需要的数据
				 */
				listener.onProgressUpload(progress[0]);
			}

			/**
			 * 上传完成后，回执的方法
			 */
			@Override
			protected void onPostExecute(Context context, String result) {
				// result is either the server's response text or "N", so listeners must check for
				// "N" themselves.
				listener.onUploadSuccess(result);
			}

		}.execute();
	}

	/**
	 * 上传文件的进度和完成回调
	 */
	public interface UpdateProgressListener {
		/**
		 * 文件上传进度条方法
		 * 
		 */
		void onProgressUpload(int progresses);

		/**
		 * 文件上传完成的方法
		 */
		void onUploadSuccess(String result);

	}



	/** 查询附近的线路 */
	public static void queryBusLineNearby(Context context, double jingdu,
			double weidu, String point, final NetResponseListener listener) {
		// Coordinates go into the path as Java's double text, e.g. jingdu 120.15 and weidu 30.28
		// give "<CITY_CODE>/nearby/120.15/30.28.do".
		String path = Constant.CITY_CODE + "/nearby/" + jingdu + "/" + weidu
				+ ".do";
		// point is Uri-encoded into the favorites query value.
		mRequestQueue.add(new NetRequest(Constant.NEW_HOST + path+"?favorites="+Uri.encode(point),
				listener));
	}

	/** 站点精确查询 */
	public static void queryStopGroup(Context context, String stopId,
			double jingdu, double weidu, final NetResponseListener listener) {
		LogBus.i(TAG, " 站点精确查询 stopId=" + stopId + " jingdu=" + jingdu
				+ " weidu=" + weidu);
		try {
			// Any exception thrown while building or queuing the query shows the JSON_ERROR alert
			// instead of reaching the listener.
			query(context, "http://10.100.247.239:18080/bus/stop/group.do",
					new String[][] { { "stopId", stopId },
							{ "jingdu", String.valueOf(jingdu) },
							{ "weidu", String.valueOf(weidu) } }, listener);
		} catch (Exception e) {
			NoticeDialog.alert(context, NetError.JSON_ERROR);
		}
	}
	/**模糊搜索站点*/
	public static void queryMistinessStopLine(Context context, String stopName,
			final NetResponseListener listener) {
		try {
			// URLEncoder applies form encoding, so a space in the stop name becomes '+'; UTF-8 is
			// always supported, so the catch below only satisfies the checked exception.
			stopName = URLEncoder.encode(stopName, "UTF-8");
			String data = Constant.CITY_CODE + "/search";
			mRequestQueue.add(new NetRequest(Constant.NEW_HOST + data + "?keyword=" + stopName, listener));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/** 站点经过的线路 */
	public static void queryStationGroup(Context context, String stopId,
			final NetResponseListener listener) {
		// Same encrypted-path scheme as the line lookups, with "/stop/" and the stop id after the
		// timestamp and city code.
		String path = (System.currentTimeMillis()) + "/" + Constant.CITY_CODE
				+ "/stop/" + stopId;
		byte[] encrypt = WbusEncrypt.Encrypt(context, path.getBytes());
		String base64Encrypted = Base64
				.encodeToString(encrypt, Base64.NO_WRAP);
		String replaceStr = base64Encrypted.replaceAll("/", "*");
		mRequestQueue.add(new NetRequest(Constant.NEW_HOST + replaceStr,
				listener));
	}

	/** 附近的站点 */
	public static void queryNearByStationGroup(Context context,
			double jingdu_s, double jingdu_e, double weidu_s, double weidu_e,
			final NetResponseListener listener) {
		// Bounding box in the order start longitude, end longitude, start latitude, end latitude,
		// each written as plain double text.
		String path = Constant.CITY_CODE + "/areas/" + jingdu_s + "/" + jingdu_e
				+ "/" + weidu_s + "/" + weidu_e + ".do";
		mRequestQueue.add(new NetRequest(Constant.NEW_HOST + path, listener));
	}

	/** 智能公交模式 */
	public static void wisdomQuery(Context context, String mUrl,
			String[][] params, final NetResponseListener listener) {
		// Adds directly with caller-supplied URL and params: no connectivity check, no "v" pair,
		// no tag cancelling and no timeout override here.
		mRequestQueue.add(new NetRequest(mUrl, params, listener));
	}

	/**
	 * 经过两个站点的线路
	 * **/
	public static void queryStationGroup(Context context, String cur, String dest,
			final NetResponseListener listener) {
		// Overload of queryStationGroup chosen by its two stop ids; errors are handled as in
		// queryStopGroup.
		LogBus.i(TAG, " 站点精确查询 stopId=" + cur + "destinationId=" + dest);
		try {
			query(context, "http://10.100.247.239:18080/bus/transfer.do",
					new String[][] { { "cur", cur },
							{ "dest", dest } }, listener);
		} catch (Exception e) {
			NoticeDialog.alert(context, NetError.JSON_ERROR);
		}
	}



	/** 广告查询 */
	public static void queryAd(final NetResponseListener listener) {
		new MessageDeviceInfo();

		// App key and city code are read when the request is built.
		NetRequest request = new NetRequest("http://manage.citytransit.example/ads2.do?", new String[][]{
				{"appId", SharePrefUtil.getAppKey()},{"areaCode",Constant.CITY_CODE}
		}, listener);

		//设置请求超时时间
		request.setRetryPolicy(new DefaultRetryPolicy(
				3000,
				1,
				1.0F));

		// Goes on the ad queue, which init must already have created.
		mAdsRequestQueue.add(request);
	}



	/** 广告查询 */
	public static void queryAdHub(NetResponseListener listener,String appid,String hcode) {
		LogBus.i(TAG, " 广告查询");
		SdkRequest sdkRequest = new SdkRequest();
		DeviceInfo devInfo = new  DeviceInfo();
		UserEnvInfo userEnv = new UserEnvInfo();
		AdReqInfo adReqInfo = new AdReqInfo();

		MessageDeviceInfo mdi = new MessageDeviceInfo();

		// The SDK UID is the MD5 of IMEI, Android ID and MAC concatenated in that order, so it
		// stays stable while those three values don't change.
		devInfo.setSdkUID(MD5.getMD5(mdi.getImei()+mdi.getAndroidID()+mdi.getMac()));
		devInfo.setImei(mdi.getImei());
		devInfo.setMac(mdi.getMac());
		devInfo.setOs(mdi.getOs());
		devInfo.setPlatform(Integer.valueOf(mdi.getPlatform()));
		devInfo.setDevType(Integer.valueOf(mdi.getDevType()));
		devInfo.setBrand(mdi.getBrand());
		devInfo.setModel(mdi.getModel());
		devInfo.setResolution(mdi.getResolution());
		devInfo.setLanguage(mdi.getLanguage());
		devInfo.setDensity(mdi.getDensity());
		devInfo.setScreenSize(mdi.getScreenSize());
		devInfo.setAndroidID(mdi.getAndroidID());

		Geo geo = new Geo();
		// Position comes from the coordinates stored in SharePrefUtil, not from a fresh location
		// fix.
		geo.setLongitude(SharePrefUtil.getAppJingdu());
		geo.setLatitude(SharePrefUtil.getAppWeidu());

		// Network, carrier, demographic and user-agent fields are filled with fixed zero or empty
		// values, and the IP is the IPv6 loopback.
		userEnv.setNet(0);
		userEnv.setIsp(0);
		userEnv.setIp("0:0:0:0:0:0:0:1");
		userEnv.setUserAgent("");
		userEnv.setGeo(geo);
		userEnv.setAge(0);
		userEnv.setYob(0);
		userEnv.setGender(0);
		userEnv.setIncome(0);

		// hcode becomes the space id of the single ad slot requested; the array below always holds
		// exactly this one entry.
		adReqInfo.setSpaceID(hcode);
		adReqInfo.setSpaceParam("");
		adReqInfo.setScreenStatus(1);

		AdReqInfo[] infos ={adReqInfo};

		sdkRequest.setVersion("1.8.7");
		sdkRequest.setSrcType(1);
		sdkRequest.setReqType(1);
		// Timestamp is taken per request in epoch milliseconds.
		sdkRequest.setTimeStamp(System.currentTimeMillis());
		sdkRequest.setAppid(appid);
		sdkRequest.setAppVersion("");

		sdkRequest.setDevInfo(devInfo);
		sdkRequest.setEnvInfo(userEnv);
		sdkRequest.setAdReqInfo(infos);
		// The request body is the JSONObject built by SdkRequest.toJSONObject from the objects
		// filled in above.
		NetRequest request = new NetRequest("http://api.htp.hubcloud.com.cn:45600/json/v1/sdk0",
				sdkRequest.toJSONObject(),listener);
		// 10-second timeout with one retry.
		request.setRetryPolicy(new DefaultRetryPolicy(
				10000,
				1,
				1.0F));

		mAdsRequestQueue.add(request);
	}




	/** 获取短信验证码 */
	public static void querySMSCode(Context context, String phone,
			final NetResponseListener listener) {
		try {
			// Same error handling as queryStopGroup: exceptions show the JSON_ERROR alert.
			query(context, Constant.HOST + "/quser/web/",
					new String[][] { { "phone", phone } }, listener);
		} catch (Exception e) {
			NoticeDialog.alert(context, NetError.JSON_ERROR);
		}
	}

	/**
	 * 获取应用基本信息
	 */
	public static void getAPPInfo(Context context, String appId,
			String areaCode, final NetResponseListener listener) {
		LogBus.i(TAG, "已开线路");
		// Endpoint comes from Constant.QUERY_APP_INFO, with a 10-second timeout.
		query(context, Constant.QUERY_APP_INFO,
				new String[][] { { "appId", appId }, { "areaCode", areaCode } }, listener, 10);
	}

	/**
	 * 获取城配的首页列表 state city
	 */
	public static void getIndex(Context context, String state, String type,
			final NetResponseListener listener) {
		LogBus.i(TAG, "已开线路");
		// Endpoint comes from CustomizeConstant; state and type are passed through unchanged.
		query(context, CustomizeConstant.BUS_ROUTE_OPENED, new String[][] {
				{ "state", state }, { "type", type } }, listener, 10);

	}
	/** 获取新线路招录列表 */
	public static void getFutureLine(Context context, String state,
			String type, final NetResponseListener listener) {
		LogBus.i(TAG, "新线招募");
		query(context, CustomizeConstant.BUS_ROUTE_NEW_LINE, new String[][] {
				{ "state", state }, { "type", type } }, listener, 10);

	}

	/** 获取职工专线类表 */
	public static void getWorkLine(Context context, String state,
			String type, final NetResponseListener listener) {
		LogBus.i(TAG, "职工专线");
		query(context, CustomizeConstant.BUS_ROUTE_EMP_LINE, new String[][] {
				{ "state", state }, { "type", type } }, listener, 10);

	}

	/** 待付款列表 */
	public static void getUnpaidOrderList(Context context,
			final NetResponseListener listener) {
		LogBus.i(TAG, "退款订单列表");
		// Only the stored access token is sent, with a 10-second timeout.
		query(context, CustomizeConstant.BUS_ROUTE_TOBE_PAID_LIST,
				new String[][] { { "access_token", WbusPreferences.getInstance().getAuthtoken() } },
				listener, 10);
	}

	public static void getIndexWorker(Context context, String[][] mparams,
			final NetResponseListener listener) {
		LogBus.i(TAG, "线路列表");
		// The caller builds every parameter; query adds "v".
		query(context, "http://dz.ridebooking.example/newjson/getIndex.do", mparams,
				listener, 10);

	}

	/** 乘客须知 */
	public static void getNoticePassagerMsg(Context context,
			final NetResponseListener listener) {
		LogBus.i(TAG, "乘客须知");
		// With null params query skips adding "v", so NetRequest receives null parameters.
		query(context, CustomizeConstant.BUS_ROUTE_PASSENGER_KWON, null,
				listener, 10);

	}

	/** 线路详情非地图 */
	public static void getLineDetail(Context context, String stationLineId,
			final NetResponseListener listener) {
		LogBus.i(TAG, "线路详情");
		// One-parameter lookup by stationLineId with a 10-second timeout.
		query(context, "http://dz.ridebooking.example/newjson/getStationLineInfo.do",
				new String[][] { { "stationLineId", stationLineId } }, listener, 10);

	}
	/** 线路详情地图 */
	public static void getLineDetailMap(Context context, String lineId,
			final NetResponseListener listener) {
		LogBus.i(TAG, "线路详情");
		query(context, CustomizeConstant.BUS_ROUTE_MAP, new String[][] { {
				"lineId", lineId } }, listener, 10);

	}

	/** 可预约日期 */
	public static void getCanBookDays(Context context, String planId,
			final NetResponseListener listener) {
		LogBus.i(TAG, "线路详情");
		query(context, CustomizeConstant.BUS_ROUTE_CAN_BOOK, new String[][] { {
				"planId", planId } }, listener, 10);

	}

	/** 专线类订单折扣 */
	public static void getOrderDiscount(Context context, String lineId,
			String planId, String dates, String passengerCount,
			final NetResponseListener listener) {
		LogBus.i(TAG, "订单折扣");
		// Combines line, plan, dates, passenger count and the current access token into one query.
		query(context, CustomizeConstant.BUS_ROUTE_DISCOUNT, new String[][] {
				{"lineId", lineId },{ "planId", planId }, { "dates", dates },
				{ "passengerCount", passengerCount },
				{ "access_token", WbusPreferences.getInstance().getAuthtoken() } },
				listener, 10);
	}

	/** 查询新消息 */
	public static void queryMsgUnread(Context context, String timeBeauty,
			String appId, String path, final NetResponseListener listener) {
		try {
			// Only timeBeauty is URL-encoded; appId and the path argument, sent as areaCode, are
			// appended as given. This adds straight to the read queue without query's checks.
			mRequestQueue.add(new NetRequest(
					"http://manage.citytransit.example/notice/unread.do"
							+ "?originDate="
							+ URLEncoder.encode(timeBeauty, "UTF-8")
							+ "&appId=" + appId + "&areaCode=" + path, listener));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/** 查询总金额 */
	public static void getLineDetailPrice(Context context, String[][] mParams,
			final NetResponseListener listener) {
		LogBus.i(TAG, "线路详情查询总金额");
		query(context, "http://dz.ridebooking.example/newjson/orderPrice.do", mParams,
				listener, 10);

	}

	/** 提交订单 */
	public static void submitBooks(Context context, String[][] mParams,
			final NetResponseListener listener) {
		LogBus.i(TAG, "提交订单");
		// Sent through the submit queue with zero retries, so an order is not posted twice by
		// Volley after a timeout.
		submit(context, "http://dz.ridebooking.example/newjson/orderSave.do", mParams,
				listener);

	}
	/** 提交订单 */
	public static void submitCBooks(Context context, String mParams,
			final NetResponseListener listener) {
		LogBus.i(TAG, "提交订单");
		// The String overload of submit gives NetRequest a String body.
		submit(context, CustomizeConstant.BUS_ROUTE_SUBMIT_ORDER, mParams, listener);
	}

	/** 银联支付 */
	public static void NTUrl(Context context, String[][] mParams,
			final NetResponseListener listener) {
		// Same submit path as other writes: 20-second timeout, no retry.
		submit(context, "http://dz.ridebooking.example/unionPay/client_cer_zf.do", mParams,
				listener);

	}

	/** 支付宝支付 */
	public static void AliPayUrl(Context context, String[][] mParams,
			final NetResponseListener listener) {
		submit(context, "http://dz.ridebooking.example/ali/client_zf.do", mParams,
				listener);
	}

	/** 微信支付 */
	public static void WXPayUrl(Context context, String[][] mParams,
			final NetResponseListener listener) {
		 submit(context,"http://dz.ridebooking.example/wx/client_zf.do",
		 mParams, listener);
	}
	/** 已付订单 */
	public static void alreadyPayOrder(Context context, String[][] mParams,
			final NetResponseListener listener) {
		LogBus.i(TAG, "已付订单");
		// Shares its endpoint with orderList; only the caller's params tell the two apart.
		query(context, "http://dz.ridebooking.example/newjson/myOrder.do", mParams,
				listener, 10);
	}

	/** 订单详情查询 */
	public static void orderDetail(Context context, String[][] mParams,
			final NetResponseListener listener) {
		LogBus.i(TAG, "订单详情");
		query(context, "http://dz.ridebooking.example/newjson/myOrderInfo.do",
				mParams, listener, 10);
	}

	/** 申请退款查询 */
	public static void refundPay(Context context, String[][] mParams,
			final NetResponseListener listener) {
		LogBus.i(TAG, "申请退款");
		query(context, "http://dz.ridebooking.example/newjson/applyBack.do",
				mParams, listener, 10);
	}

	/** 申请退款金额 */
	public static void refundPrice(Context context, String[][] mParams,
			final NetResponseListener listener) {
		LogBus.i(TAG, "退款金额");
		query(context, "http://dz.ridebooking.example/newjson/backPrice.do",
				mParams, listener, 10);
	}

	/** 申请退款提交 */
	public static void refundSubmit(Context context, String[][] mParams,
			final NetResponseListener listener) {
		LogBus.i(TAG, "退款提交");
		submit(context, "http://dz.ridebooking.example/newjson/orderBackClientSave.do",
				mParams, listener);
	}

	/** 申请退款列表 */
	public static void refundList(Context context, String[][] mParams,
			final NetResponseListener listener) {
		LogBus.i(TAG, "退款列表");
		query(context, "http://dz.ridebooking.example/newjson/backOrder.do",
				mParams, listener, 10);
	}

	/** 待付款列表 */
	public static void orderList(Context context, String[][] mParams,
			final NetResponseListener listener) {
		LogBus.i(TAG, "待付款列表");
		query(context, "http://dz.ridebooking.example/newjson/myOrder.do",
				mParams, listener, 10);
	}

	/** 调查接口 */
	public static void examineNeed(Context context, String[][] mParams,
			final NetResponseListener listener) {
		LogBus.i(TAG, "调查接口");
		query(context, "http://dz.ridebooking.example/newjson/needbackSave.do", mParams, listener,
				10);
	}

	/** 服务公告 */
	public static void serviceNotice(Context context, String[][] mParams,
			final NetResponseListener listener) {
		LogBus.i(TAG, "获取公告列表");
		query(context, CustomizeConstant.BUS_ROUTE_SERVICE_NOTICE, mParams,
				listener, 10);
	}
	/** 联系我们 */
	public static void contactUs(Context context, String[][] mParams,
			final NetResponseListener listener) {
		query(context, CustomizeConstant.BUS_ROUTE_CONTACT_US, mParams,
				listener, 10);
	}
	/** 取消订单*/
	public static void closeOrder(Context context, String[][] mParams,
			final NetResponseListener listener) {
		LogBus.i(TAG, "取消订单");
		submit(context, "http://dz.ridebooking.example/newjson/closeOrder.do",
				mParams, listener);
	}
	/** 提交留言 */
	public static void messageSubmit(Context context, String[][] mParams,
			final NetResponseListener listener) {
		LogBus.i(TAG, "提交留言");
		submit(context, "http://dz.ridebooking.example/newjson/messageAdd.do",
				mParams, listener);
	}
	/**延期申请*/
	public static void specialOrderDelaySubmit(Context context, String[][] mParams,
											final NetResponseListener listener) {
		LogBus.i(TAG, "延期申请");
		submit(context, "http://dz.ridebooking.example/dzzcjson/applyDelayRequire.do?", mParams, listener);
	}

	/** 查询类型 */
	public static void queryCarType(Context context,
			final NetResponseListener listener) {
		// A single "0"="0" pair is sent; being a non-null array it also makes query append "v".
		query(context, "http://dz.ridebooking.example/dzzcjson/getDzzcIndex.do?",
				new String[][] { { "0", "0" } }, listener,10);
	}

	public static void saveSpecial(Context context,
			String[][] mParams,final NetResponseListener listener
			) {
		// Uses submit even though the next methods look like reads, so these calls get the write
		// queue's no-retry policy.
		submit(context, "http://dz.ridebooking.example/dzzcjson/saveRequireInfo.do?", mParams, listener);
	}

	public static void querySpecialOrderDetail(Context context,
			String[][] mParams,final NetResponseListener listener
			) {
		// A query-like call routed through submit, so it is not deduplicated by tag and is never
		// retried.
		submit(context, "http://dz.ridebooking.example/dzzcjson/getRequireInfo.do?", mParams, listener);
	}


	public static void saveRequireBack(Context context,String[][] mParams,
									   final NetResponseListener listener) {
		submit(context, "http://dz.ridebooking.example/dzzcjson/saveRequireBack.do?", mParams, listener);
	}

	public static void cancelRequire(Context context,String[][] mParams,
									   final NetResponseListener listener) {
		submit(context, "http://dz.ridebooking.example/dzzcjson/cancelRequire.do?", mParams, listener);
	}

	public static void specialOrderComment(Context context,String[][] mParams,
									   final NetResponseListener listener) {
		submit(context, "http://dz.ridebooking.example/dzzcjson/addRequireComment.do?", mParams, listener);
	}

	public static void specialOrderPay(Context context,String[][] mParams,
									   final NetResponseListener listener) {
		submit(context, "http://dz.ridebooking.example/dzgj/requireUnionPay/dzzc_client_cer_zf.do?", mParams, listener);
	}

	/** 乘客须知 */
	public static void getPassagerNotice(Context context,
			final NetResponseListener listener) {
		// Same endpoint and null parameters as getNoticePassagerMsg.
		query(context, CustomizeConstant.BUS_ROUTE_PASSENGER_KWON, null, listener, 10);
	}
	public static void getPassagerNoticeForCbus(Context context,
									 final NetResponseListener listener) {
		// Identical request to getPassagerNotice.
		query(context, CustomizeConstant.BUS_ROUTE_PASSENGER_KWON, null, listener, 10);
	}



	/** 获取通知公告 */
	public static void getServiceNotice(Context context,
			String[][] mParams, final NetResponseListener listener) {
		// Caller-supplied params with a 10-second timeout.
		query(context, "http://dz.ridebooking.example/dzzcjson/getNotice.do?", mParams,
				listener, 10);
	}


	/** 巡游车查询线路详情*/
	public static void queryCruiseLineInfo(Context context,
										   String[][] mParams, final NetResponseListener listener) {
		query(context, "http://dz.ridebooking.example/gjdz/jhcz/json/getLineInfoById.do?", mParams,
				listener, 10);
	}
	/** 巡游车查询站点信息*/
	public static void queryCruiseStopInfo(Context context,
										   String[][] mParams, final NetResponseListener listener) {
		query(context, "http://dz.ridebooking.example/gjdz/jhcz/json/getStationInfoById.do?", mParams,
				listener, 10);
	}/** 巡游车查询服务信息*/
	public static void queryCruiseServiceInfo(Context context,
										   String[][] mParams, final NetResponseListener listener) {
		query(context, "http://dz.ridebooking.example/gjdz/jhcz/json/getActivityInfoById.do?", mParams,
				listener, 10);
	}
	/** 巡游车查询游船信息*/
	public static void queryCruiseShipInfo(Context context,
										   String[][] mParams, final NetResponseListener listener) {
		query(context, "http://dz.ridebooking.example/gjdz/jhcz/json/getCruisesInfoById.do?", mParams,
				listener, 10);
	}/** 巡游车评论*/
	public static void submitCruiseComment(Context context,
										   String[][] mParams, final NetResponseListener listener) {
		submit(context, "http://dz.ridebooking.example/gjdz/jhcz/json/addLineComment.do?", mParams, listener);
	}/** 巡游车提交订单*/
	public static void submitCruiseOrder(Context context,
										   String[][] mParams, final NetResponseListener listener) {
		submit(context, "http://dz.ridebooking.example/gjdz/jhcz/json/lineOrderSave.do?", mParams, listener);
	}
	/** 巡游车订单信息*/
	public static void queryCruiseOrderInfo(Context context,
										   String[][] mParams, final NetResponseListener listener) {
		query(context, "http://dz.ridebooking.example/gjdz/jhcz/json/myOrderInfo.do?", mParams,
				listener, 10);
	}
	/** 巡游车取消预约*/
	public static void cancelCruiseOrder(Context context,
										   String[][] mParams, final NetResponseListener listener) {
		submit(context, "http://dz.ridebooking.example/gjdz/jhcz/json/closeOrder.do?", mParams, listener);
	}
	/** 巡游车退款请求*/
	public static void requireCruiseRefund(Context context,
										   String[][] mParams, final NetResponseListener listener) {
		submit(context, "http://dz.ridebooking.example/gjdz/jhcz/json/saveBackOrder.do?", mParams, listener);
	}
	/**巡游车提交订单选择支付方式*/
	public static void submitCruiseOrderPay(Context context,
										 String[][] mParams, final NetResponseListener listener) {
		submit(context, "http://dz.ridebooking.example/gjdz/jhcz/json/orderPay.do?", mParams, listener);
	}
	/**巡游车检查订单*/
	public static void checkCruiseOrder(Context context,
											String[][] mParams, final NetResponseListener listener) {
		// A read sent through query, so a repeated identical check cancels the earlier pending
		// one.
		query(context, "http://dz.ridebooking.example/gjdz/jhcz/json/checkAppOrder.do?", mParams, listener, 10);
	}
	/** 巡游车乘客须知 */
	public static void getCruisePassagerNotice(Context context,
									final NetResponseListener listener) {
		// null params, so no "v" pair is appended.
		query(context, "http://dz.ridebooking.example/gjdz/jhcz/json/getCkxz.do?", null, listener, 10);
	}

	/**巡游车查询已预定人数*/
	public static void getTicketNum(Context context,
										String[][] mParams, final NetResponseListener listener) {
		query(context, "http://dz.ridebooking.example/gjdz/jhcz/json/getOrderedNumByDateAndLine.do?", mParams, listener, 10);
	}

	
	
	
	
	//   出 租 车 车 的接口
	/** 出租登录接口 */
	public static void taxiLogin(Context context, String phone, String passWord,
			final NetResponseListener listener) {
		// Phone and password are sent as given through the submit queue.
		submit(context, "http://dz.ridebooking.example/taxi//web/member/login.do?", new String[][] {
				{ "phone", phone }, { "password", passWord } }, listener);
	}
	
	/** 打车页面附近车的位置 */
	public static void nearbarCarInfo(Context context, String[][] params,
			final NetResponseListener listener) {
		LogBus.e(TAG, "附近的出租车");
		// Called for nearby drivers with a 10-second timeout; repeated identical calls replace
		// pending ones through query's tag cancelling.
		query(context, "http://dz.ridebooking.example/taxi//web/member/nearDriver.do?", params,
				listener, 10);
	}
	
	/** 打车页面所有的状态的车 */
	public static void allCarType(Context context,
			final NetResponseListener listener) {
		LogBus.e(TAG, "出租车种类");
		// The app key is read at call time and is the only caller-independent parameter.
		query(context, "http://dz.ridebooking.example/taxi//web/member/carTypes.do?", new String[][] {
				{ "appId", SharePrefUtil.getAppKey() } }, listener,10);
	}

	/** 提交订单 */
	public static void submitTaxiOrder(Context context, String[][] params,
			final NetResponseListener listener) {
		LogBus.e(TAG, "提交出租车订单");
		// Order creation goes through the submit queue, with no automatic retry.
		submit(context, "http://dz.ridebooking.example/taxi//web/member/submitOrder.do?", params,
				listener);
	}
	
	/** 提交订单查询状态 */
	public static void querySubmitOrder(Context context, String[][] params,
			final NetResponseListener listener) {
		LogBus.e(TAG, "查询订单状态");
		// Status polling uses query, so a newer identical poll cancels one still in flight.
		query(context, "http://dz.ridebooking.example/taxi//web/member/submitOrderQuery.do?", params,
				listener, 10);
	}
	
	/** 订单详情 */
	public static void taxiOrderDetail(Context context, String[][] params,
			final NetResponseListener listener) {
		LogBus.e(TAG, "显示订单 详情");
		query(context, "http://dz.ridebooking.example/taxi//web/member/orderInfo.do?", params,
				listener, 10);
	}
	
	/** 投诉类型 */
	public static void taxiComplaintType(Context context,final NetResponseListener listener) {
		LogBus.e(TAG, "投诉类型");
		query(context, "http://dz.ridebooking.example/taxi//web/member/complaintsType.do?",
				new String[][] { { "appId", SharePrefUtil.getAppKey() } }, listener,10);
	}
	
	/** 提交投诉 */
	public static void submitComplaint(Context context, String[][] params,
			final NetResponseListener listener) {
		LogBus.e(TAG, "提交投诉");
		submit(context, "http://dz.ridebooking.example/taxi//web/member/complaintsAdd.do?", params,
				listener);
	}
	
	/** 投诉详情 */
	public static void complaintDetail(Context context, String[][] params,
			final NetResponseListener listener) {
		query(context, "http://dz.ridebooking.example/taxi//web/member/complaintsById.do?", params,
				listener, 10);
	}
	
	/**	申请回复 */
	public static void submitReplay(Context context, String[][] params,
			final NetResponseListener listener) {
		LogBus.e(TAG, "提交投诉");
		submit(context, "http://dz.ridebooking.example/taxi//web/member/complaintsDes.do?", 
				params, listener);
	}
	
	/** 取消订单*/
	public static void taxiCancelOrder(Context context, String[][] params,
			final NetResponseListener listener) {
		LogBus.e(TAG, "取消订单");
		submit(context, "http://dz.ridebooking.example/taxi//web/member/cancelOrder.do?", params,
				listener);
	}
	
	/** 完成订单*/
	public static void taxiFinishOrder(Context context, String[][] params,
			final NetResponseListener listener) {
		LogBus.e(TAG, "完成订单");
		submit(context, "http://dz.ridebooking.example/taxi//web/member/finishOrder.do?", params,
				listener);
	}
	
	/** 评论订单*/
	public static void taxiSubmitEvaluate(Context context, String[][] params,
			final NetResponseListener listener) {
		LogBus.e(TAG, "提交评论");
		submit(context, "http://dz.ridebooking.example/taxi//web/member/commentSave.do?", params,
				listener);
	}
	
	/**
	 * 发起一个查询请求
	 *
	 * @param context
	 *            上下文
	 * @param url
	 *            请求地址
	 */
	public static void query(final Context context, final String url,
			 final String[][] mParams, final NetResponseListener listener) {
		// Passes 0 seconds, which the five-argument query turns into its 20-second default.
		query(context, url, mParams, listener, 0);

	}


	/**
	 * 发起一个查询请求
	 *
	 * @param context
	 *            上下文
	 * @param url
	 *            请求地址
	 */
	public static void query(final Context context, final String url,
			 final String[][] mParams, final NetResponseListener listener, double seconds) {
		// A null context is reported to the listener synchronously and nothing is queued; listener
		// itself must be non-null here.
		if (context == null) {
			listener.onErrorResponse(new VolleyError("context can't be null!"));
			return;
		}
		// An offline device gets an immediate NetworkError callback instead of a queued request.
		if (!NetApi.isConnect(context)) {
			listener.onErrorResponse(new NetworkError()); // 网络不正常
			return;
		}

		String[][] mParamsEx = mParams;
		if (mParamsEx != null) {
			// Adds a "v" pair holding the app version code, merged with the caller's pairs through
			// PubFun.concat; a null params array is left null and gets no "v".
			String[][] newMParams = {{"v",SharePrefUtil.getAppversionCode()+""}};
			mParamsEx = PubFun.concat(mParamsEx, newMParams);
		}
		NetRequest netRequest = new NetRequest(url, mParamsEx, listener);
		// Tag is the hashCode of the URL plus the encoded parameters, so identical calls share a
		// tag.
		int addr = (url + Tools.arrayEnCode(mParamsEx)).hashCode();
		netRequest.setTag(addr);
		// 0 means "use the default": 0 becomes 20 s, while e.g. 10 gives 10000 ms and 1.5 gives
		// 1500 ms in the policy below.
		if(seconds == 0){
			seconds=20L;
		}
		netRequest.setRetryPolicy(new DefaultRetryPolicy(
				(int)(seconds*1000.0),
				1,
				1.0F));
		// Cancelling before adding drops only the earlier pending request with this tag, never the
		// new one, so the caller gets only the latest response.
		mRequestQueue.cancelAll(addr);
		mRequestQueue.add(netRequest); // 发起网络请求
	}

	/**
	 * 发起一个提交数据请求
	 * 
	 * @param context
	 *            上下文
	 * @param url
	 *            请求地址
	 */
	public static void submit(final Context context,final String url,final String source,final JSONObject JSONObject,
			final NetResponseListener listener) {
		try {
			// ParseJSON.getRequest wraps the JSON with the source string; on JSONException the
			// user sees an alert and the listener is never called.
			submit(context, url, ParseJSON.getRequest(source, JSONObject), listener);
		} catch (JSONException e) {
			NoticeDialog.alert(context, NetError.JSON_ERROR);
		}
	}

	/**
	 * 发起一个提交数据请求
	 *
	 * @param context
	 *            上下文
	 * @param url
	 *            请求地址
	 */
	public static void submit(final Context context, final String url,
			final String source, final String[][] params,
			final NetResponseListener listener) {
		try {
			// Same as the JSON overload but with key/value pairs as input.
			submit(context, url, ParseJSON.getRequest(source, params), listener);
		} catch (JSONException e) {
			NoticeDialog.alert(context, NetError.JSON_ERROR);
		}
	}

	/**
	 * 发起一个提交数据请求
	 *
	 * @param context
	 *            上下文
	 * @param url
	 *            请求地址
	 */
	public static void post(final Context context, final String url,
			final String source, final String[][] params,
			final NetResponseListener listener) {
		try {
			// Does exactly what the String[][] submit overload does.
			submit(context, url, ParseJSON.getRequest(source, params), listener);
		} catch (JSONException e) {
			NoticeDialog.alert(context, NetError.JSON_ERROR);
		}
	}

	/**
	 * 发起一个提交数据请求
	 * 
	 * @param context
	 *            上下文
	 * @param url
	 *            请求地址
	 * @param body
	 *            请求数据
	 */
	public static void submit(final Context context, final String url,
			Object body, final NetResponseListener listener) {
		// Same null-context and connectivity guards as query, reported straight to the listener.
		if (context == null) {
			listener.onErrorResponse(new VolleyError("context can't be null!"));
			return;
		}

		if (!NetApi.isConnect(context)) {
			listener.onErrorResponse(new NetworkError()); // 网络不正常
			return;
		}
		// The body's runtime type picks the constructor; any type other than String, Map,
		// String[][], JSONObject or null returns with no request and no callback. Requests get a
		// 20-second timeout and zero retries.
		NetRequest request = null;

		if (body instanceof String) {
			request = new NetRequest(url, (String) body, listener);

		} else if (body instanceof Map) {
			// Unchecked cast: the map must hold String keys and values or a ClassCastException
			// surfaces later in NetRequest.
			request = new NetRequest(url,
					(Map<String, String>) body, listener);

		} else if (body instanceof String[][]) {
			request = new NetRequest(url,
					(String[][]) body, listener);

		} else if (body instanceof JSONObject) {
			request = new NetRequest(url,
					(JSONObject) body, listener);
		} else if (body == null) {
			request = new NetRequest(url, listener);
		} else {
			return;
		}
		//设置请求超时时间
		request.setRetryPolicy(new DefaultRetryPolicy(
				20000,
				0,
				1.0F));
		// All cached responses on the submit queue are discarded before every write is added.
		mSubmitQueue.getCache().clear();
		mSubmitQueue.add(request);
	}


	/**
	 * 发起一个提交数据请求
	 *
	 * @param context
	 *            上下文
	 * @param url
	 *            请求地址
	 * @param body
	 *            请求数据
	 */
	public static void submitValidate(final Context context, final String url,
								  Object body, final NetResponseListener listener) {
		if (context == null) {
			listener.onErrorResponse(new VolleyError("context can't be null!"));
			return;
		}

		if (!NetApi.isConnect(context)) {
			listener.onErrorResponse(new NetworkError()); // 网络不正常
			return;
		}
		NetRequest request = null;

		// body is cast to JSONObject, so any other type throws ClassCastException; getHeaders
		// returns a new map, so Content-Type application/json is the only header this override
		// supplies.
		request = new NetRequest(url, (JSONObject) body, listener){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json");
				return headers;
			}
		};

		//设置请求超时时间
		request.setRetryPolicy(new DefaultRetryPolicy(
				20000,
				0,
				1.0F));
		mSubmitQueue.getCache().clear();
		mSubmitQueue.add(request);
	}

	/**
	 * 网络连通状态
	 *
	 * @param context
	 *            上下文
	 * @return 网络连通状态
	 */
	public static boolean isConnect(final Context context) {
		// Treats any network type above 0 as connected; 0 or below counts as offline.
		return NetStateCheck.getNetWorkType(context) > 0;
	}

	/**
	 * 加载图片验证码
	 */
	public static void getImage(final ImageView img,String appId) {
		// Image is decoded to at most 100x100 in RGB_565; failures are ignored, so the ImageView
		// keeps whatever it showed before.
		ImageRequest request = new ImageRequest(
				"http://user.citytransit.example/uc/getImageCaptcha.do?appId="+appId,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap bitmap) {
						img.setImageBitmap(bitmap);
					}
				}, 100, 100, Bitmap.Config.RGB_565,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
					}
				});
		// Added to the read queue directly, without connectivity check or tag cancelling.
		mRequestQueue.add(request);
	}

	public static void queryBuslineAd(final Context context,
									  final String JSONObject,
									  final NetResponseListener listener) {
		// posId is fixed to "1", and the coordinates come from Constant.jingdu and Constant.weidu
		// as they are at call time.
		query(context, "http://manage.citytransit.example//ads58.do", new String[][]{
				{"appId", SharePrefUtil.getAppKey()},{"posId","1"},{"lon",Constant.jingdu+""},{"lat",Constant.weidu+""}
		}, listener);
	}

	public static void crash(Context context,String url,String[] datas ,NetResponseListener listener){
	}

	public static void queryAccessResult(Context context,NetResponseListener listener){
		// App key and city code go through query with the 20-second default timeout.
		query(context, "http://manage.citytransit.example/findList.do", new String[][]{
				{"appId", SharePrefUtil.getAppKey()}, {"areaCode", Constant.CITY_CODE}}, listener);
	}

}
