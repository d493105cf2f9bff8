/*
 * Defines the shared vocabulary of fixed values for a TV media service: languages, menus,
 * recommendation slots and styles, playback and content kinds, purchases and payments, ads, shop
 * orders, on-screen messages, social posts and device types. The class has no methods or state;
 * every field is a public static final String or int initialised with a literal. Java inlines such
 * constants into the classes that use them, so changing a value means recompiling every user as
 * well. Many groups reuse the same literal, such as "vod", "live", "Y" or "0", so a bare value
 * does not show which group it came from.
 */
package com.tellato.xmedia.elements;

public class XMediaConst {
	
	/*电视支持的语言*/
	public static final String LAN_CODE_ZH_S = "zh_CN";//简体中文
	/**
	 * The codes follow the language_COUNTRY form that java.util.Locale.toString produces; for
	 * example, new Locale("zh","CN") yields "zh_CN". String equals is case-sensitive, so "zh_cn"
	 * would not match.
	 */
	public static final String LAN_CODE_ZH_T = "zh_HK";//繁体中文
	public static final String LAN_CODE_EN = "en_US";//美式英语
	
	/*媒资状态*/
	public static final String XMEDIA_STATUS_Y = "Y";//有效
	/**
	 * "Y" means valid here, but the same "Y" means blocked in WEMEDIA_STATUS_Y and shown in
	 * RECOMMEND_TITLE_SHOW, so the meaning comes from the field that holds it.
	 */
	public static final String XMEDIA_STATUS_N = "N";//无效
	
	/*默认树 0：不是，1是*/
	public static final int MENU_DEFAULT_NO = 0;//不是默认树
	/**
	 * These flags are ints of 0 and 1 rather than booleans, and the home and mobile-TV pairs below
	 * use the same 0/1 encoding.
	 */
	public static final int MENU_DEFAULT_YES = 1;//是默认树
	
	/*首页树 0：不是，1是*/
	public static final int MENU_HOME_NO = 0;//不是首页树
	public static final int MENU_HOME_YES = 1;//是首页树
	
	/*是否有移动电视 0：没有，1有*/
	public static final int MENU_MOVE_NO = 0;//没有移动电视
	public static final int MENU_MOVE_YES = 1;//有移动电视
	
	/*菜单语言*/
	public static final String MENU_LANGUAGE_ZH = "CN_zh";
	/**
	 * Country comes first and language second ("CN_zh"), the reverse of the LAN_CODE values above.
	 * A LAN_CODE value never equals a MENU_LANGUAGE value, so converting between them needs an
	 * explicit mapping.
	 */
	public static final String MENU_LANGUAGE_EN = "US_en";
	
	/*直播调度 0:频道直播；1节目直播*/
	public static final String SCHEDULE_TYPE_CHANNEL = "0";//频道直播
	/**
	 * Schedule types are the strings "0" and "1", not ints, so comparing them with the int 0
	 * fails; compare String to String or parse first.
	 */
	public static final String SCHEDULE_TYPE_BRODCAST = "1";//节目直播
	
	public static final String LIVE_STATUS_LIVE_NORMAL = "0";//正常播放
	/**
	 * These reuse the literals "0" and "1" from SCHEDULE_TYPE; only the field that stores the
	 * value tells a live status from a schedule type.
	 */
	public static final String LIVE_STATUS_LIVING = "1";//正在播放
	
	//app收费类型
	/** app是否收费。no：否；yes：是 */
	public static final String APP_NEED_PAY_NO = "no";
	
	/**
	 * This flag uses lower-case "yes"/"no", like SUPPORT_TIMESHIFT and NEED_VIP, while other flags
	 * use "Y"/"N"; the two styles never compare equal.
	 */
	public static final String APP_NEED_PAY_YES = "yes";

	/**菜单类型*/
	public static final String MENU_TYPE_APP = "app";
	/**
	 * Menu types are lower-case keys matched by exact text. "favority", "playhistory" and
	 * "default" are also MENU_REC_TYPE values, so the two groups stay in step only while the
	 * literals are identical.
	 */
	public static final String MENU_TYPE_LINK = "link";
	public static final String MENU_TYPE_MENU = "menu";
	public static final String MENU_TYPE_PLAYLIST = "playlist";
	public static final String MENU_TYPE_FAVORITY = "favority";//我的收藏
	public static final String MENU_TYPE_APPSTORE = "appstore";
	public static final String MENU_TYPE_VOD = "vod";
	public static final String MENU_TYPE_LIVE = "live";
	public static final String MENU_TYPE_DVB = "dvb";
	public static final String MENU_TYPE_PLAYHISTORY = "playhistory";
	public static final String MENU_TYPE_USER = "user";
	public static final String MENU_TYPE_SETTING = "setting";
	public static final String MENU_TYPE_SPECIAL = "special";
	public static final String MENU_TYPE_ROOT = "root";
	public static final String MENU_TYPE_SHOP = "shop";
	public static final String MENU_TYPE_RADIO = "radio";
	public static final String MENU_TYPE_MUSIC = "music";
	public static final String MENU_TYPE_PICTURE = "picture";
	public static final String MENU_TYPE_NEWS = "news";
	/**
	 * The literal "default" is shared with MENU_REC_TYPE_DEFAULT, MENU_STYLE_DEFAULT and
	 * LIVE_TYPE_DEFAULT.
	 */
	public static final String MENU_TYPE_DEFAULT = "default";
	
