/*
 * Holds the shared constants for building and telling apart requests: int request codes in the
 * outer class, parameter and field names in Key, and fixed parameter values and operation names in
 * Value. There are no methods and no state; callers read the fields directly. Every field is a
 * static final primitive or String set from a literal, so javac copies its value into each class
 * that uses it, and a changed value reaches only classes recompiled afterwards. The int codes
 * cover 1 to 79 with no gap and no repeat. Several String names share one text, and some texts
 * differ only in letter case.
 */
package com.zalvafen.video.sxzg.beans;

/**
 * The int fields tell kinds of request apart, so each needs its own value: two names with one
 * value could not be told apart by comparison, and a switch using both as case labels would not
 * compile.
 */
public class Request {
    /**
     * USER_LOGIN is declared first but holds 10, not 1. Declaration order has no effect on values,
     * so look for a free code by value, not by position.
     */
    public final static int USER_LOGIN = 10;
	/**
	 * AUTH through DOWNLOAD_URLS take 1 to 6 in order. VIDEO_LIST to VIDEO_PLAY_HISTORY continue
	 * with 7 to 9, and 10 is already taken by USER_LOGIN above, so PAGES_STATIC resumes at 11.
	 */
	public final static int AUTH = 1;
	public final static int ORDER = 2;
	public final static int PAY = 3;
	public final static int ALIPAY_UPDATE = 4;
	public final static int ALIPAY = 5;
	public final static int DOWNLOAD_URLS = 6;// 获取视频下载地址

	public final static int VIDEO_LIST = 7; // 视频组列表个数获取
	public final static int VIDEO_PLAY_URL = 8; // 获取串码转正后的URL地址
	public final static int VIDEO_PLAY_HISTORY = 9; // 获取视频播放历史

	public final static int PAGES_STATIC = 11; // 页面备案
	public final static int PAGE_STATIC = 12; // 页面备案
	public final static int PUSH_NOTIFICATION = 13; // 推送消息到达率，用户点击率统计(播放和回看)
	public final static int REPORT_ACTION = 14;

	public final static int LIVE_INTERACTIVE = 15; // 直播信息
	public final static int ADD_FAVORITE = 16; // 收藏
	public static final int PROGRAMSEARCH = 17; // 查询直播节目单

	public static final int GETORDER_LIST = 18;// 产品列表
	public static final int UNORDER = 19;// 产品退订

	/**
	 * LOGIN (20), USER_LOGIN (10) and SURFLINF_USER_LOGIN (56) are three distinct codes, so
	 * comparing a code with one of them never matches the other two.
	 */
	public static final int LOGIN = 20; // 用户登录

	// ---------- static loading data -------------
	public static final int LOADING = 21;// 整个cdn数据记载完成
	/**
	 * The LOADING names fill 21 to 28 in a row. Every value from 1 to 79 is already assigned, so a
	 * range test from LOADING to LOADING_UPDATE covers exactly these eight names unless an
	 * existing code is renumbered into the range.
	 */
	public static final int LOADING_INIT = 22;// 基本数据加载完成
	public static final int LOADING_LIVE_CHANNEL = 23;// 频道列表加载完成
	public static final int LOADING_FREE_PRODUCT = 24;// 免费的产品包
	public static final int LOADING_FREE_LIVE = 25;// 部分免费直播信息

	public static final int LOADING_CPW = 26;// 新版头部导航
	public static final int LOADING_CF = 27;// 新版中间模块
	public static final int LOADING_UPDATE = 28;// 更新data

	public final static int VOD_SERIALS_OR_ALBUM = 29;// 点播系列剧集获取,专辑节目列表

	public static final int VOD_RELATIVE = 30;// 点播：获取相关VOD（Video On Demand影片点播）

	/**
	 * VOD_RECOMMEND (31) and VOD_RELATIVE (30) stay separate codes. Dropping 30 would leave a gap
	 * and would not shift 31 down.
	 */
	public static final int VOD_RECOMMEND = 31;// 点播：获取推荐的VOD,目前替代VOD_RELATIVEDE作用

	public static final int VOD_DETAILS = 32;// 获取影片详细信息

	public static final int GET_NOTICE = 33;
	public static final int COMMENT = 34;// 用户评论
	public static final int VOD_SCORE = 35;// 影视评分
	public static final int FILTER_HOTWORDS = 36;// 热门频道筛选词热词

	public static final int FAVORITE_LIVE = 37;// 直播收藏
	public static final int FAVORITE_VOD = 38;// 点播收藏
	public static final int FAVORITE_NOW_PROGRAM = 39;// 直播回看收藏
	/**
	 * FAVORITE_LIVE, FAVORITE_VOD, FAVORITE_NOW_PROGRAM and FAVORITE_DEL hold 37 to 40. They are
	 * distinct from ADD_FAVORITE (16), so code checking for 16 does not see these four.
	 */
	public static final int FAVORITE_DEL = 40;// 取消收藏

