/*
 * Shows one category's news as an endlessly paged list. onCreateView reads the location, category
 * and style arguments, builds an inline adapter over newsPojos and requests the first page; a
 * scroll listener requests the next page when the last rows come into view. Each success appends
 * the page and advances the counter, and an empty page ends paging. Tapping a row opens
 * EmH5Activity with the item's URL and ids. Create the fragment through newInstance so the
 * arguments exist.
 */
package com.yd.em.full;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.em.EmH5BarStyle;
import com.yd.em.EmTextStyle;
import com.yd.em.R;
import com.yd.em.h5.EmH5Activity;
import com.yd.em.pojo.NewsPojo;
import com.yd.em.rest.EmApiHelper;
import com.yd.em.rest.OnRequestNewsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个分类的资讯列表：滚到底加载下一页，点一条打开文章页
 */
public class EmEasyNewsFragment extends Fragment {

    private final List<NewsPojo> newsPojos = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * The next page to fetch; it starts at 1 and advances only after a successful response, so a
     * failed page is retried on the next scroll.
     */
    private int page = 1;
    /**
     * Set while a request is in flight, so scrolling cannot start a second fetch of the same page.
     */
    private boolean isRequesting;
    /**
     * Cleared when a page comes back empty, which stops paging for the life of this fragment
     * instance, since these fields outlive a recreated view.
     */
    private boolean isMore = true;

    public static EmEasyNewsFragment newInstance(String locationId, String catId, EmH5BarStyle barStyle, EmTextStyle textStyle) {
        EmEasyNewsFragment fragment = new EmEasyNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("location_id", locationId);
        bundle.putString("cat_id", catId);
        bundle.putSerializable("h5_bar_style", barStyle);
        bundle.putSerializable("text_style", textStyle);
        // The styles travel as Serializable extras and may be null; a null textStyle leaves the
        // item layout's own title colour and size.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.em_fragment_news, container, false);
        final String locationId = getArguments().getString("location_id");
        final String catId = getArguments().getString("cat_id");
        final EmH5BarStyle barStyle = (EmH5BarStyle) getArguments().getSerializable("h5_bar_style");
        final EmTextStyle textStyle = (EmTextStyle) getArguments().getSerializable("text_style");
        RecyclerView recyclerView = view.findViewById(R.id.news_rv);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.em_item_news, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final NewsPojo news = newsPojos.get(position);
                TextView titleTextView = holder.itemView.findViewById(R.id.title_tv);
                titleTextView.setText(news.title);
                // Colour and size are applied only when set, and setTextSize reads titleSize as
                // sp.
                if (textStyle != null && !TextUtils.isEmpty(textStyle.titleColor)) {
                    titleTextView.setTextColor(Color.parseColor(textStyle.titleColor));
                }
                if (textStyle != null && textStyle.titleSize > 0) {
                    titleTextView.setTextSize(textStyle.titleSize);
                }
                ((TextView) holder.itemView.findViewById(R.id.source_tv)).setText(news.source);
                // The listener is replaced on every bind, so a recycled row always opens the news
                // item it now shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EmH5Activity.launch(v.getContext(), news.url, locationId, catId, news.newsId, barStyle);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return newsPojos.size();
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads when the last visible row is within two of the end: with 20 items,
                // position 18 triggers it. With an empty list, findLastVisibleItemPosition gives
                // -1, which is at least -2, so any scroll retries the fetch.
                if (layoutManager.findLastVisibleItemPosition() >= newsPojos.size() - 2 && isMore && !isRequesting) {
                    request(locationId, catId);
                }
            }
        });
        // The first page is fetched at once, without waiting for a scroll.
        request(locationId, catId);
        return view;
    }

    private void request(String locationId, String catId) {
        isRequesting = true;
        EmApiHelper.getInstance().getNews(locationId, catId, page, new OnRequestNewsListener() {
            @Override
            public void success(List<NewsPojo> list) {
                isRequesting = false;
                // isMore looks only at whether this page was empty, so a short final page still
                // leads to one more request.
                isMore = !list.isEmpty();
                page++;
                newsPojos.addAll(list);
                // notifyDataSetChanged rebinds every row, not just the appended ones.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failed() {
                isRequesting = false;
            }
        });
    }
}