	//推荐的内容类型
	public static final String RECOMMEND_TYPE_APP = "app";
	/**
	 * Each of the eight ADLINKTYPE literals (app, url, category, vod, live, shop, google_play,
	 * special) also appears in this group, so an ad link type can be compared directly with a
	 * recommend type.
	 */
	public static final String RECOMMEND_TYPE_URL = "url";
	public static final String RECOMMEND_TYPE_APPSTORE = "appstore";
	public static final String RECOMMEND_TYPE_CATEGORY = "category";
	public static final String RECOMMEND_TYPE_SPECIAL = "special";
	public static final String RECOMMEND_TYPE_GOOGLEPLAY = "google_play";
	public static final String RECOMMEND_TYPE_VOD = "vod";
	public static final String RECOMMEND_TYPE_LIVE = "live";
	/**
	 * The field name says shopping, but the value is "shop", the same literal as MENU_TYPE_SHOP
	 * and ADLINKTYPE_SHOP.
	 */
	public static final String RECOMMEND_TYPE_SHOPPING = "shop";
	public static final String RECOMMEND_TYPE_NEWS = "news";
	public static final String RECOMMEND_TYPE_AIQIYI = "aiqiyi";
	public static final String RECOMMEND_TYPE_WAVIDEO = "wavideo";
	public static final String RECOMMEND_TYPE_KARAOKE = "karaoke";
	/**
	 * Composite YouTube and wavideo types join their parts with an underscore, for example
	 * "youtube_category".
	 */
	public static final String RECOMMEND_TYPE_YOUTUBE_SHORT_VIDEO = "youtube_shortvideo";
	public static final String RECOMMEND_TYPE_YOUTUBE_CATEGORY = "youtube_category";
	public static final String RECOMMEND_TYPE_YOUTUBE_CONTENT = "youtube_content";
	public static final String RECOMMEND_TYPE_WAVIDEO_CATEGORY = "wavideo_category";

	
	//推荐的显示风格
	public static final String RECOMMEND_STYLE_A = "style_A";
	public static final String RECOMMEND_STYLE_B = "style_B";
	public static final String RECOMMEND_STYLE_C = "style_C";
	public static final String RECOMMEND_STYLE_HOT = "style_hot";
	public static final String RECOMMEND_STYLE_VOD = "style_vod";
	public static final String RECOMMEND_STYLE_CATEGORY = "style_category";
	public static final String RECOMMEND_STYLE_VOD_A = "style_vod_a";
	public static final String RECOMMEND_STYLE_VOD_S = "style_vod_s";
	public static final String RECOMMEND_STYLE_LIVE_LIST = "style_live_list";
	/**
	 * The value mixes case ("style_live_EPG"), so it matches only with exactly that
	 * capitalisation.
	 */
	public static final String RECOMMEND_STYLE_LIVE_EPG = "style_live_EPG";
	/**
	 * Most style values start with "style_", but this one is just "ad", the same as
	 * RECOMMEND_CONTENT_TYPE_AD. A prefix test on "style_" therefore misses it.
	 */
	public static final String RECOMMEND_STYLE_AD = "ad";
	public static final String RECOMMEND_STYLE_REC = "style_rec";
	public static final String RECOMMEND_STYLE_PLAYLIST = "style_playlist";
	public static final String RECOMMEND_STYLE_NEWS = "style_news";
	public static final String RECOMMEND_STYLE_NEWS_A = "style_news_a";
	public static final String RECOMMEND_STYLE_NEWS_B = "style_news_b";
	public static final String RECOMMEND_STYLE_VODHALL = "style_vod_hall";
	public static final String RECOMMEND_STYLE_SHOORTVIDEO = "style_shortvideo";
	public static final String RECOMMEND_STYLE_YOUTUBE_H = "style_youtube_hori";
	public static final String RECOMMEND_STYLE_YOUTUBE_V = "style_youtube_ver";
	public static final String RECOMMEND_STYLE_YOUTUBE_M = "style_youtube_menu";
	public static final String RECOMMEND_STYLE_YOUTUBE_C = "style_youtube_category";
	public static final String RECOMMEND_STYLE_STATIC_LIVE = "style_static_live";
	public static final String RECOMMEND_STYLE_CATEGORY_NO_IMG = "style_category_no_img";
	public static final String RECOMMEND_STYLE_LIVE_NORMAL="style_live_normal";
	public static final String RECOMMEND_STYLE_APPS = "style_apps";
	public static final String RECOMMEND_STYLE_SIX_PALACES = "style_six_palaces";
	public static final String RECOMMEND_STYLE_SPECIAL = "style_special";
	public static final String RECOMMEND_STYLE_GOOLEPLAY = "style_googleplay";
	/**
	 * These two values also lack the "style_" prefix; "b_horizontal" differs from
	 * POSTER_STYLE_HORI's "horizontal".
	 */
	public static final String RECOMMEND_STYLE_BIG_HORI = "b_horizontal";
	public static final String RECOMMEND_STYLE_BIG_VER = "b_vertical";
	

	
	//推荐样式中，菜单图标的显示风格
	public static final String RECOMMEND_TITLE_SHOW = "Y";//显示
	/**
	 * Title visibility uses the "Y"/"N" pair, the same literals as the media status and preview
	 * flags.
	 */
	public static final String RECOMMEND_TITLE_HIDE = "N";//隐藏
	
	
	/*已购状态：0：点播还未购买；1.已购买*/
	public static final String PURCHASE_STATUS_NULL = "0";//点播还未购买
	/**
	 * Purchase status is the string "0" or "1", while PURCHASE_TYPE below is an int; the two must
	 * not be compared without conversion.
	 */
	public static final String PURCHASE_STATUS_OK = "1";//已购买
	