	public static final int MODIFY_NICK_NAME = 41;// 修改昵称
	public static final int MODIFY_PASSWORD = 42;// 修改密码
	public static final int LOGOUT = 43;// 用户退出
	public static final int REGISTER_MAIL = 44;// 注册3

	public static final int REGISTER_ONE_KEY = 45;// 一键注册

	public static final int REGISTER_CONFIG = 46;// 配置参数

	public static final int SEARCH = 47;// 搜索

	public static final int PRODUCTIDPATH = 48;// 根据产品包ID获取PATH进行产品包升级

	public static final int USERSUBSCRIBES = 49;// 获取用户已订阅列表

	public static final int SUPPORT_COUNT = 50;// 获取评论点赞数
	public static final int SUPPORT_UP = 51;// 评论点赞
	public static final int SUPPORT_DOWN = 52; // 评论踩

	public static final int RECOMMENDUBSCRIBES = 53;// 获取频道下的推荐节目列表
	public static final int USERSUBSCRIBE = 54;// 用户单独案例订阅专辑

	public static final int USERUNSUBSCRIBE = 55;// 用户单独案例退订专辑

	public static final int SURFLINF_USER_LOGIN = 56;// 冲浪账号登录

	public static final int SEARCH_HOT_WORD = 57;// 搜索热词获取

	public static final int SEARCH_SUB_TITLE = 58;// 搜索子专辑获取

	public static final int HISTORY_ADD = 59;// 用户历史记录添加

	public static final int HISTORY_SELECT = 60;// 用户历史记录查询

	public static final int HISTORY_DEL = 61;// 用户历史记录删除接口

	public static final int SEARCH_KEYWORD_RELATED = 62; //关键词有关的搜索接口

	public static final int REPORT_FEED_COMMINT = 63;// 客户端发现错误上传

	public static final int REPORT_FEED_LIST = 64; //获取错误列表

	public static final int TOOBTAIN_INVITECODE = 65; //游客领取红包获取邀请码

	public static final int REDTOPUP = 66; //会员充值红包入账接口

	public static final int REDUSERINFO = 67; //会员充值红包信息接口

	/**
	 * This code is declared between 67 and 68 but holds 79, the highest value here. Counting 68 to
	 * 76 below and 77 and 78 at the end, the set is exactly 1 to 79, so the next unused code is
	 * 80.
	 */
	public static final int SURFLINF_USER_LOGOUT = 79; //冲浪账号登出

	/**
	 * The sequence resumes at 68, right after REDUSERINFO's 67, despite the 79 placed just above.
	 */
	public static final int CHARGE_RECORDS = 68; //会员储值明细或账户点数使用记录

	public static final int TRADE_RECORDS = 69; //账户余额明细查询接口

	public static final int COMMENT_ADD = 70; //新增用户评论点赞

	public static final int WIDGET_DATA = 71; //widget 桌面插件数据

	public static final int ZIXUN_GET = 72; //资讯

	public static final int LIVE_SCHEDULE = 73; //直播节目单详情

	public static final int ACTIVITY_INFO = 74;//活动信息获取

	public static final int RULE_INFO = 75;//活动规则获取

	public static final int ACTIVITY_VOTE_INFO = 76;//活动投票页面数据获取

	/**
	 * Codes 77 and 78 have no description. 79 is SURFLINF_USER_LOGOUT above. New codes go after 79.
	 */
	public static final int LOGIN_WITH_THIRD_PLATEFROM_UID = 77;

	/**
	 * WE_CHAT_PAY (78) is separate from PAY (3), ALIPAY_UPDATE (4) and ALIPAY (5), so a check for
	 * any one of these payment codes does not match the others.
	 */
	public static final int WE_CHAT_PAY = 78;

