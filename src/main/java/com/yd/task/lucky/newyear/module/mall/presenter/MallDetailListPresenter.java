/*
 * Drives a paged list of points-detail records. init wires a vertical RecyclerView to
 * MallDetailListAdapter, sets result code 217 on the activity, shows the progress bar and fetches
 * page 1 through requestDetailed. A scroll listener fetches the next page when the end of the list
 * is near. Each reply appends rows, advances page and shows the empty image while nothing has
 * loaded. The page, isMore and isRequesting fields are shared by the listener and the callbacks,
 * so only one request is in flight at a time.
 */
package com.yd.task.lucky.newyear.module.mall.presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.yd.base.base.Presenter;
import com.yd.task.lucky.helper.LuckyHttpDataStorage;
import com.yd.task.lucky.newyear.module.mall.adapter.MallDetailListAdapter;
import com.yd.task.lucky.newyear.module.mall.view.MallListView;
import com.yd.task.lucky.newyear.pojo.exchange.mall.MallDetailListPoJo;

/**
 * 积分明细：分页列表，滚到底加载下一页；没有记录时显示空图
 */
public class MallDetailListPresenter extends Presenter<MallListView> {

    private MallDetailListAdapter adapter;
    /**
     * Next page to fetch. It starts at 1 and is changed only in a successful reply.
     */
    private int page = 1;
    private boolean isMore = true;
    private boolean isRequesting;

    public void init() {
        RecyclerView recyclerView = getView().listRecyclerView();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MallDetailListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires when the last visible row is among the final two, e.g. with 20 rows, row
                // 18 being visible triggers it. isMore and isRequesting stop repeat calls during a
                // request or after the last page.
                if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2 && isMore && !isRequesting) {
                    request();
                }
            }
        });
        // Set as soon as the screen opens, so the caller gets code 217 without any action on this
        // screen.
        mActivity.setResult(217);
        showProgressBar(true);
        request();
    }

    private void request() {
        isRequesting = true;
        // Captured so the reply computes page from the page it actually asked for.
        final int requestPage = page;
        LuckyHttpDataStorage.getInstance().requestDetailed(requestPage, new LuckyHttpDataStorage.OnHttpDataListener<MallDetailListPoJo>() {
            @Override
            public void resort(MallDetailListPoJo data) {
                hideProgressBar();
                isRequesting = false;
                if (!isViewAttached()) {
                    return;
                }
                // A null isMore counts as false and ends paging.
                isMore = Boolean.TRUE.equals(data.isMore);
                page = requestPage + 1;
                // Title and tips are filled from the first page only.
                if (requestPage == 1) {
                    if (!TextUtils.isEmpty(data.title) && getView().titleTextView() != null) {
                        getView().titleTextView().setText(data.title);
                    }
                    getView().tipsTextView().setText(data.tip);
                }
                adapter.addAllData(data.mallPoJos);
                getView().noImageView().setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void error(Exception e) {
                hideProgressBar();
                isRequesting = false;
                // A failed request keeps the rows already shown. The empty image appears only if
                // none have loaded.
                if (isViewAttached() && adapter.getItemCount() == 0) {
                    getView().noImageView().setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
