/*
 * Builds the app's network endpoint addresses as static strings, nearly all of them fixed once
 * when the class initializes. Every host literal goes through server(), so the sqxxh.server system
 * property must be set before this class is first loaded, or the fields keep the built-in hosts.
 * Most service URLs are GET_ZZ_URL() plus "?serviceType=" and a code read from the code fields
 * above them. Static initializers run top to bottom, so a code field must stay declared before any
 * URL that reads it, or that URL would get "null". The class also holds status codes, preference
 * key names, location type names and one shared HttpRequest.
 */
package cn.welravia.sqxxh;

import cn.welravia.foundation.http.HttpRequest;

import java.io.File;

/**
 * 服务地址
 * 
 */
public class ServiceUrlConfig {
	
	/**
	 * These match the HTTP codes for a bad request and for OK.
	 */
	public static final int STATUS_FAIL = 400;//请求失败标识
	
	public static final int STATUS_SUCCESS = 200;//请求成功标识
	
	/**
	 * Not final, so any code can flip these "0"/"1" flags at runtime, and every reader in the
	 * process sees the change.
	 */
	public static String GPS_IS_OPEN = "0"; //是否开启gps  0是默认关闭 1是开启
	public static String LOCATION_IS_OPEN = "0"; //是否开启定位  0是默认关闭 1是开启
	public static final String ORGCODE = "orgcode";	//网格code
	public static final String POSITIONID = "positionId";	

	/** 设置了系统属性sqxxh.server（如http://127.0.0.1:43127）时，用它替换地址中的协议、主机和端口 */
	public static String server(String url) {
		String server = System.getProperty("sqxxh.server");
		return server == null ? url : url.replaceFirst("^[a-z]+://[^/]+", server);
	}
	
	/**
	 * The trailing slash survives server() because the regex stops before the first "/". Paths
	 * appended later, such as "zhsq/api/..." or "login/userLogin.json", therefore start without a
	 * slash.
	 */
	public static final String SHEQ_URL = server("http://api.gridservice.example/");			// 社区地址
	public static final String SHEQ_URL_V4 = server("http://mobile.gridservice.example/");		// 社区地址
	/**
	 * Built from SHEQ_URL_V4, which has already been through server(), so the override applies
	 * here too.
	 */
	public static final String URL_PHOTO_UPLOAD = SHEQ_URL_V4 + "zhsq/api/v4/index/fileUpload.json";//图片上传地址
	public static final String URL_WZ_UPLOAD = SHEQ_URL_V4 + "zhsq/api/v4/vehicle/save.json";
	public static final String URL_REQUEST_CB = server("http://cases.communityhub.example/policegrid/api/mobile/exter.jhtml?serviceCode=0002");// 案件快报接口
	public static final String GET_FJSQ_ROOT_URL() {
		String FJSQ_ROOT_URL = server("http://www.regionportal.example");
		return FJSQ_ROOT_URL + File.separator + "exter.shtml";
	}
	/**
	 * Same pattern as GET_FJSQ_ROOT_URL. URL_REQUEST_MENU, URL_REQUEST_LIFEAPP and
	 * URL_REQUEST_VERSION append "?serviceType=" to its result.
	 */
	public static final String GET_COMMUNITY_218_ROOT_URL() {
		String COMMUNITY_218_URL = server("http://203.0.113.35:9999");
		return COMMUNITY_218_URL + File.separator + "exter.shtml";
	}
	
	/**
	 * The value already ends in "?", so callers append parameters directly, with no separator.
	 */
	public static final String GET_INFORMATION_URL() {//信息采集
		String INFORMATION_URL = server("http://192.168.39.13:8080/zzgrid_p/api/mobile/exter.jhtml?");
		return INFORMATION_URL;
	}
	
	public static final String GET_TEST_URL() {
		String TEST_ROOT_URL = server("http://192.168.50.111:8081");
		return TEST_ROOT_URL + File.separator + "zzgrid_p/api/mobile/exter.jhtml";
	}
	