	/*购买方式：1：包月；2：单次*/
	public static final int PURCHASE_TYPE_MONTH = 1;//包月
	/**
	 * Purchase types start at 1, and no constant defines 0, so 0 is not a named purchase type.
	 */
	public static final int PURCHASE_TYPE_ONCE = 2;//单次
	
	/*
	 * 内容播放类型
	 * vod：点播；
	 * live：直播；
	 * preview：预览；
	 * ads：广告；
	 * wemedia:自媒体
	 * member:会员
	 * youtube:YouTube
	 * youtubedetail:YouTube播放列表
	 */
	public static final String MEDIA_TYPE_VOD = "vod";//点播
	/**
	 * "vod" and "live" are the same literals as PACKAGE_TYPE, CONTENT_TYPE_VOD and RECOMMEND_TYPE
	 * values, so one stored value can be read under any of these groups.
	 */
	public static final String MEDIA_TYPE_LIVE = "live";//直播
	public static final String MEDIA_TYPE_PREVIEW = "preview";//预览
	public static final String MEDIA_TYPE_ADS = "ads";//广告
	public static final String MEDIA_TYPE_WEMEDIA = "wemedia";//自媒体
	public static final String MEDIA_TYPE_MEMBER = "member";//会员
	public static final String MEDIA_TYPE_YOUTUBE = "youtube";//YouTube
	/**
	 * "youtubedetail" is lower case with no separator, while DRAMA_TYPE_YOUTUBE_DETAILS is
	 * "YOUTUBEDETAIL". They match under equalsIgnoreCase but not under equals.
	 */
	public static final String MEDIA_TYPE_YOUTUBE_DETAILS = "youtubedetail";//YouTube播放列表
	
	/**
	 * 产品包类型  vod：点播；live：直播；app：应用
	 */
	public static final String PACKAGE_TYPE_LIVE = "live";//直播
	public static final String PACKAGE_TYPE_VOD = "vod";//点播
	/**
	 * Package types reuse "live", "vod" and "app", which also appear as menu, recommend and
	 * special types.
	 */
	public static final String PACKAGE_TYPE_APP = "app";//应用
	
	/*是否允许试用：N否；Y是*/
	public static final String IS_PREVIEW_N = "N";//否
	/**
	 * The preview permission uses "N"/"Y", not the "no"/"yes" pair of the neighbouring timeshift
	 * flag.
	 */
	public static final String IS_PREVIEW_Y = "Y";//是
	
	/*支持时移：no：否；yes是*/
	public static final String SUPPORT_TIMESHIFT_NO = "no";//否
	/**
	 * Timeshift support uses the lower-case "no"/"yes" pair.
	 */
	public static final String SUPPORT_TIMESHIFT_YES = "yes";//是

	
	/*内容类型*/
	public static final String CONTENT_TYPE_VOD = "vod";//点播
	public static final String CONTENT_TYPE_SVOD = "svod";//会员点播
	/**
	 * Content types add "svod" and "series" beside "vod", so a check for on-demand content only
	 * catches all three if it tests each literal.
	 */
	public static final String CONTENT_TYPE_SERIES = "series";//连续剧
	
	/*DRM加密类型*/
	public static final String DRM_TYPE_AES = "aes128";
	/**
	 * The DRM kind is either "aes128" or "drm", matched as exact strings.
	 */
	public static final String DRM_TYPE_DRM = "drm";
	
