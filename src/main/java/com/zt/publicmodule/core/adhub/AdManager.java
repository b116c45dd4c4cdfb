/*
 * Loads the app's ad configuration, caches it as JSON through SharePrefUtil and asks the ad
 * platform for the content of each ad whose type equals AdHubType.ADHUB. initConfig does this
 * through NetApi with a callback; initAdConfig uses a blocking OkHttp call and so has to run off
 * the main thread. Both fill the shared adResult and adList fields. The callback set up in handler
 * writes picture, link and tracking URLs into adList by index, then saves all of adResult again.
 * Those callbacks read the fields when they arrive, so they rely on the fields still holding the
 * list that was scanned.
 */
package com.zt.publicmodule.core.adhub;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.model.Ad;
import com.zt.publicmodule.core.model.AdResult;
import com.zt.publicmodule.core.model.AdTotal;
import com.zt.publicmodule.core.model.adhub.AdContentInfo;
import com.zt.publicmodule.core.model.adhub.AdContentSlot;
import com.zt.publicmodule.core.model.adhub.AdInteractInfo;
import com.zt.publicmodule.core.model.adhub.AdResponse;
import com.zt.publicmodule.core.model.adhub.DetectInfo;
import com.zt.publicmodule.core.model.adhub.ServerResponse;
import com.zt.publicmodule.core.model.adhub.SpaceInfo;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.SharePrefUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 广点广告管理
 */

public class AdManager {
    private String TAG = "AdManager";
    /**
     * Parsed configuration that handler's callback serializes back into the cache after each
     * platform reply.
     */
    private AdResult adResult;
    /**
     * Ads taken from adResult; handler's callback edits entries by their position here.
     */
    private List<Ad> adList;

