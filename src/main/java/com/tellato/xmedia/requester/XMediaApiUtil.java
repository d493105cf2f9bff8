/*
 * Builds absolute request URLs for a remote HTTP API and holds a few process-wide request values.
 * Every address method reads the base address from XMediaACPIManager.newInstance().getAPIAddress()
 * on each call and appends a fixed relative path, so a change to the base shows up on the next
 * call without anything being cached here. Three methods take an int code and choose the path with
 * a switch; the rest either return one fixed path or splice a caller-supplied segment into it. The
 * five static strings (token, app version, area code, device MAC, device type) are plain set/get
 * slots shared by every caller in the process, and each starts as an empty string rather than
 * null. The int constant groups reuse the values 0 to 3, so a code from one group passed to
 * another group's method still matches: RECEIVER_TYPE_QUERY (3) given to getUserAPIAddress returns
 * the member/info address.
 */
package com.tellato.xmedia.requester;

import com.tellato.xmedia.acpi.XMediaACPIManager;

/**
 * 说明:	接口相关地址封装类<br>
 */
public class XMediaApiUtil {
	
	/**用户类型：注册*/
	public static final int USER_TYPE_REGISTER = 0;
	/**用户类型：登录*/
	public static final int USER_TYPE_LOGIN = 1;
	/**用户类型：登出*/
	public static final int USER_TYPE_LOGOUT = 2;
	/**用户类型：查询会员信息*/
	public static final int USER_TYPE_QUERY = 3;
	/**用户类型：修改用户信息*/
	public static final int USER_TYPE_UPDATE = 4;
	/**用户类型：修改密码*/
	public static final int USER_TYPE_UPDATE_PSW = 5;
	/**用户类型：获取验证码*/
	public static final int USER_TYPE_GET_CODE = 6;
	/**用户类型：校验验证码*/
	public static final int USER_TYPE_CHECK_CODE = 7;
	/**用户类型：验证密码*/
	public static final int USER_TYPE_CHECK_PSW = 8;

	/**收货地址类型：添加*/
	public static final int RECEIVER_TYPE_ADD = 0;
	/**收货地址类型：修改*/
	public static final int RECEIVER_TYPE_EDIT = 1;
	/**收货地址类型：删除*/
	public static final int RECEIVER_TYPE_DELETE = 2;
	/**收货地址类型：查询*/
	public static final int RECEIVER_TYPE_QUERY = 3;

	/**产品类型：消费*/
	public static final int PRODUCT_TYPE_ORDER = 0;
	/**产品类型：可消费*/
	public static final int PRODUCT_TYPE_CAN_ORDER = 1;
	/**产品类型：已消费*/
	public static final int PRODUCT_TYPE_ALREADY_ORDER = 2;
	/**产品类型：有效消费*/
	public static final int PRODUCT_TYPE_VALID_ORDER = 3;
	
	/**用户登录凭据**/
	private static String sUserToken = "";
	
	/**版本编号**/
	private static String sAppVersion = "";
	
	/**区域码**/
	private static String sAreaCode = "";
	
	/**设备MAC**/
	private static String sDeviceMac = "";
	
	/**设备类型**/
	private static String sDeviceType = "";
	