	/**
	 * Key holds the texts used as parameter and field names. Names with the same text are
	 * interchangeable at runtime, since Strings compare by content with equals. Examples are
	 * USER_EMAIL and KEY_EMAIL ("email"), and KEY_CHECKIMSI_TYPE, KEY_STATIC_TYPE and KEY_MSGTYPE
	 * ("type"). Changing the literal of just one of them makes it a different key.
	 */
	public static class Key {
		public static final String KEY_APPID = "appid";
		public static final String KEY_CLIENTTYPE = "clienttype";
		public static final String KEY_SOURCE = "source";
		public static final String KEY_PLAYEDTIME = "playedtime";
		public static final String KEY_INTRODUCE = "introduce";
		public static final String KEY_INFO = "info";
		public static final String KEY_PLAY_TIME = "playTime";
		public static final String KEY_EPISODES = "episodes";
		public static final String KEY_SUBCOUNT = "subcount";
		public static final String KEY_JSON = "json";
		public static final String KEY_TERMINAL = "terminal";
		public static final String KEY_RULE_PATH = "rulepath";
		public static final String KEY_WIN_PATH = "winpath";
		public static final String PATH = "path";
		public static final String KEY_ANSWER = "answer";
		public static final String KEY_ACTIVITYID2 = "activityid";
		public static final String KEY_ACTIVITYIDS = "activityids";
		public static final String KEY_LIVEIDS = "liveIds";
        /**
         * KEY_CONNENTID_MORE ("contentids") and KEY_CONNENTID_MORE_UPPERCASE ("contentIds") differ
         * only in one letter's case. String.equals and HashMap lookups treat them as different
         * keys.
         */
        public static final String KEY_CONNENTID_MORE = "contentids";
		/**
		 * CHANNELID is the mixed-case text "channelID". A lookup with "channelid" or "channelId"
		 * would not match it.
		 */
		public static final String CHANNELID = "channelID";
		public static final String KEY_DEVID = "devid";
		public static final String KEY_INDEX_ID = "indexid";
		/**
		 * The KEY_UPDATE_* texts are upper case, unlike most keys here, and each literal is
		 * matched as one exact string. Keep them character for character.
		 */
		public static final String KEY_UPDATE_TERMINAL_TYPE = "TERMINALlTYPE";
		public static final String KEY_UPDATE_STATUS = "STATUS";
		public static final String KEY_UPDATE_UUID = "UUID";
		public static final String KEY_UPDATE_IMEI = "IMEI";
		public static final String KEY_UPDATE_IMSI = "IMSI";
		public static final String KEY_UPDATE_TYPE = "TYPE";
		public static final String ERRORINFO = "errorInfo";
		public static final String ERRORTIME = "errorTime";
		public static final String KEY_HEADTIME = "headTime";
		public static final String KEY_TAILTIME = "tailTime";
		public static final String KEY_EVENTCODE = "eventCode";
		public static final String KEY_PRODUCTCODE = "pcode";
		public static final String KEY_PID_LOWERCASE = "pid";
		public static final String KEY_SIZE = "size";
		/**
		 * KEY_PAGESIZE2 ("pagesize") and KEY_PAGESIZE3 ("pageSize") differ only in the case of S.
		 * Using the wrong one finds nothing in a case-sensitive map.
		 */
		public static final String KEY_PAGESIZE2 = "pagesize";
		public static final String KEY_PAGESIZE3 = "pageSize";
		/**
		 * KEY_APPIDS and APPIDS further down both hold "appids", so they can replace each other
		 * without any change in behaviour.
		 */
		public static final String KEY_APPIDS = "appids";
		public static final String KEY_IMSIID = "imsiid";
		public static final String KEY_IMEIID = "imeiid";
		public static final String AREAIDS = "areaids";
		public static final String KEY_DATA = "data";
		public static final String KEY_TIMETEMP = "timetemp";
		public static final String KEY_AMOUNT = "amount";
		/**
		 * KEY_USERBINDID shares "bind" with A_KEY_REGISTERED_BIND, and KEY_UID just below shares
		 * "uid" with A_KEY_REGISTERED_UID.
		 */
		public static final String KEY_USERBINDID = "bind";
		public static final String KEY_UID = "uid";
		/**
		 * KEY_TOTAL and KEY_COMMENT_TOTAL both hold "total". A map keyed by these texts can hold
		 * only one entry for both names.
		 */
		public static final String KEY_TOTAL = "total";
		public static final String KEY_COUNT = "count";

		public static final String KEY_VIDEO_INFOS = "video_infos";
		public static final String KEY_PROGRAM_RID = "rid";
		public static final String KEY_PROGRAM_RNAME = "rname";
		/**
		 * LIVEID_LOWERCASE ("liveid"), LIVE_ID ("liveId") and KEY_LIVEIDS ("liveIds") are three
		 * different texts, so each reads or writes its own entry.
		 */
		public static final String LIVEID_LOWERCASE = "liveid";
		public static final String AREAID = "areaid";
		public static final String GOLD_KEY_INVITECODE = "inviteCode";
		public static final String GOLD_KET_TYPE = "key_gold";
		/**
		 * SUB_COUNT and KEY_SUBCOUNT both hold "subcount".
		 */
		public static final String SUB_COUNT = "subcount";
		public static final String KEY_ISSURFINGACCOUNT = "IsSurfingAccount";
		public static final String KEY_SURFINGUSERICONURL = "SurfingUserIconUrl";
		public static final String KEY_SURFINGUSERID = "SurfingUserID";
		public static final String KEY_SURFINGATUSERID = "SurfingID";
		public static final String KEY_SURFINGNICKNAME = "SurfingNickName";
		public static final String Key_SURFINGPUSERID = "pUserId";
		/**
		 * KEY_BMS_UID ("userID") and KEY_USERID ("userid") differ only in letter case, and KEY_UID
		 * ("uid") is a third, separate text.
		 */
		public static final String KEY_BMS_UID = "userID";
		//----------------------------------OSASERVER----------------------------------------------------------------
		public static final String KEY_VOTEINFO = "voteinfo";
		public static final String KEY_RECOMMENT = "comment_recomment";
		public static final String RECOMMEND_ID = "recommendid";
		public static final String KEY_PRIZE_ID = "prizeid";
		public static final String KEY_PRIZE_LEVEL = "level";
		public static final String KEY_PRIZE_QUANTITY = "nowCount";
		public static final String KEY_PRIZE_TOKEN = "prizeToken";
		public static final String KEY_PRIZE_NAME = "name";
		public static final String KEY_FLAG = "flag";
		public static final String KEY_ADD_SCORE = "add_score";
		/**
		 * IS_FROM_USER_CENTER ("isFromUserCenter") and LOGIN_OR_REGISTER_FROM_USER_CENTER
		 * ("fromUserCenter") are different texts. A value stored under one is not found under the
		 * other.
		 */
		public static final String IS_FROM_USER_CENTER="isFromUserCenter";//是否从用户中心跳转到登陆页面，是的话true,否则false
		public static final String LOGIN_OR_REGISTER_FROM_USER_CENTER="fromUserCenter";//是否从用户中心跳转到登陆或注册页面，是的话true,否则false

