/*
 * Builds a per-stop BusDetail list from LineMap entries and merges bus counts into it. It can also
 * trim the counts so about LIMIT_BUS_NUM buses show near an anchor stop, and it formats HTML
 * snippets in orange. The three-argument updateBusDetail runs createBusDetail and then the
 * two-argument merge.
 */
package com.oblaria.activities.app.line;

import android.text.Html;
import android.text.Spanned;

import com.oblaria.activities.app.newline.Bus;
import com.oblaria.activities.app.newline.BusDetail;
import com.oblaria.activities.app.newline.LineMap;

import java.util.List;

public class LineRTHelper {
	public static final int LIMIT_BUS_NUM = 3;
	
	
	/**
	 * 根据站点列表创建公交列表
	 * 
	 * @param destList
	 * @param sourceLineMap
	 */
	public static void createBusDetail(List<BusDetail> destList,
			List<LineMap> sourceLineMap) {
		// The list is cleared first so the same object can be refilled in place.
		destList.clear();
		BusDetail busDetail;

		for (LineMap lineMap : sourceLineMap) {
			busDetail = new BusDetail();
			busDetail.setStopOrder(lineMap.getStopOrder());
			busDetail.setStopCode(lineMap.getStopCode());
			busDetail.setStopName(lineMap.getStopName());

			destList.add(busDetail);
		}
	}

	/**
	 * 将公交信息合并在公交列表中
	 * 
	 * @param destList
	 * @param sourceBuses
	 */
	public static void updateBusDetail(List<BusDetail> destList,
			List<Bus> sourceBuses) {
		// All counts are reset first so buses from a previous update do not linger.
		for (BusDetail busDetail : destList) {
			busDetail.resetBus();
		}

		BusDetail busDetail;
		for (Bus bus : sourceBuses) {
			// Bus order is 1-based, so order 1 maps to index 0. An order above the list size
			// throws IndexOutOfBoundsException, and a later bus with the same order and state
			// overwrites the earlier count.
			busDetail = destList.get(bus.getOrder() - 1);

			if (bus.isArrived()) {
				busDetail.setArrivaledNum(bus.getBusNum());
			} else {
				busDetail.setOnTheWayNum(bus.getBusNum());
			}
		}
	}

	/**
	 * 创建并合并公交信息(站点详细信息)
	 * 
	 * @param destList
	 * @param sourceLineMap
	 * @param sourceBuses
	 */
	public static void updateBusDetail(List<BusDetail> destList,
			List<LineMap> sourceLineMap, List<Bus> sourceBuses) {
		createBusDetail(destList, sourceLineMap);

		updateBusDetail(destList, sourceBuses);
	}
	
	public static String getLeftStopHtml(int leftStop) {
		// Returns raw HTML text, not a Spanned; the caller converts it.
		return "<big><font color=\"#ff8400\"> " + leftStop
				+ " </font></big>站";
	}
	
	public static String getArrivalHtml(boolean isArrival) {
		return "<big><font color=\"#ff8400\"> " + (isArrival ? "已到站" : "即将到站")
				+ " </font></big>";
	}
	
	public static Spanned getNearestHtml(String tip) {
		// The tip is appended as-is, so any markup it contains is interpreted by Html.fromHtml.
		return Html.fromHtml("仅显示将要到达此站点的公交车<br />最近一辆公交 " + tip);
	}
	
	/**
	 * 公交数量过滤,只能显示最多三个
	 * 
	 * @param _list
	 */
	public static void busFilter(List<BusDetail> _list,int anchor) {

		int tmp_sum = 0;
		BusDetail entity = null;
		boolean clear_flag = false;
		// The loop walks from anchor toward stop 0, adding each stop's counts. Once the running
		// sum reaches 3, every earlier stop is reset. The stop that reaches the limit keeps its
		// buses, so the total can exceed 3: for example, 2 at the anchor plus 2 at the stop before
		// it gives 4.
		for (int i = anchor; i >= 0; i--) {
			entity = _list.get(i);
			if (clear_flag) {
				entity.resetBus();
			} else {
				tmp_sum += entity.getOnTheWayNum()
						+ entity.getArrivaledNum();
				if (tmp_sum >= LineRTHelper.LIMIT_BUS_NUM) {
					clear_flag = true;
				}
			}
		}
		
		// Stops after anchor are cleared whenever at least one exists past it. With size 10,
		// anchor 7 clears 8 and 9, and anchor 8 clears stop 9.
		if (anchor + 1 < _list.size()) {
			for (int i = anchor + 1; i < _list.size(); i++) {
				entity = _list.get(i);
				entity.resetBus();
			}
		}
	}
}
