/*
 * Converts between the app's server JSON and its model objects in both directions. Outgoing
 * requests from getRequest and getCrashReq are objects with a "head", built by getHead from the
 * action name plus app, device and user identity, and an "info" payload. Incoming data is read
 * with opt* calls, which fall back to "" (strings), 0 (ints) or NaN (doubles) when a key is
 * missing, and get* calls, which throw JSONException instead. Database writes happen only through
 * parserAd, which empties the ad tables and refills them via insertArray. The generic parser and
 * parserList fill any bean by reflection, matching declared field names to JSON keys.
 */
package com.zt.publicmodule.core.net;

import android.content.Context;
import android.util.Log;

import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.AdDB;
import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.AccessCooperate;
import com.zt.publicmodule.core.model.Ad;
import com.zt.publicmodule.core.model.AdType;
import com.zt.publicmodule.core.model.BusLine;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.model.BusLineNearby;
import com.zt.publicmodule.core.model.BusLive;
import com.zt.publicmodule.core.model.BusStop;
import com.zt.publicmodule.core.model.CarTypeInfo;
import com.zt.publicmodule.core.model.CommentInfo;
import com.zt.publicmodule.core.model.ComplaintItemInfo;
import com.zt.publicmodule.core.model.ComplaintTypeInfo;
import com.zt.publicmodule.core.model.FirstPageEntity;
import com.zt.publicmodule.core.model.LineDetailEntity;
import com.zt.publicmodule.core.model.LineListDataEntity;
import com.zt.publicmodule.core.model.LineListDetailEntity;
import com.zt.publicmodule.core.model.LineSchemeEntity;
import com.zt.publicmodule.core.model.NearbayCar;
import com.zt.publicmodule.core.model.Nearby;
import com.zt.publicmodule.core.model.NearbyStop;
import com.zt.publicmodule.core.model.NoticeData;
import com.zt.publicmodule.core.model.NoticeEntity;
import com.zt.publicmodule.core.model.OrderArrayListEntity;
import com.zt.publicmodule.core.model.OrderCallBackEntity;
import com.zt.publicmodule.core.model.OrderDetailEntity;
import com.zt.publicmodule.core.model.OrderEntity;
import com.zt.publicmodule.core.model.OrderListEntity;
import com.zt.publicmodule.core.model.OrderSubEntity;
import com.zt.publicmodule.core.model.PassengerDetailEntity;
import com.zt.publicmodule.core.model.PassengersEntity;
import com.zt.publicmodule.core.model.RefundEntity;
import com.zt.publicmodule.core.model.RefundItemEntity;
import com.zt.publicmodule.core.model.StateMackEntity;
import com.zt.publicmodule.core.model.SubmitOrderResult;
import com.zt.publicmodule.core.model.TNEntity;
import com.zt.publicmodule.core.model.TaxiOrder;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.stacktrace.FileManager;
import com.zt.publicmodule.core.util.DeviceParams;
import com.zt.publicmodule.core.util.JsonUtil;
import com.zt.publicmodule.core.util.PubFun;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.util.Tools;
import com.zt.publicmodule.core.util.ValidateUtils;

import java.io.File;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述：请求和解析json
 */
public class ParseJSON {

    /**
     * Log tag used by every getRequest overload when it logs the finished request object.
     */
    private static final String TAG = "Net Request";

    /**
     * Builds the crash upload request as a string: one CrashLogs entry per file name, each with a
     * CrashTime taken from the file name and, when the file can be read, a StackTrace taken from
     * its contents. Files are looked up under a folder named by udid.
     */
    public static String getCrashReq(Context context, String udid,
                                     String[] fileNames) throws JSONException {
        // A null array counts as zero files, so both null and an empty array return null rather
        // than a request with an empty CrashLogs list.
        int count = fileNames == null ? 0 : fileNames.length;
        if (count < 1) {
            return null;
        }

        FileManager fileManager = FileManager.getInstance(context);
        JSONObject reqJSON = new JSONObject();
        JSONArray crashLogsJSON = new JSONArray();
        JSONObject crashJSON;
        File f;
        String strTime;
        for (int i = 0; i < count; i++) {
            crashJSON = new JSONObject();

            // 处理成员CrashTime
            String fileName = fileNames[i];
            // The "crash-" prefix and ".log" suffix are removed first so that only the time part
            // and a trailing "-suffix" remain; the time string is everything before the last '-'.
            fileName = fileName.replace("crash-", "");
            fileName = fileName.replace(".log", "");
            // The stripped name must contain a '-' and the part before it must be at least 11
            // characters long, or substring throws StringIndexOutOfBoundsException, which is not
            // caught here.
            strTime = fileName.substring(0, fileName.lastIndexOf("-"));
            // Character index 10 of the kept part is replaced by a space: a kept part
            // XXXXXXXXXXTYYYYYY becomes XXXXXXXXXX YYYYYY.
            crashJSON.put("CrashTime", strTime.substring(0, 10) + " "
                    + strTime.substring(11));

            // 处理成员StackTrace
            // 读取日志文件
            f = fileManager.getFile(udid + "/" + fileNames[i]);
            // When the file is missing or its text comes back null, the entry is still added, but
            // with CrashTime only and no StackTrace key.
            if (f != null) {
                String strStack = fileManager.readStringFromFile(f, "utf-8");
                if (strStack != null) {
                    // 内容长度设置上限2000
                    if (strStack.length() > 2000) {
                        strStack = strStack.substring(0, 1999);
                    }
                    crashJSON.put("StackTrace", strStack);
                }
            }

            crashLogsJSON.put(crashJSON);
        }
        reqJSON.put("CrashLogs", crashLogsJSON);

        JSONObject jsonRoot = new JSONObject();
        // Same envelope shape as getRequest, so the server reads this request like any other
        // action.
        jsonRoot.put("head", getHead("/crash/add.do"));
        jsonRoot.put("info", reqJSON);

        return jsonRoot.toString();
    }