    /**
     * app广告配置
     **/
    public void initConfig(final Context context) {
        NetApi.queryAd(new NetResponseListener(context, true) {
            @Override
            public void onSuccess(NetResponseResult result) {
                try {
                    String response = result.getDataJSONObject().toString();
                    Log.e(TAG, response);
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }
                    // The raw configuration is cached before parsing. If Gson fails below, this
                    // string is still stored, and the platform lookups never start.
                    SharePrefUtil.setAppAd(response);
                    Gson gson = new GsonBuilder().create();
                    adResult = gson.fromJson(response, AdResult.class);
                    adList = adResult.getAd();
                    if (adList != null && adList.size() > 0) {
                        // i is the ad's position in adList, and the callback uses it to find which
                        // Ad to update.
                        for (int i = 0; i < adList.size(); i++) {
                            //是否云校平台的广告
                            if (AdHubType.ADHUB.equals(adList.get(i).getType())) {
                                handler(adList.get(i), i);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
            }
        });
        // Runs as soon as the request is queued, not when it finishes, so the time is stored even
        // if the request fails.
        SharePrefUtil.setAdTime(System.currentTimeMillis());
    }

    /**
     * Blocking version of initConfig, with 10-second connect and read timeouts. Android rejects
     * network calls on the main thread, so callers need a background thread.
     */
    public void initAdConfig(final Context context) {
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS).build();
            String url = "https://manage.example/ads2.do?appId=" + SharePrefUtil.getAppKey() + "&areaCode=" + Constant.CITY_CODE;
            Request.Builder builder = new Request.Builder().url(url);
            Request request = builder.build();
            Call call = client.newCall(request);
            // Blocks until the whole body has been read as one string.
            String response = call.execute().body().string();
            Log.e(TAG, response);
            Gson gson = new Gson();
            AdTotal adTotal = gson.fromJson(response, AdTotal.class);
            if (TextUtils.isEmpty(response)) {
                return;
            }
            // Caches only the data part of the reply, as initConfig does with getDataJSONObject.
            SharePrefUtil.setAppAd(gson.toJson(adTotal.getData()));
            gson = new GsonBuilder().create();
            // Serializing the data object and reading it back as AdResult maps its fields to
            // AdResult by name.
            adResult = gson.fromJson(gson.toJson(adTotal.getData()), AdResult.class);
            adList = adResult.getAd();
            if (adList != null && adList.size() > 0) {
                for (int i = 0; i < adList.size(); i++) {
                    //是否云校平台的广告
                    if (AdHubType.ADHUB.equals(adList.get(i).getType())) {
                        handler(adList.get(i), i);
                    }
                }
            }
        } catch (Exception e) {
            // Network, I/O and parse errors only print a stack trace. Fields and cache keep
            // whatever was set before the failure.
            e.printStackTrace();
        }
    }

    /**
     * Queries the platform with the ad's own platform app id and space id and applies the reply to
     * adList.get(index). At each level of the reply only the first element is used: first space,
     * first response, first content, first slot and first third-party entry.
     */
    void handler(Ad ad, final int index) {
        //查询是否云校平台的具体广告配置
        AdHubManager.queryAdBub(PublicApplication.getApplication(), ad.getAhAppId(), ad.getAhSpaceId(), index, ad, new AdHubManager.AdHubListener() {
            @Override
            public void onAdHub(ServerResponse serverResponse, int index, Ad ad) {
                AdResponse adResponse = null;
                AdContentInfo adContentInfo = null;
                AdInteractInfo adInteractInfo = null;
                AdContentSlot adContentSlot = null;
                SpaceInfo spaceInfo[] = serverResponse.getSpaceInfo();
                if (spaceInfo != null && spaceInfo.length > 0) {
                    SpaceInfo space = spaceInfo[0];
                    if (space != null) {
                        //广告填充对象列表
                        AdResponse[] adResponses = space.getAdResponses();
                        if (adResponses != null && adResponses.length > 0) {
                            adResponse = adResponses[0];
                            if (adResponse != null) {
                                //广告内容对象列表
                                AdContentInfo[] adContentInfos = adResponse.getAdContentInfos();
                                //广告跳转和点击，监播对象
                                adInteractInfo = adResponse.getAdInteractInfo();
                                if (adContentInfos != null && adContentInfos.length > 0) {
                                    adContentInfo = adContentInfos[0];
                                    if (adContentInfo != null) {
                                        //广告素材对象列表
                                        AdContentSlot adcontentSlots[] = adContentInfo.getAdcontentSlots();
                                        if (adcontentSlots != null && adcontentSlots.length > 0) {
                                            adContentSlot = adcontentSlots[0];
                                            // The first slot's content is used as both pic and
                                            // picX; empty content leaves the existing pictures
                                            // unchanged.
                                            String url = adContentSlot.getContent();//图片广告
                                            if (!TextUtils.isEmpty(url)) {
                                                adList.get(index).setPic(url);
                                                adList.get(index).setPicX(url);
                                            }
                                        }
                                    }
                                }
                                // Interaction info is handled even when no content info came back,
                                // so links and tracking can change without a new picture.
                                if (adInteractInfo != null) {
                                    DetectInfo[] thirdpartInfo = adInteractInfo.getThirdpartInfo();
                                    String defaultPageUrl = adInteractInfo.getLandingPageUrl();//广告跳转URL
                                    if (thirdpartInfo != null && thirdpartInfo.length > 0) {
                                        //广告监播第三方曝光数组对象集合
                                        String viewUrl = thirdpartInfo[0].getViewUrl();//展现的URL
                                        if (!TextUtils.isEmpty(viewUrl)) {
                                            // replaceFirst takes a regex, and each "." matches any
                                            // single character. Example: "a?x=1&ts=[UTC_TS]"
                                            // becomes "a?x=1".
                                            String url = viewUrl.replaceFirst("&ts=.UTC_TS.", "");
                                            ArrayList<String> urls = new ArrayList<String>();
                                            urls.add(url);
                                            // Appends to the ad's existing view log list if it has
                                            // one, otherwise sets a new single-element list, so
                                            // each reply adds one URL.
                                            List<String> viewLogs = adList.get(index).getViewLogs();
                                            if (viewLogs != null) {
                                                viewLogs.add(url);
                                            } else {
                                                adList.get(index).setViewLogs(urls);
                                            }
                                        }
                                        String clickUrl = thirdpartInfo[0].getClickUrl();//点击URL
                                        if (!TextUtils.isEmpty(clickUrl)) {
                                            // Each click-position placeholder, with one character
                                            // of any kind on each side, becomes "0". The timestamp
                                            // part is removed as for view URLs.
                                            String url = clickUrl.replaceFirst(".SCRN_CLK_PT_DOWN_X.", "0")
                                                    .replaceFirst(".SCRN_CLK_PT_DOWN_Y.", "0")
                                                    .replaceFirst(".SCRN_CLK_PT_UP_X.", "0")
                                                    .replaceFirst(".SCRN_CLK_PT_UP_Y.", "0")
                                                    .replaceFirst(".AD_CLK_PT_DOWN_X.", "0")
                                                    .replaceFirst(".AD_CLK_PT_DOWN_Y.", "0")
                                                    .replaceFirst(".AD_CLK_PT_UP_X.", "0")
                                                    .replaceFirst(".AD_CLK_PT_UP_Y.", "0")
                                                    .replaceFirst("&ts=.UTC_TS.", "");
                                            ArrayList<String> urls = new ArrayList<String>();
                                            urls.add(url);
                                            List<String> linkLogs = adList.get(index).getLinkLogs();
                                            if (linkLogs != null) {
                                                linkLogs.add(url);
                                            } else {
                                                adList.get(index).setLinkLogs(urls);
                                            }
                                        }
                                    }
                                    // The landing page replaces the ad's link only when it is
                                    // non-empty.
                                    if (!TextUtils.isEmpty(defaultPageUrl)) {
                                        adList.get(index).setLink(defaultPageUrl);
                                    }
                                }
                            }
                        }
                    }
                }
                // The whole adResult is saved after every reply, even when nothing was filled in.
                // With several platform ads each reply rewrites the cache, and the latest write
                // holds every edit made so far.
                Gson gson = new GsonBuilder().create();
                SharePrefUtil.setAppAd(gson.toJson(adResult));

            }
        });
    }
}
