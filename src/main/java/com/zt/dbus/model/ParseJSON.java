/*
 * Static helpers that map server JSON into model objects: one order's detail, a list of car types,
 * and a refund list with its result code. Fields are read with optString, so a missing key becomes
 * an empty string and every value is kept as a string. getJSONObject, getJSONArray and the
 * JSONObject constructor throw JSONException when a required object, array or valid text is
 * absent. Callers therefore either get a fully built object or an exception.
 */
package com.zt.dbus.model;

import com.zt.publicmodule.core.model.RefundEntity;
import com.zt.publicmodule.core.model.RefundItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJSON {
	
	private static final String TAG="Special Net Request";

	/**
	 * 解析订单详情
	 * @param json
	 * @throws JSONException
	 */
	public static OrderInfo parserOrderDetail(JSONObject json)throws JSONException {

		// Every field is copied as a raw string; flags such as isNeedBack or isCanPay are left for
		// callers to interpret.
		OrderInfo info = new OrderInfo();

		
	info.setId(json.optString("requireId"));
	info.setUseCarDate(json.optString("departDate"));   //用车日期
	info.setStartTime(json.optString("departTime"));   //上车时间
	info.setStartAddress(json.optString("departPlace"));   //出发地点
	info.setEndAddress(json.optString("departDeliveryPlace"));   //到达地点
	info.setCarType(json.optString("departCarTypeName"));   //车型
	info.setRadingNum(json.optString("departPassenger"));   //乘坐人数
	info.setRemark(json.optString("remark"));   //备注
	// Keys starting with "back" are used in two senses here: backDate through backPassenger
	// describe the return trip, while backPrice and backApplyTime describe a refund.
	info.setIsGoback(json.optString("isNeedBack"));   //是否需要往返
	info.setGobackDate(json.optString("backDate"));   //返程时间
	info.setGobackTime(json.optString("backTime"));   //返程上车时间
	info.setGobackStartAddress(json.optString("backPlace"));   //返程出发地点
	info.setGobackEndAddress(json.optString("backDeliveryPlace"));   //返程到达地点
	info.setGobackRadingNum(json.optString("backPassenger"));   //返程乘坐人数
	info.setOrderState(json.optString("requireStatus"));   //订单状态
	info.setStateName(json.optString("stateName"));   //订单状态说明
	info.setPayMoney(json.optString("payPrice"));   //订单已付金额
	info.setUnitPrice(json.optString("unitPrice"));   //车的单价
	info.setCarCount(json.optString("departCarNum"));   //多车数量
	info.setLinePlan(json.optString("routePlan"));   //线路方案
	info.setDriverName(json.optString("driverName"));   //司机姓名
	info.setDriverPhone(json.optString("driverPhone"));   //司机电话
	info.setCarNumber(json.optString("carLicense"));   //司机车牌
	// backPrice is the refund amount, not a return-trip value.
	info.setRefundMoney(json.optString("backPrice"));   //退款金额
	info.setRefundTime(json.optString("backApplyTime"));   //退款申请时间
	info.setIsCanDelay(json.optString("isCanDelay"));   //是否可以延期
	info.setIsCanBack(json.optString("isCanBack"));   //是否可退款
	info.setIsCanPay(json.optString("isCanPay"));   //是否可支付
	info.setIsCanComment(json.optString("isCanComment"));   //是否可评价
	// The rating is read from "star" and the comment text from "des".
	info.setCommentStar(json.optString("star"));   //评论的星级
	info.setCommentCotent(json.optString("des"));   //评论内容

		
		return info;
	}
	
	
	
	/**
	 * 解析可选车型列表
	 * 
	 * @param array
	 * @throws JSONException
	 */
	public static List<TypeInfo> parserCarType(JSONArray array)
			throws JSONException {
		List<TypeInfo> list = new ArrayList<TypeInfo>();
		JSONObject json;
		TypeInfo info;

		// Car types keep the array's order; an empty array yields an empty list.
		for (int i = 0; i < array.length(); i++) {
			json = array.getJSONObject(i);

			info = new TypeInfo();

			info.setId(json.optString("id"));
			info.setName(json.optString("name"));

			list.add(info);
		}

		return list;
	}
	
	/**
	 * 解析退款列表
	 * @param jsonStr
	 * @throws JSONException
	 */
	public static RefundEntity refundList(String jsonStr) throws JSONException {

		RefundEntity refundEntity = new RefundEntity();
		// Malformed text throws here, before any field is read.
		JSONObject root = new JSONObject(jsonStr);

		refundEntity.setResultCode(root.optString("resultCode"));
		refundEntity.setResultDes(root.optString("resultDes"));

		// A missing "data" object or "orderBackArray" throws, so the method fails even when
		// resultCode and resultDes were present.
		JSONObject json = root.getJSONObject("data");
		JSONArray jsonArray = json.getJSONArray("orderBackArray");
		List<RefundItemEntity> dataList = new ArrayList<RefundItemEntity>();
		JSONObject json2;
		RefundItemEntity entity;
		for (int i = 0; i < jsonArray.length(); i++) {
			json2 = jsonArray.getJSONObject(i);
			entity = new RefundItemEntity();
			
			entity.setStatus(json2.optString("status"));
			entity.setTotalPrice(json2.optString("totalPrice"));
			entity.setOrderBackId(json2.optString("orderBackId"));
			entity.setUserName(json2.optString("userName"));
			entity.setOrderId(json2.optString("orderId"));
			entity.setOrderDate(json2.optString("orderDate"));
			entity.setStartName(json2.optString("startName"));
			entity.setEndName(json2.optString("endName"));
			entity.setStartTime(json2.optString("startTime"));
			entity.setEndTime(json2.optString("endTime"));
			// The "dateList" value is stored as a raw string through setDataList, not parsed as an
			// array.
			entity.setDataList(json2.optString("dateList"));
			entity.setState(json2.optString("state"));
			dataList.add(entity);
		}
		// The list is attached even when empty, so callers get a non-null list on success.
		refundEntity.setOrderBackArray(dataList);
		return refundEntity;
	}

	
}