		//-------------------------------------------------------------------------------------------------------------------
		public static final String A_KEY_REGISTERED_PHONE = "mobile";
		/**
		 * A_KEY_REGISTERED_NICKNAME and KEY_NICKNAME_UPPERCASE hold "nickName", while KEY_NICKNAME
		 * holds "nickname". Only the first two name the same entry.
		 */
		public static final String A_KEY_REGISTERED_NICKNAME = "nickName";
		/**
		 * A_KEY_REGISTERED_STATUS and KEY_PHONESTATUS share "phoneStatus". A_KEY_REGISTERED_PHONE
		 * and KEY_MOBILE share "mobile", which is distinct from KEY_PHONE ("phone").
		 */
		public static final String A_KEY_REGISTERED_STATUS = "phoneStatus";
		public static final String A_KEY_REGISTERED_BIND = "bind";
		/**
		 * KEY_SERIESID ("seriesid") and KEY_SERIES_COUNT ("seriesId") differ only in the case of
		 * I, despite their unrelated names.
		 */
		public static final String KEY_SERIESID="seriesid";
		public static final String KEY_SERIES_COUNT = "seriesId";
		public static final String A_KEY_REGISTERED_UID = "uid";
		public static final String USER_EMAIL = "email";
		public static final String KEY_EMAIL = "email";
		public static final String KEY_SUBID = "subId";
		public static final String KEY_FIRST_LOGIN = "flogin";
		/**
		 * NETTYPE ("netType") and KEY_NETTYPE ("NetType") differ only in their first letter's
		 * case.
		 */
		public static final String NETTYPE = "netType";
		/**
		 * INDEX_ID and KEY_INDEX_ID both hold "indexid".
		 */
		public static final String INDEX_ID = "indexid";
		/**
		 * TAB_WIDTH and TAB_HEIGHT hold texts identical to their own names, unlike most keys here.
		 */
		public static final String TAB_WIDTH="TAB_WIDTH";
		public static final String TAB_HEIGHT = "TAB_HEIGHT";
		public static final String ICONINDEX = "iconindex";
		public static final String KEY_AREACODE = "areaCode";
		public static final String KEY_AREANAME = "areaName";
		public static final String KEY_CHANGEID = "changeid";
		public static final String KEY_UPDATETYPE = "updatetype";
		public static final String KEY_UPDATEMODEL = "updatemodel";
		public static final String OPTIONAL = "optional";
		public static final String KEY_OTHERATTRS = "otherAttrs";
		public static final String KEY_BINDTYPE = "bindType";
		public static final String IS_SHOW = "isshow";
		public static final String EGGPAIN = "eggpain";
		public static final String FO = "fo";
		public static final String KEY_ORDER = "order";
		public static final String KEY_APPNID = "appnId";
		public static final String KEY_NETTYPE = "NetType";
		public static final String KEY_PRICE = "price";
		public static final String KEY_REBUILD = "rebuild";
		public static final String KEY_USERID = "userid";
		public static final String APPIDS = "appids";
		public static final String TERMINALTYPE = "terminalType";
		public static final String RESOLUTION = "resolution";
		public static final String CATEGORYNAME = "categoryname";
		public static final String USER_PHOTOURL = "photourl";
		public static final String USER_REALNAME = "realname";
		public static final String USER_USERNAME = "username";
		public static final String USER_AGE = "age";
		public static final String USER_TEL = "tel";
		public static final String USER_IDENTITYCARD = "identitycard";
		public static final String USER_EXT = "ext";
		/**
		 * USER_ACTIVITYID and KEY_ACTIVITYID2 both hold "activityid". KEY_ACTIVITYIDS adds an s
		 * and is a separate key.
		 */
		public static final String USER_ACTIVITYID = "activityid";
		public static final String KEY_FEE = "fee";
		public static final String KEY_VERSION = "version";
		/**
		 * KEY_V ("v") and KEY_VERSION ("version") are distinct keys, even though both names refer
		 * to a version.
		 */
		public static final String KEY_V = "v";
		public static final String KEY_PRODUCTDESC = "productDesc";
		public static final String KEY_PRODUCTS = "Products";
		public static final String USER_VIDEOURL = "videourl";
		public static final String TEMPLATE_TYPE_ID = "template_type_id";
		public static final String KEY_COMMENT_PAGETOTAL = "pagetotal";
		/**
		 * KEY_TOKEN ("token"), KEY_ACCESSTOKEN ("accessToken") and KEY_WEAHTER_ACCESS_TOKEN
		 * ("access_token") are three separate texts.
		 */
		public static final String KEY_TOKEN = "token";
		public static final String KEY_PROJECTID = "projectid";
		public static final String KEY_TABS = "tabs";
		public static final String KEY_COMMENT_PARENTID = "parentId";
		public static final String KEY_COMMENT_TOTAL = "total";
		public static final String COMMENT_POSITION = "commentPositon";
		public static final String KEY_UNCOUNT = "uncount";
		public static final String KEY_ISCCG = "isCCG";
		public static final String KEY_UPDATE = "update";
		public static final String KEY_ACCESSTYPE = "accessType";
		public static final String KEY_ACCESSTOKEN = "accessToken";
		/**
		 * KEY_CONNENTID_UPPERCASE and KEY_FAVORITE_CONTENTID share "contentId".
		 */
		public static final String KEY_CONNENTID_UPPERCASE = "contentId";
		public static final String KEY_FAVORITE_CONTENTID = "contentId";
		public static final String KEY_FAVORITE_IMGNORMAL = "imgnormal";
		public static final String KEY_FAVORITE_PLATS = "plats";
		public static final String KEY_FAVORITE_TITLE = "title";
		public static final String KEY_IS_PUSH_MBURL = "isPushMobileUrl";
		public static final String KEY_CONNENTID_MORE_UPPERCASE = "contentIds";
		public static final String KEY_APPNAME = "appName";
		public static final String REQUESTLOGINFO = "requestLogInfo";
		public static final String KEY_PLAYSEEK = "playseek";
		public static final String SENDREVLOGINFO = "sendrevLogInfo";
		public static final String KEY_LANGUAGE = "lan";
		public static final String KEY_DELETETYPE="dtype";
		public static final String KEY_IS_FROM_SEARCH_ORIGINAL_PAGE="isFromSearchOriginalPage";
		public static final String KEY_SEARCH_WORDS="search_keywords";
		/**
		 * KEY_FUNCTION ("f"), KEY_ACTION ("ac") and ACTION ("action") are distinct. Value.ACTION
		 * also holds "action", so code that imports both nested classes must qualify the name as
		 * Request.Key.ACTION or Request.Value.ACTION.
		 */
		public static final String KEY_FUNCTION = "f";
        public static final String KEY_ACTION = "ac";
        public static final String ACTION = "action";
        public static final String LIVETIME = "livetime";
        public static final String KEY_SHOW_PAGE = "key_show_page";
        public static final String KEY_SEARCH_TOTAL_COUNT = "searchTotalCount";
		//--------------------------游客领取红包参数-------------------------------------------------
		public final static String APPID = "appId";
		//-----------------------------------会员价格中心等接口---------------------------------
        public static final String KEY_CCG = "ccg";
		/**
		 * ACCOUNTYOE holds "accountType" and is paired by name with KEY_ACCOUNTNO ("accountNo").
		 */
		public static final String KEY_ACCOUNTNO = "accountNo";
		public static final String ACCOUNTYOE = "accountType";
		public static final String KEY_BEANSETACTIVITYID = "beansetactivityid";
		/**
		 * KEY_CHECKIMSI_TYPE, KEY_STATIC_TYPE and KEY_MSGTYPE all hold "type", so one map can keep
		 * only one value under all three.
		 */
		public static final String KEY_CHECKIMSI_TYPE = "type";
		public static final String KEY_STATIC_TYPE = "type";
		public static final String KEY_PARENTIDS_CONNENTID_MORE_UPPERCASE = "parentIds";
		public static final String KEY_NEWPASSWORD_UPPERCASE= "newPassword";
		public static final String KEY_NICKNAME_UPPERCASE = "nickName";
		public static final String KEY_NICKNAME = "nickname";
		public static final String CHECKNO = "checkNo";
		public static final String KEY_PRODUCECODE = "produceCode";
		/**
		 * KEY_ACCOUNTPASSWORD ("password") and KEY_NEWPASSWORD_UPPERCASE ("newPassword") are
		 * separate keys.
		 */
		public final static String KEY_ACCOUNTPASSWORD= "password";
		public final static String KEY_SCORE = "score";
		public static final String KEY_SIGN="sign";
		public static final String KEY_ORDERBY="orderby";
		public static final String KEY_QUALITY="quality";
		/**
		 * KEY_AUTH_FUNCTION_TYPE and KEY_LOGIN_FUNCTION_TYPE both hold "isNew". Their names match
		 * Value.AUTH_FUNCTION_IS_NEW/OLD and LOGIN_FUNCTION_IS_NEW/OLD, which hold "2" and "1".
		 */
		public static final String KEY_AUTH_FUNCTION_TYPE="isNew";
		public static final String KEY_LOGIN_FUNCTION_TYPE= "isNew";
		/**
		 * PRODUCTIDS and PRODUCTID are distinct from KEY_PID_LOWERCASE ("pid"). KEY_PRODUCTCODE
		 * and PCODE share "pcode", and KEY_PRODUCECODE ("produceCode") is separate again.
		 */
		public static final String PRODUCTIDS = "productIds";
		public static final String PRODUCTID = "productId";
		public static final String PCODE="pcode";
		public static final String KEY_PHONESTATUS = "phoneStatus";
		public static final String KEY_PHONE = "phone";
		public static final String USER_SEX = "sex";
		/**
		 * IMISIID_PUSH and KEY_IMSIID share "imsiid", while IMISIID holds the different text
		 * "imisiId".
		 */
		public static final String IMISIID_PUSH = "imsiid";
		public static final String IMISIID = "imisiId";
		public static final String KEY_PRICEID = "priceId";
		public static final String KEY_PURCHASETYPE = "purchaseType";
		public final static String KEY_DES = "description";
		public final static String KEY_MOBILE = "mobile";
		public static final String KEY_UA="UA";
		/**
		 * KEY_APP_DATA and KEY_DATA both hold "data".
		 */
		public static final String KEY_APP_DATA= "data";
		public static final String KEY_OS= "os";
		public static final String KEY_LOGIN_NEW = "loginKey";
		/**
		 * The KEY_WEAHTER_* texts use snake_case, unlike the camelCase used by most keys here.
		 */
		public static final String KEY_WEAHTER_ACCESS_TOKEN = "access_token";
		public static final String KEY_WEAHTER_GRANT_TYPE = "grant_type";
		public static final String KEY_WEAHTER_APP_ID = "app_id";
		public static final String KEY_WEAHTER_APP_SECRET = "app_secret";
		public static final String KEY_WEAHTER_CITY_ID = "city_id";
		//-----------------搜索-----------------
		public static final String KEY_SEARCH_WORD="search_word";
		public static final String KEY_SEARCH_WORD_LENGTH="search_word_length";
		public static final String KEY_WORD = "word";
		public static final String KEY_ISLIVE = "isLive";
		public static final String KEY_SIGNTIME = "signtime";
		public static final String KEY_MBCONTENTID = "mbcontentid";

