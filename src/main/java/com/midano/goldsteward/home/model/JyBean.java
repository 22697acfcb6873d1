package com.midano.goldsteward.home.model;

// 下单请求（IMainFgData、IylData 的参数）
public class JyBean {
}