	/*播放列表操作。cancel：取消；reserve：预约*/
	public static final String PLAY_LIST_CANCEL = "cancel";//取消
	/**
	 * Playlist actions are the verbs "cancel" and "reserve".
	 */
	public static final String PLAY_LIST_RESERVE = "reserve";//预约
	
	/*菜单推荐类型*/
    public static final String MENU_REC_TYPE_DEFAULT = "default";
    public static final String MENU_REC_TYPE_FAVORITY = "favority";//我的收藏
    public static final String MENU_REC_TYPE_PLAYHISTORY = "playhistory";//播放历史
    /**
     * The recommend types "favority" and "playhistory" share literals with MENU_TYPE_FAVORITY and
     * MENU_TYPE_PLAYHISTORY.
     */
    public static final String MENU_REC_TYPE_TOPCHANNEL = "topchannel";//频道排行
    
    /*是否需要VIP权限。no：否，yes：是*/
    public static final String NEED_VIP_NO= "no";
    /**
     * The VIP requirement uses the "no"/"yes" pair.
     */
    public static final String NEED_VIP_YES = "yes";
    
    public static final int PHONE_IS_LEGAL = 1;  //是合法手机号
    /**
     * 1 means legal and 0 means illegal, so a value can be tested as phone == PHONE_IS_LEGAL.
     */
    public static final int PHONE_IS_ILLEGAL = 0;//不是合法手机号

    public static final int SMS_TYPE_NORMAL = 0;//普通短信
    public static final int SMS_TYPE_DIALOG = 1;//对话框
    /**
     * In this group, 1 is a dialog and 2 is a marquee. MESSAGE_SHOW_TYPE uses 0 for a marquee and
     * 1 for a dialog, so values from one group cannot be passed to the other.
     */
    public static final int SMS_TYPE_MARQUEE = 2;//跑马灯
    
    public static final int SMS_STATUS_UNREAD = 0;//未读
    /**
     * 0 is unread and 1 is read.
     */
    public static final int SMS_STATUS_READ = 1;//已读
    
    
    /*用户级别。0. 普通用户；1. 基础VIP用户；2. 正式VIP用户*/
    public static final int USER_TYPE_NORMAL = 0;//普通用户
    public static final int USER_TYPE_BASEIC_VIP = 1;//基础VIP用户
    /**
     * Values rise with the level: 0 is normal, 1 is basic VIP and 2 is VIP. For example, type >=
     * USER_TYPE_BASEIC_VIP holds for both VIP levels.
     */
    public static final int USER_TYPE_VIP = 2;//正式VIP用户
    
    /*返回的活动。login:登录页面; register：注册页面; bind_phone：绑定手机页面; 
    other：其他页面*/
    public static final String ACTIVITY_LOGIN = "login";
    public static final String ACTIVITY_REGISTER = "register";
    public static final String ACTIVITY_BIND_PHONE = "bind_phone";
    /**
     * Activity names are lower-case keys, with "bind_phone" joined by an underscore.
     */
    public static final String ACTIVITY_OTHER = "other";
    
    /*验证码的类型。0：注册 1：重置密码*/
    public static final int CODE_TYPE_REGISTER = 0;//注册
    /**
     * Code type 0 is for registration and 1 is for a password reset.
     */
    public static final int CODE_TYPE_RESETPSW = 1;//重置密码
    
    /*提示信息的显示位置。0：登录；1：注册；2：直播；3：重置密码*/
    public static final int TIPS_POSITION_LOGIN = 0;//登录
    public static final int TIPS_POSITION_REGISTER = 1;//注册
    public static final int TIPS_POSITION_LIVE = 2;//直播
    /**
     * Tip positions run from 0 to 3 with no gaps.
     */
    public static final int TIPS_POSITION_RESET_PSW = 3;//重置密码
    
    /*修改密码时使用旧密码验证*/
    public static final String UPDATE_PSW_USE_OLD = "oldPasswordVerify";
    
    /*是否需要重置密码。1：不需要；0：需要；-1：用户不存在*/
    public static final int NEED_RESET_NO = 1;//不需要
    /**
     * The encoding is not boolean-like: 1 means no reset is needed, 0 means a reset is needed, and
     * -1 means the user does not exist. A test such as value != 0 would wrongly count a missing
     * user as not needing a reset.
     */
    public static final int NEED_RESET_YES =0;//需要
    public static final int NEED_RESET_USER_NOT_EXIST = -1;//用户不存在
    