	public static final String GET_ISHEQU_URL() {
		String ISHEQU_ROOT_URL = server("http://grid.communityhub.example");
		return ISHEQU_ROOT_URL + File.separator + "zzgrid/api/mobile/exter.jhtml";
	}
	
	/**
	 * Returns SHEQ_URL as it was fixed at class init; a later change to the property is not seen
	 * here.
	 */
	public static String GET_SERVER_URL(){
		return SHEQ_URL;
	}
	
	/** 正式服务地址 */
	public static final String GET_ZZ_URL() {
		return GET_SERVER_URL()+"api/mobile/exter.jhtml";
	}

	/** serviceType */
	public static  String REQUEST_LOGIN_SERVICETYPE = "2001"; // 上线认证
	/**
	 * These code fields are not final, but each URL below copies its code during class init.
	 * Reassigning a code later changes only code that reads the field itself, never an
	 * already-built URL.
	 */
	public static  String REQUEST_MENU_SERVICETYPE = "1001"; // 获取菜单
	public static  String REQUEST_LIFEAPP_SERVICETYPE = "2020"; // 获取地图标记
	public static  String REQUEST_VERSION_SERVICETYPE = "1010"; // 1010 版本检测
	public static  String REQUEST_GWLZ_SERVICETYPE = "3022"; // 工作留踪获取页面列表
	public static  String REQUEST_SAVE_GWLZ_SERVICETYPE = "3023";//工作留踪 发送保存功能 3023
	public static  String REQUEST_SEND_GWLZ_SERVICETYPE = "3024"; //新发送工作留踪
	public static  String REQUEST_GWLZ_CONTACT_SERVICETYPE = "3028";//联系人列表
	public static  String REQUEST_GWLZ_LEVLES_SERVICETYPE = "3030";//紧急程度列表
	public static  String REQUEST_GWLZ_FORWARD_SERVICETYPE="3026";//转发
	public static  String REQUEST_GWLZ_REPLY_SERVICETYPE="3025";//回复
	/**
	 * Same code "3001" as REQUEST_XXCJ_SERVICETYPE, so URL_REQUEST_INFORMATION and
	 * URL_REQUEST_XXCJ come out as identical strings.
	 */
	public static  String REQUEST_INFORMATION_COLLECTION="3001";//信息采集
	public static  String REQUEST_GWLZ_DELETE_SERVICETYPE="3027";//删除
	public static  String REQUEST_GWLZ_UPDATE_SERVICETYPE = "3031";//修改
	
	//信息采集
	public static  String REQUEST_XXCJ_SERVICETYPE = "3001";//信息采集列表请求serviceType
	public static  String REQUEST_XXCJ_DELETE_SERVICETYPE = "3003";//删除信息采集请求serviceType
	public static  String REQUEST_XXCJ_ADD_SERVICETYPE = "3029";//新增修改信息采集请求serviceType
	public static  String REQUEST_XXCJ_UPDATE_SERVICETYPE = "3002";//修改信息采集请求serviceType
	//名单事件
	public static  String REQUEST_MDJF_LIST_SERVICETYPE = "3010";//名单事件列表serviceType
	public static  String REQUEST_MDJF_DETAIL_SERVICETYPE = "3011";//名单事件列表详情serviceType
	public static  String REQUEST_MDJF_TYPES_LEVELS_SERVICETYPE = "3013";//名单事件类型级别serviceType
	public static  String REQUEST_MDJF_SAVE_SERVICETYPE = "3012";//名单事件保存serviceType
	
	//待办事宜
	public static  String REQUEST_DBSX_LIST_SERVICETYPE = "3039";//待办事宜列表请求serviceType
	
	//重点场所
	public static  String REQUEST_ZDCS_SERVICETYPE = "3005"; 	//重点场所请求serviceType
	
	// 重点区域
	public static  String REQUEST_ZDQY_LIST_SERVICETYPE = "3007"; 	//重点区域列表请求serviceType
	public static  String REQUEST_ZDQY_UPDATE_SERVICETYPE = "3008";//修改重点区域请求serviceType
	public static  String REQUEST_ZDQY_DEL_SERVICETYPE = "3009"; 	//重点区域删除
	
