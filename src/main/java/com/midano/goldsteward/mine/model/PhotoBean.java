package com.midano.goldsteward.mine.model;

/**
 * Argument of ICheckUpdate.IRateData and IManageMentData.setCard, neither of which has a caller.
 */
public class PhotoBean {
}