    // ////////////////////////////////////////////// JSONObject 转Bean
    /**
     * 解析附近站点
     *
     * @throws JSONException
     */
    public static List<BusLineNearby> parserNearby(JSONArray jsonArray)
            throws JSONException {

        // Maps each element of a nearby-lines array to a BusLineNearby, one object per element in
        // array order; every key is read with optString, so missing keys become empty strings and
        // never throw.
        List<BusLineNearby> nearByLines = new ArrayList<BusLineNearby>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            BusLineNearby nearByLine = new BusLineNearby();
            // Only the exact string "1" marks the line as collected; a missing key, "0" or any
            // other value gives false.
            nearByLine.setCollect("1".equals(jsonObject.optString("c")));// 是不是收藏
            nearByLine.setCurrentStopName(jsonObject.optString("sm"));// 当前站点名称
            nearByLine.setDirection(jsonObject.optString("d"));// 方向
            nearByLine.setEndStopName(jsonObject.optString("e"));// 终点站名字
            nearByLine.setLineName(jsonObject.optString("m"));// 线路名称
            nearByLine.setLineNo(jsonObject.optString("o"));// 线路编号
            nearByLine.setNearStopNum(jsonObject.optString("n"));// 当前站距查询站点间距离
            nearByLine.setStartStopName(jsonObject.optString("s"));// 起点站
            nearByLine.setStopId(jsonObject.optString("i"));// 站点Id
            nearByLine.setDirectionStop(jsonObject.optString("nm")); // 停泊方向
            nearByLines.add(nearByLine);
        }
        return nearByLines;
    }

    /**
     * Builds the flattened nearby list shown for the reference point (j, w): each stop gets a
     * computed distance, its lines and its favorites, then the stops are optionally reordered and
     * expanded into typed Nearby rows.
     */
    public static List<Nearby> parserNearby(JSONArray A, double j, double w)
            throws JSONException {
        List<NearbyStop> Nlist = new ArrayList<NearbyStop>();

        boolean needSort = false;
        for (int i = 0; i < A.length(); i++) {
            JSONObject json_A = A.getJSONObject(i);

            NearbyStop nearbyStop = new NearbyStop();
            nearbyStop.setStopId(json_A.optString("i"));
            nearbyStop.setStopName(json_A.optString("n"));
            // Coordinates use getDouble, so a stop without "j" or "w" aborts the whole parse with
            // JSONException, unlike the optString name and id.
            nearbyStop.setJingdu(json_A.getDouble("j"));
            nearbyStop.setWeidu(json_A.getDouble("w"));

            // distance
            double distance = Tools.getDistance(j, w, nearbyStop.getJingdu(),
                    nearbyStop.getWeidu());
            // The distance comes from Tools.getDistance with the caller's point first and the
            // stop's coordinates second, and it is what the first sort pass compares.
            nearbyStop.setDistance(distance);

            // Lines
            JSONArray L = json_A.optJSONArray("l");
            // The "l" array is optional; a stop without it simply contributes no type "3" rows.
            if (L != null) {
                JSONObject json_L;
                for (int l = 0; l < L.length(); l++) {
                    json_L = L.getJSONObject(l);

                    // Line is an inner class of NearbyStop, so each instance must be created
                    // through an existing NearbyStop object.
                    NearbyStop.Line LineItem = nearbyStop.new Line();
                    LineItem.setLineName(json_L.optString("n")); // 线路名称
                    LineItem.setLineId0(json_L.optString("0i")); // 线路0id
                    LineItem.setNextStopName0(json_L.optString("0ns")); // 下一站名称0
                    // optInt returns 0 for a missing or non-numeric value, so an absent "0nb" or
                    // "1nb" reads as zero rather than failing.
                    LineItem.setDistance0(json_L.optInt("0nb")); // 距离下一站0
                    LineItem.setLineId1(json_L.optString("1i")); // 线路1id
                    LineItem.setNextStopName1(json_L.optString("1ns")); // 下一站名称1
                    LineItem.setDistance1(json_L.optInt("1nb")); // 距离下一站1

                    nearbyStop.addLines(LineItem);
                }
            }

            // Favorites
            JSONArray F = json_A.optJSONArray("f");
            // Any stop with a non-null "f" array sets needSort inside the loop below, but only
            // when that array has at least one element.
            if (F != null) {
                JSONObject json_F;
                for (int f = 0; f < F.length(); f++) {
                    json_F = F.getJSONObject(f);

                    NearbyStop.Favorite Favorite = nearbyStop.new Favorite();

                    // Favorites use get*, so a favorite missing any of i, n, ns or b aborts the
                    // whole method with JSONException.
                    Favorite.setLineId(json_F.getString("i"));
                    Favorite.setLineName(json_F.getString("n"));
                    Favorite.setNextStopName(json_F.getString("ns"));
                    Favorite.setDistance(json_F.getInt("b"));

                    nearbyStop.addFavorites(Favorite);
                    needSort = true;
                }
            }

            Nlist.add(nearbyStop);
        }

        // Sorting runs only when at least one stop has favorites; otherwise stops keep the
        // server's order. When it runs, the two passes rely on Collections.sort being stable. The
        // first pass orders by distance from nearest to farthest. The second orders by favorite
        // count from most to fewest, so the result is grouped by favorite count with nearer stops
        // first within each group. Example: stops (2 favorites, 300 m), (0, 900 m), (2, 800 m)
        // come out as (2, 300), (2, 800), (0, 900).
        if (needSort) {
            Collections.sort(Nlist, new Comparator<NearbyStop>() {
                @Override
                public int compare(NearbyStop s1, NearbyStop s2) {
                    return Double.compare(s1.getDistance(), s2.getDistance());
                }
            });

            Collections.sort(Nlist, new Comparator<NearbyStop>() {
                @Override
                public int compare(NearbyStop s1, NearbyStop s2) {
                    return Integer.compare(s2.getFavorites().size(),
                            s1.getFavorites().size());
                }
            });
        }

        // Flattening keeps each stop's block together: the stop row (type "1"), then its favorites
        // (type "2"), then its lines (type "3"). A stop with 2 favorites and 3 lines becomes 6
        // consecutive rows, and the next stop's row follows.
        List<Nearby> nearby = new ArrayList<Nearby>();
        for (NearbyStop s : Nlist) {
            Nearby stop = new Nearby();
            stop.setType("1");
            stop.setStopId(s.getStopId());
            stop.setStopName(s.getStopName());
            stop.setJingdu(s.getJingdu());
            stop.setWeidu(s.getWeidu());
            stop.setDistance(s.getDistance());
            nearby.add(stop);

            for (NearbyStop.Favorite f : s.getFavorites()) {
                Nearby favorite = new Nearby();
                favorite.setType("2");
                favorite.setLineId(f.getLineId());
                favorite.setLineName(f.getLineName());
                // Favorite and line rows carry their parent stop's name so that each row can be
                // shown on its own without looking back to the stop row.
                favorite.setStopName(s.getStopName());
                favorite.setNextStopName(f.getNextStopName());
                favorite.setDistance(f.getDistance());
                favorite.setOrder(f.getOrder());
                nearby.add(favorite);
            }

            for (NearbyStop.Line l : s.getLines()) {
                Nearby line = new Nearby();
                line.setType("3");
                line.setStopName(s.getStopName());
                line.setLineName(l.getLineName());
                line.setLineId0(l.getLineId0());
                line.setNextStopName0(l.getNextStopName0());
                line.setDistance0(l.getDistance0());
                line.setLineId1(l.getLineId1());
                line.setNextStopName1(l.getNextStopName1());
                line.setDistance1(l.getDistance1());
                nearby.add(line);
            }
        }
        return nearby;
    }

    /**
     * 解析附近车辆
     */

    public static List<BusLive> paserLive(NetResponseResult response, String i) {
        // Reads the response's top-level data array, in which every element is one vehicle encoded
        // as a single "|"-separated string. The result lists the vehicles in array order.
        List<BusLive> rows = new ArrayList<BusLive>();
        try {
            JSONObject result = response.getDataJSONObject();
            JSONArray bJsonIds = response.getDataJSONArray();
            if (bJsonIds != null && bJsonIds.length() > 0) {
                for (int j = 0, size = bJsonIds.length(); j < size; j++) {
                    BusLive busLive = new BusLive();
                    String str = bJsonIds.getString(j);
                    // The bar must be escaped because split takes a regular expression; an
                    // unescaped "|" would be an empty alternation and split the string between
                    // every character.
                    String[] strValues = str.split("\\|");
                    // Field positions are fixed: 0 car id, 1 bus type, 2 order, 3 arrived, 4
                    // jingdu, 5 weidu. For example "c7|t2|5|1|x|y" gives order 5 and arrived 1,
                    // and x and y go through Double.valueOf.
                    busLive.setArrived(Integer.valueOf(strValues[3]));
                    // Every string describes one vehicle, so the count is fixed at 1.
                    busLive.setBusNum(1);
                    busLive.setOrder(Integer.valueOf(strValues[2]));
                    busLive.setJingdu(Double.valueOf(strValues[4]));
                    busLive.setWeidu(Double.valueOf(strValues[5]));
                    busLive.setCarId(strValues[0]);
                    busLive.setBusType(strValues[1]);// 车辆类型
                    rows.add(busLive);
                }
            }
        } catch (Exception e) {// 解析返回的json1失败
            // Any failure (fewer than six fields, a non-numeric value, no data array) is caught
            // here, and the rows parsed before the failure are still returned, so the caller can
            // get a partial list.
            e.printStackTrace();
        }
        return rows;
    }

    /**
     * Same per-vehicle decoding as paserLive, but the strings come from the "b" array inside the
     * data object instead of a top-level data array.
     */
    public static List<BusLive> paserLiveForNearBy(NetResponseResult response, String i) {
        List<BusLive> rows = new ArrayList<BusLive>();
        try {

            JSONObject result = response.getDataJSONObject();
            // getJSONArray throws when "b" is missing, and a null data object throws
            // NullPointerException; both land in the catch below, which gives an empty list.
            JSONArray bJsonIds = result.getJSONArray("b");
            if (bJsonIds != null && bJsonIds.length() > 0) {
                for (int j = 0, size = bJsonIds.length(); j < size; j++) {
                    BusLive busLive = new BusLive();
                    String str = bJsonIds.getString(j);
                    String[] strValues = str.split("\\|");
                    busLive.setArrived(Integer.valueOf(strValues[3]));
                    busLive.setBusNum(1);
                    busLive.setOrder(Integer.valueOf(strValues[2]));
                    busLive.setJingdu(Double.valueOf(strValues[4]));
                    busLive.setWeidu(Double.valueOf(strValues[5]));
                    busLive.setCarId(strValues[0]);
                    busLive.setBusType(strValues[1]);// 车辆类型
                    rows.add(busLive);
                }
            }
        } catch (Exception e) {// 解析返回的json1失败
            e.printStackTrace();
        }
        return rows;
    }

    /**
     * 解析站点列表
     */
    public static List<BusStop> paserStop(NetResponseResult response, Context ctx,
                                          DatabaseHelper helper, String lineId) {
        // Builds the stop list for one line and marks each stop collected when its id is among the
        // stop ids stored locally for this city, line and user phone.
        List<BusStop> stops = new ArrayList<BusStop>();
        User user = new SettingPreference(helper).getUser();
        String mobile = user.getPhone();
        // An empty phone is replaced by "0" before the lookup, so stops collected without a
        // signed-in phone are stored and queried under the key "0".
        if ("".equals(mobile)) {
            mobile = "0";
        }
        // The collected ids are read once before the loop, and each stop then needs only a
        // Vector.contains check.
        Vector<String> CollectStopID = BusDbHelper.queryLineCollencts(helper,
                Constant.CITY_CODE, lineId, mobile);
        JSONObject result = response.getDataJSONObject();

        // A missing or empty "s" array returns an empty list without touching the other keys.
        JSONArray data = result.optJSONArray("s");
        if (data != null && data.length() > 0) {
            JSONObject jsonObject;
            try {
                for (int i = 0; i < data.length(); i++) {
                    jsonObject = data.getJSONObject(i);
                    BusStop stop = new BusStop();
                    stop.setJingdu(jsonObject.optDouble("j"));
                    stop.setWeidu(jsonObject.optDouble("w"));
                    stop.setStopId(jsonObject.getString("i"));
                    stop.setStopName(jsonObject.getString("n"));
                    stop.setMetro(jsonObject.getString("m"));
                    // The order arrives as a string and goes through Integer.valueOf, so "12"
                    // becomes 12.
                    stop.setOrder(Integer.valueOf(jsonObject.getString("o")));
                    stop.setCollected(CollectStopID.contains(stop.getStopId()));
                    stops.add(stop);
                }
            } catch (JSONException e) {
                // A JSONException stops the loop but keeps the stops already added, so the caller
                // may get the first part of the list.
                e.printStackTrace();
            }
        }
        return stops;
    }

    /**
     * Returns null when the "l" object is missing, because the exception is thrown before busLine
     * is created; a failure later on returns a partly filled BusLine.
     */
    public static BusLine paserBusLine(NetResponseResult response) {
        JSONObject dataJSONObject = response.getDataJSONObject();
        BusLine busLine = null;
        JSONObject line;
        try {
            line = dataJSONObject.getJSONObject("l");

            busLine = new BusLine();
            // The "y" and "z" integer arrays are appended to the lists that BusLine already holds,
            // so the getters' own list objects receive the values.
            JSONArray mlist1 = line.optJSONArray("y");
            if (mlist1 != null && mlist1.length() > 0) {
                for (int i = 0, size = mlist1.length(); i < size; i++) {
                    int mlist1Int = mlist1.getInt(i);
                    busLine.getMlist1().add(mlist1Int);
                }
            }
            JSONArray mlist2 = line.optJSONArray("z");
            if (mlist2 != null && mlist2.length() > 0) {
                for (int i = 0, size = mlist2.length(); i < size; i++) {
                    int mlist2Int = mlist2.getInt(i);
                    busLine.getMlist2().add(mlist2Int);
                }
            }
            // All scalar fields use optString, so none of them can make the parse fail; absent
            // ones become empty strings.
            busLine.setLineId(line.optString("i"));
            busLine.setLineName(line.optString("n"));
            busLine.setStartStopName(line.optString("s"));// 首站名字
            busLine.setEndStopName(line.optString("e"));// 尾站名字
            busLine.setFirstTime(line.optString("t1"));// 首车时间
            busLine.setLastTime(line.optString("t2"));// 末车时间
            busLine.setPrice(line.optString("p"));// 票价
            busLine.setLt(line.optString("lt"));// 最后更新时间
            busLine.setId2(line.optString("i2"));// 线路ID
            busLine.setBeBus(line.optString("b")); // 可上班公交
            busLine.setTips(line.optString("t")); // 发车间隔提示
            busLine.setTimeInterval(line.optString("it")); // 发车间隔
            busLine.setGt(line.optString("gt")); // 平台
            busLine.setJt(line.optString("jt")); // 金亭
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return busLine;
    }

    /**
     * Unwraps the data object from the response and reuses the JSONObject overload.
     */
    public static List<AccessCooperate> parse_access(NetResponseResult response) {
        JSONObject result = response.getDataJSONObject();
        return parse_access(result);
    }

    public static List<AccessCooperate> parse_access(JSONObject result) {
        // A missing "findList" gives an empty list; otherwise each element becomes one
        // AccessCooperate, in array order, with a missing id read as 0.
        List<AccessCooperate> accessList = new ArrayList<AccessCooperate>();
        JSONArray findList = result.optJSONArray("findList");
        if (findList != null) {
            for (int i = 0, size = findList.length(); i < size; i++) {
                JSONObject jsonObject = findList.optJSONObject(i);
                AccessCooperate accessCooperate = new AccessCooperate();
                accessCooperate.setId(jsonObject.optInt("id"));
                accessCooperate.setIconUrl(jsonObject.optString("picUrl"));
                accessCooperate.setParam(jsonObject.optString("param"));
                accessCooperate.setName(jsonObject.optString("name"));
                accessCooperate.setLink(jsonObject.optString("link"));
                accessCooperate.setGroup(jsonObject.optString("group"));
                accessList.add(accessCooperate);
            }
        }
        return accessList;
    }

    /**
     * 解析广告信息
     */
    public static void parserAd(DatabaseHelper helper, NetResponseResult response) {
        // Replaces the locally stored ads with this response. All ads come from "ad"; the four
        // category arrays then decide which of those ads are stored and under which type.
        JSONObject result = response.getDataJSONObject();
        List<Ad> adsList = new ArrayList<Ad>(); // 返回的广告列表
        JSONArray ad = result.optJSONArray("ad");// 所有广告对象
        JSONArray normal = result.optJSONArray("normal"); // 普通站点
        JSONArray line = result.optJSONArray("line");// 线路对象
        JSONArray stop = result.optJSONArray("stop"); // 站点对象
        JSONArray loaction = result.optJSONArray("location");// 位置信息

        JSONObject jObject;
        // adsList is only a lookup table for insertArray; an ad that no category references is
        // never written to the database.
        if (ad != null) {
            int len = ad.length();
            for (int i = 0; i < len; i++) {
                jObject = ad.optJSONObject(i);
                Ad adObj = new Ad();
                adObj.setAdId(jObject.optString("id"));
                adObj.setPic(jObject.optString("pic"));
                adObj.setPicX(jObject.optString("picX"));
                adObj.setLink(jObject.optString("link"));
                adsList.add(adObj);
            }
        }
        // ----------- 先删除原有的数据---------
        AdDB.removeTable(helper, "ad");
        // Both the ad and the ad_type tables are emptied before any insert, so the stored data
        // holds this response alone; if every category array is missing or empty, both tables stay
        // empty.
        AdDB.removeTable(helper, "ad_type");
        // The four calls differ only in the category label, which insertArray maps to type codes
        // "1" through "4".
        insertArray(helper, normal, adsList, "普通");
        insertArray(helper, line, adsList, "线路");
        insertArray(helper, stop, adsList, "站点");
        insertArray(helper, loaction, adsList, "周边");

    }

    /**
     * Writes one category of ads: for each category entry that lists ads, builds an AdType from
     * the entry, then for each listed ad id finds the matching Ad in adsList, enriches it and
     * inserts both rows.
     */
    private static void insertArray(DatabaseHelper helper, JSONArray data, List<Ad> adsList,
                                    String strType) {
        if (data != null) {
            int len = data.length();
            for (int i = 0; i < len; i++) {
                JSONObject adType = data.optJSONObject(i);
                JSONArray ads = adType.optJSONArray("ads");
                // Entries without a non-empty "ads" array are skipped entirely, so no AdType row
                // exists for them.
                if (ads == null || ads.length() <= 0) {
                    continue;
                }
                // 解析 adType
                AdType objType = new AdType();
                objType.setCid(adType.optString("cid"));
                objType.setIsClose(adType.optString("close"));
                // The label selects both the type code and the one extra key to read: "code" for
                // 1, "no" for 2, "name" for 3, and jingdu, weidu and radius for 4.
                if (strType.equals("普通")) {
                    objType.setType("1");
                    objType.setCodeName(adType.optString("code"));// 特殊代码
                } else if (strType.equals("线路")) {
                    objType.setType("2");
                    objType.setLineNumber(adType.optString("no"));// 线路编号
                } else if (strType.equals("站点")) {
                    objType.setType("3");
                    objType.setStopName(adType.optString("name"));// 站点名字,String
                } else if (strType.equals("周边")) {
                    objType.setType("4");
                    // 周边的 查出数据插入 地理位置信息
                    objType.setJingdu(PubFun.parseDouble(adType.optString("jingdu")));// 经度
                    objType.setWeidu(PubFun.parseDouble(adType.optString("weidu")));// 纬度
                    // Radius is parsed with Integer.parseInt on the string form of the value.
                    objType.setRadius(Integer.parseInt(adType.optString("radius")));// 半径
                }
                // 建立广告和广告类型的关系
                int lenS = ads.length();
                // An ad id in this entry that matches nothing in adsList is passed over without an
                // insert.
                for (int j = 0; j < lenS; j++) {
                    JSONObject jObject = ads.optJSONObject(j);
                    String adsId = jObject.optString("id");// 传过来的广告ID
                    int lenK = adsList.size();
                    for (int k = 0; k < lenK; k++) {
                        Ad adO = adsList.get(k);
                        // Matching compares ids as strings, and the Ad object in adsList is
                        // changed in place, so the changes carry over if another category
                        // references the same ad.
                        if (adO.getAdId().equals(adsId)) {
                            String cidValue = objType.getCid();
                            adO.setShowType(jObject.optString("s"));// 广告显示的样式
                            adO.setCid(cidValue);
                            String linkValues = adO.getLink();
                            // The cid is appended to the existing link; an ad referenced by
                            // categories with cid 5 and then cid 7 ends with link "L&cid=5&cid=7",
                            // starting from "L".
                            linkValues = linkValues + "&" + "cid=" + cidValue;
                            adO.setLink(linkValues);
                            // 插入广告类型表
                            AdDB.insertAdType(helper, objType);
                            // 插入数据库
                            AdDB.insertAd(helper, adO);
                            // Stops at the first Ad with that id. The AdType row is inserted once
                            // for each matched ad, so a type listing three matched ads is passed
                            // to insertAdType three times.
                            break;
                        }
                    }

                } // for --

            } // for 一个JsonType
        } // if
    }

    /**
     * Unwraps the response's data object and fills one bean from it by reflection.
     */
    public static <T> T parser(Class<T> clazz, NetResponseResult response) {
        return parser(clazz, response.getDataJSONObject());
    }

    /**
     * Creates an instance of clazz and copies JSON values into its declared fields by exact field
     * name. Fields inherited from superclasses are not touched, because only getDeclaredFields is
     * used.
     */
    public static <T> T parser(Class<T> clazz, JSONObject root) {
        JSONObject jData = null;
        T t = null;
        try {
            jData = root;
            // rows是json数组 表单数据
            if (jData.has("rows")) {
                // When the object holds a "rows" array, only its first element is used as the
                // source and the rest are ignored.
                JSONArray rows = jData.optJSONArray("rows");
                jData = rows.optJSONObject(0);
            }
            // 通过反射为传入的类new一个实例
            t = clazz.newInstance();
            // 把得到该类所有成员赋予声明的成员反射变量
            Field[] fields = clazz.getDeclaredFields();
            // 反射机制 不检查 成员变量的 修饰符
            AccessibleObject.setAccessible(fields, true);
            // 遍历声明的成员变量表里面的属性 通过

            for (Field field : fields) {
                // String fields get optString, so a missing key becomes an empty string; every
                // other field gets the raw opt value, which is null for a missing key.
                if (field.getType() == String.class) {
                    // 正对 String 的处理
                    field.set(t, jData.optString(field.getName())); // 自动解析String
                } else {
                    // 通用的 object （N 种预料之外的情况）
                    field.set(t, jData.opt(field.getName()));
                }
            }
        } catch (InstantiationException e) {
            // If the instance cannot be created, t stays null and null is returned; an
            // IllegalAccessException during the field loop returns the partly filled bean.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 解析URL后 返回Json 格式的数据 构建指定的bean数组
     *
     * @param s        指定要使用的bean
     * @param response 包含多个JSONObject数据的响应
     * @param <T>      返回的bean的类型
     * @return 返回指定的实体类数组
     * @throws JSONException
     */
    public static <T> List<T> parserList(Class<T> s, NetResponseResult response)
            throws JSONException {
        // Parses every element of the response's data array through parser, so each element
        // becomes one bean, in array order.
        List<T> objList = new ArrayList<T>();
        JSONArray jsonArray = response.getDataJSONArray();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            objList.add(parser(s, jsonObject));
        }
        return objList;
    }

    /**
     * The pairs in str become the info object through getInfo.
     */
    public static JSONObject getRequest(String action, String[][] str)
            throws JSONException {
        JSONObject request = new JSONObject(); // 封装的请求JSON
        request.put("head", getHead(action));
        request.put("info", getInfo(str));
        Log.d(TAG, request.toString());
        return request;
    }

    /**
     * Here info is stored as a JSON string value, not a nested object, so str appears quoted and
     * escaped inside the serialized request.
     */
    public static JSONObject getRequest(String action, String str)
            throws JSONException {
        JSONObject request = new JSONObject(); // 封装的请求JSON
        request.put("head", getHead(action));
        request.put("info", str);
        Log.d(TAG, request.toString());
        return request;
    }

    /**
     * The map is converted by JsonUtil.map2json before it becomes info.
     */
    public static JSONObject getRequest(String action,
                                        Map<String, Object> params) throws JSONException {
        JSONObject request = new JSONObject(); // 封装的请求JSON
        request.put("head", getHead(action));
        request.put("info", JsonUtil.map2json(params));
        Log.d(TAG, request.toString());
        return request;
    }

    /**
     * The given object is used as info unchanged, so later changes to it also show up in this
     * request.
     */
    public static JSONObject getRequest(String action,JSONObject object) throws JSONException {
        JSONObject request = new JSONObject(); // 封装的请求JSON
        request.put("head", getHead(action));
        request.put("info", object);
        Log.d(TAG, request.toString());
        return request;
    }
    /**
     * 头部信息 固定信息
     */
    private static JSONObject getHead(String act) throws JSONException {
        // Every request head carries the action plus the app key, OS version, app version and
        // version code, device model and udid, all read at call time.
        JSONObject head = new JSONObject();
        // 请求类型 方法
        head.put("action", act);

        head.put("appkey", SharePrefUtil.getAppKey());
        head.put("systemversion", DeviceParams.osVersion()); // Android 系统版本 如 4.0
        head.put("appversion", SharePrefUtil.getAppVersion()); // 版本号 如 1.0
        head.put("appversioncode", SharePrefUtil.getAppversionCode()); // 版本号 如 1.0
        head.put("deviceMode", DeviceParams.getModel()); // 设备型号
        head.put("udid", SharePrefUtil.getAppUdid()); // 用户标识

        User user = SharePrefUtil.getAppUser();
        if (null != user) {
            // For actions whose name contains "login", the session on the User object returned by
            // SharePrefUtil is cleared before the head is built; the head itself only carries the
            // user id.
            if (act.contains("login")) {
                user.setSession(null);
            }
            // A stored user without an id sends "" for id, and with no stored user the id key is
            // left out.
            head.put("id", user.getUserId() == null ? "" : user.getUserId()); // 用户ID
        }

        return head;
    }

    /**
     * 请求的参数信息
     */
    private static JSONObject getInfo(String[][] str) throws JSONException {
        // Each row of str is a key at index 0 and a value at index 1. A null or empty array gives
        // an empty info object.
        JSONObject info = new JSONObject(); // 这里是表单等 传递的综合信息参数
        if (str != null && str.length > 0) {
            // The loop runs from the last row to the first, so for a repeated key the earliest row
            // is written last and wins: rows {k,a},{k,b} give k=a.
            for (int i = str.length - 1; i >= 0; i--) {
                info.put(str[i][0], str[i][1]);
            }
        }

        return info;
    }

    /**
     * 解析cache 返回的第三个参数转化成BusLineCollected 对象的List
     */
    public static List<BusLineCollected> parserCollected(JSONArray response)
            throws JSONException {
        // Maps each element of a cached collected-lines array to a BusLineCollected, in array
        // order; missing keys become empty strings.
        List<BusLineCollected> collects = new ArrayList<BusLineCollected>();
        for (int i = 0; i < response.length(); i++) {
            JSONObject jsonObject = response.getJSONObject(i);
            BusLineCollected collect = new BusLineCollected();
            collect.setLineId(jsonObject.optString("i")); // 线路ID
            collect.setStopId(jsonObject.optString("si")); // 站点ID
            collect.setStopNum(jsonObject.optString("nb")); // 距站数
            collect.setLineName(jsonObject.optString("n")); // 线路名称
            collects.add(collect);
        }
        return collects;
    }

    /**
     * 客轮，第一个页面
     */
    public static FirstPageEntity firstPageList(String json)
            throws JSONException {

        // Parses a whole response string into FirstPageEntity: the top-level "data" array holds
        // lines, and each line holds its own "data" array of departures.
        FirstPageEntity firstPageEntity1 = new FirstPageEntity();
        // The string is parsed here, so malformed JSON or a missing top-level "data" throws
        // JSONException before any entity is filled.
        JSONObject jsonObject = new JSONObject(json);

        JSONArray firstPageData = jsonObject.getJSONArray("data");
        // 返回包含子list的list（data）
        List<LineListDataEntity> lineListData = new ArrayList<LineListDataEntity>();
        for (int i = 0; i < firstPageData.length(); i++) {
            JSONObject firstPageObject = firstPageData.getJSONObject(i);
            LineListDataEntity lineListBean1 = new LineListDataEntity();
            lineListBean1.setLineId(firstPageObject.optString("lineId"));
            lineListBean1.setStartName(firstPageObject.optString("startName"));
            lineListBean1.setEndName(firstPageObject.optString("endName"));
            lineListBean1.setLineNo(firstPageObject.optString("lineNum"));

            // 里面的data--------start------
            JSONArray ListData = firstPageObject.getJSONArray("data");
            // A line without its inner "data" array aborts the whole parse, since getJSONArray
            // throws; an empty inner array gives a line with no departures.
            List<LineListDetailEntity> lineListDetailBeans = new ArrayList<LineListDetailEntity>();
            for (int j = 0; j < ListData.length(); j++) {
                JSONObject ListDetail = ListData.getJSONObject(j);
                LineListDetailEntity lineListDetail = new LineListDetailEntity();
                lineListDetail.setId(ListDetail.optString("id"));
                lineListDetail.setDepartureTime(ListDetail
                        .optString("departureTime"));
                lineListDetail.setPrice(ListDetail.optString("price"));
                lineListDetail.setOnStation(ListDetail.optString("onStation"));
                lineListDetail.setOffStation(ListDetail.optString("offStation"));
                lineListDetailBeans.add(lineListDetail);

            }
            lineListBean1.setData(lineListDetailBeans);
            // 里面的data--------end------
            lineListData.add(lineListBean1);

        }

        firstPageEntity1.setLineArray(lineListData);
        return firstPageEntity1;
    }

    /**
     * 获取详细线路时间表Json
     */
    public static LineSchemeEntity detailLineList(JSONObject jsonObject)
            throws JSONException {

        // Reads start and end dates from the top level and the line details from the nested
        // "stationLineJson" object into one LineSchemeEntity.
        LineSchemeEntity lineSchemeEntity = new LineSchemeEntity();
        lineSchemeEntity.setStartDate(jsonObject.optString("startDate"));
        lineSchemeEntity.setEndDate(jsonObject.optString("endDate"));
        // optJSONObject returns null for a missing key, and every following line reads from this
        // object.
        JSONObject stationLineJson = jsonObject.optJSONObject("stationLineJson");
        LineDetailEntity lineDetail = new LineDetailEntity();
        lineDetail.setStationLineId(stationLineJson.optString("stationLineId")); // 站点线路ID
        lineDetail.setSaddle(stationLineJson.optString("saddle"));
        lineDetail.setDepartureTime(stationLineJson.optString("departureTime"));
        lineDetail.setRoleTime(stationLineJson.optString("roleTime"));
        lineDetail.setPrice(stationLineJson.optString("price"));
        lineDetail.setLineNum(stationLineJson.optString("lineNum"));
        lineDetail.setDistance(stationLineJson.optString("distance"));
        lineDetail.setStartName(stationLineJson.optString("startName"));
        lineDetail.setEndName(stationLineJson.optString("endName"));
        lineDetail.setOnStation(stationLineJson.optString("onStation"));
        lineDetail.setOffStation(stationLineJson.optString("offStation"));
        lineDetail.setMapImage(stationLineJson.optString("mapImage"));
        lineDetail.setStreeImage(stationLineJson.optString("streeImage"));
        lineDetail.setImageUrl(stationLineJson.optString("imageUrl"));
        lineDetail.setAndroidDes(stationLineJson.optString("androidDes"));
        lineDetail.setRestList(stationLineJson.optString("restList"));
        lineDetail.setState(stationLineJson.optString("state"));
        // The JSON key is "type", but it is stored as the worker type.
        lineDetail.setWorkerType(stationLineJson.optString("type"));
        lineSchemeEntity.setStationLine(lineDetail);

        return lineSchemeEntity;
    }

    /**
     * 获取检查订单
     */
    public static OrderCallBackEntity parseOrder(JSONObject jsonObject)
            throws JSONException {

        // Only "orderId" is read; a missing id gives an empty string.
        OrderCallBackEntity orderCallBackEntity = new OrderCallBackEntity();
        orderCallBackEntity.setOrderId(jsonObject.optString("orderId"));
        return orderCallBackEntity;
    }

    /**
     * 获取tn统一下单
     */
    public static TNEntity parseNt(JSONObject jsonObject) throws JSONException {

        // Only "tn" is read; a missing value gives an empty string.
        TNEntity tnEntity = new TNEntity();
        tnEntity.setTn(jsonObject.optString("tn"));
        return tnEntity;
    }

    /**
     * 公告列表
     */
    public static NoticeEntity noticeList(String json) throws JSONException {

        // Parses a notice list response string; the result code and description come from the top
        // level, and each "data" element becomes a NoticeData.
        NoticeEntity noticeEntity1 = new NoticeEntity();
        JSONObject jsonObject = new JSONObject(json);
        noticeEntity1.resultCode = jsonObject.optString("resultCode");
        noticeEntity1.resultDes = jsonObject.optString("resultDes");
        JSONArray jsonArray = jsonObject.getJSONArray("data");
        noticeEntity1.data = new ArrayList<NoticeData>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject JsonObject = jsonArray.getJSONObject(i);
            NoticeData noticeData = new NoticeData();
            noticeData.setId(JsonObject.optString("id"));
            // This variant reads the notice name from "name".
            noticeData.setName(JsonObject.optString("name"));
            noticeData.setContent(JsonObject.optString("content"));
            noticeData.setCreateDate(JsonObject.optString("createDate"));
            noticeData.setAndroidContent(JsonObject
                    .optString("androidContent"));
            noticeEntity1.data.add(noticeData);
        }
        return noticeEntity1;
    }

    /**
     * 从新包装 公告列表
     */
    public static NoticeEntity noticeListForCbus(String json)
            throws JSONException {
        // Same structure as noticeList, but each notice's name is read from the "title" key.
        NoticeEntity noticeEntity1 = new NoticeEntity();
        JSONObject jsonObject = new JSONObject(json);
        noticeEntity1.resultCode = jsonObject.optString("resultCode");
        noticeEntity1.resultDes = jsonObject.optString("resultDes");
        JSONArray jsonArray = jsonObject.getJSONArray("data");
        noticeEntity1.data = new ArrayList<NoticeData>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject JsonObject = jsonArray.getJSONObject(i);
            NoticeData noticeData = new NoticeData();
            noticeData.setId(JsonObject.optString("id"));
            // Reading "title" here instead of "name" is the only difference from noticeList.
            noticeData.setName(JsonObject.optString("title"));
            noticeData.setContent(JsonObject.optString("content"));
            noticeData.setCreateDate(JsonObject.optString("createDate"));
            noticeData.setAndroidContent(JsonObject
                    .optString("androidContent"));
            noticeEntity1.data.add(noticeData);
        }
        return noticeEntity1;
    }

    /**
     * 乘客须知
     */
    public static PassengersEntity passengerNotice(String json)
            throws JSONException {

        // Parses passenger notices from a response string; each element's name is read from
        // "title".
        PassengersEntity passengersEntity = new PassengersEntity();
        JSONObject jsonObject = new JSONObject(json);
        passengersEntity.setResultCode(jsonObject.optString("resultCode"));
        passengersEntity.setResultDes(jsonObject.optString("resultDes"));
        JSONArray dataJsonArray = jsonObject.getJSONArray("data");
        List<PassengerDetailEntity> passengerDetailEntities = new ArrayList<PassengerDetailEntity>();
        for (int i = 0; i < dataJsonArray.length(); i++) {
            JSONObject jsonObject1 = dataJsonArray.getJSONObject(i);
            PassengerDetailEntity passengerDetailEntity = new PassengerDetailEntity();
            passengerDetailEntity.setId(jsonObject1.optString("id"));
            passengerDetailEntity.setName(jsonObject1.optString("title"));
            passengerDetailEntity.setContent(jsonObject1.optString("content"));
            passengerDetailEntity.setCreateDate(jsonObject1
                    .optString("createDate"));

            passengerDetailEntities.add(passengerDetailEntity);

        }
        passengersEntity.setData(passengerDetailEntities);
        return passengersEntity;
    }

    /**
     * 乘客须知修改了字段属性
     */
    public static PassengersEntity passengerNoticeForCruise(String json)
            throws JSONException {

        // Same as passengerNotice except that each element's name is read from "name".
        PassengersEntity passengersEntity = new PassengersEntity();
        JSONObject jsonObject = new JSONObject(json);
        passengersEntity.setResultCode(jsonObject.optString("resultCode"));
        passengersEntity.setResultDes(jsonObject.optString("resultDes"));
        JSONArray dataJsonArray = jsonObject.getJSONArray("data");
        List<PassengerDetailEntity> passengerDetailEntities = new ArrayList<PassengerDetailEntity>();
        for (int i = 0; i < dataJsonArray.length(); i++) {
            JSONObject jsonObject1 = dataJsonArray.getJSONObject(i);
            PassengerDetailEntity passengerDetailEntity = new PassengerDetailEntity();
            passengerDetailEntity.setId(jsonObject1.optString("id"));
            // Reading "name" instead of "title" is the only difference from passengerNotice.
            passengerDetailEntity.setName(jsonObject1.optString("name"));
            passengerDetailEntity.setContent(jsonObject1.optString("content"));
            passengerDetailEntity.setCreateDate(jsonObject1
                    .optString("createDate"));
            passengerDetailEntities.add(passengerDetailEntity);

        }
        passengersEntity.setData(passengerDetailEntities);
        return passengersEntity;
    }

    /**
     * 服务器时间
     */
    public static StateMackEntity state(String json) throws JSONException {

        // Parses the string only for resultCode and resultDes; other keys in the response are
        // ignored.
        StateMackEntity stateMackEntity = new StateMackEntity();
        JSONObject jsonObject = new JSONObject(json);
        stateMackEntity.setResultCode(jsonObject.optString("resultCode"));
        stateMackEntity.setResultDes(jsonObject.optString("resultDes"));
        return stateMackEntity;
    }

    /**
     * 订单列表
     */
    public static OrderListEntity orderList(JSONObject jsonObject)
            throws JSONException {

        // Builds one OrderArrayListEntity per element of the required "orderArray", in array
        // order.
        OrderListEntity orderListEntity = new OrderListEntity();
        JSONArray orderArray = jsonObject.getJSONArray("orderArray");

        List<OrderArrayListEntity> OrderArrayListEntities = new ArrayList<OrderArrayListEntity>();
        for (int i = 0; i < orderArray.length(); i++) {
            JSONObject j = orderArray.getJSONObject(i);
            OrderArrayListEntity orderArrayListEntity = new OrderArrayListEntity();

            orderArrayListEntity.setStationLineId(j
                    .optString("stationLineId"));
            orderArrayListEntity.setStartName(j.optString("startName"));
            orderArrayListEntity.setEndName(j.optString("endName"));
            orderArrayListEntity.setOrderDate(j.optString("orderDate"));
            orderArrayListEntity.setCanPay(j.optString("canPay"));
            orderArrayListEntity.setTotalPrice(j.optString("totalPrice"));
            orderArrayListEntity.setStatus(j.optString("status"));
            orderArrayListEntity.setOrderId(j.optString("orderId"));
            OrderArrayListEntities.add(orderArrayListEntity);

        }
        orderListEntity.setOrderArray(OrderArrayListEntities);

        return orderListEntity;
    }

    /**
     * 订单详情
     */
    public static OrderEntity orderDetail(JSONObject jsonObject)
            throws JSONException {

        // Parses one order with its nested line and passenger list: orderJson, then
        // stationLineJson inside it, then userArray inside that. Each level is read with
        // getJSONObject or getJSONArray, so a missing level throws.
        OrderEntity orderEntity = new OrderEntity();
        JSONObject orderJsonObject = jsonObject.getJSONObject("orderJson");
        OrderArrayListEntity orderArrayListEntity = new OrderArrayListEntity();
        orderArrayListEntity.setRefund(orderJsonObject.optString("refund"));
        orderArrayListEntity.setTotalPrice(orderJsonObject
                .optString("totalPrice"));
        orderArrayListEntity.setSinglePrice(orderJsonObject
                .optString("singlePrice"));
        orderArrayListEntity.setDays(orderJsonObject.optString("days"));
        orderArrayListEntity.setNum(orderJsonObject.optString("num"));
        orderArrayListEntity.setStatus(orderJsonObject.optString("status"));
        orderArrayListEntity.setOrderDate(orderJsonObject
                .optString("orderDate"));
        orderArrayListEntity.setOrderId(orderJsonObject.optString("orderId"));
        orderArrayListEntity.setStartDate(orderJsonObject
                .optString("startDate"));

        // 解析里面的里面的stationLineJson-start------
        JSONObject stationLineJson = orderJsonObject
                .getJSONObject("stationLineJson");
        OrderSubEntity orderSubEntity = new OrderSubEntity();
        orderSubEntity.setStationLineId(stationLineJson
                .optString("stationLineId"));
        orderSubEntity.setDepartureTime(stationLineJson
                .optString("departureTime"));
        orderSubEntity.setLineNum(stationLineJson.optString("lineNum"));
        orderSubEntity.setStartName(stationLineJson.optString("startName"));
        orderSubEntity.setEndName(stationLineJson.optString("endName"));
        orderSubEntity.setMapImage(stationLineJson.optString("mapImage"));
        orderSubEntity.setStreeImage(stationLineJson.optString("streeImage"));
        orderSubEntity.setAndroidDes(stationLineJson.optString("androidDes"));
        orderSubEntity.setImageUrl(stationLineJson.optString("imageUrl"));
        orderSubEntity.setOnStation(stationLineJson.optString("onStation"));
        orderSubEntity.setOffStation(stationLineJson.optString("offStation"));
        orderSubEntity.setState(stationLineJson.optString("state"));

        // Each passenger becomes an OrderDetailEntity, and the list is attached to the line
        // entity, which is in turn attached to the order.
        JSONArray userArray = stationLineJson.getJSONArray("userArray");
        List<OrderDetailEntity> orderDetailEntities = new ArrayList<OrderDetailEntity>();
        for (int i = 0; i < userArray.length(); i++) {
            OrderDetailEntity orderDetailEntity = new OrderDetailEntity();
            JSONObject userObject = userArray.getJSONObject(i);
            orderDetailEntity.setOrderUserId(userObject
                    .optString("orderUserId"));
            orderDetailEntity.setPhone(userObject.optString("phone"));
            orderDetailEntity.setName(userObject.optString("name"));
            // The JSON key "userNumber" fills the user code.
            orderDetailEntity.setUserCode(userObject.optString("userNumber"));
            orderDetailEntity.setAddress(userObject.optString("address"));
            orderDetailEntity.setDateList(userObject.optString("dateList"));
            orderDetailEntity.setStartTime(userObject.optString("startTime"));
            orderDetailEntity.setEndTime(userObject.optString("endTime"));
            orderDetailEntity.setCode(userObject.optString("code"));
            orderDetailEntity.setUserType(userObject.optString("userType"));
            orderDetailEntities.add(orderDetailEntity);
        }
        orderSubEntity.setUserArray(orderDetailEntities);
        // 解析里面的stationLineJson-end------
        orderArrayListEntity.setStationLineJson(orderSubEntity);
        orderEntity.setOrderJson(orderArrayListEntity);
        return orderEntity;
    }

    /**
     * 退款支付
     */
    public static OrderEntity refundPay(JSONObject jsonObject)
            throws JSONException {

        // Parses the same three-level shape as orderDetail, but reads a different field set:
        // stationLineId at order level, and price and startDate for each passenger instead of code
        // and userType.
        OrderEntity orderEntity = new OrderEntity();
        JSONObject orderJsonObject = jsonObject.getJSONObject("orderJson");
        OrderArrayListEntity orderArrayListEntity = new OrderArrayListEntity();

        orderArrayListEntity.setStationLineId(orderJsonObject
                .optString("stationLineId"));
        orderArrayListEntity.setTotalPrice(orderJsonObject
                .optString("totalPrice"));
        orderArrayListEntity.setDays(orderJsonObject.optString("days"));
        orderArrayListEntity.setNum(orderJsonObject.optString("num"));
        orderArrayListEntity.setStatus(orderJsonObject.optString("status"));
        orderArrayListEntity.setOrderDate(orderJsonObject
                .optString("orderDate"));
        orderArrayListEntity.setOrderId(orderJsonObject.optString("orderId"));

        // 解析里面的里面的stationLineJson-start------
        JSONObject stationLineJson = orderJsonObject
                .getJSONObject("stationLineJson");
        OrderSubEntity orderSubEntity = new OrderSubEntity();
        orderSubEntity.setStationLineId(stationLineJson
                .optString("stationLineId"));
        orderSubEntity.setStartName(stationLineJson.optString("startName"));
        orderSubEntity.setEndName(stationLineJson.optString("endName"));
        orderSubEntity.setState(stationLineJson.optString("state"));

        JSONArray userArray = stationLineJson.getJSONArray("userArray");
        List<OrderDetailEntity> orderDetailEntities = new ArrayList<OrderDetailEntity>();
        for (int i = 0; i < userArray.length(); i++) {
            OrderDetailEntity orderDetailEntity = new OrderDetailEntity();
            JSONObject userObject = userArray.getJSONObject(i);
            orderDetailEntity.setOrderUserId(userObject
                    .optString("orderUserId"));
            orderDetailEntity.setPhone(userObject.optString("phone"));
            orderDetailEntity.setName(userObject.optString("name"));
            orderDetailEntity.setAddress(userObject.optString("address"));
            orderDetailEntity.setDateList(userObject.optString("dateList"));
            orderDetailEntity.setStartTime(userObject.optString("startTime"));
            orderDetailEntity.setEndTime(userObject.optString("endTime"));
            // Per-passenger price and start date are read here, while orderDetail reads these only
            // at order level.
            orderDetailEntity.setPrice(userObject.optString("price"));
            orderDetailEntity.setStartDate(userObject.optString("startDate"));
            orderDetailEntities.add(orderDetailEntity);
        }
        orderSubEntity.setUserArray(orderDetailEntities);
        // 解析里面的stationLineJson-end------

        orderArrayListEntity.setStationLineJson(orderSubEntity);

        orderEntity.setOrderJson(orderArrayListEntity);
        return orderEntity;
    }

    /**
     * 退款列表
     */
    public static RefundEntity refundList(String json) throws JSONException {

        // Parses a refund list response string: result code and description from the top level,
        // then the items from data.orderBackArray.
        RefundEntity refundEntity = new RefundEntity();

        JSONObject jsonObject = new JSONObject(json);
        refundEntity.setResultCode(jsonObject.optString("resultCode"));
        refundEntity.setResultDes(jsonObject.optString("resultDes"));

        // Both "data" and its "orderBackArray" are required; if either is missing, JSONException
        // is thrown.
        JSONObject jDataObject = jsonObject.getJSONObject("data");
        JSONArray orderBackArray = jDataObject.getJSONArray("orderBackArray");

        List<RefundItemEntity> refundItemEntities = new ArrayList<RefundItemEntity>();
        for (int i = 0; i < orderBackArray.length(); i++) {

            JSONObject jsonObject2 = orderBackArray.getJSONObject(i);
            RefundItemEntity refundItemEntity = new RefundItemEntity();
            refundItemEntity.setStatus(jsonObject2.optString("status"));
            refundItemEntity
                    .setTotalPrice(jsonObject2.optString("totalPrice"));
            refundItemEntity
                    .setOrderBackId(jsonObject2.optString("orderBackId"));
            refundItemEntity.setUserName(jsonObject2.optString("userName"));
            refundItemEntity.setOrderId(jsonObject2.optString("orderId"));
            refundItemEntity.setOrderDate(jsonObject2.optString("orderDate"));
            refundItemEntity.setStartName(jsonObject2.optString("startName"));
            refundItemEntity.setEndName(jsonObject2.optString("endName"));
            refundItemEntity.setStartTime(jsonObject2.optString("startTime"));
            refundItemEntity.setEndTime(jsonObject2.optString("endTime"));
            // The JSON key is "dateList", stored through setDataList.
            refundItemEntity.setDataList(jsonObject2.optString("dateList"));
            refundItemEntity.setState(jsonObject2.optString("state"));
            refundItemEntities.add(refundItemEntity);

        }
        refundEntity.setOrderBackArray(refundItemEntities);
        return refundEntity;
    }

    /**
     * 附近司机
     */
    public static List<NearbayCar> parserNearbayCar(String json)
            throws JSONException {

        // Parses a response string whose data.rows array lists nearby drivers, one NearbayCar per
        // row, in array order.
        JSONObject jsonObject = new JSONObject(json);
        JSONObject jdataObject = jsonObject.getJSONObject("data");
        JSONArray jsonArray = jdataObject.getJSONArray("rows");
        List<NearbayCar> nearByLines = new ArrayList<NearbayCar>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jobject = jsonArray.getJSONObject(i);
            NearbayCar nearByLine = new NearbayCar();
            nearByLine.setDriverId(jobject.optString("driverId"));// 司机Id
            nearByLine.setDriverName(jobject.optString("name")); // 司机姓名
            nearByLine.setDriverPhone(jobject.optString("phone")); // 司机电话
            nearByLine.setFaceIco(jobject.optString("faceIco"));// 司机头像
            // Coordinates arrive as strings and go through Double.parseDouble, so "longitude" and
            // "latitude" must be present and numeric; otherwise NumberFormatException is thrown,
            // which the declared JSONException does not cover.
            nearByLine.setJingdu(Double.parseDouble(jobject
                    .optString("longitude")));// 司机经度
            nearByLine.setWeidu(Double.parseDouble(jobject
                    .optString("latitude")));// 司机纬度
            nearByLine.setStarNum(jobject.optString("star"));// 司机评星
            nearByLines.add(nearByLine);
        }
        return nearByLines;
    }

    /**
     * 打车-->车型信息
     */
    public static List<CarTypeInfo> parserCarTypeInfo(JSONObject json)
            throws JSONException {
        // Reads the required "rows" array of car types; each row becomes a CarTypeInfo with empty
        // strings for missing keys.
        JSONArray rows = json.getJSONArray("rows");
        List<CarTypeInfo> CarTypeInfos = new ArrayList<CarTypeInfo>();
        for (int j = 0; j < rows.length(); j++) {

            JSONObject jsonObject2 = rows.getJSONObject(j);
            CarTypeInfo carTypeInfo = new CarTypeInfo();
            carTypeInfo.setCarType(jsonObject2.optString("carType"));
            carTypeInfo.setName(jsonObject2.optString("name"));
            carTypeInfo.setIcon(jsonObject2.optString("icon"));
            CarTypeInfos.add(carTypeInfo);
        }
        return CarTypeInfos;
    }

    /**
     * 打车 -->提交订单后的返回信息
     */
    public static SubmitOrderResult submitOrderResult(String json)
            throws JSONException {
        // The result code is read from the top level and the order fields from the required "data"
        // object.
        SubmitOrderResult submitOrderResult = new SubmitOrderResult();
        JSONObject jsonObject = new JSONObject(json);
        submitOrderResult.setResultCode(jsonObject.optString("resultCode"));
        JSONObject data = jsonObject.getJSONObject("data");
        submitOrderResult.setOrderId(data.optString("orderId"));
        submitOrderResult.setOrderState(data.optString("state"));
        // The JSON key "downTime" fills the wait time.
        submitOrderResult.setWaitTime(data.optString("downTime"));
        return submitOrderResult;
    }

    /**
     * 乘客端解析订单详情
     */
    public static TaxiOrder parserTaxiOrderDetail(JSONObject data)
            throws JSONException {

        // Maps one taxi order object to TaxiOrder, attaching a CommentInfo only when the order is
        // marked as commented.
        TaxiOrder order = new TaxiOrder();
        order.setOrderNum(data.optString("orderId")); // 订单ID
        order.setStartAddr(data.optString("startAddress")); // 起点
        order.setEndAddr(data.optString("endAddress")); // 终点
        order.setOrderType(data.optString("type")); // 订单类型
        order.setReserveTime(data.optString("reserveTime")); // 预约时间
        order.setOrderTime(data.optString("createTime")); // 下单时间
        order.setDriverPhone(data.optString("driverPhone")); // 司机电话
        order.setFinishTime(data.optString("finishTime")); // 完成时间
        order.setTotalPrice(data.optString("price")); // 订单金额
        order.setOrderState(data.optString("state")); // 当前状态
        order.setCommentFlag(data.optString("commentFlag")); // 是否已评价
        order.setDriverStar(data.optString("driverStar")); // 司机评价星级
        order.setCarNo(data.optString("carNo"));
        order.setOtherName(data.optString("otherName"));
        order.setDriverImage(data.optString("driverImage"));

        // The comment is parsed only when commentFlag is exactly "1"; an empty, missing or other
        // flag leaves no comment object on the order.
        if (ValidateUtils.isNotEmpty(order.getCommentFlag())
                && order.getCommentFlag().equals("1")) { // 已评价
            CommentInfo comment = new CommentInfo();
            // Once the flag is "1", the "comment" object is required, and its absence throws
            // JSONException.
            JSONObject dataJSONObject = data.getJSONObject("comment");
            comment.setCreateTimes(dataJSONObject.optString("createTime")); // 评价时间
            comment.setDes(dataJSONObject.optString("des")); // 评价内容
            comment.setMemberPhone(dataJSONObject.optString("memberPhone")); // 用户电话
            // optDouble yields NaN when "star" is missing or not numeric.
            comment.setStar(dataJSONObject.optDouble("star")); // 总体评分：点赞数

            order.setCommentObj(comment);
        }

        return order;
    }

    /**
     * 乘客端解析订单列表
     */
    public static List<TaxiOrder> parserTaxiOrderList(String json)
            throws JSONException {
        // Parses data.rows from a response string into TaxiOrder objects, in array order. These
        // list entries carry the passenger phone but no comment or driver image fields.
        List<TaxiOrder> taxiOrders = new ArrayList<TaxiOrder>();
        JSONObject jOrder = new JSONObject(json);
        JSONObject data = jOrder.getJSONObject("data");
        JSONArray rows = data.getJSONArray("rows");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject jsonObject2 = rows.getJSONObject(i);
            TaxiOrder order = new TaxiOrder();
            order.setOrderNum(jsonObject2.optString("orderId")); // 订单ID
            order.setStartAddr(jsonObject2.optString("startAddress")); // 起点
            order.setEndAddr(jsonObject2.optString("endAddress")); // 终点
            order.setOrderType(jsonObject2.optString("type"));
            order.setReserveTime(jsonObject2.optString("reserveTime")); // 预约时间
            order.setOrderTime(jsonObject2.optString("createTime")); // 下单时间
            order.setDriverPhone(jsonObject2.optString("driverPhone")); // 司机电话
            order.setFinishTime(jsonObject2.optString("finishTime")); // 完成时间
            order.setTotalPrice(jsonObject2.optString("price"));// (订单金额)
            order.setOrderState(jsonObject2.optString("state"));
            // userPhone is read only for list entries; parserTaxiOrderDetail does not set it.
            order.setUserPhone(jsonObject2.optString("userPhone")); // 乘客电话
            taxiOrders.add(order);
        }

        return taxiOrders;
    }

    /**
     * 获取订单投诉列表
     */
    public static List<ComplaintItemInfo> parserComplaintList(JSONArray rows)
            throws JSONException {
        // Maps each complaint row to a ComplaintItemInfo, in array order, with empty strings for
        // missing keys.
        List<ComplaintItemInfo> list = new ArrayList<ComplaintItemInfo>();
        for (int i = 0; i < rows.length(); i++) {
            ComplaintItemInfo complaintItemInfo = new ComplaintItemInfo();
            JSONObject j = rows.getJSONObject(i);
            complaintItemInfo.setOrderNum(j.optString("orderId")); // 唯一标识
            complaintItemInfo.setOrderTime(j.optString("compDate")); // 投诉时间
            complaintItemInfo.setUserDescription(j.optString("content")); // 投诉内容
            complaintItemInfo.setPhone(j.optString("phone")); // 投诉人电话
            complaintItemInfo.setComplaintId(j.optString("compId")); // 投诉项标识
            complaintItemInfo.setComplaintType(j.optString("compTypeId")); // 投诉项类型
            complaintItemInfo.setUserName(j.optString("memberName")); // 投诉人姓名
            // The state comes from the short key "stat".
            complaintItemInfo.setOrderState(j.optString("stat")); // 状态
            list.add(complaintItemInfo);
        }

        return list;
    }

    /**
     * 获取投诉项类型
     */
    public static List<ComplaintTypeInfo> parserComplaintType(JSONArray rows)
            throws JSONException {
        // Maps each complaint type row to a ComplaintTypeInfo, in array order, with empty strings
        // for missing keys.
        List<ComplaintTypeInfo> list = new ArrayList<ComplaintTypeInfo>();
        for (int i = 0; i < rows.length(); i++) {
            ComplaintTypeInfo complaintType = new ComplaintTypeInfo();
            JSONObject j = rows.getJSONObject(i);
            complaintType.setDes(j.optString("des")); // 描述
            complaintType.setId(j.optString("id")); // 主键ID
            complaintType.setTypeName(j.optString("typeName")); // 投诉名称
            list.add(complaintType);
        }

        return list;
    }
    // ----------------------------------------- public method ----END. -----//
}
