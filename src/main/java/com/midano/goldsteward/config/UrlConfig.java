/*
 * Fixed service addresses as string constants: some complete, some ending in an open query
 * parameter to append to, and one a format template. No method here reads or combines them, so
 * callers build the final address.
 */
package com.midano.goldsteward.config;

public class UrlConfig {


    /**
     * Base address with no trailing slash, unlike PHOTO_URI, so a path appended to it needs its
     * own leading slash.
     */
    public static final String URI = "https://wallet.example";


    public static final String URI2 = "http://service.example/YD_WebServe.asmx/YD_InterfaceEnc";


    public static final String TYJK = "http://app.example/onlinepay/Trade_$PAY_APP.action";

    public static final String TYyljy = "http://tunnel.example/onlinepay7/Trade_$PAY_T0_29_KJ.action";


    public static final String xieyi = "http://wallet.example/weixin/ym-protocol.html";


    public  static final String ylms = "http://pages.example/fuyidai/ylms.html";

    public static final String about  = "http://pages.example/fuyidai/aboutUs.html";

    /**
     * Ends in a slash, so a relative path is concatenated directly.
     */
    public static final String PHOTO_URI = "http://service.example/";
    /* ================ 贷款 ============== **/
    public static final String daikuan = "http://loans.example/wswd/managePL.html?merchantId=";

    /**
     * Like daikuan above, it ends in merchantId= with no value, so the merchant id has to be
     * appended as text for the request to carry it.
     */
    public static final String xinyongka = "http://loans.example/wswd/manageCredit.html?merchantId=";

    public static final String newTYJK = "https://wallet.example/api/v1/pay/passivePay";

    public static final String ZHIFU = "zhifu";
    public static final int nu2 = 456;

    //微信跳转URL
    public static final String Z_OR_W = "http://wx.example/onlinepay/wxZfbPay.jsp?name=%s&money=%s&payurl=%s&type=%s";
    public static final String help = "http://wallet.example/weixin/help.html";

    /**
     * These addresses carry a percent-escaped target path and end in an escaped, empty s
     * parameter, so the suffix must be appended by concatenation. Passing them to String.format
     * would read sequences such as %2F as format specifiers and throw.
     */
    public static final String FEIDAI_DK = "http://apply.example/agree.html?g=%2Floan%2Fapply.html%3Fl%3D5%26s%3D";
    public static final String PUFA_DK = "http://apply.example/agree.html?g=%2Floan%2Fapply.html%3Fl%3D11%26s%3D";
    public static final String PUFA_XYK = "https://ecentre.spdbccc.com.cn/creditcard/indexActivity.htm?data=YOUR_PARTNER_ID";
    public static final String PINGAN_DK = "http://apply.example/agree.html?g=%2Fpgan%2Fidai.html%3Fl%3D8%26s%3D";
    public static final String PINGAN_XYK = "http://apply.example/agree.html?g=%2Fcredit%2Fapply.html%3Fcid%3D7%26s%3D";
    public static final String XINGYE_XYK = "http://apply.example/agree.html?g=%2Fcredit%2Fapply.html%3Fcid%3D1%26s%3D";
    public static final String MINGSHENG_XYK = "https://creditcard.cmbc.com.cn/online/mobile/index.aspx?tradeFrom=YOUR_TRADE_FROM&EnStr=YOUR_EN_STR&jg=YOUR_JG&jgEnStr=YOUR_JG_EN_STR";
    public static final String ZHAOSHANG_XYK = "http://apply.example/agree.html?g=%2Fcredit%2Fapply.html%3Fcid%3D5%26s%3D";
    public static final String JIAOTONG_XYK = "http://apply.example/agree.html?g=%2Fcredit%2Fapply.html%3Fcid%3D2%26s%3D";
    public static final String GUANGDA_XYK = "http://apply.example/agree.html?g=%2Fcredit%2Fapply.html%3Fcid%3D8%26s%3D";
    public static final String GUANGZHOU_XYK = "http://apply.example/agree.html?g=%2Fcredit%2Fapply.html%3Fcid%3D4%26s%3D";
    public static final String SHANGHAI_XYK = "http://apply.example/agree.html?g=%2Fcredit%2Fapply.html%3Fcid%3D19%26s%3D";



}
