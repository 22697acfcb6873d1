/*
 * Serializable but with no fields, so instances carry no data.
 */
package com.midano.goldsteward.mine.model;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
}
