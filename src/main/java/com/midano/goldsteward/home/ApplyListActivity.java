/*
 * Lists the article titles for the "type" extra and opens the tapped article in WebViewActivity.
 * onCreate wires the views and starts ArticleTask, which posts the type to the article list
 * endpoint and, back on the UI thread, parses the body as a bare JSON array. That array replaces
 * articles, and its titles fill the list in the same order, so a row's position is also its index
 * into articles.
 */
package com.midano.goldsteward.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.midano.goldsteward.BaseActivity;
import com.midano.goldsteward.Other.view.WebViewActivity;
import com.midano.goldsteward.R;
import com.midano.goldsteward.config.UrlConfig;
import com.midano.goldsteward.utils.HttpHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;

/** The articles of one type (extras type, title); a tap opens the article in WebViewActivity. */
public class ApplyListActivity extends BaseActivity {

    /**
     * Starts empty, so a tap index means something only after a successful load; each parsed reply
     * replaces it whole.
     */
    private JSONArray articles = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_list);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setEmptyView(findViewById(R.id.empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches the array index because the titles were built from articles
                // in order.
                JSONObject article = articles.optJSONObject(position);
                startActivity(new Intent(ApplyListActivity.this, WebViewActivity.class)
                        .putExtra("title", article.optString("title"))
                        .putExtra("url", article.optString("url")));
            }
        });
        new ArticleTask().execute(getIntent().getStringExtra("type"));
    }

    class ArticleTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return HttpHelper.postFile(UrlConfig.URI + "/api/v1/article/list",
                    new FormBody.Builder().add("type", params[0]).build());
        }

        @Override
        protected void onPostExecute(String s) {
            // A null body stops here with a toast, leaving the list and its empty view unchanged.
            if (s == null) {
                Toast.makeText(ApplyListActivity.this, "网络错误,请确认网络", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                articles = new JSONArray(s);
                String[] titles = new String[articles.length()];
                for (int i = 0; i < titles.length; i++) {
                    titles[i] = articles.getJSONObject(i).optString("title");
                }
                ((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<>(ApplyListActivity.this,
                        android.R.layout.simple_list_item_1, titles));
            } catch (JSONException e) {
                // A parse failure is only logged, so the empty view stays on screen.
                e.printStackTrace();
            }
        }
    }
}
