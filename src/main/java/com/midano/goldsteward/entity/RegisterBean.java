/*
 * Immutable holder for three query values, set once in the constructor and read through getters;
 * changing any value needs a new instance.
 */
package com.midano.goldsteward.entity;

/** 查询支行的条件：银行名称、城市、区县 */
public class RegisterBean {
    private String bankName, cityName, areaName;

    public RegisterBean(String bankName, String cityName, String areaName) {
        this.bankName = bankName;
        this.cityName = cityName;
        this.areaName = areaName;
    }

    public String getBankName() { return bankName; }
    public String getCityName() { return cityName; }
    public String getAreaName() { return areaName; }
}
