/*
 * Models a reply shaped like the sample in the comment below: an outer envelope with a message, a
 * state letter and a numeric code, plus a list of DataBean records, one per transaction. Both
 * classes are plain holders whose getters and setters only store and return fields. Each
 * implements Serializable, so the reply and its list can be serialized together.
 */
package com.midano.goldsteward.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so instances start empty and are filled only through setters.
 */
public class TransBeans implements Serializable{

    /**
     * message : 2308147932749983930
     * state : S
     * code : 100000
     * data : [{...}]
     */

    private String message;
    /**
     * state is text such as S in the sample, not an enum, so comparisons have to use equals on the
     * exact string.
     */
    private String state;
    /**
     * code is a primitive int, so if it is never set it stays 0, which cannot be told apart from a
     * real 0.
     */
    private int code;
    /**
     * data is null until setData runs, so iterating getData() before that throws
     * NullPointerException.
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
     * One transaction record. Fields the sample shows as null are typed Object, so they keep
     * whatever value they are given without conversion, and reading them means checking the
     * runtime type.
     */
    public static class DataBean implements Serializable{
        /**
         * route_order_no : null
         * trade_state : WAIT_FOR_PAY
         * merchant_name
         * goods_name
         * remarks : null
         * cashier_id : null
         * recharge_merchant_no
         * failreason : null
         * route_serial_no : null
         * serial_no
         * id
         * order_no
         * client_type : OTHER
         * pay_type : ALIPAY
         * pay_way : barcode
         * is_settled : null
         * trade_time : 2018-03-17 20:52:46
         * merchant_poundage : null
         * associator_id : null
         * route_merchant_no
         * settle_type : D1
         * merchant_no
         * discount_money : null
         * trade_money : 0.03
         * real_trade_money : 0.01
         * route_no : 1005
         * store_id : null
         * pay_time : null
         * device_no
         * scan_type : 0
         * route_poundage : null
         * refund_money : null
         * qrcode_id : null
         * platform_poundage : null
         */

        private String merchant_name;
        private String goods_name;
        private String order_no;
        /**
         * id is a primitive int, so an unset id reads as 0.
         */
        private int id;
        /**
         * trade_state holds status text such as WAIT_FOR_PAY, kept as a raw string.
         */
        private String trade_state;

        private String recharge_merchant_no;

        private String client_type;
        private String pay_type;
        private String pay_way;

        /**
         * trade_time stays text in the sample's yyyy-MM-dd HH:mm:ss layout. Comparing times needs
         * parsing first, though string order matches time order in that fixed layout.
         */
        private String trade_time;
        private String route_merchant_no;
        private String settle_type;
        private String merchant_no;
        /**
         * Amounts are binary doubles, so values like the sample's 0.03 are not exact; round when
         * displaying or summing, since for example 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double trade_money;
        /**
         * real_trade_money can differ from trade_money, as in the sample with 0.03 and 0.01;
         * nothing here links the two.
         */
        private double real_trade_money;
        /**
         * route_no and scan_type are strings although the sample shows numbers like 1005 and 0, so
         * compare them as text, e.g. "0".equals(scan_type).
         */
        private String route_no;
        private String device_no;
        private String scan_type;

        /**
         * Serializing a DataBean fails with NotSerializableException if any of these Object fields
         * holds a value that isn't Serializable.
         */
        private Object route_order_no;
        private Object remarks;
        private Object cashier_id;
        private Object failreason;
        private Object route_serial_no;
        private Object is_settled;
        private Object merchant_poundage;
        private Object associator_id;
        private Object discount_money;
        private Object store_id;
        private Object pay_time;
        private Object route_poundage;
        private Object refund_money;
        private Object qrcode_id;
        private Object platform_poundage;
        /**
         * serial_no is typed String, unlike the Object fields above it, so a non-text value can't
         * be assigned to it.
         */
        private String serial_no;

        public Object getRoute_order_no() {
            return route_order_no;
        }

        public void setRoute_order_no(Object route_order_no) {
            this.route_order_no = route_order_no;
        }

        public String getTrade_state() {
            return trade_state;
        }

        public void setTrade_state(String trade_state) {
            this.trade_state = trade_state;
        }

        public String getMerchant_name() {
            return merchant_name;
        }