	/**获取与用户相关的API地址.
	 * @param pType
	 * @return*/
	public static String getUserAPIAddress(int pType){

		// Starts empty and stays empty when pType matches no case, so an unknown code such as 9 or
		// -1 returns an empty string rather than null or an exception.
		String vUserAddress = "";
		// Each case concatenates the base with a path that has no leading slash, so any separator
		// must already be in the base. For example, USER_TYPE_LOGIN (1) with a base of "B" yields
		// "Bauth/login".
		switch(pType){

		case USER_TYPE_REGISTER:

			//用户注册
			vUserAddress = XMediaACPIManager.newInstance().getAPIAddress() + "auth/register";
			// Each break stops fall-through; without it the next case would overwrite vUserAddress
			// and a register call would end up with the login path.
			break;

		case USER_TYPE_LOGIN:

			//用户登录
			vUserAddress = XMediaACPIManager.newInstance().getAPIAddress() + "auth/login";
			break;
			
		case USER_TYPE_LOGOUT:

			//用户登出
			vUserAddress = XMediaACPIManager.newInstance().getAPIAddress() + "auth/logout";
			break;
			
		// Account queries and updates use the member/ prefix, while register, login, logout and
		// the reset check use auth/.
		case USER_TYPE_QUERY:
			
			//会员信息查询
			vUserAddress = XMediaACPIManager.newInstance().getAPIAddress() + "member/info";
			break;

		case USER_TYPE_UPDATE:

			//用户信息修改
			vUserAddress = XMediaACPIManager.newInstance().getAPIAddress() + "member/update";
			break;
			
		// Its path is member/update/password, a different endpoint from member/change/password
		// returned by getChangePswAPIAddresss, so the two password methods must not be swapped.
		case USER_TYPE_UPDATE_PSW:
			
			//用户密码修改
			vUserAddress = XMediaACPIManager.newInstance().getAPIAddress() + "member/update/password";
			break;

		case USER_TYPE_GET_CODE:

			//用户获取验证码
			vUserAddress = XMediaACPIManager.newInstance().getAPIAddress() + "generate/verificationCode";
			break;
			
		// Unlike the neighbouring cases, this path has no prefix segment and sits directly under
		// the base.
		case USER_TYPE_CHECK_CODE:
			
			//校验用户验证码
			vUserAddress = XMediaACPIManager.newInstance().getAPIAddress() + "checkCode";
			break;
			
		// The path is auth/password/isNeedReset, which differs from the auth/password endpoint
		// returned by getCheckPasswordAPIAddress.
		case USER_TYPE_CHECK_PSW:
			
			//校验用户验证密码
			vUserAddress = XMediaACPIManager.newInstance().getAPIAddress() + "auth/password/isNeedReset";
			break;
		}

		// Callers can only tell an unmatched code by the empty result, so check for it before
		// issuing a request.
		return vUserAddress;
	}
	
	/**获取与收货地址相关的API地址.
	 * @param pType
	 * @return*/
	public static String getReceiverAPIAddress(int pType){
		
		// Like the user lookup, any code outside 0 to 3 leaves this empty and the empty string is
		// returned.
		String vReceiverAddress = "";
		// All four receiver paths share the member/address/ prefix and differ only in the last
		// segment: add, edit, del or list.
		switch(pType){

		case RECEIVER_TYPE_ADD:
			
			//添加地址
			vReceiverAddress = XMediaACPIManager.newInstance().getAPIAddress() + "member/address/add";
			break;

		case RECEIVER_TYPE_EDIT:
			
			//编辑地址
			vReceiverAddress = XMediaACPIManager.newInstance().getAPIAddress() + "member/address/edit";
			break;
			
		case RECEIVER_TYPE_DELETE:
			
			//删除地址
			vReceiverAddress = XMediaACPIManager.newInstance().getAPIAddress() + "member/address/del";
			break;
			
		case RECEIVER_TYPE_QUERY:
			
			//查询地址
			vReceiverAddress = XMediaACPIManager.newInstance().getAPIAddress() + "member/address/list";
			// The query case maps to the list endpoint, so RECEIVER_TYPE_QUERY (3) yields base +
			// "member/address/list".
			break;
		}
		
		return vReceiverAddress;
	}
	
	/**获取与产品相关的API地址.
	 * @param pType
	 * @return*/
	public static String getProductAPIAddress(int pType){
		
		// Empty unless pType is one of the four product codes 0 to 3.
		String vProductAddress = "";
		switch(pType){

		// PRODUCT_TYPE_ORDER (0) is the only product code that maps to a purchase action; the
		// other three map to read-only listing paths.
		case PRODUCT_TYPE_ORDER:

			//消费产品
			vProductAddress = XMediaACPIManager.newInstance().getAPIAddress() + "product/purchase";
			break;

		case PRODUCT_TYPE_CAN_ORDER:
			
			//可消费产品
			vProductAddress = XMediaACPIManager.newInstance().getAPIAddress() + "product/list";
			break;
			
		// PRODUCT_TYPE_ALREADY_ORDER (2) uses product/order, while PRODUCT_TYPE_VALID_ORDER (3)
		// below uses product/effective/list.
		case PRODUCT_TYPE_ALREADY_ORDER:
			
			//已消费产品
			vProductAddress = XMediaACPIManager.newInstance().getAPIAddress() + "product/order";
			break;
			
		case PRODUCT_TYPE_VALID_ORDER:
			
			//有效消费产品
			vProductAddress = XMediaACPIManager.newInstance().getAPIAddress() + "product/effective/list";
			break;
		}
		
		return vProductAddress;
	}
	
