package com.midano.goldsteward.mine.model;

/**
 * Request for the rate query (ICheckUpdate.IRateData) and the card setting of IManageMentData.
 */
public class PhotoBean {
    public String merchantId;
}
