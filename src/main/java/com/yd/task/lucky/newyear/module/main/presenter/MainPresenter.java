/*
 * Drives the wheel's home page. init wires adapters and click handlers onto the views that
 * MainView supplies, then requests home data and the notice list at the same time. Home data fills
 * the console grid, exhibition row, prize pager and remaining count, and is kept in
 * mainResultPoJo, which both rotate and checkIn need. A spin lowers the count locally, highlights
 * the won cell and shows the result dialog. Check-in and returns with request code 217 reload home
 * data. isRotating keeps spins from overlapping.
 */
package com.yd.task.lucky.newyear.module.main.presenter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yd.base.base.Presenter;
import com.yd.base.util.image.ImageLoadManager;
import com.yd.task.lucky.helper.LuckyHttpDataStorage;
import com.yd.task.lucky.newyear.Navigator;
import com.yd.task.lucky.newyear.R;
import com.yd.task.lucky.newyear.module.detail.activity.DetailActivity;
import com.yd.task.lucky.newyear.module.dialog.LuckyDialogFragment;
import com.yd.task.lucky.newyear.module.dialog.pojo.LuckyDialogPoJo;
import com.yd.task.lucky.newyear.module.main.view.MainView;
import com.yd.task.lucky.newyear.pojo.main.MainResultPoJo;
import com.yd.task.lucky.newyear.pojo.main.ProductPoJo;
import com.yd.task.lucky.newyear.pojo.notice.NoticePoJo;
import com.yd.task.lucky.newyear.pojo.notice.NoticeResultPoJo;
import com.yd.task.lucky.pojo.checkin.CheckInResultPoJo;

import java.util.ArrayList;
import java.util.List;

/**
 * 大转盘首页：奖品格子、剩余次数、中奖播报、奖品展示；点“抽奖”转一次，停在服务端给出的奖品上并弹出中奖结果
 */
public class MainPresenter extends Presenter<MainView> {

    /**
     * Last successful home response. Until the first load it is null, and rotate and checkIn
     * ignore clicks.
     */
    private MainResultPoJo mainResultPoJo;
    /**
     * These lists are final and refilled in place, so each adapter built in init keeps reading the
     * same list.
     */
    private final List<ProductPoJo> consoleProducts = new ArrayList<>();
    private final List<ProductPoJo> exhibitionProducts = new ArrayList<>();
    private final List<NoticePoJo> notices = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> consoleAdapter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> exhibitionAdapter;
    private BaseAdapter noticeAdapter;
    /**
     * True from the moment a spin request is sent until its reply or error arrives.
     */
    private boolean isRotating;

    public void init() {
        final MainView view = getView();
        consoleAdapter = productAdapter(consoleProducts, true);
        // A three-column grid that never scrolls itself, so the page's scroll view handles
        // scrolling. For example, 9 console products lay out as 3 rows of 3.
        view.gameConsoleRecyclerView().setLayoutManager(new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        view.gameConsoleRecyclerView().setAdapter(consoleAdapter);
        exhibitionAdapter = productAdapter(exhibitionProducts, false);
        view.rewardExhibitionRecyclerView().setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        view.rewardExhibitionRecyclerView().setAdapter(exhibitionAdapter);
        noticeAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return notices.size();
            }

            @Override
            public Object getItem(int position) {
                return notices.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is reused only when it is already a TextView; otherwise a plain
                // TextView is built.
                TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                NoticePoJo notice = notices.get(position);
                textView.setText(notice.desc);
                if (!TextUtils.isEmpty(notice.textColor)) {
                    // parseColor throws IllegalArgumentException for text it cannot read, such as
                    // "red1"; that color is skipped and the flipper keeps running.
                    try {
                        textView.setTextColor(Color.parseColor(notice.textColor));
                    } catch (IllegalArgumentException ignored) {
                    }
                }
                return textView;
            }
        };
        view.noticeAdapterViewFlipper().setAdapter(noticeAdapter);