		//-----------------返回参数------------------
		public static final String KEY_MSGTYPE = "type";
		public static final String KEY_IS_REGISTER = "isRegister";

		public static final String KEY_ADDRESS	= "address";
		public static final String PUSHID	= "pushID";
		public static final String PLAT = "plat";

        //-------直播
        public static final String CONTENTMODE="contentMode";
        public static final String LIVE_ID = "liveId";
        public static final String USER_JOB = "job";
        public static final String LIVE_NOWPROGRAM_TITLE = "live_nowprogram_title";
        public static final String LIVE_NEXTPROGRAM_TITLE = "live_nextprogram_title";

        /**
         * AMOUNT and KEY_AMOUNT share "amount".
         */
        public static final String AMOUNT = "amount";
        public static final String PLATTYPE= "platType";
	};

	/**
	 * Value holds fixed parameter values and operation names as Strings. Numeric-looking values
	 * are Strings too, so they are compared with equals and not with ==. Several of them share
	 * text: "1" (PLAT_PC, OPTIONAL_VALUE_ONE, PLAY_TYPE_VOD, AUTH_FUNCTION_IS_OLD,
	 * LOGIN_FUNCTION_IS_OLD) and "4" (PCODE_VALUE_FOUR, PRODUCT_TYPE).
	 */
	public static class Value {
        public static final String DEV_ID = "000001";
		public static final String APP_ID = "YOUR_APP_ID";
		/**
		 * LOGIN ("login") and USERLOGIN ("userlogin") are distinct operation names.
		 */
		public final static String LOGIN="login"; // 用户登录
		public final static String USERLOGIN="userlogin"; // 用户登录
		public final static String LIVEPROGRAMINFO="liveProgramInfo"; // 单节目信息
		public final static String LIVEINFOS = "liveinfo";// 直播信息
		public final static String LIVEINTERACTIVE = "liveInteractive";
		public final static String USER = "user";// 用户组名称
		public final static String AUTH = "auth"; //鉴权
		public final static String MLPLAYINFO = "mobileLivePlayInfo";// 移动直播播放信息
		public final static String MSINFO = "mobileScheduleInfo";// 移动直播节目单信息
		public final static String MPLAYINFO = "mobilePlayInfo";// 移动直播播放信息
		public final static String SCHEDULE = "schedule";
		public final static String USERLOGINOUT = "userloginout"; // 用户退出
		/**
		 * The _v2 and _v3 texts differ from the unsuffixed ADDPLAYLIST, PLAYLIST and DELPLAYLIST
		 * below, so each pair names two separate operations.
		 */
		public final static String FAVOURITELIST_V2 = "favouritelist_v2"; // 用户收藏列表
		public final static String PLAYLIST_V3 = "playedlist_v3";//播放列表获取
		public final static String DELPLAYED_V2 = "delplayed_v2"; // 删除播放历史
		public final static String DELFAVOURITE_V2 = "delfavourite_v2"; // 删除收藏
		public final static String ADDPLAYED_V2 = "addplayed_v2"; // 添加播放记录
		public final static String ADDFAVOURITE_V2 = "addfavourite_v2"; // 添加收藏
		public final static String PLAYEDTIME_V2 = "playedTime_v2"; // 播放历史时间点查询
		public final static String ACTION = "action"; // 生成power点
		public final static String ACTIONSTATUS = "actionStatus";
		/**
		 * TRUE is the String "true", not a boolean. Boolean.parseBoolean(TRUE) yields true, but
		 * TRUE.equals(Boolean.TRUE) is false.
		 */
		public final static String TRUE = "true"; // 是否加密
		public final static String PINFO = "pinfo"; // 排行信息查询
		public final static String INTERNET = "internet";// HTTP可操作的互联范围
		public final static String DOWNLOAD = "download";// 下载
		public final static String UPDATE = "update";// 更新
		public final static String TOSUBSCRIBE = "toSubscribe";//单篇订阅
		public final static String ISUBSCRIBE = "instantSubscribe";

