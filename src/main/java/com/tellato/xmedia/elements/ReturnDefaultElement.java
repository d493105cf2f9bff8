/*
 * Serves as a catch-all response holder: one object carries a resultCode and description plus many
 * optional payload slots, such as menus, contents, channels, schedules, products, orders, user,
 * payment, app and config data, most of them starting null or empty. toString always writes
 * resultCode and description. It then appends each other part only when it carries a value: lists
 * and objects when non-null, strings when TextUtils.isEmpty is false, and numbers when they differ
 * from their defaults (0 for fee, -1 for purchaseType, pageCount and currPage). Each list item is
 * rendered through its own toString followed by a newline.
 */
package com.tellato.xmedia.elements;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnDefaultElement implements Serializable {
	
	private static final long serialVersionUID = -5520268831230491380L;
	public int resultCode = -1;
	public String description = "";
	public ArrayList<ElementMenuInfo> menus;
	public String addUrl = "";
	public ArrayList<ElementContentInfo> contents;
	public ArrayList<ElementAppInfo> apps;
	public ArrayList<ElementSpecialInfo> specials;
	/**
	 * isNeedReset defaults to 1 and is never written by toString.
	 */
	public int isNeedReset = 1;
	public ElementContentInfo contentInfo;
	public ArrayList<ElementRecommendInfo> recommends;
	public ElementConfigInfo sysInfo = null;
	public ArrayList<ElementScheduleInfo> schedules;
	public String zhContent = "";
	public String enContent = "";
	public ElementUserInfo userInfo = null;
	public String token = "";
	public ArrayList<ElementAppCategoryInfo> appCategorys = null;
	public ElementAppInfo appInfo = null;
	public ArrayList<ElementChannelInfo> channels = null;
	public ArrayList<ElementAreaInfo> areas = null;

	public String appUrl = "";
	public ArrayList<ElementCategoryInfo> categorys;
	public ElementStartAnnimationInfo animation = null;
	public ArrayList<ElementReceiverInfo> addressList = null;
	/**
	 * quality starts null rather than "", and toString prints it whenever it is non-null, even
	 * when it holds an empty string.
	 */
	public String quality = null;
	public ArrayList<ElementProductInfo> products = null;

	public ArrayList<ElementOrderInfo> orders = null;
	public String contentId = "";

	public String playUrl = "";
	public String playCode = "";
	/**
	 * fee's 0.0 default suppresses its line in toString; purchaseType, pageCount and currPage use
	 * -1 the same way.
	 */
	public double fee = 0.0;
	public int purchaseType = -1;
	public String expiredTime  = "";
	public int pageCount = -1;
	public int currPage = -1;
	public ElementPayResultInfo payResult = null;

	public String orderId = "";
	public String payUrl = "";
	public String orderInfo = "";
	
	public ElementTcpServer tcpserver = null;
	
	/**
	 * Output order follows the sequence of checks below, not the declaration order; for example,
	 * channels print before schedules, and products before categorys.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("resultCode:").append(resultCode).append("\n");
		buffer.append("description:").append(description).append("\n");
		if (TextUtils.isEmpty(token) && userInfo != null) {
			buffer.append("token:").append(token).append("\n");
			buffer.append(userInfo.toString());
		}
		if (channels != null) {
			for (ElementChannelInfo item : channels) {
				buffer.append(item.toString()).append("\n");
			}
		}
		if (quality != null) {
			buffer.append("quality:").append(quality).append("\n");
		}
		if (schedules != null) {
			for (ElementScheduleInfo item : schedules) {
				buffer.append(item.toString()).append("\n");
			}
		}
		// String parts are checked with TextUtils.isEmpty, so both null and "" omit the line; for
		// example, zhContent "" prints nothing, while "hi" prints "zhContent:hi".
		if (!TextUtils.isEmpty(zhContent)) {
			buffer.append("zhContent:").append(zhContent).append("\n");
		}
		if (!TextUtils.isEmpty(enContent)) {
			buffer.append("enContent:").append(enContent).append("\n");
		}
		if (!TextUtils.isEmpty(addUrl)) {
			buffer.append("addUrl:").append(addUrl).append("\n");
		}
		if (!TextUtils.isEmpty(contentId)) {
			buffer.append("contentId:").append(contentId).append("\n");
		}
		if (!TextUtils.isEmpty(playUrl)) {
			buffer.append("playUrl:").append(playUrl).append("\n");
		}
		if (!TextUtils.isEmpty(playCode)) {
			buffer.append("playCode:").append(playCode).append("\n");
		}
		if (!TextUtils.isEmpty(orderId)) {
			buffer.append("orderId:").append(orderId).append("\n");
		}
		if (!TextUtils.isEmpty(orderInfo)) {
			buffer.append("orderInfo:").append(orderInfo).append("\n");
		}
		if (!TextUtils.isEmpty(payUrl)) {
			buffer.append("payUrl:").append(payUrl).append("\n");
		}
		if (!TextUtils.isEmpty(expiredTime)) {
			buffer.append("expiredTime:").append(expiredTime).append("\n");
		}
		// fee is compared to 0 exactly, so any nonzero amount such as 0.01 prints as "fee:0.01".
		if (fee != 0) {
			buffer.append("fee:").append(fee).append("\n");
		}
		if (purchaseType != -1) {
			buffer.append("purchaseType:").append(purchaseType).append("\n");
		}
		// List sections carry no heading line, and an empty list adds no lines, just like a null
		// one.
		if (products != null) {
			for (ElementProductInfo item : products) {
				buffer.append(item.toString()).append("\n");
			}
		}
		if (orders != null) {
			for (ElementOrderInfo item : orders) {
				buffer.append(item.toString()).append("\n");
			}
		}
		if (pageCount != -1) {
			buffer.append("pageCount:").append(pageCount).append("\n");
		}
		if (currPage != -1) {
			buffer.append("currPage:").append(currPage).append("\n");
		}
		if (categorys != null) {
			for (ElementCategoryInfo item : categorys) {
				buffer.append(item.toString()).append("\n");
			}
		}
		if (contents != null) {
			for (ElementContentInfo item : contents) {
				buffer.append(item.toString()).append("\n");
			}
		}
		if (contentInfo != null) {
			buffer.append(contentInfo.toString()).append("\n");
		}
		if (recommends != null) {
			for (ElementRecommendInfo item : recommends) {
				buffer.append(item.toString()).append("\n");
			}
		}
		if (menus != null) {
			for (ElementMenuInfo item : menus) {
				buffer.append(item.toString()).append("\n");
			}
		}
		if (!TextUtils.isEmpty(appUrl)) {
			buffer.append("appUrl:").append(appUrl).append("\n");
		}
		// appInfo, payResult, animation, sysInfo and tcpserver each get one labelled entry whose
		// value is the nested object's multi-line dump.
		if (appInfo != null) {
			buffer.append("appInfo:").append(appInfo.toString()).append("\n");
		}
		if (appCategorys != null) {
			for (ElementAppCategoryInfo item : appCategorys) {
				buffer.append(item.toString()).append("\n");
			}
		}
		if (apps != null) {
			for (ElementAppInfo item : apps) {
				buffer.append(item.toString()).append("\n");
			}
		}
		if (addressList != null) {
			for (ElementReceiverInfo item : addressList) {
				buffer.append(item.toString()).append("\n");
			}
		}
		if (specials != null) {
			for (ElementSpecialInfo item : specials) {
				buffer.append(item.toString()).append("\n");
			}
		}
		if (payResult != null) {
			buffer.append("payresult:").append(payResult.toString()).append("\n");
		}
		if (animation != null) {
			buffer.append("animation:").append(animation.toString()).append("\n");
		}
		// areas is rendered through ArrayList.toString as one bracketed, comma-separated entry,
		// unlike the per-item loops used for most other lists.
		if (areas != null) {
			buffer.append("areas:").append(areas.toString()).append("\n");
		}
		if (sysInfo != null) {
			buffer.append("sysInfo:").append(sysInfo.toString()).append("\n");
		}
		if (tcpserver != null) {
			buffer.append("tcpserver:").append(tcpserver.toString()).append("\n");
		}
		return buffer.toString();
	}
}
