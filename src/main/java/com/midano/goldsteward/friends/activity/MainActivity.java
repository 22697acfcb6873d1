/*
 * Shows the merchants recommended by the current merchant, one text row each. onCreate binds an
 * ArrayAdapter to rows, makes the empty text view the list's empty view, and starts FriendsTask
 * with the "ID" extra. The task posts that id to the friends endpoint and, back on the UI thread,
 * appends each friend's name, phone and optional level name, then notifies the adapter.
 */
package com.midano.goldsteward.friends.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.midano.goldsteward.BaseActivity;
import com.midano.goldsteward.R;
import com.midano.goldsteward.config.UrlConfig;
import com.midano.goldsteward.utils.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.FormBody;

/**
 * 好友：本商户推荐的商户列表。
 */
public class MainActivity extends BaseActivity {
    private ArrayList<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView list = (ListView) findViewById(R.id.list);
        empty = (TextView) findViewById(R.id.empty);
        list.setEmptyView(empty);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        // The "" + int turns the extra into the form string; a missing extra sends 0.
        new FriendsTask().execute("" + getIntent().getIntExtra("ID", 0));
    }

    /** One press closes: BaseActivity asks twice on every class named MainActivity. */
    @Override
    public void onBackPressed() {
        finish();
    }

    class FriendsTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return HttpHelper.postFile(UrlConfig.URI + "/api/v1/merchant/friends",
                    new FormBody.Builder().add("id", params[0]).build());
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                JSONObject object = new JSONObject(s);
                // A missing code reads as -1, so a reply without one counts as failure and shows
                // its message in the empty view.
                if (object.optInt("code", -1) != 0) {
                    empty.setText(object.optString("message"));
                    return;
                }
                JSONArray data = object.getJSONArray("data");
                String[] levelName = getResources().getStringArray(R.array.name);
                for (int i = 0; i < data.length(); i++) {
                    JSONObject f = data.getJSONObject(i);
                    int level = f.optInt("level");
                    // Levels 1 to levelName.length pick levelName[level - 1], so level 2 shows the
                    // second name. Level 0, a missing level, or one past the array adds no suffix.
                    rows.add(f.optString("name") + "　" + f.optString("phone")
                            + (level >= 1 && level <= levelName.length ? "　" + levelName[level - 1] : ""));
                }
                // rows backs the adapter, so the added rows appear only after this notify.
                adapter.notifyDataSetChanged();
                // This text is set after loading, so it shows only when the list is still empty.
                empty.setText("暂无推荐的商户");
            } catch (Exception e) {
                // Any parse failure, such as a body that is not JSON, ends here with the network
                // error text.
                empty.setText("网络错误,请稍后再试");
            }
        }
    }
}
