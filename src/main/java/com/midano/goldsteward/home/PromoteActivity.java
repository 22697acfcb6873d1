/*
 * Shows a promotion screen with an auto-rotating banner pager and a grid of promotion items, both
 * filled from the network. onCreate signs a banner request that BannerPresenter handles; the
 * result comes back through getBannerData, which builds the pager and its indicator dots. A
 * background thread then advances the pager every five seconds until onDestroy clears isRunning.
 * At the same time CardTask posts a form with state=1 and, on success, refills the shared list
 * that both MyAdapter and the grid click listener read. A grid click opens ApplyListActivity when
 * the item is first or the user's level is at least 2; otherwise it shows the upgrade popup.
 */
package com.midano.goldsteward.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.midano.goldsteward.BaseActivity;
import com.midano.goldsteward.Other.model.LoginInfoBean;
import com.midano.goldsteward.R;
import com.midano.goldsteward.entity.PersonType;
import com.midano.goldsteward.home.model.BannerBean;
import com.midano.goldsteward.home.model.BannerCardBean;
import com.midano.goldsteward.home.model.PromoteBean;
import com.midano.goldsteward.home.presenter.BannerPresenter;
import com.midano.goldsteward.home.view.IBannerView;
import com.midano.goldsteward.utils.EncryptionHelper;
import com.midano.goldsteward.utils.HttpHelper;
import com.midano.goldsteward.utils.Is;
import com.midano.goldsteward.utils.SignKit;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IBannerView so the presenter can deliver banner results. It implements
 * HomeVpAdapter.OnImageClick so the pager adapter can report image taps.
 */
public class PromoteActivity extends BaseActivity implements IBannerView, HomeVpAdapter.OnImageClick {

