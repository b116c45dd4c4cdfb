/*
 * Shared logic for paged XListView screens. Pull-to-refresh and load-more both go through
 * questData, which merges the static params with page size, page number and city code and sends
 * them to url through NetApi.query. Replies are parsed by the subclass's parserData into dataList,
 * the list the adapter was given. The reply's nextFlag decides whether load-more is enabled once
 * notifyComplete runs. Item clicks are turned into the clicked model and passed to onItemClick(T),
 * which does nothing unless overridden.
 */
package com.zt.wbus.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.util.LogBus;
import com.zt.publicmodule.core.util.PubFun;
import com.zt.publicmodule.core.util.Tools;
import com.zt.publicmodule.core.widget.XListView;
import com.zt.wbus.adapter.XListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 定义XListView界面逻辑，定义XListView界面的查询数据、刷新、请求下一页等
 */
public abstract class XListViewListener<T> implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private final static String TAG = "XListViewListener";

    protected final int PAGESTART = 0;

    protected final int PAGECONT = 10;

    protected static final int WHAT_DID_MORE = 2;

    public static final int WHAT_DID_REFRESH = 1;

    /**
     * A page number, not a row offset: refresh sets it to 0 and each load-more adds 1.
     */
    protected int pageIndex = PAGESTART;

    protected XListAdapter<T> adapter;

    /**
     * Handed to the adapter once in the constructor. Here it is only cleared and added to, never
     * replaced.
     */
    protected List<T> dataList = new ArrayList<T>();

    /**
     * Set only from a reply's "nextFlag" here, and false until a reply says "Y".
     */
    protected boolean nextFlag;

    protected XListView listView;

    protected Context context;

    protected String action;

    protected String url;

    /**
     * 网络查询参数键值对，静态参数
     */
    protected String[][] params;

    protected XListViewListener(Context context, XListView listView, XListAdapter<T> adapter, String url,
                                String action) {
        this.context = context;
        this.url = url;
        this.action = action;
        this.listView = listView;
        this.adapter = adapter;
        // The adapter is given dataList before any rows exist, and load-more stays off until a
        // reply sets nextFlag.
        this.adapter.setDataList(dataList);
        this.listView.setPullLoadEnable(nextFlag);
    }

    public void setListView(XListView listView) {
        this.listView = listView;
    }

    /**
     * 动态设置查询参数，重新执行网络数据刷新
     *
     * @param params
     */
    public void refresh(String[][] params) {
        this.params = params;
        onRefresh();
    }

    /**
     * 网络查询下拉刷新
     */
    @Override
    public void onRefresh() {
        pageIndex = PAGESTART;
        // Load-more is switched off during a refresh. notifyComplete turns it back on only if the
        // reply says there is a next page.
        listView.setPullLoadEnable(false);
        questData(WHAT_DID_REFRESH);
    }

    /**
     * 网络查询下拉加载下一页面
     */
    @Override
    public void onLoadMore() {
        //当前页面 + 1
        pageIndex++;
        questData(WHAT_DID_MORE);
    }

    /**
     * 网路请求结束，恢复历史按显示头部、显示是否允许加载更多
     */
    protected void notifyComplete() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setPullLoadEnable(nextFlag);
    }

    /**
     * 网络查询
     *
     * @param what 下拉刷新或下拉加载更多
     */
    public void questData(final int what) {
        //合并动态、静态查询参数
        String[][] queryParams = PubFun.concat(params, new String[][]{
                {"PageSize", String.valueOf(PAGECONT)},
                {"PageIndex", String.valueOf(pageIndex)},
                {"areaCode", Constant.CITY_CODE}});

        //网络查询
        LogBus.i(TAG, "query_notice_msg_param=" + Tools.arrayToString(queryParams));
        // The request carries the static params followed by PageSize, PageIndex and areaCode. For
        // example, the third page sends PageSize 10 and PageIndex 2.
        NetApi.query(context, url, queryParams,
                new NetResponseListener(context, this.listView.isRefreshing()) {
                    @Override
                    public void onSuccess(NetResponseResult result) {
                        try {
                            // Old rows are cleared only once the reply arrives, so the list keeps
                            // showing them while the request runs.
                            if (what == WHAT_DID_REFRESH) {
                                dataList.clear();
                            }
                            // A missing "rows" array hands null to parserData. A missing
                            // "nextFlag" throws after the rows are added, which skips the adapter
                            // update, but notifyComplete still runs.
                            JSONArray jsonArray = result.getDataJSONObject().optJSONArray("rows");
                            dataList.addAll(parserData(jsonArray));
                            nextFlag = "Y".equals(result.getDataJSONObject().getString("nextFlag"));
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        notifyComplete();
                    }

                    @Override
                    protected void onFailure(Throwable e, String err) {
                        super.onFailure(e, err);
                        // notifyComplete is not called here, so stopping the list's indicators
                        // after a failure is left to failNotifi.
                        failNotifi(e, err);
                    }

                }, 10d);
    }

    protected abstract void failNotifi(Throwable e, String err);

    protected abstract List<T> parserData(JSONArray jsonArray) throws JSONException;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The adapter's getClickedItem turns the list position into a model; override
        // onItemClick(T) to react to it.
        onItemClick(adapter.getClickedItem(pos));
    }

    /**
     * 列表单击事件处理
     *
     * @param item 单击项Model
     */
    public void onItemClick(T item) {

    }

}
