/*
 * Wraps the news service endpoints. Each public method builds a parameter map, sends it as a JSON
 * POST through EmHttpUtils, and turns the reply into a pojo for its listener. The private post
 * method is the single gate: it parses the reply, treats any code other than 200 as failure, and
 * sends parse errors and network errors down the same failed path. Every listener callback
 * therefore runs on the main thread. Report methods pass handlers that ignore both outcomes.
 */
package com.yd.em.rest;

import com.yd.em.EmConfig;
import com.yd.em.h5.OnRewardListener;
import com.yd.em.http.EmHttpCallbackStringListener;
import com.yd.em.http.EmHttpUtils;
import com.yd.em.pojo.CatManagerPojo;
import com.yd.em.pojo.ImportFlowVo;
import com.yd.em.pojo.NewsPojo;
import com.yd.em.pojo.TaskAdPojo;
import com.yd.em.pojo.TaskPojo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯服务的接口：回复为 {code, msg, data}，code 200 为成功
 */
public class EmApiHelper {

    private static final String DOMAIN = "http://em-api.example";

    private static EmApiHelper instance;

    /**
     * Lazily created shared instance; the helper keeps no per-request state.
     */
    public static EmApiHelper getInstance() {
        if (instance == null) {
            instance = new EmApiHelper();
        }
        return instance;
    }

    /**
     * Per-endpoint reply handling; data may throw, and post turns that into failed().
     */
    private interface DataHandler {
        void data(JSONObject reply) throws Exception;

        void failed();
    }

    private void post(String api, Map<String, Object> params, final DataHandler handler) {
        EmHttpUtils.getInstance().doPost(DOMAIN + api, params, new EmHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject reply = new JSONObject(result);
                    // A missing code reads as 0 and so fails too, as does reply text that is not a
                    // JSON object.
                    if (reply.optInt("code") != 200) {
                        handler.failed();
                        return;
                    }
                    // Exceptions thrown from data, including those from a listener's success, are
                    // caught and reported as failed(), so a single reply can reach both callbacks.
                    handler.data(reply);
                } catch (Exception e) {
                    handler.failed();
                }
            }

