package com.midano.goldsteward.bean;

import cn.qqtheme.framework.entity.Province;

/**
 *
 * 我的省级自定义Bean
 */
public class MyProviceBean extends Province {
}