	// 数据分析
	public static  String REQUEST_FXPG_LIST_SERVICETYPE = "3004"; 	//风险评估查询请求serviceType
	/**
	 * Shares "3004" with the list code, so URL_REQUEST_FXPG_LIST, URL_REQUEST_FXPG_ADD and
	 * URL_REQUEST_FXPG_UPDATE are one and the same address.
	 */
	public static  String REQUEST_FXPG_SERVICETYPE = "3004"; 		//风险评估新增修改请求serviceType

	public static String REQUEST_AQYH_SERVICETYPE = "3033";		//安全隐患请求serviceType
	public static String REQUEST_LDRK_SERVICETYPE = "3034";		//流动人口
	public static String REQUEST_FAMILYSN_SERVICETYPE = "3035";//年画数
	public static String REQUEST_MDJFTJ_SERVICETYPE = "3037";	//名单监防统计
	public static String REQUEST_TYSJ_SERVICETYPE = "3042";	//统一事件
	
	// app
	public static String REQUEST_ZZCITY_POP = "4001";			//城市增长趋势-常住居民
	public static String REQUEST_LOGIN_SERVICETYPE_2 = "3032";		//登录
	
	/** 开放接口URL */
	public static final String URL_REQUEST_LOGIN = GET_FJSQ_ROOT_URL()+"?serviceType="+ REQUEST_LOGIN_SERVICETYPE;

	// 获取菜单按钮
	public static final String URL_REQUEST_MENU = GET_COMMUNITY_218_ROOT_URL()+"?serviceType="+ REQUEST_MENU_SERVICETYPE;

	//获取地图标记
	public static final String URL_REQUEST_LIFEAPP = GET_COMMUNITY_218_ROOT_URL()+"?serviceType="+ REQUEST_LIFEAPP_SERVICETYPE;
	
	//版本检测
	public static final String URL_REQUEST_VERSION = GET_COMMUNITY_218_ROOT_URL()+"?serviceType="+ REQUEST_VERSION_SERVICETYPE;
	
	//登录
	public static final String URL_REQUEST_LOGIN_2 = GET_ZZ_URL() + "?serviceType=" + REQUEST_LOGIN_SERVICETYPE_2;

	//工作留踪
	public static final String URL_REQUEST_INFORMATION= GET_ZZ_URL() + "?serviceType=" + REQUEST_INFORMATION_COLLECTION;
	public static final String URL_REQUEST_GWLZ = GET_ZZ_URL() + "?serviceType=" + REQUEST_GWLZ_SERVICETYPE;	//获取工作留踪列表新服务
	/**
	 * Uses the save code 3023, exactly like URL_REQUEST_SAVE_GWLZ below; the 3024 send code is
	 * used only by URL_REQUEST_GWLZ_NEW.
	 */
	public static final String URL_REQUEST_SEND_GWLZ =  GET_ZZ_URL() + "?serviceType=" + REQUEST_SAVE_GWLZ_SERVICETYPE;//发送工作留踪 3023
	public static final String URL_REQUEST_SAVE_GWLZ =  GET_ZZ_URL() + "?serviceType=" + REQUEST_SAVE_GWLZ_SERVICETYPE;//工作留踪保存
	public static final String URL_REQUEST_CONTACT_GWLZ =  GET_ZZ_URL() + "?serviceType=" + REQUEST_GWLZ_CONTACT_SERVICETYPE;//联系人列表
	public static final String URL_REQUEST_GWLZ_LEVLES = GET_ZZ_URL() + "?serviceType=" + REQUEST_GWLZ_LEVLES_SERVICETYPE;//获取紧急程度列表
	public static final String URL_REQUEST_GWLZ_FORWARD = GET_ZZ_URL() + "?serviceType=" + REQUEST_GWLZ_FORWARD_SERVICETYPE;//转发留踪
	public static final String URL_REQUEST_GWLZ_REPLY = GET_ZZ_URL() + "?serviceType=" + REQUEST_GWLZ_REPLY_SERVICETYPE;


