/*
 * Models the merchant info reply: a code, then data holding one payMerchant record and a list of
 * attachments with a name and url each. Gson fills fields by name, so each field name must equal
 * its JSON key. UserInfoSp saves a whole instance as JSON for a form draft and reads it back,
 * adding empty data and payMerchant objects when they are absent. Every class here is
 * Serializable, so the nested objects can be serialized as one piece.
 */
package com.midano.goldsteward.entity;

import java.io.Serializable;
import java.util.List;

/** 商户信息（/api/v1/merchant/info）：实名资料与附件 */
public class payMerchant implements Serializable {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }
    /**
     * UserInfoSp.read calls this to replace a missing data object.
     */
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        private PayMerchantBean payMerchant;
        private List<PayAttachmentsBean> payAttachments;

        public PayMerchantBean getPayMerchant() { return payMerchant; }
        public void setPayMerchant(PayMerchantBean payMerchant) { this.payMerchant = payMerchant; }
        /**
         * There is no setter, so payAttachments comes only from parsing and stays null when
         * absent, even after UserInfoSp.read.
         */
        public List<PayAttachmentsBean> getPayAttachments() { return payAttachments; }

        public static class PayMerchantBean implements Serializable {
            /**
             * These ints, along with credit, phone, accountName and cardDoctorTime, have getters
             * only, so only deserialization sets them; the ints read as 0 when missing.
             */
            private int auditState, level, cardDoctor, star;
            private double credit;
            /**
             * Every field from idCardNo onward in this list has a setter, so code can fill them
             * before UserInfoSp.save.
             */
            private String phone, accountName, cardDoctorTime, idCardNo, fictitiousPerson, reserveNumber,
                    address, settleAccount, province, city, accountBank, accountBankCode,
                    accountBranchBank, accountBranchBankCode;

            public int getAuditState() { return auditState; }
            public int getLevel() { return level; }
            public int getCardDoctor() { return cardDoctor; }
            public int getStar() { return star; }
            public double getCredit() { return credit; }
            public String getPhone() { return phone; }
            public String getAccountName() { return accountName; }
            public String getCardDoctorTime() { return cardDoctorTime; }
            public String getIdCardNo() { return idCardNo; }
            public void setIdCardNo(String idCardNo) { this.idCardNo = idCardNo; }
            public String getFictitiousPerson() { return fictitiousPerson; }
            public void setFictitiousPerson(String fictitiousPerson) { this.fictitiousPerson = fictitiousPerson; }
            public String getReserveNumber() { return reserveNumber; }
            public void setReserveNumber(String reserveNumber) { this.reserveNumber = reserveNumber; }
            public String getAddress() { return address; }
            public void setAddress(String address) { this.address = address; }
            public String getSettleAccount() { return settleAccount; }
            public void setSettleAccount(String settleAccount) { this.settleAccount = settleAccount; }
            public String getProvince() { return province; }
            public void setProvince(String province) { this.province = province; }
            public String getCity() { return city; }
            public void setCity(String city) { this.city = city; }
            public String getAccountBank() { return accountBank; }
            public void setAccountBank(String accountBank) { this.accountBank = accountBank; }
            /**
             * Bank name and bank code are separate fields with separate setters, so updating one
             * leaves the other as it was.
             */
            public String getAccountBankCode() { return accountBankCode; }
            public void setAccountBankCode(String accountBankCode) { this.accountBankCode = accountBankCode; }
            public String getAccountBranchBank() { return accountBranchBank; }
            public void setAccountBranchBank(String accountBranchBank) { this.accountBranchBank = accountBranchBank; }
            public String getAccountBranchBankCode() { return accountBranchBankCode; }
            public void setAccountBranchBankCode(String accountBranchBankCode) { this.accountBranchBankCode = accountBranchBankCode; }
        }

        /**
         * One attachment, holding a name and a url that only parsing sets.
         */
        public static class PayAttachmentsBean implements Serializable {
            private String name;
            private String url;

            public String getName() { return name; }
            public String getUrl() { return url; }
        }
    }
}