    /*PC文件夹类型*/
    public static final String DRAMA_TYPE_NEWS = "NEWS";
    public static final String DRAMA_TYPE_YOUTUBE = "YOUTUBE";
    public static final String DRAMA_TYPE_MOVIES = "MOVIES";
    public static final String DRAMA_TYPE_TVSERIES = "TVSERIES";
    public static final String DRAMA_TYPE_ADS = "ADS";
    public static final String DRAMA_TYPE_UPDATED_DAILY = "UPDATED_DAILY";
    public static final String DRAMA_TYPE_CLIPS = "CLIPS";
    public static final String DRAMA_TYPE_VARIETY = "VARIETY";
    /**
     * Drama types are all upper case, unlike the lower-case media and content types that name
     * similar things.
     */
    public static final String DRAMA_TYPE_YOUTUBE_DETAILS = "YOUTUBEDETAIL";
    
    /*是否播放广告。N：不播放；Y:播放*/
    public static final String IS_PLAY_AD_N = "N";
    /**
     * Ad playback uses the "N"/"Y" pair.
     */
    public static final String IS_PLAY_AD_Y = "Y";
    
    /*广告类型*/
    public static final String AD_TYPE_BANNER = "Banner";
    public static final String AD_TYPE_TVVER = "TVVertical";
    public static final String AD_TYPE_TVHORI = "TVHorizontal";
    /**
     * Ad types are mixed-case words; "Pre-Roll" includes a hyphen and must match exactly.
     */
    public static final String AD_TYPE_PRE_ROLL = "Pre-Roll";
    public static final String AD_TYPE_INTERSTITIAL = "Interstitial";
    public static final String AD_TYPE_BOOT = "Boot";
    public static final String AD_TYPE_APPREC = "AppRecommend";
    public static final String AD_TYPE_TVREC = "TVRecommend"; 
    public static final String AD_TYPE_TVSPECIAL = "TVSpecial";
    public static final String AD_TYPE_TVCHANNEL = "TVChannel";
    public static final String AD_TYPE_MOBILE_BANNER = "MobileBanner";
    /**
     * The literal "AppCategoryVeri" is the exact text matched; it is not "AppCategoryVertical".
     */
    public static final String AD_TYPE_APP_CATEGORY_VER = "AppCategoryVeri";

    
    /*推荐位使用到的广告全局变量*/
    /*广告的类型type image：图片广告；video：视频广告*/
    public static final String ADTYPE_IMAGE = "image";//图片广告
    /**
     * Ad media is either "image" or "video".
     */
    public static final String ADTYPE_VIDEO = "video";//视频广告
    
    /* 广告的位置 。"vodStart":开始 ,"pause":暂停*/
    public static final String ADSENSE_VODSTART = "vodStart";//开始
    public static final String ADSENSE_EPG = "epg";//点播详情页
    /**
     * Ad positions are "vodStart" (camel case), "epg" and "pause"; matching is case-sensitive.
     */
    public static final String ADSENSE_VODPAUSE = "pause";//暂停
    
    /*广告跳转类型 "live", 直播
    "category", 栏目，
    "url", Web链接
    "vod" 点播 */
    public static final String ADLINKTYPE_LIVE = "live";//直播
    public static final String ADLINKTYPE_CATEGORY = "category";//栏目
    public static final String ADLINKTYPE_URL = "url";//url
    public static final String ADLINKTYPE_VOD = "vod";//点播
    public static final String ADLINKTYPE_APP = "app";//app
    public static final String ADLINKTYPE_SHOP = "shop";//商店
    public static final String ADLINKTYPE_GOOGLE_PLAY = "google_play";//Google Play
    /**
     * Link types are lower case; "google_play" uses an underscore, the same as
     * RECOMMEND_TYPE_GOOGLEPLAY.
     */
    public static final String ADLINKTYPE_SPECIAL = "special";//专题
    
    /*商品类型，0：折扣券；1：实物商品；2：虚拟商品*/
    public static final int GOODS_TYPE_COUPON = 0;//折扣券
    public static final int GOODS_TYPE_KIND = 1;//实物商品
    /**
     * These int codes mean the same as the SHOP_TYPE strings "0" to "2". Convert with
     * String.valueOf or Integer.parseInt; for example, String.valueOf(GOODS_TYPE_KIND) equals
     * SHOP_TYPE_REAL.
     */
    public static final int GOODS_TYPE_VIRTUAL = 2;//虚拟商品
    
    /*服务完成状态，0：未完成；1：已完成；2：已取消*/
    public static final int SERVICE_STATUS_NOT_COMPLETE = 0;//未完成
    public static final int SERVICE_STATUS_COMPLETE = 1;//已完成
    /**
     * These values are identical to SHOP_SERVICE_STATUS (0, 1, 2).
     */
    public static final int SERVICE_STATUS_CANCEL = 2;//已取消
    
    /*发货状态，0：未发货；1：已发货*/
    public static final int ORDER_STATUS_NOT_SHIPPED = 0;//未发货
    /**
     * These values are identical to SHOP_STATUS (0 and 1).
     */
    public static final int ORDER_STATUS_ALREADY_SHIPPED = 1;//已发货
    
