/*
 * Carries one shop-service reply: a result code and description, orders, categories and goods
 * lists, a single goods detail, page count, price, pay link and order ID. Fields are public and
 * written directly.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnShopElement implements Serializable {
	private static final long serialVersionUID = -5693087283054551661L;
	/** 描述信息 */
	public String description = "";
	/** 返回码 */
	public int resultCode = -1;
	
	/** 交易记录，订单信息 */
	public ArrayList<ElementShopOrderInfo> orders = null;
	/** 分类列表 */
	public ArrayList<ElementShopCategoryInfo> categorys = null; 
	/** 商品列表 */
	public ArrayList<ElementShopContentInfo> goodsList = null;	
	
	/** 商品明细 */
	public ElementShopContentInfo goodsDetail = null;
	/** 总页数 */
	public int pageCount = -1;
	/** 商品金额 */
	public String price = "";
	/** 支付链接 */
	public String payUrl = "";
	/** 订单ID */
	public String orderId = "";
	
	
	/**
	 * Only resultCode, description, pageCount and the three lists are printed; goodsDetail, price,
	 * payUrl and orderId never appear in this text.
	 */
	public String toString(){
		StringBuffer strRet = new StringBuffer();
		strRet.append("resultCode:").append(resultCode).append("\n");
		strRet.append("description:").append(description).append("\n");
		
		// Here -1 is the unset default, unlike the music reply's 0, so a real page count of 0
		// still prints.
		if(pageCount != -1)
			strRet.append("pageCount:").append(pageCount).append("\n");
		
		// Lists print in the order categories, orders, goods, skipping any that are null.
		if(categorys != null){
			for (ElementShopCategoryInfo elementShopCategoryInfo : categorys) {
				strRet.append(elementShopCategoryInfo.toString()).append("\n");
			}
		}
		
		if(orders != null){
			for (ElementShopOrderInfo elementShopOrderInfo : orders) {
				strRet.append(elementShopOrderInfo.toString()).append("\n");
			}
		}
		
		if(goodsList != null){
			for (ElementShopContentInfo elementShopContentInfo : goodsList) {
				strRet.append(elementShopContentInfo.toString()).append("\n");
			}
		}
		
	
		return strRet.toString();

	}

}