		public final static String CREATETIME = "createtime";
		public final static String GETWIN = "getWin"; // 中奖
		public final static String GETALLPRIZESET = "getAllPrizeSet";
		public final static String ADDPLAYLIST = "addplaylist";// 添加播放记录
		public final static String PLAYLIST = "playlist";// 播放列表获取
		public final static String PLAY = "play";// 获取节目播放路径
		public final static String DELPLAYLIST = "delplaylist";// 删除播放记录
		/**
		 * DELPLAYLISTS ("delplaylists") and DELPLAYEDS ("delplayeds") carry the same description
		 * but are different texts.
		 */
		public final static String DELPLAYLISTS = "delplaylists";// 批量删除播放记录
		public final static String DELPLAYEDS = "delplayeds";// 批量删除播放记录
		public final static String COMMENT = "comment";
		public final static String ADDCOMMENT = "addComment";// 直播添加评论
		public final static String ADDCOMMENT_V2 = "addComment_v2";// 点播添加评论
		public final static String GETCIDSBYMBCONTENTID = "getCidsByMbcontentid";// 根据移动的contentId获取cdn的contentId
		public final static String GETCOMMENTLIST = "getCommentList";// 直播获取评论列表
		public final static String GETCOMMENTLIST_V2 = "getCommentList_v2";// 点播获取评论列表
		public static final String GETUSERCOMMENT_V2 = "getUserComment_v2"; // 获取我的评论列表
		public static final String GETQUESTIONLIST = "getQuestionList";//获取用户评论列表
		public static final String GETUSERHISTORYIN = "getUserHistoryIn";// 查询增值用户
		public static final String GETUSERSUBSCRIPTION = "getUserSubscription";//获取单篇订阅列表
		public static final String GETHOTWORD = "getHotword";//获取热词列表，目前有热门热词/最新热词
		public static final String GETLIVEIDS = "getLiveIds";
		public final static String HEART = "heart";
		public final static String SENDHEART = "sendheart";
		public final static String PROGRAM = "program";
		public final static String REDSTORE = "redStore";
		public final static String WRITELOG = "writelog";
		public final static String LOGFORPUSH = "logForPush";
		public final static String SIGNUP = "signUp";
		public final static String SENDMESSAGE = "sendMessage";
		public final static String SENDMSG = "sendMsg";
		public final static String SENDREVLOG = "sendrevlog";
		public final static String CHECKIMSID = "checkIMSID";
		public final static String KEYWORDSEARCH = "keywordSearch";
		public final static String PROGRAMSEARCH = "programSearch";
		public final static String GETINFOS = "getInfos";
		public final static String INTERACTIVE = "interactive";