    /*商品类型，0：折扣码；1：实物商品；2：虚拟商品*/
    public static final String SHOP_TYPE_COUPON = "0";//折扣码
    public static final String SHOP_TYPE_REAL = "1";//实物商品
    /**
     * Shop types are strings, the counterpart of the int GOODS_TYPE codes.
     */
    public static final String SHOP_TYPE_VIRTUAL = "2";//虚拟商品
    
    /*服务完成状态*/
    public static final int SHOP_SERVICE_STATUS_NOT_COMPLETE = 0;//未完成
    public static final int SHOP_SERVICE_STATUS_COMPLETE = 1;//已完成
    /**
     * Each value equals its SERVICE_STATUS counterpart.
     */
    public static final int SHOP_SERVICE_STATUS_CANCEL = 2;//已取消
    
    /*商品发货状态*/
    public static final int SHOP_STATUS_NOT_SHIPPED = 0;//未发货
    /**
     * Each value equals its ORDER_STATUS counterpart.
     */
    public static final int SHOP_STATUS_SHIPPED = 1;//已发货
    
    /*积分记录类型。recharge：充值；consume：消费*/
    public static final String INTEGRAL_TYPE_RECHARGE = "recharge";//充值
    /**
     * Points records are either "recharge" or "consume".
     */
    public static final String INTEGRAL_TYPE_CONSUME = "consume";//消费
    
    /*支付类型。alipay:支付宝；wechat:微信; googlepay:googlepay; paypal:paypal; integral:积分；
    currency:电子货币; ipay88:ipay88; e-blank:e-blank; offline-pay:脱机支付*/ 
    public static final String PAY_TYPE_ALIPAY = "alipay";//支付宝
    public static final String PAY_TYPE_WECHAT = "wechat";//微信
    public static final String PAY_TYPE_GOOGLEPAY = "googlepay";//googlepay
    public static final String PAY_TYPE_PAYPAL = "paypal";//paypal
    public static final String PAY_TYPE_INTEGRAL = "integral";//积分
    public static final String PAY_TYPE_CURRENCY = "currency";//电子货币
    public static final String PAY_TYPE_IPAY88 = "ipay88";//ipay88
    public static final String PAY_TYPE_EBLANK = "e-blank";//e-blank
    /**
     * The field name says balance, but the value is "offline-pay". Matching is by value, so a
     * sender must use "offline-pay".
     */
    public static final String PAY_TYPE_BALANCE = "offline-pay";//脱机支付
    
    /*收藏，0：表示取消；1：表示添加*/
    public static final int FAVORITY_CANCEL = 0;//取消收藏
    /**
     * 0 cancels a favourite and 1 adds one.
     */
    public static final int FAVORITY_ADD = 1;//添加收藏
    
    /*支付结果。0：成功；-1：失败*/
    public static final String PAY_RESULT_SUCCESS = "0";//成功
    /**
     * Success is "0" and failure is "-1", both strings. A non-zero value means failure, which is
     * the opposite of the 0/1 flags where 1 means yes.
     */
    public static final String PAY_RESULT_FAIL = "-1";//失败
    
    /*是否开启家长锁。N：关闭（默认）；Y：开启*/
    public static final String IS_OPEN_PARENT_LOCK_N = "N";//关闭（默认）
    /**
     * The parent lock defaults to "N".
     */
    public static final String IS_OPEN_PARENT_LOCK_Y = "Y";//开启
    
    /*第三方注册方式。wechat：微信；google：google；facebook：facebook*/
    public static final String REGISTER_BY_WEBCAHT = "wechat";//微信
    public static final String REGISTER_BY_GOOGLE = "google";//google
    /**
     * "wechat" is also PAY_TYPE_WECHAT, so one literal serves both as a sign-up method and as a
     * payment type.
     */
    public static final String REGISTER_BY_FACEBOOK = "facebook";//facebook
    
    /*音乐状态变化。-1：降低；0：保持不变；1：增大*/
	public static final int MUSIC_STATUS_DOWN = -1;//降低
	public static final int MUSIC_STATUS_NO_CHANGE = 0;//保持不变
	/**
	 * The range -1, 0, 1 matches Integer.signum; for example, signum(3 - 5) is -1, which is
	 * MUSIC_STATUS_DOWN.
	 */
	public static final int MUSIC_STATUS_UP = 1;//增大
    
    /*积分增加的方式。0：观看视频；1：分享；3：在线时长；*/
    public static final int ADD_INTEGRAL_TYPE_VIEW_VIDEO = 0;//观看视频
    public static final int ADD_INTEGRAL_TYPE_SHARE = 1;//分享
    /**
     * The defined values are 0, 1 and 3; no constant names 2.
     */
    public static final int ADD_INTEGRAL_TYPE_ONLINE_TIME = 3;//在线时长
    
