/*
 * Builds the ad request the SDK sends. Callers fill the scalar header fields through setters, then
 * toJSONObject turns them and the nested device, environment and ad-request objects into one
 * org.json object. Each nested object writes itself through its own toJSONObject, so the output
 * shape is set partly here and partly in those classes.
 */
package com.zt.publicmodule.core.model.adhub;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkRequest implements Serializable{
	private String version;// 当前协议版本
	private Integer srcType;// 流量客户端类型
	private Integer reqType;// 流量请求类型
	private Long timeStamp; // 请求时间戳
	private String appid;// 终端应用的appid
	private String appVersion;// 当前app版本
	private DeviceInfo devInfo; //当前调用设备信息
	private UserEnvInfo envInfo;// 用户信息内容
	private AdReqInfo [] adReqInfo;
	
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public Integer getSrcType() {
		return srcType;
	}
	public void setSrcType(Integer srcType) {
		this.srcType = srcType;
	}
	public Integer getReqType() {
		return reqType;
	}
	public void setReqType(Integer reqType) {
		this.reqType = reqType;
	}
	public Long getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(Long timeStamp) {
		this.timeStamp = timeStamp;
	}
	public String getAppid() {
		return appid;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public DeviceInfo getDevInfo() {
		return devInfo;
	}
	public void setDevInfo(DeviceInfo devInfo) {
		this.devInfo = devInfo;
	}
	public UserEnvInfo getEnvInfo() {
		return envInfo;
	}
	public void setEnvInfo(UserEnvInfo envInfo) {
		this.envInfo = envInfo;
	}
	public AdReqInfo[] getAdReqInfo() {
		return adReqInfo;
	}
	public void setAdReqInfo(AdReqInfo[] adReqInfo) {
		this.adReqInfo = adReqInfo;
	}
	/**
	 * devInfo, envInfo and adReqInfo must all be set before the call, because each is dereferenced
	 * directly. A field holding null is left out, since an org.json put with a null value removes
	 * the key.
	 */
	public JSONObject toJSONObject() {
		JSONObject rootJs = new  JSONObject();
		try {
			rootJs.put("version", version);
			rootJs.put("srcType", srcType);
			rootJs.put("reqType", reqType);
			rootJs.put("timeStamp", timeStamp);
			rootJs.put("appid", appid);
			rootJs.put("appVersion", appVersion);
			rootJs.put("devInfo", devInfo.toJSONObject());
			rootJs.put("envInfo", envInfo.toJSONObject());
			// The list keeps the order of the adReqInfo array, and an empty array yields an empty
			// JSON list.
			JSONArray adReqInfoArray = new JSONArray();
  			for(AdReqInfo item  : adReqInfo) {
  				adReqInfoArray.put(item.toJSONObject());
  			}
			rootJs.put("adReqInfo", adReqInfoArray);
		} catch (JSONException e) {
			// A JSONException is only printed, so the caller gets whatever keys were put before it
			// was thrown.
			e.printStackTrace();
		}
		return rootJs;
	}
}
