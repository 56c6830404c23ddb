/*
 * Central list of server endpoint URLs, plus a preferences file name and three type codes. Most
 * endpoints are HOST_URL followed by a controller/action path, so changing DOMAIN_URL moves them
 * all at once. Some constants point at the same path: RECHARGESUCCESS_URL and RECHARGE_SUCCESS are
 * equal, while GETCODE_URL and MOBILE_CODE, like FREE_RECHARGE and FREECHARGE_URL, differ only in
 * letter case.
 */
package net.it577.wash.util;

public class Constants {
	public final static String DOMAIN_URL = "http://www.wash-service.example/wash";
	/**
	 * For example, LOGIN_URL resolves to DOMAIN_URL followed by /index.php/customer/regist.
	 */
	public final static String HOST_URL = DOMAIN_URL + "/index.php";
	/**
	 * Ends with a slash, so file names are appended directly with no separator.
	 */
	public final static String UPLOAD_URL = DOMAIN_URL + "/upload/";

	public static final String LOGIN_URL = HOST_URL + "/customer/regist";
	public final static String UPDATE_HEADIMAGE = HOST_URL + "/customer/updateheadimage";
	
	public static final String GETCODE_URL = HOST_URL + "/sms/mobileCode";
	public final static String CUSTOMERINFO_URL = HOST_URL + "/customer/info";
	public final static String UPDATE_NAME = HOST_URL + "/customer/update";
	public final static String PAYONLINE_URL = HOST_URL + "/order/payonline";
	public final static String PAYBYCASH = HOST_URL + "/order/selectPayUnline";
	public final static String ORDERINFO_URL = HOST_URL + "/order/info";
	public final static String AD_list = HOST_URL + "/ad/list";
	public final static String PAYBYBLANCE = HOST_URL + "/order/paybybalance";
	public final static String FREE_RECHARGE = HOST_URL + "/recharge/FreeRecharge";
	public final static String MOBILE_CODE = HOST_URL + "/sms/mobilecode";
	public final static String REGIONLIST_URL = HOST_URL + "/region/list";
	
	public final static String PRODUCT_LIST = HOST_URL + "/product/list";
	public final static String PRODUCT_LISTBYCATEGORYID = HOST_URL + "/product/listByCategoryId";
	public final static String ADDRESS_CREATE = HOST_URL + "/customer/addresscreate";
	public final static String ADDRESS_DELETE = HOST_URL + "/customer/addressdelete";
	public final static String UPDATE_ADDRESS = HOST_URL + "/customer/addressupdate";
	
	public final static String APPDATA_URL = HOST_URL + "/Setting/appdata";
	public final static String CITYLIST_URL = HOST_URL + "/city/list";
	
	public final static String CUSTOMERADDRESS_URL = HOST_URL + "/customer/addresslist";
	public final static String DEFAULT_ADDRESS = HOST_URL + "/customer/defaultaddress";
	
	public static final String INFO_URL = HOST_URL + "/cunstomer/info";
	public static final String ORDERLIST_URL = HOST_URL + "/order/list";
	public static final String CREATE_URL = HOST_URL + "/appointment/create";
	public static final String ORDERCONFIRM_URL = HOST_URL + "/order/confirm";
	public static final String INFORMATION_URL = HOST_URL + "/jpushLog/list";
	/**
	 * This is not a URL but the SharedPreferences file name from which User reads id, username and
	 * auth_token.
	 */
	public static final String USER_DETAILS = "userDetails.xml";
	public static final String RECHARGESUCCESS_URL = HOST_URL + "/recharge/rechargesuccess";
	public static final String RECHARGE_SUCCESS = HOST_URL + "/recharge/rechargesuccess";
	public static final String GETPAPER_URL = HOST_URL + "/papers/getpaper";
	public static final String PAPER_URL = HOST_URL + "/papers/list";
	public static final String RECHARGE_LIST = HOST_URL + "/recharge/list";
	/**
	 * Sits directly under DOMAIN_URL as a standalone script, not behind index.php.
	 */
	public static final String UPDATE_URL = DOMAIN_URL + "/version/version.php";
	public static final String FREECHARGE_URL = HOST_URL + "/recharge/freerecharge";

	public final static String HASPROBLEM_URL = HOST_URL + "/order/hasproblem";
	public final static String USERPAPERS_URL =  HOST_URL + "/papers/userlist";
	public final static String USEPAPER_URL = HOST_URL + "/order/usepaper";
	
	
	public final static String  INFOBYAPPOINTMENT = HOST_URL + "/order/infobyappointmentid";
	public final static String  GETRANDOMPAPERS = HOST_URL + "/papers/getrandompaper";
	
	
	/**
	 * These are plain int codes 1 to 3 rather than an enum, so the compiler accepts any int where
	 * one is expected.
	 */
	public static final int TYPE_GENERAL = 1;
	public static final int TYPE_CAREFULLY = 2;
	public static final int TYPE_REPAIRE = 3;
}