		// ----- 点播接口参数中的静态变量 -----
		public final static String PCODE_VALUE_FOUR = "4";
		// ----- 画卷接口参数中的静态变量 -----
		public final static String USERVOTE="userVote";//画卷投票

        //ott业务接口
        public static final String PRODUCT_TYPE = "4"; // 1：订购产品   2：指定授权产品  3：单点播  4：连点播
        /**
         * CLIENT_TYPE ("3") has the same text as PLAY_TYPE_LIVE. Only the parameter it is sent
         * under separates the two meanings.
         */
        public final static String CLIENT_TYPE = "3"; // 3 手机,只有登录传真实类型，其他传3
		/**
		 * PLAT_MOBILE is "32" and PLAT_PC is "1". Both are Strings and would need Integer.parseInt
		 * for any numeric use.
		 */
		public final static String PLAT_MOBILE = "32";//32手机 1PC
		public final static String PLAT_PC = "1";
		public final static String OPTIONAL_VALUE_ONE = "1"; // 1 表示 用户绑定TV端后可以免费观看; 2 表示 用户绑定TV端后不可以免费观看
		/**
		 * The PLAY_TYPE values are "1", "2" and "3", with no "4". The deprecated "5" below still
		 * compiles when used.
		 */
		public final static String PLAY_TYPE_VOD = "1";//点播
		public final static String PLAY_TYPE_TVOY = "2";//时移
		public final static String PLAY_TYPE_LIVE = "3";//直播
		@Deprecated
		public final static String PLAY_TYPE_UNVAILD = "5";