	/**设置用户登录凭据.
	 * @param pUserToken*/
	public static void setUserToken(String pUserToken){
		
		// Replaces the single shared token for the whole process. The value is stored as given, so
		// null is kept and later handed back by getUserToken.
		sUserToken = pUserToken;
	}
	
	/**获取用户登录凭据.
	 * @return*/
	public static String getUserToken(){
		
		// Returns the empty string until setUserToken has been called.
		return sUserToken;
	}
	
	/**设置AppVersion.
	 * @param pAppVersion*/
	public static void setAppVersion(String pAppVersion){
		
		// Overwrites the shared version value as given, null included.
		sAppVersion = pAppVersion;
	}
	
	/**获取AppVersion.
	 * @return*/
	public static String getAppVersion(){
		
		// Returns whatever setAppVersion last stored, or the initial empty string.
		return sAppVersion;
	}
	
	/**设置AreaCode.
	 * @param pAreaCode*/
	public static void setAreaCode(String pAreaCode){
		
		// Overwrites the shared area code as given, null included.
		sAreaCode = pAreaCode;
	}
	
	/**获取AreaCode.
	 * @return*/
	public static String getAreaCode(){
		
		// Returns the last stored area code, or the initial empty string.
		return sAreaCode;
	}
	
	/**设置设备MAC地址.
	 * @param pDeviceMac*/
	public static void setDeviceMac(String pDeviceMac){
		
		// Overwrites the shared MAC value as given; no format check is done here.
		sDeviceMac = pDeviceMac;
	}
	
	/**获取设备MAC地址.
	 * @return*/
	public static String getDeviceMac(){
		
		// Returns the last stored MAC value, or the initial empty string.
		return sDeviceMac;
	}
	
	/**设置设备类型.
	 * @param pDeviceType*/
	public static void setDeviceType(String pDeviceType){
		
		// Overwrites the shared device type value as given, null included.
		sDeviceType = pDeviceType;
	}
	
	/**获取设备类型.
	 * @return*/
	public static String getDeviceType(){
		
		// Returns the last stored device type, or the initial empty string.
		return sDeviceType;
	}
	
	/**获取请求天气.
	 * @return*/
	public static String getWeatherAPIAddress(){

		// From here on, each fixed-path method returns the base read at call time plus a constant
		// path and takes no branch.
		return XMediaACPIManager.newInstance().getAPIAddress() + "weather/current";
	}
	
	/**获取Message消息.
	 * @return*/
	public static String getMessagesAPIAddress(){

		return XMediaACPIManager.newInstance().getAPIAddress() + "message/content";
	}
	
	/**推送接收消息.
	 * @return*/
	public static String getMessageResultAPIAddress(){

		return XMediaACPIManager.newInstance().getAPIAddress() + "message/callback";
	}
	
	/**TCP重连地址.
	 * @return*/
	public static String getTCPServerAPIAddress(){

		return XMediaACPIManager.newInstance().getAPIAddress() + "tcpserver/message";
	}
	
	/**获取播放权限.
	 * @return*/
	public static String getPlayAuthorityAPIAddress(){

		// play/auth and play/noauth below are separate endpoints with their own methods.
		return XMediaACPIManager.newInstance().getAPIAddress() + "play/auth";
	}
	
	/**播放权限返回.
	 * @return*/
	public static String getPlayNoAuthorityAPIAddress(){

		return XMediaACPIManager.newInstance().getAPIAddress() + "play/noauth";
	}
	
	/**播放计费.
	 * @return*/
	public static String getPlayRecordAPIAddress(){

		return XMediaACPIManager.newInstance().getAPIAddress() + "play/record";
	}
	
	/**上报播放时长.
	 * @return*/
	public static String getPlayDurationAPIAddress(){

		return XMediaACPIManager.newInstance().getAPIAddress() + "play/duration";
	}
	
	/**点播记录删除.
	 * @return*/
	public static String getPlayRecordDelAPIAddress(){

		return XMediaACPIManager.newInstance().getAPIAddress() + "play/delete";
	}
	
	/**点播记录查询.
	 * @return*/
	public static String getPlayRecordListAPIAddress(){

		return XMediaACPIManager.newInstance().getAPIAddress() + "play/list";
	}
	
	/**绑定设备.
	 * @return*/
	public static String getBindDeviceAPIAddress(){

		// The binding, check and unbinding methods share the device/ prefix.
		return XMediaACPIManager.newInstance().getAPIAddress() +  "device/binding";
	}
	
