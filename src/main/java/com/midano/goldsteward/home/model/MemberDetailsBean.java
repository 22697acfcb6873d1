/*
 * Holds a response with a message, a state string, an integer code and a list of member entries,
 * each entry a DataBean of merchant, account and audit fields. Both classes are plain get/set
 * holders with no logic, so every value is exactly what was set or filled in by whatever populates
 * them. Both implement Serializable, so a whole response, entries included, can be written as one
 * object graph.
 */
package com.midano.goldsteward.home.model;

import java.io.Serializable;
import java.util.List;

public class MemberDetailsBean implements Serializable{

    private String message;
    private String state;
    /**
     * A primitive int, so it reads 0 when never set rather than null.
     */
    private int code;
    /**
     * Serializing the whole bean also needs the runtime List implementation to be serializable; a
     * null list serializes as null. Callers should expect getData() to return null when no list
     * was set.
     */
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Must implement Serializable itself, because the outer bean's list holds these entries and
     * writing the outer bean writes each element; without it serialization would throw
     * NotSerializableException.
     */
    public static class DataBean implements Serializable{

        /**
         * Fields typed Object carry no declared type, so callers must check or cast the runtime
         * value before using it as a string or number.
         */
        private Object accountBank;
        private Object idCardNo;
        /**
         * Like indirect, a primitive int that defaults to 0 when unset, so an unset state and a
         * state of 0 cannot be told apart.
         */
        private int auditState;
        /**
         * Times and phone are kept as raw strings; no parsing or validation happens here.
         */
        private String createTime;
        private String phone;
        private Object accountBankCode;
        private Object settleAccount;
        private Object accountBranchBankCode;
        private String fictitiousPerson;
        private Object city;
        private Object reserveNumber;
        private Object accountName;
        private Object manageType;
        private Object address;
        private Object licenseNumber;
        private Object accountBranchBank;
        private Object province;
        private Object accountType;
        private String merchantName;
        private Object merchantId;
        private Object licenseType;

        public int getIndirect() {
            return indirect;
        }

        public void setIndirect(int indirect) {
            this.indirect = indirect;
        }

        /**
         * Declared after its accessors, which Java allows since members may appear in any order
         * within a class.
         */
        private int indirect;

        public Object getAccountBank() {
            return accountBank;
        }

        public void setAccountBank(Object accountBank) {
            this.accountBank = accountBank;
        }

        public Object getIdCardNo() {
            return idCardNo;
        }

        public void setIdCardNo(Object idCardNo) {
            this.idCardNo = idCardNo;
        }

        /**
         * Returns the raw audit code; what each value means is not defined in this class.
         */
        public int getAuditState() {
            return auditState;
        }

        public void setAuditState(int auditState) {
            this.auditState = auditState;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public Object getAccountBankCode() {
            return accountBankCode;
        }

        public void setAccountBankCode(Object accountBankCode) {
            this.accountBankCode = accountBankCode;
        }

        public Object getSettleAccount() {
            return settleAccount;
        }

        public void setSettleAccount(Object settleAccount) {
            this.settleAccount = settleAccount;
        }

        public Object getAccountBranchBankCode() {
            return accountBranchBankCode;
        }

        public void setAccountBranchBankCode(Object accountBranchBankCode) {
            this.accountBranchBankCode = accountBranchBankCode;
        }

        public String getFictitiousPerson() {
            return fictitiousPerson;
        }

        public void setFictitiousPerson(String fictitiousPerson) {
            this.fictitiousPerson = fictitiousPerson;
        }

        public Object getCity() {
            return city;
        }

        public void setCity(Object city) {
            this.city = city;
        }

        public Object getReserveNumber() {
            return reserveNumber;
        }

        public void setReserveNumber(Object reserveNumber) {
            this.reserveNumber = reserveNumber;
        }

        public Object getAccountName() {
            return accountName;
        }

        public void setAccountName(Object accountName) {
            this.accountName = accountName;
        }

        public Object getManageType() {
            return manageType;
        }

        public void setManageType(Object manageType) {
            this.manageType = manageType;
        }

        public Object getAddress() {
            return address;
        }

        public void setAddress(Object address) {
            this.address = address;
        }

        public Object getLicenseNumber() {
            return licenseNumber;
        }

        public void setLicenseNumber(Object licenseNumber) {
            this.licenseNumber = licenseNumber;
        }

        public Object getAccountBranchBank() {
            return accountBranchBank;
        }

        public void setAccountBranchBank(Object accountBranchBank) {
            this.accountBranchBank = accountBranchBank;
        }

        public Object getProvince() {
            return province;
        }

        public void setProvince(Object province) {
            this.province = province;
        }

        public Object getAccountType() {
            return accountType;
        }

        public void setAccountType(Object accountType) {
            this.accountType = accountType;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public Object getMerchantId() {
            return merchantId;
        }

        public void setMerchantId(Object merchantId) {
            this.merchantId = merchantId;
        }

        /**
         * Last accessor pair; like the others it stores and returns the value unchanged, with no
         * null check.
         */
        public Object getLicenseType() {
            return licenseType;
        }

        public void setLicenseType(Object licenseType) {
            this.licenseType = licenseType;
        }
    }
}