        public void setMerchant_name(String merchant_name) {
            this.merchant_name = merchant_name;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public Object getRemarks() {
            return remarks;
        }

        public void setRemarks(Object remarks) {
            this.remarks = remarks;
        }

        public Object getCashier_id() {
            return cashier_id;
        }

        public void setCashier_id(Object cashier_id) {
            this.cashier_id = cashier_id;
        }

        public String getRecharge_merchant_no() {
            return recharge_merchant_no;
        }

        public void setRecharge_merchant_no(String recharge_merchant_no) {
            this.recharge_merchant_no = recharge_merchant_no;
        }

        public Object getFailreason() {
            return failreason;
        }

        public void setFailreason(Object failreason) {
            this.failreason = failreason;
        }

        public Object getRoute_serial_no() {
            return route_serial_no;
        }

        public void setRoute_serial_no(Object route_serial_no) {
            this.route_serial_no = route_serial_no;
        }

        public String getSerial_no() {
            return serial_no;
        }

        public void setSerial_no(String serial_no) {
            this.serial_no = serial_no;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public int getId() {
            return id;
        }

        /**
         * Setters store the value without validation, so negative or duplicate ids are accepted.
         */
        public void setId(int id) {
            this.id = id;
        }

        public String getClient_type() {
            return client_type;
        }

        public void setClient_type(String client_type) {
            this.client_type = client_type;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getPay_way() {
            return pay_way;
        }

        public void setPay_way(String pay_way) {
            this.pay_way = pay_way;
        }

        public Object getIs_settled() {
            return is_settled;
        }

        public void setIs_settled(Object is_settled) {
            this.is_settled = is_settled;
        }

        public String getTrade_time() {
            return trade_time;
        }

        public void setTrade_time(String trade_time) {
            this.trade_time = trade_time;
        }

        public Object getMerchant_poundage() {
            return merchant_poundage;
        }

        public void setMerchant_poundage(Object merchant_poundage) {
            this.merchant_poundage = merchant_poundage;
        }

        public Object getAssociator_id() {
            return associator_id;
        }

        public void setAssociator_id(Object associator_id) {
            this.associator_id = associator_id;
        }

        public String getRoute_merchant_no() {
            return route_merchant_no;
        }

        public void setRoute_merchant_no(String route_merchant_no) {
            this.route_merchant_no = route_merchant_no;
        }

        public String getSettle_type() {
            return settle_type;
        }

        public void setSettle_type(String settle_type) {
            this.settle_type = settle_type;
        }

        public String getMerchant_no() {
            return merchant_no;
        }

        public void setMerchant_no(String merchant_no) {
            this.merchant_no = merchant_no;
        }

        public Object getDiscount_money() {
            return discount_money;
        }

        public void setDiscount_money(Object discount_money) {
            this.discount_money = discount_money;
        }

        /**
         * Returns the primitive value, 0.0 when never set, so a missing amount and a real zero
         * look the same.
         */
        public double getTrade_money() {
            return trade_money;
        }

        public void setTrade_money(double trade_money) {
            this.trade_money = trade_money;
        }

        public double getReal_trade_money() {
            return real_trade_money;
        }

        public void setReal_trade_money(double real_trade_money) {
            this.real_trade_money = real_trade_money;
        }

        public String getRoute_no() {
            return route_no;
        }

        public void setRoute_no(String route_no) {
            this.route_no = route_no;
        }

        /**
         * store_id and cashier_id are Object rather than numbers, so comparing them to an int
         * needs a type check and conversion first.
         */
        public Object getStore_id() {
            return store_id;
        }

        public void setStore_id(Object store_id) {
            this.store_id = store_id;
        }

        /**
         * pay_time is an Object, unlike trade_time, and was null in the sample for a record still
         * waiting for payment.
         */
        public Object getPay_time() {
            return pay_time;
        }

        public void setPay_time(Object pay_time) {
            this.pay_time = pay_time;
        }

        public String getDevice_no() {
            return device_no;
        }

        public void setDevice_no(String device_no) {
            this.device_no = device_no;
        }

        public String getScan_type() {
            return scan_type;
        }

        public void setScan_type(String scan_type) {
            this.scan_type = scan_type;
        }

        public Object getRoute_poundage() {
            return route_poundage;
        }

        public void setRoute_poundage(Object route_poundage) {
            this.route_poundage = route_poundage;
        }

        /**
         * refund_money is Object, not double, so it can't be added to trade_money without
         * converting it first.
         */
        public Object getRefund_money() {
            return refund_money;
        }

        public void setRefund_money(Object refund_money) {
            this.refund_money = refund_money;
        }

        public Object getQrcode_id() {
            return qrcode_id;
        }

        public void setQrcode_id(Object qrcode_id) {
            this.qrcode_id = qrcode_id;
        }

        /**
         * The three poundage fields are Object as well, so any arithmetic over them needs the same
         * conversion as refund_money.
         */
        public Object getPlatform_poundage() {
            return platform_poundage;
        }

        public void setPlatform_poundage(Object platform_poundage) {
            this.platform_poundage = platform_poundage;
        }
    }
}
