package com.melrerex.hbx.config;

public class ShopModuleHttp extends ServerAddress{

    /**
     * Fixed when this class initializes, from whatever HTTP_PRE holds at that moment.
     */
    public static final String HTTP_ADDRESS = HTTP_PRE +"/har-sh-front-V1";


    public static final String SHOP_MODULE_MAIN_HOME_PAGE = HTTP_ADDRESS+"/sh/homePage";  //商城首页信息

    public static final String SHOP_COMMIT_ORDER = HTTP_ADDRESS+"/api/shPay/HPF10001";  //商城提交订单

    public static final String SHOP_PAY_ORDER = HTTP_ADDRESS+"/api/shPay/HPF10002";  //商城支付订单

    public static final String SHOP_PAY_RESULT = HTTP_ADDRESS+"/api/shPay/HPF10003";  //获取商城支付结果

    public static final String ORDER = HTTP_ADDRESS+"/order/prepareOrder";  //威积分兑流量生成订单

}
