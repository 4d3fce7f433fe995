/*
 * Endpoint addresses for the main front service, each built by putting hbxBaseUrl in front of a
 * path. All are static final, so they are computed once when the class is first initialized, and
 * later calls to BaseUrl.setBaseUrl do not change them. The base must therefore be set before any
 * code touches this class.
 */
package com.melrerex.hbx.url;

public class HbxUrls {

	/**
	 * Example: with BaseUrl set to B, this is B/har-hbx-front and loginUrl becomes
	 * B/har-hbx-front/loginToHBX; with the default empty base, every string here is only a path.
	 */
	public static final String hbxBaseUrl = BaseUrl.getBaseUrl() + "/har-hbx-front";
	
	public static final String codeCanUseUrl = hbxBaseUrl + "/code/getCodeCanUse";			//券码可用
	public static final String codeDetailUrl = hbxBaseUrl + "/code/getCodeDetail";			//券码明细
	public static final String orderListUrl = hbxBaseUrl + "/order/getOrderList";			//订单列表
	public static final String orderDetailUrl = hbxBaseUrl + "/order/getOrderDetail";		//订单详情
	/**
	 * These two use the hbxV2 segment, while ticketUsingUrl below uses hbx.
	 */
	public static final String myTicketUrl = hbxBaseUrl+"/hbxV2/myticket";						//我的票券
	public static final String ticketSendUrl = hbxBaseUrl+"/hbxV2/ticketSend";					//票券赠送
	public static final String ticketUsingUrl = hbxBaseUrl+"/hbx/ticketUsing";					//票券使用
	
	public static final String ssoReturnUrl = hbxBaseUrl+"/mail/ssoReturnUrl";				//邮箱SSO返回地址
	public static final String myHomePageUrl = hbxBaseUrl+"/myHomePage";						//我的首页
	public static final String commentUrl = hbxBaseUrl + "/hbx/comment";					//意见反馈
	
	/**
	 * Apart from this one and userLoginPrizeUrl, which go under /hbx, the account paths in this
	 * group sit directly under the prefix.
	 */
	public static final String versionUrl = hbxBaseUrl+"/hbx/getVersion";						//版本更新
	public static final String checkUserTypeUrl = hbxBaseUrl+"/checkUserType";					//验证用户类型
	public static final String verCodeUrl = hbxBaseUrl+"/getVerCode"; 							//获取验证码
	public static final String validVerCodeUrl = hbxBaseUrl+"/vaildVerCode";					//验证验证码
	public static final String resetPasswordUrl = hbxBaseUrl+"/resetPassword";					//重置密码
	public static final String loginUrl = hbxBaseUrl+"/loginToHBX"; 							//登录
	public static final String tokenValidateUrl = hbxBaseUrl+"/tokenValidate";					//验证Token
	public static final String userLoginPrizeUrl = hbxBaseUrl+"/hbx/userLoginPrize"; 			//登录奖励
	public static final String registerUrl = hbxBaseUrl+"/registerHbx"; 						//注册
	public static final String uploadHeaderImgUrl = hbxBaseUrl+"/uploadHeaderImg"; 				//上传头像
	
	public static final String life510HomeUrl = hbxBaseUrl+"/hbx/life/home510";					//首页生活
	public static final String homePage510Url = hbxBaseUrl+"/hbx/homePage510";					//首页
	public static final String flowMarketUrl = hbxBaseUrl+"/hbx/flowMarket"; 					//流量超市

	public static final String bossIndexUrl = hbxBaseUrl+"/boss/index";							//BOSS自服务
	public static final String cmbossOrderOperationUrl = hbxBaseUrl+"/cmboss/orderOperation";	//BOSS自服务下单
	public static final String subPhoneUrl = hbxBaseUrl+"/hdh/subPhone";

	public static final String tokenUrl = hbxBaseUrl+"/getToken";								//获取Token
	public static final String isScChinaMobileUrl = hbxBaseUrl+"/isScChinaMobile";						//手机号是否是中国移动手机号
	
	public static final String hcytxlInitUrl = hbxBaseUrl+"/hbx/hcytxlInit";					//初始化
	public static final String hcytxlTimeUrl = hbxBaseUrl+"/hbx/hcytxlTime";					//时间
	public static final String hcytxlInitAltUrl = hbxBaseUrl+"/hbx/hcytxlInit";					//初始化
	public static final String hcytxlUpdateUrl = hbxBaseUrl+"/hbx/hcytxlUpdate";				//更新

}
