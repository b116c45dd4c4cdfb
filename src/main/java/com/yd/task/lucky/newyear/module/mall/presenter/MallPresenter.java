/*
 * Runs the exchange mall screen. It shows a two-column grid of items loaded page by page, the
 * user's points and unit, and two links that open the records and points-detail screens with
 * request code 217. init sets up the grid, scroll paging and links, then fetches page 1.
 * requestMallList appends each page and fills the header texts only from page 1. page, isMore and
 * isRequesting are shared by the scroll listener and the callbacks. When a child screen returns
 * result 217, onActivityResult fetches page 1 again only to refresh the points text.
 */
package com.yd.task.lucky.newyear.module.mall.presenter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.yd.base.base.Presenter;
import com.yd.task.lucky.helper.LuckyHttpDataStorage;
import com.yd.task.lucky.newyear.module.mall.activity.MallDetailListActivity;
import com.yd.task.lucky.newyear.module.mall.activity.MallRecordsListActivity;
import com.yd.task.lucky.newyear.module.mall.adapter.MallAdapter;
import com.yd.task.lucky.newyear.module.mall.view.MallView;
import com.yd.task.lucky.newyear.pojo.exchange.mall.MallResultPoJo;

/**
 * 兑换商城：我的积分、商品列表（两列，滚到底加载下一页），积分明细与兑换记录入口
 */
public class MallPresenter extends Presenter<MallView> {

    private MallAdapter mallAdapter;
    /**
     * Next page to request. It moves forward only after a reply with code 200.
     */
    private int page = 1;
    private boolean isMore = true;
    /**
     * True while a paged request is pending. It guards both scroll paging and the refresh in
     * onActivityResult.
     */
    private boolean isRequesting;

    public void init() {
        RecyclerView recyclerView = getView().listRecyclerView();
        // Two columns, so positions fill row by row: with 10 items, positions 8 and 9 form the
        // last row.
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        mallAdapter = new MallAdapter();
        recyclerView.setAdapter(mallAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With two columns, count - 2 means the last row is in view, e.g. 10 items with
                // position 8 visible triggers the next page.
                if (layoutManager.findLastVisibleItemPosition() >= mallAdapter.getItemCount() - 2 && isMore && !isRequesting) {
                    requestMallList();
                }
            }
        });
        getView().recordTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result so that onActivityResult can refresh the points when this
                // screen comes back with 217.
                startActivityForResult(new Intent(context, MallRecordsListActivity.class), 217);
            }
        });
        getView().detailTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, MallDetailListActivity.class), 217);
            }
        });
        showProgressBar(true);
        requestMallList();
    }

    private void requestMallList() {
        isRequesting = true;
        final int requestPage = page;
        LuckyHttpDataStorage.getInstance().requestMallList(requestPage, new LuckyHttpDataStorage.OnHttpDataListener<MallResultPoJo>() {
            @Override
            public void resort(MallResultPoJo data) {
                hideProgressBar();
                isRequesting = false;
                if (!isViewAttached()) {
                    return;
                }
                // A non-200 reply shows msg in the tips text and leaves page and isMore unchanged,
                // so the next trigger asks for the same page.
                if (data.code != 200) {
                    getView().tipsTextView().setText(data.msg);
                    return;
                }
                // A null isMore is treated as false, which ends paging.
                isMore = Boolean.TRUE.equals(data.isMore);
                page = requestPage + 1;
                // Header texts come only with page 1. Later pages only add items.
                if (requestPage == 1) {
                    if (!TextUtils.isEmpty(data.title)) {
                        getView().titleTextView().setText(data.title);
                    }
                    getView().coinsTextView().setText(data.integral);
                    getView().currencyTextView().setText(data.unit);
                    // Empty link labels fall back to fixed default texts.
                    getView().recordTextView().setText(TextUtils.isEmpty(data.records) ? "兑换记录" : data.records);
                    getView().detailTextView().setText(TextUtils.isEmpty(data.detailed) ? "积分明细" : data.detailed);
                }
                mallAdapter.addAllData(data.mallPoJos);
            }

            @Override
            public void error(Exception e) {
                hideProgressBar();
                // Only the flag is reset. page stays the same, so the next scroll retries that
                // page.
                isRequesting = false;
            }
        });
    }

    /**
     * 从详情或记录页回来（217）时重新取第一页，更新积分
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must be 217. The refresh is skipped while a paged request is pending, and it
        // does not set isRequesting itself.
        if (requestCode != 217 || resultCode != 217 || isRequesting) {
            return;
        }
        // Page 1 is fetched again, but only its integral is used. The grid, page and isMore are
        // left as they are.
        LuckyHttpDataStorage.getInstance().requestMallList(1, new LuckyHttpDataStorage.OnHttpDataListener<MallResultPoJo>() {
            @Override
            public void resort(MallResultPoJo data) {
                if (isViewAttached() && data.code == 200) {
                    getView().coinsTextView().setText(data.integral);
                }
            }

            // Errors are ignored, so the old points text stays.
            @Override
            public void error(Exception e) {
            }
        });
    }
}