		//是否请求新鉴权接口的标识符
		public final static String AUTH_FUNCTION_IS_NEW = "2";
		public final static String AUTH_FUNCTION_IS_OLD = "1";
		//鉴权接口的请求事件标示参数
		public final static String AUTH_ACTION_PLAY_VIDEO = "play_video";
		public final static String AUTH_ACTION_DOWNLOAD_VIDEO = "download_video";
		public final static String AUTH_ACTION_COMMENT_PALY_VIDEO = "comment_play_video";

		//是否请求新登录接口的标识符
		public final static String LOGIN_FUNCTION_IS_NEW = "2";
		public final static String LOGIN_FUNCTION_IS_OLD = "1";
		/**
		 * DOWNLOADINFO is the capitalised text "DownLoadInfo".
		 */
		public static final String DOWNLOADINFO = "DownLoadInfo";//下载页面跳转
		public static final String INTEGRAL = "integral";
		public static final String ADDINTEGRAL = "addIntegral";
		public static final String GETINTEGRAL = "getIntegral";
		public static final String SCORE = "score";
		public static final String LOTTERY = "lottery";
		public static final String ACTIVITY = "activity";

		public static final String GETJSONPATH = "getJsonPath";
		public static final String USERBIND = "userBind";//动态细分接口
		public static final String INDEX = "index";
		public static final String GETINDEX = "getIndex";
		public static final String TOP = "top";
		public static final String TOPDOWN = "topdown";
		public static final String DOWN = "down";

		public static final String GETACTIVITYINFO = "getActivityInfo";//获取体育合作页面
		public static final String GETACTIVITYINTRODUCE = "getActivityIntroduce";//获取体育合作页面规则信息
		public static final String GETACTIVITYVOTEINFO = "getActivityVoteInfo";//获取体育合作页面投票截图

		public static final String UPDATEPLAYSORT = "updatePlaySort";//更新播放记录排序
		public static final String QUERYUSERINFO = "queryUserInfo";//查询用户信息
		public static final String AMSLIST = "amsList";//砸蛋活动首页列表
		public static final String MODIFYUSERPWD = "modifyUserPwd";//修改密码
		public static final String MODIFYNICKNAME = "modifyNickName";//修改昵称

		public final static String CLIENTERRORLOG="clientErrorLog";
		public static final String REDUSERINFO = "redUserInfo";
		public static final String USERREGISTER = "userRegister";
		public static final String RESETUSERPWD = "resetUserPwd";//重置密码
		public static final String CHECKIMSI = "checkIMSI";

		public static final String UPDATEAPP = "updateApp";

		//新版订阅
		public static final String SUBSCRIBE = "Subscribe";
		/**
		 * UNSUBSCRIBE is "unSubscribe". SUBSCRIBE ("Subscribe") and CANCELSUBSCRIBE ("subScribe")
		 * differ only in letter case: equals tells them apart, but equalsIgnoreCase does not.
		 */
		public static final String UNSUBSCRIBE = "unSubscribe";

		public static final String SUBMITQUESTION = "submitQuestion";
		public static final String CLIENTLOGINBYTOKEN = "clientLoginByToken";

        public static final String PLAYVIDEOLOG = "playVideoLog";

        //游戏币商店接口
        public static final String ALIPAYPAY = "alipayPay";

		public static final String GETNFOBYUID = "getInfoByUID";//根据UID获取信息

		/**
		 * CANCELSUBSCRIBE holds "subScribe", which differs from SUBSCRIBE only in case and from
		 * UNSUBSCRIBE by the "un" prefix.
		 */
		public static final String CANCELSUBSCRIBE = "subScribe";

		public static final String NOWPROGRAM = "nowProgram";

		public static final String LIKEPROGRAM = "likeProgram";

		public static final String RELATEPROGRAM = "relatedProgram";

        /**
         * Both ACTION_ texts equal their own names, unlike most values here.
         */
        public static final String ACTION_NOTIFICATION = "ACTION_NOTIFICATION";
        public static final String ACTION_SHOW_DETAIL_FROM_NOTIFICATION = "ACTION_SHOW_DETAIL_FROM_NOTIFICATION";

		public static final String PUSHLOGCALLBACK = "pushLogCallback";

		/**
		 * DELFAVOURITES_V2 differs from DELFAVOURITE_V2 by the one letter s.
		 */
		public static final String DELFAVOURITES_V2 = "delfavourites_v2";//批量删除收藏

		public static final String SUBSCRIBECCG = "subscribeCCG";//轮训广告计费接口

		public static final String GETSUBCOMMENT = "getSubComment";

		//投票接口
		public static final String GETLIST = "getList";


	}

}
