/*
 * Provides the left menu: it inflates a list, attaches a LeftMenuListAdapter once the host
 * activity exists, and opens one of three screens when a row is tapped. AppConfig.LEFT_POSITON is
 * shared static state that records the row last opened, so tapping that same row again starts
 * nothing.
 */
package com.oblaria.activities.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oblaria.activities.app.adapter.LeftMenuListAdapter;
import com.oblaria.activities.app.application.AppConfig;
import com.oblaria.activities.app.ui.QueryLineActivity;
import com.oblaria.activities.app.ui.SoftSetActivity;
import com.oblaria.activities.app.ui.YaoYiYaoActivity;
import com.pelbevo.wbus.R;

/**
 * 左侧菜单列表
 */
public class SampleListFragment extends Fragment {


    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The null parent means the container's layout params are not applied; the fragment
        // manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.list_fragment, null);
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setOnItemClickListener(new LeftListItemClick());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter needs getActivity(), so it is set here rather than in onCreateView; listView
        // must already have been assigned by onCreateView.
        LeftMenuListAdapter slidingListAdapter = new LeftMenuListAdapter(getActivity());
        listView.setAdapter(slidingListAdapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public class LeftListItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            Intent intent;
            // Rows 0, 1 and 2 map to query, shake and settings, and any other position is ignored.
            // For example, with LEFT_POSITON at 1, tapping row 1 does nothing, while tapping row 0
            // sets it to 0 and starts QueryLineActivity.
            switch (position) {
                case 0://查询
                    // The static is written before the activity starts, and being static it
                    // persists across fragment instances.
                    if (AppConfig.LEFT_POSITON != 0) {
                        AppConfig.LEFT_POSITON = 0;
                        intent = new Intent(getActivity(), QueryLineActivity.class);
                        startActivity(intent);
                    }
                    break;
                case 1://摇一摇

                    if (AppConfig.LEFT_POSITON != 1) {
                        AppConfig.LEFT_POSITON = 1;
                        intent = new Intent(getActivity(), YaoYiYaoActivity.class);
                        startActivity(intent);
                    }
                    break;
                case 2://设置
                    if (AppConfig.LEFT_POSITON != 2) {
                        AppConfig.LEFT_POSITON = 2;
                        intent = new Intent(getActivity(), SoftSetActivity.class);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }

        }
    }

}
