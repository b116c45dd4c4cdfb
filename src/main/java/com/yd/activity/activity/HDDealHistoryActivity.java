/*
 * Shows the withdrawal history as a paged list. initData sets up an inline adapter over the
 * records list and a scroll listener, then requests page 1. Each successful response appends its
 * records, advances page and stores whether more remain. The scroll listener asks for the next
 * page when the last two rows come into view, and isRequesting keeps overlapping requests from
 * starting. The empty-state text shows whenever no record has arrived yet.
 */
package com.yd.activity.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.BaseViewHolder;
import com.yd.activity.base.HDBaseTopBarView;
import com.yd.activity.helper.HDHttpDataStorage;
import com.yd.activity.pojo.deal.DealHistoryPoJo;
import com.yd.base.base.ShowTabBarListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录：分页加载，滚到底部再取下一页
 */
public class HDDealHistoryActivity extends HDBaseCustomActivity implements ShowTabBarListener {

    /**
     * Shared by the adapter and the request callbacks, and only ever appended to.
     */
    private final List<DealHistoryPoJo.Record> records = new ArrayList<>();
    /**
     * Next page to request, starting at 1. It advances only after a successful response, so a
     * failed page is asked for again on the next scroll.
     */
    private int page = 1;
    /**
     * Copied from each response; once it is false, scrolling stops requesting.
     */
    private boolean isMore = true;
    private boolean isRequesting;
    private RecyclerView.Adapter<BaseViewHolder> adapter;
    private TextView noDataTextView;

    @Override
    protected int getRootCustomLayoutId() {
        return R.layout.hd_activity_deal_history;
    }

    @Override
    protected void initData() {
        noDataTextView = findViewById(R.id.no_data_tv);
        RecyclerView recyclerView = findViewById(R.id.detail_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<BaseViewHolder>() {
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hd_item_gold_detail, parent, false));
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                DealHistoryPoJo.Record record = records.get(position);
                ((TextView) holder.itemView.findViewById(R.id.desc_tv)).setText(record.status);
                ((TextView) holder.itemView.findViewById(R.id.number_tv)).setText(record.money + "元");
                ((TextView) holder.itemView.findViewById(R.id.time_tv)).setText(record.time);
            }

            @Override
            public int getItemCount() {
                return records.size();
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Example threshold: with 20 records, bringing position 18 into view triggers the
                // next page. With an empty list the threshold is -2, so any scroll asks again
                // while isMore holds.
                if (last >= records.size() - 2 && isMore && !isRequesting) {
                    request();
                }
            }
        });
        // The first page is requested directly because an empty list produces no scroll events.
        request();
    }

    private void request() {
        // Set before the call so that a scroll during the request cannot start a second one.
        isRequesting = true;
        new HDHttpDataStorage().requestDealHistory(page, new HDHttpDataStorage.OnHttpDataListener<DealHistoryPoJo>() {
            @Override
            public void resort(DealHistoryPoJo pojo) {
                isRequesting = false;
                isMore = pojo.isMore;
                page++;
                records.addAll(pojo.records);
                adapter.notifyDataSetChanged();
                // The empty text shows only when nothing has loaded at all; a later empty page
                // leaves the earlier rows in place.
                noDataTextView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void error(Exception e) {
                isRequesting = false;
                // On failure, page and isMore stay as they were, so the same page is retried.
                noDataTextView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        return this;
    }

    @Override
    public void setTopBarViewContent(LinearLayout leftLayout, LinearLayout centerLayout, LinearLayout rightLayout) {
        HDBaseTopBarView.backImageView(this, leftLayout);
        HDBaseTopBarView.contentTextView(this, "提现记录", centerLayout);
    }
}
