/*
 * Stores the logged-in user's profile and tokens as strings in the private preferences file
 * userPraises, reads them back, and wipes the file. save writes every profile field plus the
 * tokens, save2 writes the profile without them, saveKey writes just the tokens and a time, and
 * saveIsRember writes one flag. read and readMap rebuild the values with a default for every
 * missing key and turn the numeric ones back into numbers, so what they return depends on which
 * save ran before. Apart from clearData, each method uses the Context given to the constructor.
 */
package com.midano.goldsteward.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.midano.goldsteward.Other.model.LoginInfoBean;

import java.util.HashMap;
import java.util.Map;

public class PersonType {
    /**
     * Needed by every method but clearData, and left null by the no-arg constructor, so those
     * methods then throw NullPointerException.
     */
    private Context context;
    public PersonType(){}
    public PersonType(Context context){
        this.context = context;
    }

    /**
     * Writes the two tokens and the time under their own keys, replacing any values save stored
     * there, and leaves all other keys as they are.
     */
    public void saveKey(String accessToken,String secretKey,String time) {
        SharedPreferences sp = context.getSharedPreferences("userPraises", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("secretKey", secretKey);
        editor.putString("accessToken", accessToken);
        editor.putString("time", time);
        // commit writes to disk synchronously and returns whether it succeeded; the result is
        // ignored here, as in the other methods.
        editor.commit();
    }

    /**
     * Stores one string under the key is, which neither save method touches.
     */
    public void saveIsRember(String is) {
        SharedPreferences sp = context.getSharedPreferences("userPraises", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("is", is);
        editor.commit();
    }
    /**
     * Same as save except that secretKey and accessToken are not written, so tokens stored earlier
     * by save or saveKey survive a profile refresh.
     */
    public void save2(LoginInfoBean loginInfoBean) {
        SharedPreferences sp = context.getSharedPreferences("userPraises",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Numeric values become text by concatenation with the empty string; a null object here
        // would be stored as the text null, which read later fails to parse.
        editor.putString("merchantId", loginInfoBean.getData().getMerchantId()+"");
        editor.putString("name", loginInfoBean.getData().getName());
        editor.putString("phone", loginInfoBean.getData().getPhone());
        editor.putString("storeId",  loginInfoBean.getData().getStoreId()+"");
        editor.putString("cashierId",  loginInfoBean.getData().getCashier()+"");
        editor.putString("userType", loginInfoBean.getData().getUserType());
        editor.putString("auditState", loginInfoBean.getData().getAuditState()+"");
        editor.putString("level", loginInfoBean.getData().getLevel()+"");
        editor.putString("recommendphone", loginInfoBean.getData().getRecommendphone());
        editor.putString("alias", loginInfoBean.getData().getAlias());
        editor.putString("promoLimit", loginInfoBean.getData().getPromoLimit()+"");
        editor.putString("idCardNo", loginInfoBean.getData().getIdCardNo());
        editor.putString("settleAccount", loginInfoBean.getData().getSettleAccount());
        editor.putString("recommendName", loginInfoBean.getData().getRecommendName());
        editor.putString("star", loginInfoBean.getData().getStar()+"");
        editor.putString("credit", loginInfoBean.getData().getCredit()+"");
        editor.commit();
    }

    /**
     * Writes the whole login payload, tokens included, in one commit. getData() must be non-null,
     * or the first put throws NullPointerException.
     */
    public void save(LoginInfoBean loginInfoBean) {
        SharedPreferences sp = context.getSharedPreferences("userPraises",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("merchantId", loginInfoBean.getData().getMerchantId()+"");
        editor.putString("name", loginInfoBean.getData().getName());
        editor.putString("phone", loginInfoBean.getData().getPhone());
        editor.putString("storeId",  loginInfoBean.getData().getStoreId()+"");
        editor.putString("cashierId",  loginInfoBean.getData().getCashier()+"");
        editor.putString("userType", loginInfoBean.getData().getUserType());
        editor.putString("auditState", loginInfoBean.getData().getAuditState()+"");
        editor.putString("level", loginInfoBean.getData().getLevel()+"");
        editor.putString("recommendphone", loginInfoBean.getData().getRecommendphone());
        editor.putString("alias", loginInfoBean.getData().getAlias());
        editor.putString("secretKey", loginInfoBean.getData().getSecretKey());
        editor.putString("idCardNo", loginInfoBean.getData().getIdCardNo());
        editor.putString("promoLimit", loginInfoBean.getData().getPromoLimit()+"");
        editor.putString("settleAccount", loginInfoBean.getData().getSettleAccount());
        editor.putString("recommendName", loginInfoBean.getData().getRecommendName());
        editor.putString("accessToken", loginInfoBean.getData().getAccessToken());
        editor.putString("star", loginInfoBean.getData().getStar()+"");
        editor.putString("credit", loginInfoBean.getData().getCredit()+"");
        editor.commit();
    }

    /**
     * Returns the stored values as strings, keyed like the preferences, with 0 or the empty string
     * for any missing key.
     */
    public Map<String, String> readMap() {
        Map<String, String> map = new HashMap<String, String>();
        LoginInfoBean loginInfoBean = new LoginInfoBean();
        SharedPreferences sp = context.getSharedPreferences("userPraises",
                Context.MODE_PRIVATE);
        map.put("merchantId", sp.getString("merchantId", "0"));
        map.put("name", sp.getString("name", ""));
        map.put("storeId", sp.getString("storeId", "0"));
        map.put("cashierId", sp.getString("cashierId", "0"));
        map.put("phone", sp.getString("phone", ""));
        map.put("userType", sp.getString("userType", "0"));
        map.put("auditState", sp.getString("auditState", "0"));
        map.put("level", sp.getString("level", "0"));
        // Defaults to 0 here but to the empty string in read.
        map.put("recommendphone", sp.getString("recommendphone", "0"));
        map.put("alias", sp.getString("alias", ""));
        map.put("accessToken", sp.getString("accessToken", ""));
        map.put("secretKey", sp.getString("secretKey", ""));
        map.put("idCardNo", sp.getString("idCardNo", ""));
        map.put("settleAccount", sp.getString("settleAccount", ""));
        map.put("recommendName", sp.getString("recommendName", ""));
        map.put("star", sp.getString("star", "0"));
        map.put("credit", sp.getString("credit", "0"));
        map.put("secretKey", sp.getString("secretKey", ""));
        map.put("promoLimit", sp.getString("promoLimit", "0"));

        // These conversions run before the map is returned, so a stored numeric value that is not
        // a whole number, such as the text null, makes this method throw NumberFormatException.
        LoginInfoBean.DataBean dataBean = new LoginInfoBean.DataBean();
        dataBean.setMerchantId(Integer.valueOf(map.get("merchantId")));
        dataBean.setName(map.get("name"));
        dataBean.setStoreId(Integer.valueOf(map.get("storeId")));
        dataBean.setCashier(Integer.valueOf(map.get("cashierId")));
        dataBean.setPhone(map.get("phone"));
        dataBean.setUserType(map.get("userType"));
        dataBean.setAuditState(Integer.valueOf(map.get("auditState")));
        dataBean.setLevel(Integer.valueOf(map.get("level")));
        dataBean.setRecommendphone(map.get("recommendphone"));
        dataBean.setRecommendName(map.get("recommendName"));
        dataBean.setAlias(map.get("alias"));
        dataBean.setPromoLimit(Integer.valueOf(map.get("promoLimit")));
        dataBean.setIdCardNo(map.get("idCardNo"));
        dataBean.setSettleAccount(map.get("settleAccount"));
        dataBean.setSecretKey(map.get("secretKey"));
        dataBean.setAccessToken(map.get("accessToken"));
        dataBean.setStar(Integer.valueOf(map.get("star")));
        // credit is parsed as a decimal, so a stored 12.5 reads back as 12.5, while the other
        // numeric keys must hold whole numbers.
        dataBean.setCredit(Double.valueOf(map.get("credit")));
        loginInfoBean.setData(dataBean);

        return map;
    }
    // 从sharedpreferences中读出登录信息
    public LoginInfoBean read() {
        // Every profile key is read with a default, so on a fresh install merchantId, storeId and
        // cashierId come back as 0 and name as the empty string rather than null.
        Map<String, String> map = new HashMap<String, String>();
        LoginInfoBean loginInfoBean = new LoginInfoBean();
        SharedPreferences sp = context.getSharedPreferences("userPraises",
                Context.MODE_PRIVATE);
        map.put("merchantId", sp.getString("merchantId", "0"));
        map.put("name", sp.getString("name", ""));
        map.put("storeId", sp.getString("storeId", "0"));
        map.put("cashierId", sp.getString("cashierId", "0"));
        map.put("phone", sp.getString("phone", ""));
        map.put("userType", sp.getString("userType", "0"));
        map.put("auditState", sp.getString("auditState", "0"));
        map.put("level", sp.getString("level", "0"));
        map.put("recommendphone", sp.getString("recommendphone", ""));
        map.put("alias", sp.getString("alias", ""));
        map.put("accessToken", sp.getString("accessToken", ""));
        map.put("secretKey", sp.getString("secretKey", ""));
        map.put("idCardNo", sp.getString("idCardNo", ""));
        map.put("settleAccount", sp.getString("settleAccount", ""));
        map.put("recommendName", sp.getString("recommendName", ""));
        map.put("is", sp.getString("is",""));
        map.put("star", sp.getString("star", "0"));
        map.put("credit", sp.getString("credit", "0"));
        map.put("promoLimit", sp.getString("promoLimit", "0"));

        // Each Integer.valueOf throws NumberFormatException for text that isn't a whole number,
        // for example a level saved as 2.0, so read fails as a whole instead of skipping that
        // field.
        LoginInfoBean.DataBean dataBean = new LoginInfoBean.DataBean();
        dataBean.setPromoLimit(Integer.valueOf(map.get("promoLimit")));
        dataBean.setMerchantId(Integer.valueOf(map.get("merchantId")));
        dataBean.setName(map.get("name"));
        dataBean.setStoreId(Integer.valueOf(map.get("storeId")));
        dataBean.setCashier(Integer.valueOf(map.get("cashierId")));
        dataBean.setPhone(map.get("phone"));
        dataBean.setUserType(map.get("userType"));
        dataBean.setAuditState(Integer.valueOf(map.get("auditState")));
        dataBean.setLevel(Integer.valueOf(map.get("level")));
        dataBean.setRecommendphone(map.get("recommendphone"));
        dataBean.setRecommendName(map.get("recommendName"));
        dataBean.setAlias(map.get("alias"));
        dataBean.setIdCardNo(map.get("idCardNo"));
        dataBean.setSettleAccount(map.get("settleAccount"));
        dataBean.setSecretKey(map.get("secretKey"));
        dataBean.setAccessToken(map.get("accessToken"));
        dataBean.setStar(Integer.valueOf(map.get("star")));
        dataBean.setCredit(Double.valueOf(map.get("credit")));

        // The returned bean is new on each call, and changing it does not update the stored
        // preferences until save or save2 runs again.
        loginInfoBean.setData(dataBean);
        return loginInfoBean;
    }

    //清空数据
    public void clearData(Context context){
        // Uses the Context passed in rather than the field, so this works on an instance made with
        // the no-arg constructor.
        SharedPreferences sp = context.getSharedPreferences("userPraises",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // clear removes every key in userPraises, including the tokens and the is flag, so read
        // afterwards returns only defaults.
        editor.clear();
        editor.commit();
    }

}
