/*
 * Task-centre home page. init finds the views, wires taps to the gold-detail and withdrawal
 * screens, and starts two independent requests, one for home data and one for the banner. Home
 * data fills the title and assets, saves the balance and rate into HDDataStorage, and rebuilds the
 * task area from scratch with icon and list blocks per team. The withdrawal tap reads balance and
 * money back from HDDataStorage, so it reflects the last loaded data. A failed home request shows
 * the empty text, which retries when tapped.
 */
package com.yd.activity.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.activity.HDDealActivity;
import com.yd.activity.activity.HDGoldDetailActivity;
import com.yd.activity.adapter.task.holder.HeadViewHolder;
import com.yd.activity.adapter.task.holder.IconViewHolder;
import com.yd.activity.adapter.task.holder.TaskContainerViewHolder;
import com.yd.activity.base.HDBaseCustomFragment;
import com.yd.activity.helper.HDDataStorage;
import com.yd.activity.helper.HDHttpDataStorage;
import com.yd.activity.pojo.HDPoJo;
import com.yd.activity.pojo.HomeBannerPoJo;
import com.yd.activity.pojo.TaskTeamPoJo;

/**
 * 任务中心首页：资产（金币、约合金额）、轮播图和各组任务
 */
public class HDTaskFragment extends HDBaseCustomFragment {

    private TextView titleTextView;
    private TextView goldTextView;
    private TextView moneyTextView;
    private TextView noDataTextView;
    private LinearLayout taskLinearLayout;
    private HeadViewHolder headViewHolder;
    /**
     * Last successful home data, null until the first response arrives; returned by getHomeData.
     */
    private HDPoJo hdPoJo;

    @Override
    protected int getRootLayoutId() {
        return R.layout.hd_fragment_task;
    }

    @Override
    protected void init() {
        titleTextView = findViewById(R.id.title_tv);
        goldTextView = findViewById(R.id.gold_tv);
        moneyTextView = findViewById(R.id.money_tv);
        noDataTextView = findViewById(R.id.no_data_tv);
        taskLinearLayout = findViewById(R.id.task_ll);
        headViewHolder = new HeadViewHolder(findViewById(R.id.head_rl));

        goldTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HDGoldDetailActivity.class);
                // Passes the text as shown, so before any data arrives it is whatever the layout
                // set initially.
                intent.putExtra("tH@bq7bEprt6)Z", goldTextView.getText().toString());
                startActivity(intent);
            }
        });
        findViewById(R.id.draw_money_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HDDealActivity.class);
                // Both values come from HDDataStorage, written in loadData, rather than from the
                // views.
                intent.putExtra("EhCp[ja]cCF78t", String.valueOf(HDDataStorage.getInstance().getBalance()));
                intent.putExtra("ARRmK6%B^Ae4Ho", HDDataStorage.getInstance().getMoney());
                startActivity(intent);
            }
        });
        noDataTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry reloads only the home data; the banner is not requested again.
                requestHomePageData();
            }
        });
        requestHomePageData();
        requestCarouse();
    }

    public HDPoJo getHomeData() {
        return hdPoJo;
    }

    private void requestHomePageData() {
        // The progress bar is hidden on both outcomes.
        showProgressBar(true);
        new HDHttpDataStorage().requestHomePageData(new HDHttpDataStorage.OnHttpDataListener<HDPoJo>() {
            @Override
            public void resort(HDPoJo pojo) {
                hideProgressBar();
                // Skips UI work when the fragment is detached or its views were never found, since
                // the response can arrive after the page has closed.
                if (getActivity() == null || taskLinearLayout == null) {
                    return;
                }
                noDataTextView.setVisibility(View.GONE);
                loadData(pojo);
            }

            @Override
            public void error(Exception e) {
                hideProgressBar();
                if (noDataTextView != null) {
                    noDataTextView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void requestCarouse() {
        new HDHttpDataStorage().requestCarouse(new HDHttpDataStorage.OnHttpDataListener<HomeBannerPoJo>() {
            @Override
            public void resort(HomeBannerPoJo homeBannerPoJo) {
                if (headViewHolder != null && getActivity() != null) {
                    // Banner failures are ignored, and the header keeps whatever it showed before.
                    headViewHolder.startLoop(homeBannerPoJo);
                }
            }

            @Override
            public void error(Exception e) {
            }
        });
    }

    private void loadData(HDPoJo pojo) {
        hdPoJo = pojo;
        titleTextView.setText(pojo.title);
        if (pojo.assetPoJo != null) {
            // The balance text is parsed leniently, so bad text counts as 0.
            int balance = parseInt(pojo.assetPoJo.balance);
            // HDDataStorage.getMoney is read right after this call, so the stored balance and rate
            // feed the money text.
            HDDataStorage.getInstance().putBalance(balance, pojo.rate);
            goldTextView.setText(String.valueOf(balance));
            moneyTextView.setText("约" + HDDataStorage.getInstance().getMoney() + "元");
        }
        // Old team views are cleared so that repeated loads, such as after a retry, do not
        // duplicate blocks.
        taskLinearLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The team list is iterated without a null check, so every response must carry a list,
        // even an empty one.
        for (TaskTeamPoJo team : pojo.taskTeamPoJos) {
            // A team can add an icon block, a list block, both, or neither; an empty task list
            // adds no list block.
            if (team.appTaskPoJo != null) {
                // Inflated against the container without attaching, so its layout params suit the
                // LinearLayout before addView.
                View iconView = inflater.inflate(R.layout.hd_item_task_icon_container, taskLinearLayout, false);
                new IconViewHolder(iconView).getInstance().setData(team.appTaskPoJo);
                taskLinearLayout.addView(iconView);
            }
            if (team.tasks != null && !team.tasks.isEmpty()) {
                View teamView = inflater.inflate(R.layout.hd_item_task_container, taskLinearLayout, false);
                TaskContainerViewHolder holder = new TaskContainerViewHolder(teamView);
                holder.titleTextView.setText(team.name);
                holder.getInstance().setData(team.tasks);
                taskLinearLayout.addView(teamView);
            }
        }
    }

    /**
     * Null, empty or non-numeric text gives 0, and surrounding spaces are trimmed. For example, "
     * 120 " gives 120 and "1.5" gives 0.
     */
    private static int parseInt(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