        view.luckyBtnRelativeLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotate();
            }
        });
        view.recordTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.getInstance().navigateToRecordActivity(mActivity);
            }
        });
        view.ruleTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LuckyDialogFragment().showDialog(mActivity.getSupportFragmentManager(), new LuckyDialogPoJo().getDialogPoJoByRule());
            }
        });
        view.tipsTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkIn();
            }
        });
        view.allLeftIvBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps the index to its range, so pressing left on page 0 stays on 0
                // and pressing right on the last page stays there.
                getView().viewpager().setCurrentItem(getView().viewpager().getCurrentItem() - 1);
            }
        });
        view.allRightIvBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().viewpager().setCurrentItem(getView().viewpager().getCurrentItem() + 1);
            }
        });
        // Both requests start together. Their replies can arrive in either order, because each one
        // touches its own views and lists.
        requestHomePageData();
        requestNotice();
    }

    public MainResultPoJo getMainResultPoJo() {
        return mainResultPoJo;
    }

    private void requestHomePageData() {
        showProgressBar(true);
        LuckyHttpDataStorage.getInstance().requestGetHomePageData(new LuckyHttpDataStorage.OnHttpDataListener<MainResultPoJo>() {
            @Override
            public void resort(MainResultPoJo data) {
                // The progress bar is hidden before the attachment check, so it does not stay up
                // after the page has gone.
                hideProgressBar();
                if (!isViewAttached()) {
                    return;
                }
                // Any code other than 200 shows the server message, or a retry prompt when that
                // message is empty, and leaves the data already shown unchanged.
                if (data.code != 200) {
                    Toast.makeText(context, TextUtils.isEmpty(data.msg) ? "请重试" : data.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                loadData(data);
            }

            @Override
            public void error(Exception e) {
                // A network error only hides the progress bar; the page keeps what it showed
                // before.
                hideProgressBar();
            }
        });
    }

    private void loadData(MainResultPoJo data) {
        // This is stored first because showRemain below reads the count from this field.
        mainResultPoJo = data;
        MainView view = getView();
        ImageLoadManager.getInstance().loadImage(data.titleUrl, view.titleImageView());
        ImageLoadManager.getInstance().loadImage(data.descUrl, view.descImageView());
        ImageLoadManager.getInstance().loadImage(data.descUrl1, view.descImageView1());
        view.rewardDescTextView().setText(data.desc);
        view.rewardTitleTextView().setText(data.title);
        showRemain();
        view.tipsTextView().setText(data.isCheckInToday ? "今日已签到" : "签到领次数");
        consoleProducts.clear();
        // A null list from the server empties that section instead of failing.
        if (data.productPoJos != null) {
            consoleProducts.addAll(data.productPoJos);
        }
        consoleAdapter.notifyDataSetChanged();
        exhibitionProducts.clear();
        if (data.fragmentProductPoJos != null) {
            exhibitionProducts.addAll(data.fragmentProductPoJos);
        }
        exhibitionAdapter.notifyDataSetChanged();
        // The final local holds this response's list. A later load installs a new adapter instead
        // of changing this one's data.
        final List<ProductPoJo> prizes = data.prizeProductPoJos == null ? new ArrayList<ProductPoJo>() : data.prizeProductPoJos;
        view.viewpager().setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return prizes.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ImageView itself, so comparing identity is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                ImageLoadManager.getInstance().loadImage(prizes.get(position).url, imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        view.allNumberTextView().setText(String.valueOf(prizes.size()));
    }

    private void showRemain() {
        // remainNumber is put in through %s; for example, 3 gives the three-remaining text.
        getView().luckyTipsTextView().setText(String.format("剩余%s次", mainResultPoJo.remainNumber));
    }

    private void requestNotice() {
        LuckyHttpDataStorage.getInstance().requestGetChannelRewardDetail(1, new LuckyHttpDataStorage.OnHttpDataListener<NoticeResultPoJo>() {
            @Override
            public void resort(NoticeResultPoJo data) {
                // A null list keeps the notices already shown. An empty list hides the notice bar.
                if (!isViewAttached() || data.noticePoJos == null) {
                    return;
                }
                notices.clear();
                notices.addAll(data.noticePoJos);
                noticeAdapter.notifyDataSetChanged();
                getView().noticeRelativeLayout().setVisibility(notices.isEmpty() ? View.GONE : View.VISIBLE);
                // Flipping starts only when there are two or more notices; with one there is
                // nothing to flip to.
                if (notices.size() > 1) {
                    getView().noticeAdapterViewFlipper().startFlipping();
                }
            }

            @Override
            public void error(Exception e) {
            }
        });
    }

    /**
     * 转一次：没有次数时提示；结果回来后选中那一格，再弹出中奖弹窗
     */
    private void rotate() {
        // The tap is ignored while a spin is pending, before home data exists, or when isFastClick
        // returns false.
        if (isRotating || mainResultPoJo == null || !isFastClick()) {
            return;
        }
        // Checked against the last known local count, so a count of 0 stops the request from being
        // sent.
        if (mainResultPoJo.remainNumber <= 0) {
            Toast.makeText(context, "今日抽奖次数已用完", Toast.LENGTH_SHORT).show();
            return;
        }
        isRotating = true;
        // The button is disabled as well as the flag being set, so taps stop reaching rotate until
        // the reply arrives.
        getView().luckyBtnRelativeLayout().setEnabled(false);
        LuckyHttpDataStorage.getInstance().requestRotate(new LuckyHttpDataStorage.OnHttpDataListener<LuckyDialogPoJo>() {
            @Override
            public void resort(LuckyDialogPoJo data) {
                // The flag is cleared first, so it is reset even when the page has gone and the
                // rest of the reply is skipped.
                isRotating = false;
                if (isLeave() || !isViewAttached()) {
                    return;
                }
                getView().luckyBtnRelativeLayout().setEnabled(true);
                if (data.code != 200) {
                    Toast.makeText(context, TextUtils.isEmpty(data.msg) ? "请重试" : data.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The count is lowered locally instead of reloading the page. Math.max keeps it at
                // 0 or above: 1 becomes 0, and 0 stays 0.
                mainResultPoJo.remainNumber = Math.max(mainResultPoJo.remainNumber - 1, 0);
                showRemain();
                // The won cell is highlighted before the dialog opens, so it is visible behind the
                // dialog.
                selectProduct(data.productPoJo);
                reportBaiDuAnalyseEvent("LuckyRotate", data.title);
                new LuckyDialogFragment().showDialog(mActivity.getSupportFragmentManager(), data);
            }

            @Override
            public void error(Exception e) {
                isRotating = false;
                if (!isLeave() && isViewAttached()) {
                    getView().luckyBtnRelativeLayout().setEnabled(true);
                    Toast.makeText(context, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void selectProduct(ProductPoJo prize) {
        for (ProductPoJo product : consoleProducts) {
            // Only cells whose id equals the prize id are selected. A null prize or an empty id
            // clears every selection.
            product.isSelected = prize != null && !TextUtils.isEmpty(prize.id) && prize.id.equals(product.id);
        }
        consoleAdapter.notifyDataSetChanged();
    }

    private void checkIn() {
        // Does nothing when data is not loaded yet, the user has already checked in today, or
        // isFastClick returns false.
        if (mainResultPoJo == null || mainResultPoJo.isCheckInToday || !isFastClick()) {
            return;
        }
        LuckyHttpDataStorage.getInstance().requestCheckIn(new LuckyHttpDataStorage.OnHttpDataListener<CheckInResultPoJo>() {
            @Override
            public void resort(CheckInResultPoJo data) {
                if (isLeave() || !isViewAttached()) {
                    return;
                }
                // A 200 reply without a product is also treated as a failure.
                if (data.code != 200 || data.productPoJo == null) {
                    Toast.makeText(context, TextUtils.isEmpty(data.msg) ? "签到失败" : data.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The check-in is marked locally at once, and then home data is reloaded to pick
                // up whatever the check-in changed.
                mainResultPoJo.isCheckInToday = true;
                getView().tipsTextView().setText("今日已签到");
                requestHomePageData();
                new LuckyDialogFragment().showDialog(mActivity.getSupportFragmentManager(),
                        new LuckyDialogPoJo().getDialogPoJoByCheckInPoJo(data));
            }

            @Override
            public void error(Exception e) {
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 217 is the code Navigator uses for the record and mall pages, and MallViewHolder uses it
        // for item details. Returning from any of them refreshes home data; resultCode is not
        // checked.
        if (requestCode == 217) {
            requestHomePageData();
        }
    }

    /**
     * One adapter factory for both product lists. When console is true it is the grid, with no
     * count label and no click action.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> productAdapter(final List<ProductPoJo> products, final boolean console) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lucky_new_year_item_product, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final ProductPoJo product = products.get(position);
                ((TextView) holder.itemView.findViewById(R.id.name_tv)).setText(product.name);
                ImageLoadManager.getInstance().loadImage(product.url, (ImageView) holder.itemView.findViewById(R.id.image_iv));
                TextView numberTextView = holder.itemView.findViewById(R.id.number_tv);
                numberTextView.setVisibility(console ? View.GONE : View.VISIBLE);
                // Shows getNumber/totalNumber; for example, 2 and 10 give "2/10". The text is set
                // even when the view is hidden.
                numberTextView.setText(product.getNumber + "/" + product.totalNumber);
                // Selection is applied again on every bind, so a recycled view does not keep
                // another cell's highlight.
                holder.itemView.setSelected(product.isSelected);
                // Passing null clears any listener that a recycled view still carried.
                holder.itemView.setOnClickListener(console ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LuckyDialogPoJo detail = new LuckyDialogPoJo().getProductDetailPoJo(product);
                        // Products with a detailUrl open DetailActivity with the detail object as
                        // an extra; all others show the same detail in a dialog.
                        if (!TextUtils.isEmpty(product.detailUrl)) {
                            startActivityForResult(new Intent(context, DetailActivity.class).putExtra("P)bemE}Z^.g3x};4", detail), 0);
                        } else {
                            new LuckyDialogFragment().showDialog(mActivity.getSupportFragmentManager(), detail);
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return products.size();
            }
        };
    }
}