            @Override
            public void onError(Exception e) {
                handler.failed();
            }
        });
    }

    /**
     * Base fields shared by every request. The user and channel ids are read from EmConfig at call
     * time, and callers overwrite any key they pass themselves.
     */
    private Map<String, Object> params(String locationId) {
        Map<String, Object> params = new HashMap<>();
        params.put("location_id", locationId);
        params.put("vuid", EmConfig.getUserId());
        params.put("channel_id", EmConfig.channelId);
        return params;
    }

    public void getCat(String locationId, final OnRequestCatListener listener) {
        post("/em/cat", params(locationId), new DataHandler() {
            @Override
            public void data(JSONObject reply) {
                // A missing data object makes CatManagerPojo.parse throw, which post reports as
                // failed().
                listener.success(CatManagerPojo.parse(reply.optJSONObject("data")));
            }

            @Override
            public void failed() {
                listener.failed();
            }
        });
    }

    public void getNews(String locationId, String catId, int page, final OnRequestNewsListener listener) {
        Map<String, Object> params = params(locationId);
        params.put("cat_id", catId);
        params.put("page", page);
        post("/em/news", params, new DataHandler() {
            @Override
            public void data(JSONObject reply) {
                List<NewsPojo> list = new ArrayList<>();
                // A missing data array gives success with an empty list; a non-object entry throws
                // and becomes failed().
                JSONArray array = reply.optJSONArray("data");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    NewsPojo news = new NewsPojo();
                    news.newsId = item.optString("news_id");
                    news.title = item.optString("title");
                    news.source = item.optString("source");
                    news.imageUrl = item.optString("image_url");
                    news.url = item.optString("url");
                    list.add(news);
                }
                listener.success(list);
            }

            @Override
            public void failed() {
                listener.failed();
            }
        });
    }

    public void getConfig(String userId, String channelId, String locationId, final OnRequestAdListener listener) {
        Map<String, Object> params = params(locationId);
        // These replace the EmConfig values set by params, so the ids passed in by the caller are
        // the ones sent.
        params.put("vuid", userId);
        params.put("channel_id", channelId);
        post("/em/config", params, new DataHandler() {
            @Override
            public void data(JSONObject reply) {
                // TaskAdPojo.parse returns null for a missing data object, so success may receive
                // null.
                listener.success(TaskAdPojo.parse(reply.optJSONObject("data")));
            }

            @Override
            public void failed() {
                listener.failed();
            }
        });
    }

    public void getImportFlow(String vuid, String locationId, final OnRequestImportFlowListener listener) {
        Map<String, Object> params = params(locationId);
        params.put("vuid", vuid);
        post("/em/importFlow", params, new DataHandler() {
            @Override
            public void data(JSONObject reply) {
                JSONObject data = reply.optJSONObject("data");
                // Missing data is reported as success(null) rather than failed, so the listener
                // must allow null.
                listener.success(data == null ? null : ImportFlowVo.parse(data));
            }

            @Override
            public void failed() {
                listener.failed();
            }
        });
    }

    public void getTask(String vuid, String channelId, String locationId, String newsId, final OnRequestTaskListener listener) {
        Map<String, Object> params = params(locationId);
        params.put("vuid", vuid);
        params.put("channel_id", channelId);
        params.put("news_id", newsId);
        // task_id comes from EmConfig, not from the arguments.
        params.put("task_id", EmConfig.taskId);
        post("/em/task", params, new DataHandler() {
            @Override
            public void data(JSONObject reply) {
                JSONObject data = reply.optJSONObject("data");
                listener.success(data == null ? null : TaskPojo.parse(data));
            }

            @Override
            public void failed() {
                listener.failed();
            }
        });
    }

    public void reportImportFlow(String channelId, String vuid, String locationId) {
        Map<String, Object> params = params(locationId);
        params.put("vuid", vuid);
        params.put("channel_id", channelId);
        // Fire-and-forget: the reply is ignored on both success and failure.
        post("/em/reportImportFlow", params, new DataHandler() {
            @Override
            public void data(JSONObject reply) {
            }

            @Override
            public void failed() {
            }
        });
    }

    public void reportReward(String channelId, String vuid, TaskPojo taskPojo, OnRewardListener listener) {
        // No location applies here, so location_id is put as null; taskPojo must not be null.
        Map<String, Object> params = params(null);
        params.put("vuid", vuid);
        params.put("channel_id", channelId);
        params.put("task_id", taskPojo.taskId);
        post("/em/reward", params, rewardHandler(listener));
    }

    public void requestReportTaskComplete(String taskId, OnRewardListener listener) {
        Map<String, Object> params = params(null);
        params.put("task_id", taskId);
        // Uses the same reply handling as reportReward.
        post("/em/taskComplete", params, rewardHandler(listener));
    }

    /**
     * type：1 切换分类，4 离开文章（带停留秒数）
     */
    public void reportStatistic(String locationId, String catId, int type) {
        // A category switch has no article, so newsId is null and stayTime is 0.
        reportStatistic(locationId, catId, type, null, 0);
    }

    public void reportStatistic(String locationId, String catId, int type, String newsId, int stayTime) {
        Map<String, Object> params = params(locationId);
        params.put("cat_id", catId);
        params.put("type", type);
        params.put("news_id", newsId);
        params.put("stay_time", stayTime);
        // Fire-and-forget like reportImportFlow; the reply is never read.
        post("/em/statistic", params, new DataHandler() {
            @Override
            public void data(JSONObject reply) {
            }

            @Override
            public void failed() {
            }
        });
    }

    /**
     * Shared by both reward calls; a null listener makes the request fire-and-forget.
     */
    private DataHandler rewardHandler(final OnRewardListener listener) {
        return new DataHandler() {
            @Override
            public void data(JSONObject reply) {
                if (listener != null) {
                    // Passes the whole reply, code and msg included, not only its data field.
                    listener.success(reply.toString());
                }
            }

            @Override
            public void failed() {
                if (listener != null) {
                    listener.failed();
                }
            }
        };
    }
}
