/*
 * Shows the list of upcoming custom bus lines fetched from the server, lets the user filter it by
 * line name, and opens the detail screen for a tapped line. onCreateView wires the search box and
 * the list clicks, then initData requests the lines and flattens each catalog group into one
 * header row followed by its line rows in mData. Each edit of the search text runs onSearch, which
 * rebuilds tempData from mData and swaps the adapter. dataFlag records which of the two lists is
 * on screen, so a click position is looked up in the same list the adapter was given.
 */
package com.zt.cbus.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zt.cbus.R;
import com.zt.cbus.adapter.BookAdapter;
import com.zt.publicmodule.core.Constant.CustomizeConstant;
import com.zt.publicmodule.core.model.OpenLineItemBean;
import com.zt.publicmodule.core.model.OpenedLineBean;
import com.zt.publicmodule.core.model.OpenedLineItemBean;
import com.zt.publicmodule.core.model.OpenedLineResult;
import com.zt.publicmodule.core.net.NetApi;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;

import java.util.ArrayList;
import java.util.List;

public class FutureLineListFragment extends BaseScheduleFragment {
    private LinearLayout noData;
    private Context mAppContext;
    private EditText editText;
    private ListView lineListView;
    /**
     * The full flattened list from the last successful load: catalog header rows mixed with line
     * rows, in the order the adapter shows them.
     */
    private List<OpenLineItemBean> mData = new ArrayList<>();
    /**
     * Filtered copy rebuilt from mData on every search; it holds the same item objects, not new
     * ones.
     */
    private List<OpenLineItemBean> tempData = new ArrayList<>();
    /**
     * True while the adapter shows mData and false while it shows tempData; the click handler
     * relies on this to index the matching list.
     */
    private boolean dataFlag = true;

    public FutureLineListFragment() {
        super();
    }

    public FutureLineListFragment(String type) {
        super(type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getViews(inflater, R.layout.activity_first_page_layout, container, false, true);

        noData = (LinearLayout) view.findViewById(R.id.not_data);
        lineListView = (ListView) view.findViewById(R.id.line_book_listview);
        editText = (EditText) view.findViewById(R.id.search_edittext);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The filter always starts again from the full mData, so deleting characters
                // widens the results again.
                onSearch(s.toString());
            }
        });
        lineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OpenLineItemBean openLineItemBean = null;
                // Using the wrong list here would open a different line than the one tapped, or go
                // past the end of the shorter filtered list.
                if (dataFlag) {
                    openLineItemBean = mData.get(position);
                } else {
                    openLineItemBean = tempData.get(position);
                }

                if (openLineItemBean != null) {
                    Intent intent = new Intent(getActivity(), CustomBusLineDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The chosen item travels as a Serializable under the "user" key, and the type
                    // extra marks it as a new line for the detail screen.
                    bundle.putSerializable("user", openLineItemBean);
                    intent.putExtras(bundle);
                    intent.putExtra("type", CustomizeConstant.LINETYPE.NEW_LINE.toString());
                    startActivity(intent);
                }
            }
        });

        titleVisible(false);
        // The application context is kept for the failure toast, since the callback may run when
        // the fragment's activity is no longer usable.
        mAppContext = getActivity().getApplicationContext();
        initData();

        return view;
    }

    /**
     * Keeps every catalog header row and every line row whose name contains the query. For
     * example, a query matching one line in a group of three gives the group header plus that
     * line. An empty query matches every name, so the whole list is rebuilt.
     */
    private void onSearch(String s) {
        tempData.clear();
        // With nothing loaded yet, tempData is only cleared; the adapter and dataFlag stay as they
        // were.
        if (mData.size() > 0) {
            for (OpenLineItemBean openLineItemBean : mData) {
                // Header rows carry a catalog and are kept whatever the query, so groups stay
                // visible even with no matching line.
                if (!TextUtils.isEmpty(openLineItemBean.getCatalog())) {
                    tempData.add(openLineItemBean);
                }

                if (openLineItemBean.getOpenedLineItemBean() != null){
                    if (!TextUtils.isEmpty(openLineItemBean.getOpenedLineItemBean().getLineName())) {
                        // The contains check on tempData stops an item that is both a header and a
                        // matching line from being added twice.
                        if (openLineItemBean.getOpenedLineItemBean().getLineName().contains(s)
                                && !tempData.contains(openLineItemBean)) {
                            tempData.add(openLineItemBean);
                        }
                    }
                }

            }
            dataFlag = false;
            lineListView.setAdapter(new BookAdapter(getActivity(), tempData));
        }
    }

    private void initData() {
        boolean isProgress = false;
        // isProgress becomes true only when loadNum is above zero, and is passed to the listener.
        if (loadNum > 0) {
            isProgress = true;
        }
        NetApi.getFutureLine(getActivity(), "1", "0", new NetResponseListener(getActivity(), isProgress) {
            @Override
            protected void onSuccess(NetResponseResult netResponseResult) {
                String jsonStr = netResponseResult.getJsonStr();
                if (jsonStr != null) {
                    Gson gson = new GsonBuilder().create();
                    OpenedLineResult result = gson.fromJson(jsonStr, OpenedLineResult.class);
                    if (result != null) {
                        noData.setVisibility(View.GONE);
                        if (result.getData() != null && result.getData().size() > 0) {
                            // Each group adds one header plus its lines, so groups of two and
                            // three lines give seven rows.
                            mData.clear();
                            for (OpenedLineBean openedLineBean : result.getData()) {
                                mData.add(new OpenLineItemBean(openedLineBean.getCatalog()));
                                for (OpenedLineItemBean openedLineItemBean : openedLineBean.getLines()) {
                                    mData.add(new OpenLineItemBean(openedLineItemBean));
                                }
                            }
                            // A fresh load always shows the full list, so clicks must index mData
                            // again.
                            dataFlag = true;
                            lineListView.setAdapter(new BookAdapter(getActivity(), mData));
                        } else {
                            // A null body, a result that fails to parse into an object, or an
                            // empty data list all show the empty-state view.
                            noData.setVisibility(View.VISIBLE);
                        }

                    } else {
                        noData.setVisibility(View.VISIBLE);
                    }
                } else {
                    noData.setVisibility(View.VISIBLE);
                }


            }

            @Override
            protected void onFailure(Throwable error, String msg) {
                // On failure the empty-state view is shown and a non-empty server message is
                // toasted before the base listener handles the error.
                noData.setVisibility(View.VISIBLE);
                if (msg != null && !msg.equals("")) {
                    Toast.makeText(mAppContext, msg, Toast.LENGTH_SHORT).show();
                }
                super.onFailure(error, msg);
            }
        });
    }
}
