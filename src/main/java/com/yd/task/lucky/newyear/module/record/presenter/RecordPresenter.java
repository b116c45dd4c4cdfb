/*
 * Drives the prize record screen. init wires the two buttons and a ViewPager whose pages are
 * RecyclerView lists, links the tabs to the pager, then requests user info. Each successful
 * response fills the header texts and rebuilds the parallel titles and pages lists, putting an
 * order into tab i when its type equals i + 1, and then tells the pager to rebuild its pages.
 * onResume and a result for request code 217 request again. A row whose status is 0 and that
 * carries a product opens the order screen.
 */
package com.yd.task.lucky.newyear.module.record.presenter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yd.base.base.Presenter;
import com.yd.base.util.image.ImageLoadManager;
import com.yd.task.lucky.helper.LuckyHttpDataStorage;
import com.yd.task.lucky.newyear.Navigator;
import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.module.record.view.RecordView;
import com.yd.task.lucky.newyear.pojo.profile.ProfilePoJo;
import com.yd.task.lucky.newyear.pojo.profile.order.OrderPoJo;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖记录：积分与现金、各类奖品记录（每个标签一页）；积分可去商城兑换，实物奖品未填地址的可补填
 */
public class RecordPresenter extends Presenter<RecordView> {

    /**
     * Index i of pages belongs to tab title i; both lists are refilled together in request.
     */
    private final List<List<OrderPoJo>> pages = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    /**
     * The last successful response; it stays null until then, which gates the resume refresh and
     * the cash toast.
     */
    private ProfilePoJo profilePoJo;

    public void init() {
        getView().rewardButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.getInstance().navigateToMallActivity(mActivity);
            }
        });
        getView().moneyButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the toast only after data has loaded and only when the description is
                // non-empty.
                if (profilePoJo != null && !TextUtils.isEmpty(profilePoJo.cashDesc)) {
                    Toast.makeText(context, profilePoJo.cashDesc, Toast.LENGTH_SHORT).show();
                }
            }
        });
        getView().viewPager().setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from pages, and titles always has the same size after
                // request.
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page;
                // otherwise existing pages would keep adapters bound to the old lists.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a new RecyclerView whose adapter holds the order list for that
                // position at creation time.
                RecyclerView recyclerView = new RecyclerView(container.getContext());
                recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
                recyclerView.setAdapter(orderAdapter(pages.get(position)));
                container.addView(recyclerView);
                return recyclerView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Runs after the adapter is set, so tabs take their text from getPageTitle.
        getView().tabLayout().setupWithViewPager(getView().viewPager());
        // First load; later loads come from onResume and onActivityResult.
        request();
    }

    public void onResume() {
        // Skips refreshing on resume until a response has succeeded, so the request in init stays
        // the first load.
        if (profilePoJo != null) {
            request();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for request code 217 triggers a reload whatever the result code.
        if (requestCode == 217) {
            request();
        }
    }

    private void request() {
        LuckyHttpDataStorage.getInstance().requestGetUserInfo(new LuckyHttpDataStorage.OnHttpDataListener<ProfilePoJo>() {
            @Override
            public void resort(ProfilePoJo data) {
                // Responses that arrive after the view is detached, or with a code other than 200,
                // change nothing.
                if (!isViewAttached() || data.code != 200) {
                    return;
                }
                profilePoJo = data;
                RecordView view = getView();
                view.rewardTextView().setText(String.valueOf(data.integral));
                view.moneyTextView().setText(String.valueOf(data.balance));
                view.rateTextView().setText(data.tips);
                view.xjhbTextView().setText(data.cashDesc);
                view.fldTextView().setText(data.exchangeDesc);
                // The integral section is shown only when isShowIntegral is set.
                view.rewardRelativeLayout().setVisibility(data.isShowIntegral ? View.VISIBLE : View.GONE);
                view.collapsingToolbarLayout().setTitle(data.title);
                // Both lists are cleared before refilling, so tabs don't pile up across refreshes.
                titles.clear();
                pages.clear();
                // Missing titles mean no tabs and no pages at all.
                List<String> names = data.titles == null ? new ArrayList<String>() : data.titles;
                for (int i = 0; i < names.size(); i++) {
                    titles.add(names.get(i));
                    List<OrderPoJo> page = new ArrayList<>();
                    if (data.orderPoJos != null) {
                        for (OrderPoJo order : data.orderPoJos) {
                            // Types are 1-based: type 1 goes to the first tab (i = 0); an order
                            // whose type matches no tab is not shown.
                            if (order.type == i + 1) {
                                page.add(order);
                            }
                        }
                    }
                    pages.add(page);
                }
                // Notifies only after both lists are complete, so count and titles agree when
                // pages are rebuilt.
                view.viewPager().getAdapter().notifyDataSetChanged();
            }

            @Override
            public void error(Exception e) {
            }
        });
    }

    /**
     * Builds a list adapter over one tab's orders; rows use the item layout and read fields
     * straight from OrderPoJo.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> orderAdapter(final List<OrderPoJo> orders) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lucky_new_year_item_record, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Status 0 shows the fill-address prompt; otherwise the express text appears, or
                // the pending-shipment label when it is empty.
                final OrderPoJo order = orders.get(position);
                ((TextView) holder.itemView.findViewById(R.id.name_tv)).setText(order.name + " ×" + order.num);
                ((TextView) holder.itemView.findViewById(R.id.time_tv)).setText(order.createTime);
                ((TextView) holder.itemView.findViewById(R.id.status_tv)).setText(
                        order.status == 0 ? "去填写地址" : (TextUtils.isEmpty(order.express) ? "待发货" : order.express));
                ImageLoadManager.getInstance().loadImage(order.icon, (ImageView) holder.itemView.findViewById(R.id.icon_iv));
                // A null listener on other rows also clears a listener left on a recycled row.
                holder.itemView.setOnClickListener(order.status != 0 || order.productPoJo == null ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.getInstance().navigateToOrderActivity(mActivity, order.productPoJo);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return orders.size();
            }
        };
    }
}