	/**绑定设备检测.
	 * @return*/
	public static String getBindDeviceCheckAPIAddress(){

		return XMediaACPIManager.newInstance().getAPIAddress() +  "device/checkbinding";
	}
	
	/**解绑设备.
	 * @return*/
	public static String getUnbindDeviceAPIAddress(){

		return XMediaACPIManager.newInstance().getAPIAddress() +  "device/unbinding";
	}
	
	/**获取系统配置信息.
	 * @return*/
	public static String getConfigAPIAddress(){

		return XMediaACPIManager.newInstance().getAPIAddress() + "sys/info";
	}
	
	/**获取欢迎信息.
	 * @return*/
	public static String getWelcomeAPIAddress(){

		return XMediaACPIManager.newInstance().getAPIAddress() + "welcome/message";
	}
	
	/**获取区域信息.
	 * @return*/
	public static String getAreasAPIAddress(){

		return XMediaACPIManager.newInstance().getAPIAddress() + "area/list";
	}
	
	/**获取开机动画.
	 * @return*/
	public static String getStartAnnimationAPIAddress(){

		return XMediaACPIManager.newInstance().getAPIAddress() + "startup/animation";
	}
	
	/**获取背景音乐.
	 * @return*/
	public static String getBGMusicAPIAddress(){

		return XMediaACPIManager.newInstance().getAPIAddress() + "background/music";
	}
	
	/**获取推荐位内容.
	 * @return*/
	public static String getRecommendByPositionIDAPIAddress(){

		return XMediaACPIManager.newInstance().getAPIAddress() + "recommend/content";
	}
	
	/**收藏记录.
	 * @param pId
	 * @return*/
	public static String getFavorityAPIAddress(String pId){

		// pId is inserted between favorites/ and /record without escaping. For example, pId "12"
		// gives base + "favorites/12/record"; a null pId becomes the literal text "null" through
		// string concatenation.
		return XMediaACPIManager.newInstance().getAPIAddress() + "favorites/"  + pId + "/record" ;
	}
	
	/**获取收藏列表.
	 * @param pType
	 * @return*/
	public static String getFavorityListAPIAddress(String pType){

		// The favorites prefix is shared with getFavorityAPIAddress, but here the middle segment
		// is pType and the path ends in /list.
		return XMediaACPIManager.newInstance().getAPIAddress() + "favorites/"  + pType + "/list" ;
	}
	
	/**获取相似推荐.
	 * @param pId
	 * @return*/
	public static String getRecommendSimilarAPIAddress(String pId){

		// Overload of the no-argument getRecommendSimilarAPIAddress; this one puts pId into the
		// path ("recommend/7/like" for pId "7"), while the other returns recommend/related.
		return XMediaACPIManager.newInstance().getAPIAddress() + "recommend/"  + pId + "/like" ;
	}
	
	/**获取获取文章分页结果.
	 * @return*/
	public static String getArticlesAPIAddress(){

		return XMediaACPIManager.newInstance().getAPIAddress() + "article/list";
	}
	
