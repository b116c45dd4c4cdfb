/*
 * Shows the user's gold income history. initData first shows the total passed in by the launching
 * Intent, then loads pages of RecordPoJo into GoldDetailAdapter and asks for the next page when
 * the list is scrolled near its end. The scroll listener and the response callback share pageIndex
 * and isRequesting: the callback advances the page and clears the flag only when the server
 * reports more pages. The total, today and tips header texts are taken from the first response
 * only. An empty first page or a failed request shows noDataTextView, and tapping that view closes
 * the screen.
 */
package com.yd.activity.activity;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.adapter.GoldDetailAdapter;
import com.yd.activity.base.HDBaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.activity.helper.HDHttpDataStorage;
import com.yd.activity.pojo.BalanceDetailPoJo;
import com.yd.activity.pojo.RecordPoJo;
import com.yd.base.util.MyLayoutAnimationHelper;

import java.util.List;

public class HDGoldDetailActivity extends HDBaseCustomActivity implements ShowTabBarListener {

    /**
     * Next page to request; it starts at 1 and goes up by one after each non-null response.
     */
    private int pageIndex = 1;
    private GoldDetailAdapter goldDetailAdapter;
    private RecyclerView detailRecyclerView;

    private TextView totalGoldTextView;
    private TextView noDataTextView;
    private TextView toDayGoldTextView;
    private TextView statementTextView;

    /**
     * True from the start of each request; the scroll listener starts a fetch only while this is
     * false.
     */
    private boolean isRequesting;

    @Override
    protected int getRootCustomLayoutId() {
        return R.layout.hd_activity_gold_detail;
    }

    @Override
    protected void initData() {

        showProgressBar(true);
        noDataTextView = (TextView) findViewById(R.id.no_data_tv);
        noDataTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The total from the Intent extra is shown at once, and the first response replaces it.
        String value = getIntent().getStringExtra("tH@bq7bEprt6)Z");

        totalGoldTextView = (TextView) findViewById(R.id.total_gold_tv);
        toDayGoldTextView = (TextView) findViewById(R.id.today_gold_tv);
        statementTextView = (TextView) findViewById(R.id.statement_tv);

        totalGoldTextView.setText(value);
        // 转场动画:相同元素过渡(这里是制定过渡元素)
        ViewCompat.setTransitionName(totalGoldTextView, "NcbB7L7*EMG;Xh");

        detailRecyclerView = (RecyclerView) findViewById(R.id.detail_rv);
        goldDetailAdapter = new GoldDetailAdapter();
        detailRecyclerView.setAdapter(goldDetailAdapter);
        detailRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        //在此进行手动加载
        detailRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int position = linearLayoutManager.findLastVisibleItemPosition();

                // Loads more once the last visible item is among the final two positions: with 20
                // items, positions 18 and 19 trigger it, since 18 > 17.
                if (position > goldDetailAdapter.getItemCount() - 3) {
                    if (!isRequesting) {
                        requestUserBalanceDetail();
                    }
                }
            }
        });


        requestUserBalanceDetail();

    }

    /**
     * Requests page pageIndex. Setting the flag first stops the scroll listener from starting a
     * second request while this one is pending.
     */
    private void requestUserBalanceDetail() {
        //已经在请求了,如果继续滚动,则继续滚动的时候就不再进行加载
        isRequesting = true;

        HDHttpDataStorage dataStorage = new HDHttpDataStorage();
        dataStorage.requestUserBalanceDetail(pageIndex, new HDHttpDataStorage.OnHttpDataListener<BalanceDetailPoJo>() {

            @Override
            public void resort(final BalanceDetailPoJo balanceDetailPoJo) {
                if (balanceDetailPoJo == null) {
                    return;
                }

                // isRequesting is true at this point, so the toggle clears it. When isMore is
                // false the flag stays true and scrolling requests nothing more; a null response,
                // which returns above, also leaves it set.
                if (balanceDetailPoJo.isMore) {
                    //还有更多数据时允许继续加载
                    isRequesting = !isRequesting;
                }

                hideProgressBar();
                List<RecordPoJo> itemPoJos = balanceDetailPoJo.records;

                // The no-data view appears for a null list, or for an empty page while the adapter
                // has no items yet; an empty later page leaves the list as it is.
                if (itemPoJos == null || (itemPoJos.size() == 0 && goldDetailAdapter.getItemCount() == 0)) {
                    noDataTextView.setVisibility(View.VISIBLE);
                }
                //因为这个recyclerView的首次加载有动画效果
                if (goldDetailAdapter.getItemCount() == 0) {
                    // The layout animation plays only when the first page is added, while the
                    // adapter is still empty.
                    MyLayoutAnimationHelper.getInstance().playLayoutAnimation(detailRecyclerView, 789321);
                }

                goldDetailAdapter.addItem(itemPoJos);
                goldDetailAdapter.notifyDataSetChanged();

                pageIndex++;


                // The first response moves pageIndex from 1 to 2 and goes on to update the header;
                // every later response brings it to 3 or more and returns here.
                if (pageIndex >= 3) {
                    //只在第一次请求后更新头部统计信息
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String tips = balanceDetailPoJo.tips;
                        String goldAll = balanceDetailPoJo.goldAll;
                        String goldToday = balanceDetailPoJo.goldToday;
                        // Null or empty server values are shown as empty text.
                        String statementText = TextUtils.isEmpty(tips) ? "" : tips;
                        String totalGoldText = TextUtils.isEmpty(goldAll) ? "" : goldAll;
                        String toDayGoldText = TextUtils.isEmpty(goldToday) ? "" : goldToday;
                        statementTextView.setText(statementText);
                        totalGoldTextView.setText(totalGoldText);
                        toDayGoldTextView.setText(toDayGoldText);
                    }
                });
            }

            @Override
            public void error(Exception e) {
                // On failure isRequesting stays set, so further scrolling starts no new request.
                hideProgressBar();
                noDataTextView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void setTopBarViewContent(LinearLayout backContainer,
                                     LinearLayout titleContainer,
                                     LinearLayout rightContainer) {
        HDBaseTopBarView.backImageView(this, backContainer);
        HDBaseTopBarView.contentTextView(this, "金币收入明细", titleContainer);
    }

    @Override
    protected ShowTabBarListener getShowTabBarListener() {
        return this;
    }
}