    /*弹幕信息的显示位置。center：中心位置；bottom：底部；top：顶部*/
    public static final String MESSAGE_SHOW_POS_CENTER ="center";
    public static final String MESSAGE_SHOW_POS_BOTTOM ="bottom";
    /**
     * "center" is also MARK_POS_CENTER.
     */
    public static final String MESSAGE_SHOW_POS_TOP ="top";
  
    /*弹幕显示方式。0：走马灯; 1：弹出对话框*/
    public static final int MESSAGE_SHOW_TYPE_MARQUEE = 0;
    /**
     * For this group, 0 is a marquee and 1 is a dialog.
     */
    public static final int MESSAGE_SHOW_TYPE_DIALOG = 1;
    
    /*弹幕信息的背景。-1：不用背景；0：半透明；1：全透明*/
    public static final int MESSAGE_TEXT_BG_NOT_ALPHA = -1;
    public static final int MESSAGE_TEXT_BG_HALF_ALPHA = 0;
    /**
     * -1 means no background at all, distinct from 1, which means fully transparent.
     */
    public static final int MESSAGE_TEXT_BG_FULL_ALPHA = 1;
    
    /*弹幕字体的颜色*/
    public static final String COLOR_RED ="RED";
    public static final String COLOR_BLACK ="BLACK";
    public static final String COLOR_BLUE ="BLUE";
    public static final String COLOR_CYAN ="CYAN";
    public static final String COLOR_DKGRAY ="DKGRAY";
    public static final String COLOR_GRAY ="GRAY";
    public static final String COLOR_GREEN ="GREEN";
    public static final String COLOR_LTGRAY ="LTGRAY";
    public static final String COLOR_MAGENTA ="MAGENTA";
    public static final String COLOR_WHITE ="WHITE";
    /**
     * Colour names are upper-case words matched exactly, so "Red" would not match COLOR_RED.
     */
    public static final String COLOR_YELLOW ="YELLOW";
    
    /**帖子推荐方式*/
    public static final String WEMEDIA_RECOMMEND_HOT = "hot";
    /**
     * The post feed order is either "hot" or "latest".
     */
    public static final String WEMEDIA_RECOMMEND_LATEST = "latest";
       
    /** 帖子顶 */
    public static final String WEMEDIA_THUMBUP_ADD = "up";
    /** 帖子取消顶 */
    public static final String WEMEDIA_THUMBUP_CANCEL = "unup";
    /** 帖子点踩*/
    public static final String WEMEDIA_THUMBDOWN_ADD = "down";
    /** 帖子取消踩*/
    public static final String WEMEDIA_THUMBDOWN_CANCEL = "undown";
    
    /**app排行方式*/
    public static final String APPSTORE_SORT_DOWNLOAD = "download";//根据下载次数
    /**
     * Sort keys are "download", "sort" and camel-case "createTime"; "download" is also
     * APP_UPGRADE_DOWNLOAD.
     */
    public static final String APPSTORE_SORT_DEFAULT = "sort";//根据排序字段
    public static final String APPSTORE_SORT_CREATETIME = "createTime";//创建时间
    /**app排序规则**/
    public static final String APPSTORE_SORT_ASC = "acs";//正序
    public static final String APPSTORE_SORT_DESC = "desc";//降序


	/**APP升级状态*/
    public static final String APP_UPGRADE_FAIL = "fail";//失败
    public static final String APP_UPGRADE_DOWNLOAD = "download";//下载
	/**
	 * Upgrade states are "fail", "download" and "success".
	 */
	public static final String APP_UPGRADE_SUCCESS = "success";//升级成功
    
    /**帖子关注*/
    //获取自媒体被关注
    public static final int WEMEDIA_SUBSCRIBE_CANCEL = 0;//未关注
    /**
     * Both subscription pairs below use 0 for none and 1 for subscribed.
     */
    public static final int WEMEDIA_SUBSCRIBE_ADD = 1;//已被关注
    //获取自己关注
    public static final int WEMEDIA_SUBSCRIBE_MY_ADD = 0;//未关注
    public static final int WEMEDIA_SUBSCRIBE_ADD_ME = 1;//已关注
    
    /**帖子拉黑*/
    public static final String WEMEDIA_STATUS_N = "N";//未拉黑
    /**
     * "Y" means blocked here, the opposite sense to XMEDIA_STATUS_Y, where "Y" means valid.
     */
    public static final String WEMEDIA_STATUS_Y = "Y";//已拉黑
    
    public static final int WEMEDIA_SEX_FEMALE = 2;//女               
    /**
     * Female is 2 and male is 1 for post authors.
     */
    public static final int WEMEDIA_SEX_MALE = 1;//男
    
