/*
 * Shows the titles of one video type and opens the tapped video's url in WebViewActivity.
 * getInstance caches one fragment per type in a static SparseArray, so asking again for a type
 * returns the same object with its lists. Each onCreateView fetches that type through
 * IVideoDataImpl and refills titles and urls together, keeping them index-aligned.
 */
package com.midano.goldsteward.home.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.midano.goldsteward.Other.model.OnDataLoadListener;
import com.midano.goldsteward.Other.view.WebViewActivity;
import com.midano.goldsteward.R;
import com.midano.goldsteward.home.model.IVideoDataImpl;
import com.midano.goldsteward.mine.model.PlaceBean;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * 一种类型的视频列表，点击打开视频页面。每种类型只有一个实例。
 */
public class VideoFragment extends Fragment {
    /**
     * Static, so cached fragments live as long as the class does and are shared by every caller.
     */
    private static SparseArray<VideoFragment> instances = new SparseArray<>();
    /**
     * titles backs the adapter; urls holds the url at the same index, which the click handler
     * relies on.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<String> urls = new ArrayList<>();

    /**
     * Arguments are set only when the fragment is first made, so a cached fragment keeps its type.
     */
    public static VideoFragment getInstance(int type) {
        VideoFragment fragment = instances.get(type);
        if (fragment == null) {
            fragment = new VideoFragment();
            Bundle args = new Bundle();
            args.putInt("type", type);
            fragment.setArguments(args);
            instances.put(type, fragment);
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        ListView list = (ListView) view.findViewById(R.id.list);
        final TextView empty = (TextView) view.findViewById(R.id.empty);
        list.setEmptyView(empty);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes both lists, so the title and url come from the same reply
                // element.
                startActivity(new Intent(getActivity(), WebViewActivity.class)
                        .putExtra("title", titles.get(position)).putExtra("url", urls.get(position)));
            }
        });
        // Runs on every view creation, so returning to the fragment reloads its list.
        new IVideoDataImpl().getVideoData(new PlaceBean(getArguments().getInt("type")), new OnDataLoadListener() {
            @Override
            public void onLoadSuccess(Object object) {
                JSONArray data = (JSONArray) object;
                // Both lists are cleared before refilling so their indexes stay aligned.
                titles.clear();
                urls.clear();
                for (int i = 0; i < data.length(); i++) {
                    titles.add(data.optJSONObject(i).optString("title"));
                    urls.add(data.optJSONObject(i).optString("url"));
                }
                adapter.notifyDataSetChanged();
                // Visible only if the reply had no entries, since the list hides the empty view
                // otherwise.
                empty.setText("暂无视频");
            }

            @Override
            public void onLoadFailed(String error) {
                // On failure the old titles stay and the error text waits in the empty view.
                empty.setText(error);
            }
        });
        return view;
    }
}
