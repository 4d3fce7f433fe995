package com.melrerex.hbx.config;

public class BaseModuleHttp extends ServerAddress{

    /**
     * HTTP_PRE is a non-final field, so this is not a compile-time constant: it is computed once
     * when the class initializes, and every endpoint below is concatenated onto it.
     */
    public static final String HTTP_ADDRESS = HTTP_PRE +"/har-hbx-front";

    public static final String ELECTRONIC_CODE_LIST  = HTTP_ADDRESS + "/code/getCodeCanUse";    //获取可用电子码列表
    public static final String ELECTRONIC_CODE_DETAIL  = HTTP_ADDRESS + "/code/getCodeDetail";    //获取电子凭证详情

    public static final String CONSUMPTION_RECORD_LIST  = HTTP_ADDRESS + "/order/getOrderList";        //获取接口中的消费记录列表
    public static final String CONSUMPTION_RECORD_DETAIL  = HTTP_ADDRESS + "/order/getOrderDetail";    //获取消费记录详情

    public static final String TICKET_LIST  = HTTP_ADDRESS + "/hbx/myticket";         //获取电子票列表
    public static final String TICKET_ACTIVITY  = HTTP_ADDRESS + "/hbx/ticketUsing";  //获取电子票活动
    public static final String MAIL_URL  = HTTP_ADDRESS + "/mail/ssoReturnUrl";    //获取邮箱地址
    public static final String MY_MODULE_BASE_DATA  = HTTP_ADDRESS + "/myHomePage";    //获取我的模块基础数据
    public static final String COMMIT_SUGGESTION = HTTP_ADDRESS + "/hbx/comment";   //提交我的意见
    public static final String CHECK_VERSION = HTTP_ADDRESS + "/hbx/getVersion";   //检测版本
    public static final String CHECK_USER_TYPE = HTTP_ADDRESS + "/checkUserType";   //检测号码格式
    public static final String REQUEST_MSG = HTTP_ADDRESS + "/getVerCode";   //请求验证码
    public static final String CHECK_MSG = HTTP_ADDRESS + "/vaildVerCode";   //校验验证码
    public static final String RESET_PWD = HTTP_ADDRESS + "/resetPassword";   //重置密码
    public static final String LOGIN = HTTP_ADDRESS + "/loginToHBX";   //登录
    public static final String LOGIN_GIFT = HTTP_ADDRESS + "/hbx/userLoginPrize";   //登录送积分
    public static final String REGISTER = HTTP_ADDRESS + "/registerHbx";   //注册
    public static final String UPLOAD_IMG = HTTP_ADDRESS + "/uploadHeaderImg";   //上传头像
    public static final String LIFE_HOME_PAGE = HTTP_ADDRESS + "/hbx/life/home";   //生活Tab信息
    public static final String HOME_PAGE = HTTP_ADDRESS + "/hbx/homePage";   //首页信息

    public static final String FLOW = HTTP_ADDRESS + "/boss/index";  //个人中心信息
    public static final String BOOK_M = HTTP_ADDRESS + "/cmboss/orderOperation"; //订购业务和管理
    public static final String SECOND_NUM = HTTP_ADDRESS + "/hdh/subPhone"; //获取副卡信息

}
