/*
 * Collects the JSON key strings of the general API's payloads as public constants, grouped by
 * feature area: errors and common fields, login and device identity, goods and paging, video on
 * demand, program guide, shop, shopping orders, area and upgrade. Several constants share one
 * value, so different names can address the same key, and changing one of them splits them apart.
 */
package com.tellato.xmedia.parser;

/**
 * 	API通信的json数据常量
 *
 */
public class XMediaJsonConst {

	/* 异常信息 */
	public static final String KEY_ERROR_MESSAGE = "errorMessage";
	public static final String KEY_VERSION = "version";
	public static final String KEY_CODE = "code";
	/**
	 * Same value as KEY_VOD_MEDIA_TYPE; editing only one makes the two names refer to different
	 * keys.
	 */
	public static final String KEY_MEDIATYPE = "mediaType";
	
	/* 登录、注册 */
	public static final String KEY_SN = "sn";
	public static final String KEY_ACCOUNT = "account"; //用户账号
	public static final String KEY_PASSWORD = "password"; //用户密码
	public static final String KEY_OLDPASSWORD = "oldPassword"; //旧密码
	public static final String KEY_RELEASE_DEVICE = "releaseDevice"; //是否释放设备
	public static final String KEY_NICKNAME = "nickName"; //用户昵称
	public static final String KEY_AVATAR = "avatar"; //用户头像
	public static final String KEY_USERNAME = "username"; //用户名
	public static final String KEY_EMAIL = "email";
	
	/**
	 * Device identity keys; KEY_MAC carries the same value as ADXMediaJsonConst.KEY_MAC, so both
	 * API parsers spell the MAC key alike.
	 */
	public static final String KEY_APP_ID = "appId";
	public static final String KEY_UUID = "uuid";
	public static final String KEY_MODELNAME = "modelName";
	public static final String KEY_DEVICE_TYPE = "deviceType";
	public static final String KEY_MAC = "mac";
	public static final String KEY_SORTRULE = "sortRule";
	public static final String KEY_SORTTYPE = "sortType";
	
	/* GOODS*/
	public static final String KEY_ID = "id";
	public static final String KEY_MUSIC_ID = "musicId";
	public static final String KEY_SINGER_ID = "singerId";
	public static final String KEY_PHONE = "phone";
	public static final String KEY_USETYPE = "useType";
	public static final String KEY_PACKAGE_NAME = "packageName";
	
	public static final String KEY_CHANNEL_ID = "channelId";
	public static final String KEY_PAGE = "page";
	public static final String KEY_PAGE_SIZE = "pageSize";
	/**
	 * Same value as ADXMediaJsonConst.KEY_RESULT.
	 */
	public static final String KEY_RESULT = "result";
	
	/* vod */
	public static final String KEY_VOD_MEDIA_TYPE = "mediaType"; //媒体类型
	public static final String KEY_VOD_CONTENT_ID = "contentId"; //影片id
	/**
	 * Shares the value type with KEY_TYPE in the shop group.
	 */
	public static final String KEY_VOD_TYPE = "type"; //影片类型
	public static final String KEY_VOD_PLAY_ID = "playId"; //播放id
	public static final String KEY_VOD_PLAY_NAME = "playName"; //播放名称
	public static final String KEY_VOD_PLAY_SORT = "playSort"; //播放排序
	public static final String KEY_VOD_PLAY_PROGRESS = "playProgress"; //播放位置
	
	/* epg */
	public static final String KEY_MENUID = "menuId"; //角菜单id
	public static final String KEY_POSITION = "position"; //东西南北方向
	public static final String KEY_CATEGORY_ID = "categoryId"; //二级分类筛选ID
	public static final String KEY_LABELID = "labelId"; //分类标签id
	/**
	 * Same value as ADXMediaJsonConst.KEY_SCHEDULEID.
	 */
	public static final String KEY_EPG_SCHEDULE_ID = "scheduleId"; //节目ID
	public static final String KEY_EPG_SCHEDULE_TYPE = "scheduleType"; //节目类型
	public static final String KEY_ORDERID = "orderId"; // 预约订单ID
	public static final String KEY_PLAYCODE = "playCode"; // 播放code
	public static final String KEY_PLAYDURATION = "playDuration"; // 播放时长
	/**
	 * The value is the plural startTimes while the matching end key is the singular endTime; each
	 * string is used exactly as written, not derived from the constant's name.
	 */
	public static final String KEY_STARTTIME = "startTimes"; // 播放开始时间
	public static final String KEY_ENDTIME = "endTime"; //播放结束时间
	public static final String KEY_LANGUAGE = "language"; // 语言
	public static final String KEY_QUALITY = "quality";
	public static final String KEY_STARNAME = "starName"; // 明星名字
	public static final String KEY_LABEL = "label"; // 标签
	
	/* shop */
	public static final String KEY_POSITION_ID = "positionId";
	/**
	 * Shares the value type with KEY_VOD_TYPE in the vod group.
	 */
	public static final String KEY_TYPE = "type";
	public static final String KEY_KEYWORD = "keyword";
	public static final String KEY_INITAL = "inital";
	
	/* 购物 */
	public static final String KEY_GOODS = "goods";
	public static final String KEY_GOODS_ID = "goodsId";
	public static final String KEY_COUNT = "count";
	public static final String KEY_ADDRESS = "address";
	public static final String KEY_PAYTYPE = "payType";
	public static final String KEY_RECEIVER = "receiver";
	public static final String KEY_POSTCODE = "postCode";
	public static final String KEY_ADDRESSID = "addressId"; // 地址id
	public static final String KEY_PRODUCT_ID = "productId";
	
	/* area */
	public static final String KEY_AREACODE = "areaCode";// 地址码

	/* 升级 */
	public static final String KEY_FORCE = "force"; // 是否强制升级
	public static final String KEY_REASON = "reason"; // 强制升级理由
	public static final String KEY_OLD_VERSION = "oldVersion"; // 当前已安装的版本
	public static final String KEY_TERMINAL_TYPE = "terminalType"; // 终端类型
	public static final String KEY_IP = "ip";
	public static final String KEY_MANUFACTURER = "manufacturer";// 生产厂商
	public static final String KEY_STATUS = "status";// 领取状态
}
