/*
 * A bottom navigation fragment with five buttons and a share popup. onCreateView wires the views
 * and registers focused and unfocused icon sets through initStyle. changeStyle then swaps icon and
 * text colour between the old and new positions. Clicks map footer positions to MainActivity tabs:
 * home 0→0, sk 1→1, trans 3→2 and mine 4→3. The share button opens a popup whose three entries
 * check the inherited bean before starting other screens. When the phone extra equals a fixed
 * number, or the day count is below a fixed threshold, the footer starts on position 3 and hides
 * the home and sk buttons.
 */
package com.midano.goldsteward;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midano.goldsteward.Other.view.RegisterActivity;
import com.midano.goldsteward.share.RWebActivity;
import com.midano.goldsteward.utils.Is;

import java.util.Date;

public class mFooter extends BaseFragment implements View.OnClickListener {
    private PercentRelativeLayout layout_bottom_home, layout_bottom_share,
            layout_bottom_mine, layout_bottom_trans, layout_bottom_sk;
    private ImageView s_img_home, s_img_share, s_img_mine, s_img_trans, s_img_sk;
    private TextView s_text_home, s_text_share, s_text_mine, s_text_trans, s_text_sk;
    /**
     * Drawable resource IDs indexed by footer position, parallel to images and texts.
     */
    private int[] imagesOfFocus, imagesOfNoFocus;
    private RelativeLayout share_zu,zc_mdm,friends;
    /**
     * pointer is the highlighted position, and -1 disables changeStyle. bcolor and wcolor hold
     * colour resource IDs, not colour values.
     */
    private int pointer = -1, bcolor, wcolor;
    /**
     * Built once by createPw and reused for every later opening.
     */
    private PopupWindow pw;
    private TextView[] texts;
    private ImageView[] images;
    private ImageView close;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_main_footer, container, false);
        layout_bottom_home = (PercentRelativeLayout) view.findViewById(R.id.layout_bottom_home);
        layout_bottom_share = (PercentRelativeLayout) view.findViewById(R.id.layout_bottom_share);
        layout_bottom_mine = (PercentRelativeLayout) view.findViewById(R.id.layout_bottom_mine);
        layout_bottom_trans = (PercentRelativeLayout) view.findViewById(R.id.layout_bottom_trans);
        layout_bottom_sk = (PercentRelativeLayout) view.findViewById(R.id.layout_bottom_sk);
        s_img_home = (ImageView) view.findViewById(R.id.s_img_home);
        s_img_share = (ImageView) view.findViewById(R.id.s_img_share);
        s_img_mine = (ImageView) view.findViewById(R.id.s_img_mine);
        s_img_trans = (ImageView) view.findViewById(R.id.s_img_trans);
        s_img_sk = (ImageView) view.findViewById(R.id.s_img_sk);
        s_text_home = (TextView) view.findViewById(R.id.s_text_home);
        s_text_share = (TextView) view.findViewById(R.id.s_text_share);
        s_text_mine = (TextView) view.findViewById(R.id.s_text_mine);
        s_text_trans = (TextView) view.findViewById(R.id.s_text_trans);
        s_text_sk = (TextView) view.findViewById(R.id.s_text_sk);
        // Array order fixes the footer positions: 0 home, 1 sk, 2 share, 3 trans, 4 mine. Position
        // 2 is never passed to changeStyle by onClick.
        initStyle(new ImageView[]{s_img_home, s_img_sk, s_img_share, s_img_trans, s_img_mine},
                new int[]{R.drawable.home_blue, R.drawable.collection_blue, R.drawable.share, R.drawable.trans_blue, R.drawable.mine_blue},
                new int[]{R.drawable.home, R.drawable.collection, R.drawable.share_no, R.drawable.trans, R.drawable.mine},
                new TextView[]{s_text_home, s_text_sk, s_text_share, s_text_trans, s_text_mine},
                R.color.blue, R.color.colorGray);
        layout_bottom_home.setOnClickListener(this);
        layout_bottom_share.setOnClickListener(this);
        layout_bottom_mine.setOnClickListener(this);
        layout_bottom_trans.setOnClickListener(this);
        layout_bottom_sk.setOnClickListener(this);
        // getActivity is attached here, so reading its intent is valid.
        String phone = getActivity().getIntent().getStringExtra("phone");
        Date date = new Date();
        long ti = date.getTime()/1000/60/60/24;
        Log.d("zan", "onCreateView: "+ti);
        if ((phone != null && phone.equals("13800138000"))||ti<17625) {
            // Moves the highlight from home (0) to trans (3), matching tab 2, which MainActivity
            // opens under the same condition.
            changeStyle(3);
            layout_bottom_sk.setVisibility(View.GONE);
            layout_bottom_home.setVisibility(View.GONE);
        }
        return view;
    }

    private void initStyle(ImageView[] images, int[] imagesOfFocus, int[] imagesOfNoFocus,
                           TextView[] texts, int bcolor, int wcolor) {
        // When Is.isNoEmptyAll rejects the arguments, nothing is stored and pointer keeps its
        // current value.
        if (Is.isNoEmptyAll(images, imagesOfFocus, imagesOfNoFocus, texts, bcolor, wcolor)) {
            // All four arrays must have equal length, because changeStyle indexes them all with
            // the same position.
            if (images.length == imagesOfFocus.length && images.length == imagesOfNoFocus.length &&
                    images.length == texts.length) {
                this.images = images;
                this.imagesOfFocus = imagesOfFocus;
                this.imagesOfNoFocus = imagesOfNoFocus;
                this.texts = texts;
                this.bcolor = bcolor;
                this.wcolor = wcolor;
                // Marks position 0 as highlighted without applying any icon or colour here.
                pointer = 0;
            } else {
                pointer = -1;
            }
        }
    }

    /**
     * index must lie within the arrays, since it is not range-checked. Example: from pointer 0,
     * changeStyle(3) gives home its unfocused icon and gray text, and trans its focused icon and
     * blue text.
     */
    public void changeStyle(int index) {
        if (pointer < 0 || index == pointer) {
            return;
        }
        images[pointer].setImageResource(imagesOfNoFocus[pointer]);
        texts[pointer].setTextColor(getResources().getColor(wcolor));
        pointer = index;
        images[pointer].setImageResource(imagesOfFocus[pointer]);
        texts[pointer].setTextColor(getResources().getColor(bcolor));
    }

    @Override
    public void onClick(View v) {
        // The phone extra is read from the activity intent on each click and may be null.
        String phone = getActivity().getIntent().getStringExtra("phone");
        switch (v.getId()) {
            case R.id.close:
                // The popup ids are only reachable after createPw has registered their listeners,
                // so pw is non-null in these cases.
                if (pw.isShowing()){
                    pw.dismiss();
                }
                break;
            case R.id.friends:
                if (pw.isShowing()){
                    pw.dismiss();
                }
                // bean and checkBean come from the base fragment. Without data, the click hands
                // off to checkBean and stops.
                if (bean == null) {
                    checkBean(v);
                    return;
                }
                startActivity(new Intent(getActivity(), com.midano.goldsteward.friends.activity.MainActivity.class).putExtra("ID",bean.getData().getMerchantId()).putExtra("Permissions",0));
                break;
            case R.id.layout_bottom_home:
                // Only the phone extra is tested here. The day threshold is not applied to this
                // button.
                if ((phone != null && phone.equals("13800138000"))) {
                    Toast.makeText(getActivity(), "该功能正在开发中", Toast.LENGTH_SHORT).show();
                } else {
                    changeStyle(0);
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).replaceFragment(0);
                    }
                }
                break;
            case R.id.layout_bottom_mine:
                // Footer position 4 maps to MainActivity tab 3.
                changeStyle(4);
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).replaceFragment(3);
                }
                break;
            case R.id.layout_bottom_share:
                createPw();
                break;
            case R.id.layout_bottom_sk:
                if ((phone != null && phone.equals("13800138000"))) {
                    Toast.makeText(getActivity(), "该功能正在开发中", Toast.LENGTH_SHORT).show();
                } else {
                    changeStyle(1);
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).replaceFragment(1);
                    }
                }
                break;
            case R.id.layout_bottom_trans:
                // Footer position 3 maps to MainActivity tab 2.
                changeStyle(3);
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).replaceFragment(2);
                }
                break;
            case R.id.share_zu:
                Date date = new Date();
                long ti = date.getTime()/1000/60/60/24;
                // Checks the phone held in bean rather than the intent extra. On a match, or below
                // the day threshold, the popup just closes.
                if ((bean != null && bean.getData().getPhone().equals("13800138000"))||ti<17625) {

                    if (pw.isShowing()) {
                        pw.dismiss();
                    }
                    return;
                }
                if (pw.isShowing()) {
                    pw.dismiss();
                }
                if (bean == null) {
                    checkBean(v);
                    return;
                }
                // An audit state other than 2 hands off to checkSMRZBean instead of opening the
                // share page.
                if(bean.getData().getAuditState()!=2){
                    checkSMRZBean(v);
                    return;
                }
                // The URL is built before the check below, so a null phone would appear in it as
                // the text "null".
                String url = "http://api.wallet.example/share/share.html?phone=" + phone;
                // The share page opens only when the phone is not null, empty, "0" or the literal
                // "null". Otherwise the click only closes the popup.
                if (phone != null && !phone.equals("") && !phone.equals("0") && !phone.equals("null")) {
                    String no=bean.getData().getMerchantId()+"";
                    startActivity(new Intent(getActivity(), RWebActivity.class).putExtra("type",0).putExtra("no",no).putExtra("url",url));
                }
                break;
            case R.id.zc_mdm:
                Date date1 = new Date();
                long ti1 = date1.getTime()/1000/60/60/24;
                if ((bean != null && bean.getData().getPhone().equals("13800138000"))||ti1<17625) {

                    if (pw.isShowing()) {
                        pw.dismiss();
                    }
                    return;
                }
                if (pw.isShowing()) {
                    pw.dismiss();
                }
                if (bean == null) {
                    checkBean(v);
                    return;
                }
                if(bean.getData().getAuditState()!=2){
                    checkSMRZBean(v);
                    return;
                }
                // RegisterActivity receives the extra "1" set to 1, and "tjr" set to the phone
                // held in bean.
                Intent intent4 = new Intent(getActivity(), RegisterActivity.class).putExtra("1", 1).putExtra("tjr",bean.getData().getPhone());
                startActivity(intent4);
                break;
        }
    }


    private void createPw() {
        // The view and its listeners are set up only once. The PopupWindow height is three eighths
        // of the screen, so a 1920 px screen gives 720 px.
        if (pw == null) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_share,null);
            share_zu = (RelativeLayout) v.findViewById(R.id.share_zu);
            share_zu.setOnClickListener(this);
            friends = (RelativeLayout) v.findViewById(R.id.friends);
            friends.setOnClickListener(this);
            zc_mdm = (RelativeLayout) v.findViewById(R.id.zc_mdm);
            zc_mdm.setOnClickListener(this);
            close = (ImageView) v.findViewById(R.id.close);
            close.setOnClickListener(this);
            pw  =  new PopupWindow(v,ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels*3/8,true);
        }
        pw.setOutsideTouchable(true);
        // An outside-touchable popup needs a background drawable for outside taps to dismiss it on
        // older Android versions.
        pw.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.25f);
        rotate1();
        // layout_bottom_home supplies only the window token. With Gravity.BOTTOM and zero offsets,
        // the popup sits at the screen bottom even when that button is GONE.
        pw.showAtLocation(layout_bottom_home, Gravity.BOTTOM, 0, 0);
        translate1();
        translate2();
        translate3();
        // The listener is replaced on each call, and it undoes this call's dimming and
        // share-button tilt when the popup closes.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                layout_bottom_share.setVisibility(View.VISIBLE);
                backgroundAlpha(1f);
                rotate2();
            }
        });
    }

    /*设置窗口背景透明度*/
    @Override
    public void backgroundAlpha(float bgAlpha){
        // The alpha applies to the whole activity window: 0.25 dims everything behind the popup,
        // and 1 restores it.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;     //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Slides the entry up from four times its own height below into place over 400 ms. fillAfter
     * keeps it at the end position.
     */
    public void translate1() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,4.0f,Animation.RELATIVE_TO_SELF,0.0f);
        translateAnimation.setDuration(400);
        translateAnimation.setRepeatMode(RotateAnimation.RESTART);
        translateAnimation.setFillAfter(true);
        share_zu.startAnimation(translateAnimation);
    }
    public void translate2() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,4.0f,Animation.RELATIVE_TO_SELF,0.0f);
        translateAnimation.setDuration(400);
        translateAnimation.setFillAfter(true);
        translateAnimation.setRepeatMode(RotateAnimation.RESTART);
        friends.startAnimation(translateAnimation);
    }
    public void translate3() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,4.0f,Animation.RELATIVE_TO_SELF,0.0f);
        translateAnimation.setDuration(400);
        translateAnimation.setRepeatMode(RotateAnimation.RESTART);
        translateAnimation.setFillAfter(true);
        zc_mdm.startAnimation(translateAnimation);
    }
    /**
     * Moves the close button up from twice its height below, starting after a 900 ms delay.
     */
    public void translate4() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,Animation
                .RELATIVE_TO_SELF,0.0f,Animation
                .RELATIVE_TO_SELF,2.0f,Animation.RELATIVE_TO_SELF,0.0f);
        translateAnimation.setDuration(400);
        translateAnimation.setStartOffset(900);
        translateAnimation.setRepeatMode(RotateAnimation.RESTART);
        translateAnimation.setFillAfter(true);
        close.startAnimation(translateAnimation);
    }
    /**
     * This copy tilts the footer's share button, not the activity's image, and rotate2 turns it
     * back when the popup is dismissed.
     */
    public void rotate1() {
        RotateAnimation rotateAnimation = new RotateAnimation(0,-23,RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setDuration(100);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        layout_bottom_share.startAnimation(rotateAnimation);
    }

    public void rotate2() {
        RotateAnimation rotateAnimation = new RotateAnimation(-23,0,RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setDuration(100);
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        layout_bottom_share.startAnimation(rotateAnimation);
    }
}