    private GridView grid_layout;
    /**
     * Built at field initialisation with this activity as its view, so it exists before onCreate
     * issues the first request.
     */
    private BannerPresenter presenter = new BannerPresenter(this);
    private ViewPager viewPage;
    private List<ImageView> imageViews;
    private LinearLayout dotLayout;
    /**
     * Volatile because the auto-scroll thread reads this flag while onDestroy writes it on the UI
     * thread.
     */
    private volatile boolean isRunning = true;
    private TextView rollText;
    /**
     * Captions shown in tv for each banner page. Banner indices wrap over these five entries.
     */
    private String[] titles = new String[]{"000", "111", "222", "333", "444"};
    /**
     * Index of the dot currently enabled, kept so the next page change can disable it first.
     */
    private int prePosition = 0;
    private TextView tv;
    private LoginInfoBean bean;
    /**
     * Held in a field so initPw can see whether a popup is already showing.
     */
    private PopupWindow pwcheckBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote);
        // Login data from the launching intent. The merchant id and level read from it are used by
        // every navigation in this activity.
        bean = (LoginInfoBean) getIntent().getSerializableExtra("loginInfo");

        viewPage = findViewById(R.id.viewpager);
        rollText = findViewById(R.id.rollText);
        dotLayout = findViewById(R.id.dot_layout);

        grid_layout = findViewById(R.id.grid_layout);

        long time = EncryptionHelper.getDate();
        tv = findViewById(R.id.tv);
        PersonType personType = new PersonType(this);
        String accessToken = personType.readMap().get("accessToken");
        String secretKey = personType.readMap().get("secretKey");
        // Request parameters for the banner call: timestamp, type 2 and the stored access token.
        Map<String, String> authValues = new HashMap<>();
        authValues.put("timestamp", time + "");
        authValues.put("type", "2");
        authValues.put("access_token", accessToken);
        // The signature is computed before "sign" is put into the map, so the signature covers
        // only the first three entries.
        String sign = SignKit.signByMap(secretKey, authValues);
        authValues.put("sign", sign);
        presenter.getBanner(authValues);

        // Form body with the single field state=1, which CardTask posts in the background.
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> params = new HashMap<>();
        params.put("state", "1");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        new CardTask().execute(builder.build());
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A ColorDrawable with value 0 is fully transparent, so grid items show no highlight when
        // pressed.
        grid_layout.setSelector(new ColorDrawable(0));
        grid_layout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the field list, which CardTask fills, so positions match the grid
                // adapter's data.
                PromoteBean.DataBean dataBean = list.get(position);
                int level = bean.getData().getLevel();
                // The first item is always open; any other item needs level 2 or higher. For
                // example, level 1 tapping position 3 shows the upgrade popup and passes level 1
                // to it.
                if (position == 0 || level >= 2) {
                    startActivity(new Intent(PromoteActivity.this, ApplyListActivity.class)
                            .putExtra("LOGIN_machNo", "" + bean.getData().getMerchantId())
                            .putExtra("type", "" + dataBean.getId()).putExtra("title", dataBean.getTitle()));
                } else {
                    initPw(level);
                }

            }
        });


    }

    private void initPw(final int levelValue) {
        // One popup at a time: while it shows, further locked items open no second one.
        if (pwcheckBean != null && pwcheckBean.isShowing()) return;
        View view = LayoutInflater.from(this).inflate(R.layout.tip_tip, null);
        TextView qx = view.findViewById(R.id.qx);
        TextView tx = view.findViewById(R.id.tx);
        TextView tip = view.findViewById(R.id.tip);
        tip.setText("		亲，您当前等级不能阅读，去升级查看吧！  ");


        tx.setText("去升级");
        // Popup size comes from the screen size. A 1080x1920 screen gives 1080*6/7 = 925 wide and
        // 1920*2/8 = 480 high, both using integer division.
        int widthPixels = getResources().getDisplayMetrics().widthPixels * 6 / 7;
        int heightPixels = getResources().getDisplayMetrics().heightPixels * 2 / 8;
        pwcheckBean = new PopupWindow(view, widthPixels, heightPixels, true);
        // Passing true to the constructor makes the popup focusable; this call turns that back
        // off.
        pwcheckBean.setFocusable(false);
        pwcheckBean.setOutsideTouchable(false);
        pwcheckBean.setBackgroundDrawable(new BitmapDrawable());
        // Passes 0.6 to backgroundAlpha while the popup is up. The dismiss listener passes 1
        // again, whichever button closed it.
        backgroundAlpha(0.6f);

        pwcheckBean.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the merchant id and the level that blocked access, so the upgrade screen
                // knows the current level.
                startActivity(new Intent(PromoteActivity.this, UpgradeActivity.class).putExtra("merchantNo",
                        "" + bean.getData().getMerchantId()).putExtra("Level", levelValue));
                pwcheckBean.dismiss();

            }
        });

        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pwcheckBean.dismiss();

            }
        });

        // Anchored to the decor view and centered with no offset, so it sits in the middle of the
        // window.
        pwcheckBean.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }

    @Override
    public void getBannerData(BannerBean bannerBean) {
        // A code of 0 marks success. Any other code, or an empty data list, leaves the pager and
        // dots untouched.
        if (bannerBean != null && bannerBean.getCode() == 0) {
            rollText.setText(bannerBean.getTest());
            ArrayList<BannerBean.DataBean> beanArrayList = bannerBean.getData();
            if (beanArrayList != null && beanArrayList.size() > 0) {
                initVp(beanArrayList);
            }
        }
    }

    /**
     * Adds count indicator dots, each 10dp square (30 px at density 3) with a fixed 20-pixel left
     * margin. The caller passes only a positive count, so child 0 exists when it is enabled.
     */
    private void initData(int count) {
        imageViews = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View point = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
            params.leftMargin = 20;
            point.setLayoutParams(params);
            // A disabled dot draws the inactive state of dot_bg; only the dot for the current page
            // is enabled.
            point.setEnabled(false);
            point.setBackgroundResource(R.drawable.dot_bg);
            dotLayout.addView(point);
        }
        dotLayout.getChildAt(0).setEnabled(true);
    }

    private void initVp(final ArrayList<BannerBean.DataBean> list) {
        initData(list.size());
        // The adapter reports image taps back to this activity through onClick.
        HomeVpAdapter adapter = new HomeVpAdapter(PromoteActivity.this, list);
        viewPage.setAdapter(adapter);
        adapter.setOnUpgradeClick(this);
        viewPage.setOffscreenPageLimit(1);
        viewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager position is reduced modulo the banner count, so it maps to a dot index;
                // the five titles repeat for further banners.
                int c = position % list.size();
                // Page positions wrap by the banner count. With 3 banners, position 4 gives c = 1,
                // so tv shows titles[1] and dot 1 becomes active.
                tv.setText(titles[c % titles.length]);
                position = position % list.size();
                // Disables the previous dot before enabling the new one, so exactly one dot stays
                // active.
                dotLayout.getChildAt(prePosition).setEnabled(false);
                dotLayout.getChildAt(position).setEnabled(true);
                prePosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        //模拟轮播
        viewPage.setCurrentItem(0);
        // Auto-advance loop: the pager may only be changed on the UI thread, so each step goes
        // through runOnUiThread while the five-second sleep stays on this background thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRunning) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int currentItem = viewPage.getCurrentItem();
                            // Moves one page past the current one; the onPageSelected modulo maps
                            // any growing position back to a banner and dot index.
                            viewPage.setCurrentItem(currentItem + 1);
                        }
                    });
                    SystemClock.sleep(5000);
                }
            }
        }).start();
    }

    @Override
    public void getBannerCardData(BannerCardBean cardBeanList) {
    }

    @Override
    public void onClick(String info) {


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loop checks the flag only between sleeps, so the thread can take up to one more
        // five-second cycle to stop.
        isRunning = false;//轮播图循环停止
    }


    /**
     * Grid adapter over PromoteBean items that recycles rows through ViewHolder tags, so
     * findViewById runs only when a cell is first inflated.
     */
    class MyAdapter extends BaseAdapter {
        private List<PromoteBean.DataBean> infoBeanList;
        private Context context;
        private LayoutInflater inflater;

        public MyAdapter(List<PromoteBean.DataBean> infoBeanList, Context context) {
            this.infoBeanList = infoBeanList;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return infoBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return infoBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the items carry no id used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.promote_itme, parent, false);
                ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
                // Cells are sized from the grid width so two fit per row with a small gap. A
                // 1000-pixel grid gives cells 476 wide and 396 high (476/1.2).
                layoutParams.width = (int) (parent.getWidth() / 2.1);
                layoutParams.height = (int) (layoutParams.width / 1.2);
                final WindowManager w_manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                holder = new ViewHolder();
                holder.content = convertView.findViewById(R.id.content);
                holder.title = convertView.findViewById(R.id.title);
                holder.layout = convertView.findViewById(R.id.layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PromoteBean.DataBean dataBean = infoBeanList.get(position);
            // Picasso loads the item image into the cell asynchronously and falls back to the logo
            // drawable if loading fails.
            Picasso.with(context).load(dataBean.getImg()).error(R.drawable.logo).into(holder.layout);

            holder.title.setText(dataBean.getTitle());
            holder.content.setText(dataBean.getSummary());
            return convertView;
        }


        class ViewHolder {
            TextView content;
            TextView title;
            ImageView layout;
        }
    }

    /**
     * Stays null until the first successful CardTask result creates it.
     */
    private MyAdapter adapter;

    /**
     * These five handlers each open ApplyListActivity with the merchant id, a fixed type from 1 to
     * 5 and a matching title. Their View parameter fits the signature Android uses for
     * android:onClick handlers.
     */
    public void shengqingxyk(View view) {

        startActivity(new Intent(this, ApplyListActivity.class)
                .putExtra("LOGIN_machNo", "" + bean.getData().getMerchantId())
                .putExtra("type", "1").putExtra("title", "如何快速申请信用卡"));
    }

    public void xykte(View view) {
        startActivity(new Intent(this, ApplyListActivity.class)
                .putExtra("LOGIN_machNo", "" + bean.getData().getMerchantId())
                .putExtra("type", "2").putExtra("title", "信用卡提额攻略"));
    }

    public void xykte3(View view) {
        startActivity(new Intent(this, ApplyListActivity.class)
                .putExtra("LOGIN_machNo", "" + bean.getData().getMerchantId())
                .putExtra("type", "3").putExtra("title", "信用卡提额(最新口子)"));
    }

    public void xtkpx4(View view) {
        startActivity(new Intent(this, ApplyListActivity.class)
                .putExtra("LOGIN_machNo", "" + bean.getData().getMerchantId())
                .putExtra("type", "4").putExtra("title", "提额培训班(视频)"));
    }

    public void xinyongk5(View view) {
        startActivity(new Intent(this, ApplyListActivity.class)
                .putExtra("LOGIN_machNo", "" + bean.getData().getMerchantId())
                .putExtra("type", "5").putExtra("title", "办理信用卡"));
    }

    /**
     * Posts the prepared form off the UI thread and returns the raw response text. Parsing happens
     * in onPostExecute on the UI thread, where views may be touched.
     */
    class CardTask extends AsyncTask<RequestBody, Void, String> {
        @Override
        protected String doInBackground(RequestBody... params) {
            String path = "http://api.host.example/api/v1/merchant/getApercu";
            String dataJSON = HttpHelper.postFile(path, params[0]);
            Log.e("tag", "1-------------" + dataJSON);
            return dataJSON;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Passes 1 to backgroundAlpha whatever the outcome of the request.
            backgroundAlpha(1f);
            // A null or empty response is ignored with no message to the user.
            if (result != null && !result.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");

                    String msg = jsonObject.optString("message");
                    // For code 30000, the text to show comes from "data" instead of "message".
                    if (code == 30000) {
                        msg = jsonObject.optString("data");
                    }
                    if (code == -1) {//网络错误
                        Toast.makeText(PromoteActivity.this, "网络错误,请确认网络", Toast.LENGTH_SHORT).show();

                    } else if (code == 0) {//成功
                        PromoteBean loginInfoBean = new Gson().fromJson(result, PromoteBean.class);
                        if (loginInfoBean != null && loginInfoBean.getData() != null && loginInfoBean.getData().size() > 0) {
                            ViewGroup.LayoutParams layoutParams = grid_layout.getLayoutParams();
                            WindowManager wm = (WindowManager) PromoteActivity.this
                                    .getSystemService(Context.WINDOW_SERVICE);
                            DisplayMetrics displaymetrics = new DisplayMetrics();
                            wm.getDefaultDisplay().getMetrics(displaymetrics);
                            int width = displaymetrics.widthPixels;
                            int height = displaymetrics.heightPixels;
                            int lineControl = 0;
                            // Rows are the item count divided by 2, rounded up; the grid height is
                            // rows * screen width / 2 / 1.2. Five items on a 1080-wide screen give
                            // 3 rows, and 3*1080/2 = 1620, divided by 1.2, gives 1350.
                            if (loginInfoBean.getData().size() % 2 == 0) {
                                lineControl = loginInfoBean.getData().size() / 2;
                            } else {
                                lineControl = loginInfoBean.getData().size() / 2 + 1;
                            }
                            layoutParams.height = (int) (lineControl * width / 2 / 1.2);
                            // Clearing and refilling keeps the same list instance, so the adapter
                            // and the click listener both see the new items.
                            list.clear();
                            list.addAll(loginInfoBean.getData());
                            // Either binds a new MyAdapter to list or notifies the existing one;
                            // both paths read the same list.
                            if (!Is.isNoEmptyAll(adapter)) {
                                adapter = new MyAdapter(list, PromoteActivity.this);
                                grid_layout.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();

                            }

                        }
                    } else if (code >= 10000 && code < 20000) {
                        getCheckKEY();
                        Toast.makeText(PromoteActivity.this, "请稍后再试一次", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PromoteActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Shared item list, written only by CardTask.onPostExecute on the UI thread and read by
     * MyAdapter and the grid click listener.
     */
    List<PromoteBean.DataBean> list = new ArrayList<>();
}