	public static final String URL_REQUEST_GWLZ_DELETE = GET_ZZ_URL() + "?serviceType=" + REQUEST_GWLZ_DELETE_SERVICETYPE;//工作留踪删除

	public static final String URL_REQUEST_GWLZ_UPDATE = GET_ZZ_URL() + "?serviceType=" + REQUEST_GWLZ_UPDATE_SERVICETYPE;//工作留踪修改

	public static final String URL_REQUEST_GWLZ_NEW = GET_ZZ_URL() + "?serviceType=" + REQUEST_SEND_GWLZ_SERVICETYPE;//新发送工作留踪 3024
	//信息采集
	public static final String URL_REQUEST_XXCJ = GET_ZZ_URL() + "?serviceType=" + REQUEST_XXCJ_SERVICETYPE;	//信息采集列表
	public static final String URL_REQUEST_XXCJ_DELETE =  GET_ZZ_URL() + "?serviceType=" + REQUEST_XXCJ_DELETE_SERVICETYPE;//删除信息采集
	public static final String URL_REQUEST_XXCJ_ADD =  GET_ZZ_URL() + "?serviceType=" + REQUEST_XXCJ_ADD_SERVICETYPE;	//新增信息采集
	public static final String URL_REQUEST_XXCJ_UPDATE =  GET_ZZ_URL() + "?serviceType=" + REQUEST_XXCJ_UPDATE_SERVICETYPE;	//修改信息采集
	
	//名单事件
	public static final String URL_REQUEST_MDJF_LIST = GET_ZZ_URL() + "?serviceType=3003";	//名单事件列表请求
	/**
	 * The list URL just above uses the literal 3003, so it equals URL_REQUEST_XXCJ_DELETE, while
	 * REQUEST_MDJF_LIST_SERVICETYPE ("3010") goes into no URL here.
	 */
	public static final String URL_REQUEST_MDJF_DETAIL =  GET_ZZ_URL() + "?serviceType=" + REQUEST_MDJF_DETAIL_SERVICETYPE;//名单事件详情请求
	public static final String URL_REQUEST_TYPES_LEVELS_DETAIL =  GET_ZZ_URL() + "?serviceType=" + REQUEST_MDJF_TYPES_LEVELS_SERVICETYPE;	//名单事件类型级别
	public static final String URL_REQUEST_MDJF_SAVE =  GET_ZZ_URL() + "?serviceType=" + REQUEST_MDJF_SAVE_SERVICETYPE;	//名单事件保存
	
	//待办事宜
	public static final String URL_REQUEST_DBSX_LIST = GET_ZZ_URL() + "?serviceType=" + REQUEST_DBSX_LIST_SERVICETYPE;	//待办事宜列表
	
	//重点场所
	public static final String URL_REQUEST_ZDCS_LIST = GET_ZZ_URL() + "?serviceType=" + REQUEST_ZDCS_SERVICETYPE;	//重点场所列表请求
	/**
	 * All three ZDCS URLs use code 3005 and so are identical strings.
	 */
	public static final String URL_REQUEST_ZDCS_UPDATE = GET_ZZ_URL() + "?serviceType=" + REQUEST_ZDCS_SERVICETYPE;//修改重点场所请求
	public static final String URL_REQUEST_ZDCS_DEL =  GET_ZZ_URL() + "?serviceType=" + REQUEST_ZDCS_SERVICETYPE;//删除重点场所
	
	// 重点区域
	public static final String URL_REQUEST_ZDQY_LIST = GET_ZZ_URL() + "?serviceType=3002";	//重点区域列表请求
	/**
	 * The list URL above uses the literal 3002, the same code as URL_REQUEST_XXCJ_UPDATE.
	 */
	public static final String URL_REQUEST_ZDQY_UPDATE =  GET_ZZ_URL() + "?serviceType=" + REQUEST_ZDQY_UPDATE_SERVICETYPE;//修改重点区域
	public static final String URL_REQUEST_ZDQY_DEL =  GET_ZZ_URL() + "?serviceType=" + REQUEST_ZDQY_DEL_SERVICETYPE;//删除重点区域
	