	/**
	 * Returns the category path for articles, the counterpart of article/list above.
	 */
	public static String getArticleCategoriesAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() + "article/category";
	}
	
	/**获取电视频道.
	 * @return*/
	public static String getChannelAPIAddress(){

		return XMediaACPIManager.newInstance().getAPIAddress() + "channel/list";
	}
	
	/**获取图片类别.
	 * @return*/
	public static String getPictureCategoriesAPIAddress(){

		return XMediaACPIManager.newInstance().getAPIAddress() + "picture/category";
	}
	
	/**获取图片.
	 * @return*/
	public static String getPicturesAPIAddress(){

		return XMediaACPIManager.newInstance().getAPIAddress() + "picture/list";
	}
	
	/**获取电视频道节目单.
	 * @return*/
	public static String getChannelEPGAPIAddress(){

		return XMediaACPIManager.newInstance().getAPIAddress() + "channel/schedules";
	}
	
	/**获取分类中的内容.
	 * @return*/
	public static String getCategoryContentListAPIAddress(){

		return XMediaACPIManager.newInstance().getAPIAddress() + "content/list";
	}
	
	/**获取分类列表.
	 * @return*/
	public static String getCategoryListAPIAddress(){

		return XMediaACPIManager.newInstance().getAPIAddress() + "content/category";
	}
	
	/**txt风格的广告.
	 * @return*/
	public static String getTipsAPIAddress(){

		return XMediaACPIManager.newInstance().getAPIAddress() + "sys/tips";
	}
	
	/**获取内容详情.
	 * @return*/
	public static String getContentDetailAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() + "content/detail";
	}
	
	/**相似推荐.
	 * @return*/
	public static String getRecommendSimilarAPIAddress(){
		
		// Same name as the pId overload, but no path segment is built and the endpoint is
		// recommend/related.
		return XMediaACPIManager.newInstance().getAPIAddress() + "recommend/related";
	}
	
	/**全局按标签搜索内容.
	 * @return*/
	public static String getGlobalSearchByLabelAPIAddress(){
		
		// The global/search/label path differs from content/search/label below; the two label
		// searches are separate endpoints.
		return XMediaACPIManager.newInstance().getAPIAddress() + "global/search/label";
	}
	
	/**按关键字搜索内容.
	 * @return*/
	public static String getSearchContentByKeywordAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() + "content/search/keyword";
	}
	
	/**按标签搜索内容.
	 * @return*/
	public static String getSearchContentByLabelAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() + "content/search/label";
	}
	
	/**按明星搜索内容(演员、导演).
	 * @return*/
	public static String getSearchContentByStarAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() + "content/search/star";
	}
	
	/**全局内容搜索.
	 * @return*/
	public static String getGlobalSearchAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() + "global/search";
	}
	
	/**获取搜索标签.
	 * @return*/
	public static String getGlobalSearchLabelAPIAddress(){
		
		// search/label has no global/ or content/ prefix, unlike the other search paths.
		return XMediaACPIManager.newInstance().getAPIAddress() + "search/label";
	}
	
	/**获取清晰度.
	 * @return*/
	public static String getQualitysAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() + "global/quality";
	}
	
	/**视频专题列表.
	 * @return*/
	public static String getSpecialListAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() + "special/list";
	}
	
	/**查询赠送积分商品分类.
	 * @return*/
	public static String getGoodsCategoriesAPIAddress(){
		
		// All points-goods endpoints share the integral/ prefix; buying and adding points use
		// integral/buy and integral/add.
		return XMediaACPIManager.newInstance().getAPIAddress() + "integral/goods/category";
	}
	
	/**查询赠送积分商品列表.
	 * @return*/
	public static String getGoodsListAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() + "integral/goods/list";
	}
	
	/**查询赠送积分商品订单.
	 * @return*/
	public static String getGoodsOrdersAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() + "integral/order";
	}
	
	/**购买赠送积分商品.
	 * @return*/
	public static String getPurchaseGoodsAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() + "integral/buy";
	}
	
	/**赠送积分.
	 * @return*/
	public static String getAddShopIntegralAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() + "integral/add";
	}

	/**支付回调.
	 * @return*/
	public static String getMobilePayResultAPIAddress(String payId){
		
		// payId becomes the first path segment right after the base, with no fixed prefix and no
		// escaping. For example, payId "x" gives base + "x/callback", and a null payId gives base
		// + "null/callback".
		return XMediaACPIManager.newInstance().getAPIAddress() + payId + "/callback";
	}

	/**查询支付结果.
	 * @return*/
	public static String getPayResultAPIAddress(String payId){
		
		// Builds the same kind of address as the payment callback, with /check in place of
		// /callback, so both depend on the same payId segment.
		return XMediaACPIManager.newInstance().getAPIAddress() + payId +  "/check";
	}

	/**查询商城分类.
	 * @return*/
	public static String getShopCategoriesAPIAddress(){
		
		// The shop methods use the shop/ prefix; cart and favorites actions are single segments
		// such as cartadd and favoritesdel rather than nested paths.
		return XMediaACPIManager.newInstance().getAPIAddress() + "shop/goods/category";
	}
	
	/**查询商城商品.
	 * @return*/
	public static String getShopGoodsAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() + "shop/goods/list";
	}
	
	/**查询商城商品详情.
	 * @return*/
	public static String getShopGoodInfoAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() + "shop/goods/detail";
	}
	
	/**添加购物车.
	 * @return*/
	public static String getAddShopCartAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() + "shop/goods/cartadd";
	}
	
	/**删除购物车.
	 * @return*/
	public static String getDelShopCartAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() + "shop/goods/cartdel";
	}
	
	/**查询购物车.
	 * @return*/
	public static String getQueryShopCartAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() + "shop/goods/cartlist";
	}
	
	/**预下单.
	 * @return*/
	public static String getShopPreOrderAPIAddress(){
		
		// preorder and buy are separate endpoints: shop/goods/preorder and shop/buy.
		return XMediaACPIManager.newInstance().getAPIAddress() + "shop/goods/preorder";
	}
	
	/**购买下单.
	 * @return*/
	public static String getBuyShopAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() + "shop/buy";
	}
	
	/**查询订单.
	 * @return*/
	public static String getShopOrdersAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() + "shop/order/list";
	}
	
	/**下单退款.
	 * @return*/
	public static String getShopRefundAPIAddress(){
		
		// Refund is shop/order/refund, and the refund application is shop/order/apply/refund.
		return XMediaACPIManager.newInstance().getAPIAddress() + "shop/order/refund";
	}
	
	/**退款申请.
	 * @return*/
	public static String getApplyShopRefundAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() + "shop/order/apply/refund";
	}
	
	/**添加进收藏夹.
	 * @return*/
	public static String getAddShopFavoritesAPIAddress(){
		
		// Uses shop/goods/favoritesadd, which is separate from the content favorites paths built
		// by getFavorityAPIAddress.
		return XMediaACPIManager.newInstance().getAPIAddress() + "shop/goods/favoritesadd";
	}

	/**删除收藏夹.
	 * @return*/
	public static String getDeleteShopFavoritesAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() + "shop/goods/favoritesdel";
	}

	/**查询收藏夹.
	 * @return*/
	public static String getShopFavoritesAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() + "shop/goods/favoriteslist";
	}
	
	/**查询主页.
	 * @return*/
	public static String getHomeMenuAPIAddress(){
		
		// Both the menu list and the click record use the menu/ prefix.
		return XMediaACPIManager.newInstance().getAPIAddress()  + "menu/list";
	}
	
	/**菜单点击记录.
	 * @return*/
	public static String getMenuClickRecordAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() + "menu/click/record";
	}
	
	/**按菜单ID查询推荐节目.
	 * @return*/
	public static String getHomeMenuRecommendAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() + "menu/recommend";
	}
	
	/**获取用户浏览历史.
	 * @param pType
	 * @return*/
	public static String getBrowsingHistoryAPIAddress(String pType){

		// pType is inserted without escaping; for example, pType "movie" gives base +
		// "browsing/history/movie/list".
		return XMediaACPIManager.newInstance().getAPIAddress() + "browsing/history/"  + pType + "/list" ;
	}
	
	/**添加用户浏览历史.
	 * @param pType
	 * @return*/
	public static String getAddBrowsingHistoryAPIAddress(String pType){

		// Same prefix and pType segment as the history list, but with no trailing /list, so the
		// add and list endpoints differ only in that suffix.
		return XMediaACPIManager.newInstance().getAPIAddress() + "browsing/history/"  + pType;
	}
	
	/**修改密码.
	 * @return*/
	public static String getChangePswAPIAddresss(){

		// Uses member/change/password, distinct from member/update/password returned for
		// USER_TYPE_UPDATE_PSW.
		return XMediaACPIManager.newInstance().getAPIAddress() +  "member/change/password";
	}
	
	/**验证原密码.
	 * @return*/
	public static String getCheckPasswordAPIAddress(){

		// Uses auth/password without the /isNeedReset suffix used for USER_TYPE_CHECK_PSW.
		return XMediaACPIManager.newInstance().getAPIAddress() +  "auth/password";
	}
	
	/**房间群聊.
	 * @return*/
	public static String getRoomInfoAPIAddress(){

		return XMediaACPIManager.newInstance().getAPIAddress() +  "room/message";
	}
	
	/**按ID查询产品.
	 * @return*/
	public static String getProductContentAPIAddress(){

		// The product/byid and product/check paths share the product/ prefix with the switch-based
		// product addresses but are not reachable through getProductAPIAddress.
		return XMediaACPIManager.newInstance().getAPIAddress() +  "product/byid";
	}
	
	/**产品校验.
	 * @return*/
	public static String getProductCheckAPIAddress(){

		return XMediaACPIManager.newInstance().getAPIAddress() +  "product/check";
	}
	
	/**获取产品列表.
	 * @return*/
	public static String getProsByAppAPIAddress(){

		// This path sits under app/, not product/.
		return XMediaACPIManager.newInstance().getAPIAddress() +  "app/product";
	}
	
	
	/**获取音乐菜单.
	 * @return*/
	public static String getMusicMenusAPIAddress(){

		return XMediaACPIManager.newInstance().getAPIAddress() +  "music/menu";
	}
	
	/**获取music类别.
	 * @return*/
	public static String getMusicCategoriesAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() +  "music/category";
	}
	
	/**获取rank类别.
	 * @return*/
	public static String getMusicRankCategoriesAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() +  "music/rank/category";
	}
	
	/**音频欣赏列表.
	 * @return*/
	public static String getMusicsAPIAddress(int pCategory){
		
		// The int is converted to its decimal text, so pCategory 5 gives base + "music/5/list" and
		// -1 gives base + "music/-1/list"; no range check is made.
		return XMediaACPIManager.newInstance().getAPIAddress() +  "music/" +  pCategory + "/list";
	}
	
	/**音频欣赏信息获取url.
	 * @return*/
	public static String getMusicPlayAuthAPIAddress(){
		
		// The music play authorisation path is separate from play/auth used for video playback.
		return XMediaACPIManager.newInstance().getAPIAddress() +  "music/play/auth";
	}
	
	/**音频排行榜.
	 * @return*/
	public static String getMusicRanksAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() +  "music/rank";
	}
	
	/**音频专辑列表.
	 * @return*/
	public static String getMusicAlbumsAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() +  "music/album";
	}
	
	/**音频歌手分类.
	 * @return*/
	public static String getMusicSingerCategoriesAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() +  "music/singer/category";
	}
	
	/**音频歌手列表.
	 * @return*/
	public static String getMusicSingerListAPIAddress(){
		
		// music/singer is the list endpoint, and the singer categories path adds /category.
		return XMediaACPIManager.newInstance().getAPIAddress() +  "music/singer";
	}
	
	/**获取App信息Url地址.
	 * @return*/
	public static String getAppStoreAppInfoAPIAddress(){
		
		// The app store methods share the app/ prefix; app/product above also sits under this
		// prefix.
		return XMediaACPIManager.newInstance().getAPIAddress() +  "app/info";
	}
	
	/**获取AppStore类别Url地址.
	 * @return*/
	public static String getAppStoreCategoriesAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() +  "app/category";
	}
	
	/**获取AppStore下载URl地址.
	 * @return*/
	public static String getAppStoreDownloadUrlAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() +  "app/download";
	}
	
	/**获取AppStore主页Url地址.
	 * @return*/
	public static String getAppStoreHomeAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() +  "app/home";
	}
	
	/**获取AppStore列表Url地址.
	 * @return*/
	public static String getAppStoreListAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() +  "app/list";
	}
	
	/**获取AppStore菜单Url地址.
	 * @return*/
	public static String getAppStoreMenusAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() +  "app/menu/list";
	}
	
	/**获取AppStore搜索Url地址.
	 * @return*/
	public static String getAppStoreSearchAPIAddress(){
		
		return XMediaACPIManager.newInstance().getAPIAddress() +  "app/search";
	}
	
	/**按分类Id搜索App.
	 * @return*/
	public static String getAppStoreSearchByCategoryIdAPIAddress(){
		
		// Although the method name mentions a category ID, the path ends in search/pageno.
		return XMediaACPIManager.newInstance().getAPIAddress() +  "app/search/pageno";
	}
	
	/**APP版本信息获取.
	 * @return*/
	public static String getAppUpgradeCheckAPIAddress(){
		
		// The upgrade methods share the upgrade/ prefix: versions for the check, download for the
		// URL and log for the status report.
		return XMediaACPIManager.newInstance().getAPIAddress() +  "upgrade/versions";
	}
	
	/**下载Url.
	 * @return*/
	
	public static String getAppUpgradeDownloadUrlAPIAddress(){
		
		// Returns upgrade/download, which is separate from the app store download path
		// app/download.
		return XMediaACPIManager.newInstance().getAPIAddress() +  "upgrade/download";
	}
	
	/**安装状态上报.
	 * @return*/
	public static String getAppUpgradePostStatusAPIAddress(){
		
		// The status report goes to upgrade/log under the same base as the other upgrade calls.
		return XMediaACPIManager.newInstance().getAPIAddress() +  "upgrade/log";
	}
}
