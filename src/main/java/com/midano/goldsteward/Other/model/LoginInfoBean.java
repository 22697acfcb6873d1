/*
 * Holds the parsed login reply: a status code, a server message and, on success, the merchant's
 * account data. Gson fills the fields by matching their names to JSON keys, so renaming a field
 * leaves that value at its default. The outer class and DataBean are both Serializable, which
 * LoginActivity relies on when it puts the bean into an intent extra after handing it to
 * PersonType.
 */
package com.midano.goldsteward.Other.model;

import java.io.Serializable;

public class LoginInfoBean implements Serializable {
    /**
     * LoginActivity treats zero as success and shows message for any other value.
     */
    private int code;
    private String message;
    /**
     * Null when the reply has no data object; LoginActivity treats that as failure even when the
     * code is 0.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * This is the only setter on the outer class, so code and message come only from parsing.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every field here has a getter and a setter, so an instance can be built or edited in code as
     * well as by Gson.
     */
    public static class DataBean implements Serializable {
        /**
         * LoginActivity saves this under the int key "ID" in the "main" preferences.
         */
        private int merchantId;
        private String name;
        private String phone;
        private int storeId;
        /**
         * This field and the other int fields read as 0 when the key is missing from the reply,
         * which looks the same as a real 0.
         */
        private int cashier;
        /**
         * String fields stay null when the reply lacks them.
         */
        private String userType;
        private int auditState;
        private int level;
        private String recommendphone;
        private String recommendName;
        private String alias;
        private int promoLimit;
        private String idCardNo;
        private String settleAccount;
        private String secretKey;
        private String accessToken;
        private int star;
        /**
         * This is the only fractional field; Gson reads the JSON number into it directly.
         */
        private double credit;

        public int getMerchantId() {
            return merchantId;
        }

        public void setMerchantId(int merchantId) {
            this.merchantId = merchantId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getStoreId() {
            return storeId;
        }

        public void setStoreId(int storeId) {
            this.storeId = storeId;
        }

        public int getCashier() {
            return cashier;
        }

        public void setCashier(int cashier) {
            this.cashier = cashier;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public int getAuditState() {
            return auditState;
        }

        public void setAuditState(int auditState) {
            this.auditState = auditState;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getRecommendphone() {
            return recommendphone;
        }

        public void setRecommendphone(String recommendphone) {
            this.recommendphone = recommendphone;
        }

        public String getRecommendName() {
            return recommendName;
        }

        public void setRecommendName(String recommendName) {
            this.recommendName = recommendName;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public int getPromoLimit() {
            return promoLimit;
        }

        public void setPromoLimit(int promoLimit) {
            this.promoLimit = promoLimit;
        }

        public String getIdCardNo() {
            return idCardNo;
        }

        public void setIdCardNo(String idCardNo) {
            this.idCardNo = idCardNo;
        }

        public String getSettleAccount() {
            return settleAccount;
        }

        public void setSettleAccount(String settleAccount) {
            this.settleAccount = settleAccount;
        }

        public String getSecretKey() {
            return secretKey;
        }

        public void setSecretKey(String secretKey) {
            this.secretKey = secretKey;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public double getCredit() {
            return credit;
        }

        public void setCredit(double credit) {
            this.credit = credit;
        }
    }
}