	// 数据分析
	public static final String URL_REQUEST_FXPG_LIST = GET_ZZ_URL() + "?serviceType=" + REQUEST_FXPG_LIST_SERVICETYPE;	//风险评估
	public static final String URL_REQUEST_FXPG_ADD =  GET_ZZ_URL() + "?serviceType=" + REQUEST_FXPG_SERVICETYPE;	//风险评估新增
	public static final String URL_REQUEST_FXPG_UPDATE =  GET_ZZ_URL() + "?serviceType=" + REQUEST_FXPG_SERVICETYPE;	//风险评估修改

	public static final String URL_REQUEST_AQYH =  GET_ZZ_URL() + "?serviceType=" + REQUEST_AQYH_SERVICETYPE;	//安全隐患
	public static final String URL_REQUEST_LDRK =  GET_ZZ_URL() + "?serviceType=" + REQUEST_LDRK_SERVICETYPE;	//流动人口
	public static final String URL_REQUEST_FAMILYSN =  GET_ZZ_URL() + "?serviceType=" + REQUEST_FAMILYSN_SERVICETYPE;	//年画数
	public static final String URL_REQUEST_MDJFTJ =  GET_ZZ_URL() + "?serviceType=" + REQUEST_MDJFTJ_SERVICETYPE;	//名单监防统计
	public static final String URL_REQUEST_TYSJ =  GET_ZZ_URL() + "?serviceType=" + REQUEST_TYSJ_SERVICETYPE;

	/**
	 * Literal codes here; 3039 also equals REQUEST_DBSX_LIST_SERVICETYPE, so URL_REQUEST_TY,
	 * URL_REQUEST_DBSX_LIST, URL_REQUEST_COMMON and URL_COMMON_ORGTREE are the same address.
	 */
	public static final String URL_REQUEST_ZDRQ = GET_ZZ_URL() + "?serviceType=3038";
	public static final String URL_REQUEST_TY = GET_ZZ_URL() + "?serviceType=3039";
	public static final String URL_REQUEST_XFHZ = GET_ZZ_URL() + "?serviceType=3040";
	public static final String URL_REQUEST_GSGL = GET_ZZ_URL() + "?serviceType=3041";
	
	/**
	 * These are key names for stored values, not the values themselves.
	 */
	public static final String KEY_CURRENT_USERNAME = "key_current_login_username";
	public static final String KEY_CURRENT_PASSWORD = "key_current_login_password";
	
	public static final String KEY_GPS_TMIES = "key_gps_times";
	public static final String KEY_GPS_TYPE = "key_gps_type";
	
	public static final String TOKENKEY = "tokenKey";
	
	// 定位类型
	public static final String TYPE_BASE_STATION_REALTIME = "base_station";
	/**
	 * Location type names kept as plain strings, so callers compare them with equals().
	 */
	public static final String TYPE_GPS_TRACE_REALTIME = "gps_trace_realtime";
	public static final String TYPE_GPS_TRACE_REQUIRE = "gps_trace_require";
	
	// 新增事件类型
	public static final String ADD_EVENT_TYPE_IMPORTANPEOPLE_MANAGEMENT = "0205";
	/**
	 * Kept as strings so the leading zero survives; as a Java int literal, 0206 would be read as
	 * octal.
	 */
	public static final String ADD_EVENT_TYPE_RENTAL_HOUSEHOLDS = "0206";
	
	/**
	 * One HttpRequest is created when the class loads and shared by every user of this field. The
	 * field is not final, so reassigning it swaps the instance for all of them.
	 */
	public static HttpRequest request = new HttpRequest();
	
