/*
 * Serializable description of the user's network and personal context sent with an ad request.
 * Values are set one by one, and toJSONObject writes them as a flat JSON object with geo nested
 * through Geo.toJSONObject.
 */
package com.zt.publicmodule.core.model.adhub;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserEnvInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private Integer net;//网络类型
	private Integer isp;// 运营商
	private String ip;//当前使用的ip
	private Geo geo;//用户地理信息
	private String userAgent;//浏览器UserAgent
	private Integer age;//年龄
	private Integer yob;// 用户的出生年份
	private Integer gender;//用户的性别
	/**
	 * No unit or range is enforced for income or any other Integer field, so values pass through
	 * exactly as set.
	 */
	private Integer income;
	public Integer getNet() {
		return net;
	}
	public void setNet(Integer net) {
		this.net = net;
	}
	public Integer getIsp() {
		return isp;
	}
	public void setIsp(Integer isp) {
		this.isp = isp;
	}
	public void setGender(Integer gender) {
		this.gender = gender;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public Geo getGeo() {
		return geo;
	}
	public void setGeo(Geo geo) {
		this.geo = geo;
	}
	public String getUserAgent() {
		return userAgent;
	}
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
	public Integer getAge() {
		return age;
	}
	public void setAge(Integer age) {
		this.age = age;
	}
	public Integer getYob() {
		return yob;
	}
	public void setYob(Integer yob) {
		this.yob = yob;
	}
	public Integer getGender() {
		return gender;
	}
	public Integer getIncome() {
		return income;
	}
	public void setIncome(Integer income) {
		this.income = income;
	}
	/**
	 * geo must be set before the call because it is dereferenced directly. Any other null field is
	 * dropped from the output by the org.json put. A caught JSONException is printed, and the
	 * partly filled object is still returned.
	 */
	public JSONObject toJSONObject() {
		JSONObject rootJs = new  JSONObject();
		try {
			rootJs.put("net", net);
			rootJs.put("isp", isp);
			rootJs.put("ip", ip);
			rootJs.put("geo", geo.toJSONObject());
			rootJs.put("userAgent", userAgent);
			rootJs.put("age", age);
			rootJs.put("yob", yob);
			rootJs.put("gender", gender);
			rootJs.put("income", income);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rootJs;
	}
}