    public static final int SINGER_SEX_FEMALE = 0;//女               
    /**
     * Female is 0 for singers, unlike 2 for post authors, so the two sex codes must not be mixed.
     */
    public static final int SINGER_SEX_MALE = 1;//男
    
    //专题的类型
	public static final String SPECIAL_TYPE_VOD = "vod";
	public static final String SPECIAL_TYPE_APP = "app";
	public static final String SPECIAL_TYPE_LIVE = "live";
	/**
	 * This value is a Chinese literal, unlike BROWSINIG_TYPE_ARTICLE's "article". The source must
	 * be compiled with its real encoding, or the literal's characters change.
	 */
	public static final String SPECIAL_TYPE_ARTICLE = "文章";
	public static final String SPECIAL_TYPE_ACTOR = "actor";
	public static final String SPECIAL_TYPE_SINGER = "singer";
	public static final String SPECIAL_TYPE_MUSIC = "music";
	public static final String SPECIAL_TYPE_PICTURE = "picture";
	
	//搜索的类型
	public static final String SEARCH_TYPE_ACTOR = "actor";
	public static final String SEARCH_TYPE_DIRECTOR = "director";
	public static final String SEARCH_TYPE_LABEL = "label";
	/**
	 * Search types are lower-case field keys.
	 */
	public static final String SEARCH_TYPE_SCREENWRITER = "screenwriter";

	//观看记录的类型
	public static final String BROWSINIG_TYPE_VOD = "vod";
	public static final String BROWSINIG_TYPE_APP = "app";
	public static final String BROWSINIG_TYPE_ACTOR = "actor";
	public static final String BROWSINIG_TYPE_SINGER = "singer";
	public static final String BROWSINIG_TYPE_LIVE = "live";
	public static final String BROWSINIG_TYPE_MUSIC = "music";
	public static final String BROWSINIG_TYPE_ARTICLE = "article";
	/**
	 * "article" here differs from SPECIAL_TYPE_ARTICLE.
	 */
	public static final String BROWSINIG_TYPE_PICTURE = "picture";
	
	//设备类型
	public static final String DEVICE_TYPE_TV = "tv";
	public static final String DEVICE_TYPE_PHONE = "phone";
	public static final String DEVICE_TYPE_PAD = "pad";
	public static final String DEVICE_TYPE_PC = "pc";
	public static final String DEVICE_TYPE_ANDROID_TABLET = "androidtablet";
	/**
	 * The Android device types are single words with no separator.
	 */
	public static final String DEVICE_TYPE_ANDROID_MOBILE= "androidmobile";
	//海报样式风格
	public static final String POSTER_STYLE_VER = "vertical";
	/**
	 * Poster styles are "vertical" and "horizontal"; ATV_STYLE uses capitalised forms that do not
	 * match under equals.
	 */
	public static final String POSTER_STYLE_HORI = "horizontal";
	
	//菜单样式风格
	public static final String MENU_STYLE_A = "styleA";
	public static final String MENU_STYLE_D = "styleD";
	public static final String MENU_STYLE_B = "styleB";
	public static final String MENU_STYLE_C = "styleC";
	public static final String MENU_STYLE_AD = "styleAD";
	/**
	 * Menu styles are camel case without an underscore ("styleA"), while recommend styles use
	 * "style_A".
	 */
	public static final String MENU_STYLE_DEFAULT = "default";
	
	//直播类型
	public static final String LIVE_TYPE_DEFAULT = "default";
	/**
	 * "vodSchedule" is camel case.
	 */
	public static final String LIVE_TYPE_VODSCHEDULE= "vodSchedule";
	
	//角标位置
	public static final String MARK_POS_LEFT_TOP = "left_top";
	public static final String MARK_POS_RIGHT_TOP = "right_top";
	public static final String MARK_POS_LEFT_BOTTOM = "left_bottom";
	public static final String MARK_POS_RIGHT_BOTTOM = "right_bottom";
	/**
	 * Badge positions join vertical and horizontal sides with an underscore, except "center".
	 */
	public static final String MARK_POS_CENTER = "center";
	
	//码流选择
	public static final String QUALITY_AUTO = "auto";
	
	//ATV内容类型
	public static final String ATV_TYPE_LIVE = "Live";
	/**
	 * ATV types are capitalised ("Live", "Vod"), so they do not equal the lower-case media types
	 * under equals.
	 */
	public static final String ATV_TYPE_VOD = "Vod";
	public static final String ATV_TYPE_SHORTVIDEO = "ShortVideo";
	
	//ATV样式的风格
	public static final String ATV_STYLE_VERTICAL = "Vertical";
	/**
	 * Compared with POSTER_STYLE, these differ only in case.
	 */
	public static final String ATV_STYLE_HORIZONTAL = "Horizontal";
	
	//推荐位中的类型
	public static final String RECOMMEND_CONTENT_TYPE_AD = "ad";//广告
}