	/** 首页个人信息接口 */
	public static final String KEY_DEFAULT_SET_TEXTSIZE = "default_text_size_setting";
	/**
	 * The default equals KEY_TEXTSIZE_SMALL, "small".
	 */
	public static final String KEY_DEFAULT_WEBSETTINGS_TEXTSIZE = "small";
	public static final String KEY_TEXTSIZE_SMALL = "small";
	public static String SERVER_URL_HOME = server("http://web.gridservice.example/zzgrid");

	public static final String URL_MAIN_INFO = SERVER_URL_HOME+"/wap/index/home.json";
	public static final String URL_MAIN_INFO_D_CARD = SERVER_URL_HOME+"/wap/index/dCard.json";
	/**
	 * Addresses ending in "?" take parameters directly; those already holding "method=..." need
	 * "&" before any added parameter.
	 */
	public static final String URL_DB_LIST_EVENT_INFO = SERVER_URL_HOME+"/wap/event/historyEvent/tdEvent.jhtml?";//待办事件列表
	public static final String URL_WEB_VISIT_INFO = SERVER_URL_HOME+"/wap/zzgl/visitRecord/index.jhtml?";
	public static final String URL_WEB_SURVEY_INFO = SERVER_URL_HOME+"/wap/survey/index.jhtml?";
	public static final String URL_ADD_EVENT_INFO = SERVER_URL_HOME+"/wap/event.shtml?method=save";//事件保存
	public static final String URL_GET_BUILD_INFO = SERVER_URL_HOME+"/wap/build.shtml?method=selector";//建筑查询
	public static final String URL_EVENT_TASK_DETAIL = SERVER_URL_HOME+"/wap/zzgl/event/outPlatform/eventTaskList.jhtml?";//待办事宜详情
	public static final String URL_GET_PLACE_INFO = SERVER_URL_HOME+"/wap/place.shtml?method=selector";//查场所
	public static final String URL_PICTURE_UPLOAD = SERVER_URL_HOME+"/wap/zzgl/event/outPlatform/upLoadPhoto.jhtml?";//上传图片
	public static final String URL_GPS_LOCATE = SERVER_URL_HOME+"/wap/event/inspect/uploadLocation.jhtml?";//GPS定位
	
	
	/** 登录地址 */
	public static final String URL_REQUEST_LOGIN_3 = GET_SERVER_URL()+"login/userLogin.json";
	/** 登录地址 */
	public static final String URL_REQUEST_LOGIN_3_JJ = GET_SERVER_URL()+"login/loginWithImsi.json";
	// 获取菜单
	public static final String URL_REQUEST_GET_MENU_3 = GET_SERVER_URL()+"checkuser/mobileMenu/getMenuList.json";
	// 检查版本更新
	public static final String URL_REQUEST_CHECK_VERSION = GET_SERVER_URL()+"mobileMenu/getAppVersion.json";
	/** 公共信息 */
	public static final String URL_ORGENTITY_INFO = GET_SERVER_URL()+"checkuser/mobileMenu/getInfoDoaminByOrgIdAndPositionId.json";
	/**
	 * GET_SERVER_URL() ends with "/", so these paths begin without one.
	 */
	public static final String URL_ORGENTITY_INFO_C = GET_SERVER_URL()+"checkuser/mobileMenu/getInfoDoaminByParentId.json";

	/** 统一接口URL */
	public static final String URL_REQUEST_COMMON = GET_ZZ_URL() + "?serviceType=3039";
	//common
	public static final String URL_ZZCITY_RESIDENTPOPULATION = GET_ZZ_URL() + "?serviceType=" + REQUEST_ZZCITY_POP;//常驻人口详细列表
	/**
	 * Literal code 4002, which has no named field, unlike the 4001 used just above.
	 */
	public static final String URL_ZZCITY_FLOATINGPOP = GET_ZZ_URL() + "?serviceType=4002";//流动人口角色组成
	public static final String URL_COMMON_ORGTREE = GET_ZZ_URL() + "?serviceType=3039";//单位组织递归
	
	public static final String VPN_CONN_LOGIN_CHECK = ServiceUrlConfig.GET_SERVER_URL()+"MobileUpdate/index.jsp";
}
