/*
 * Wraps a goods response that can carry category, goods and order lists plus the fields of a
 * single item (goodsName, img, integral, price). toString always writes resultCode and
 * description. It then writes the single-item fields only when they are set, and finally each
 * non-null list's items in the order categorys, goodsList, orders.
 */
package com.tellato.xmedia.elements;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnGoodsElement implements Serializable {

	private static final long serialVersionUID = 739460072352813656L;
	public int resultCode = -1;
	public String description = "";
	public ArrayList<ElementGoodsCategoryInfo> categorys = null;
	public ArrayList<ElementGoodsInfo> goodsList = null;
	public ArrayList<ElementGoodsOrderInfo> orders = null;
	public String goodsName = "";
	public String img = "";
	public int integral = -1;
	public String price = "";
	
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("resultCode:").append(resultCode).append("\n");
		buffer.append("description:").append(description).append("\n");
		if (!TextUtils.isEmpty(goodsName)) {
			buffer.append("goodsName:").append(goodsName).append("\n");
		}
		if (!TextUtils.isEmpty(img)) {
			buffer.append("img:").append(img).append("\n");
		}
		// integral defaults to -1 here, so a real value of 0 still prints while the untouched
		// default does not.
		if (integral != -1) {
			buffer.append("integral:").append(integral).append("\n");
		}
		if (!TextUtils.isEmpty(price)) {
			buffer.append("price:").append(price).append("\n");
		}
		if (categorys != null) {
			for (ElementGoodsCategoryInfo item : categorys) {
				buffer.append(item.toString()).append("\n");
			}
		}
		if (goodsList != null) {
			for (ElementGoodsInfo item : goodsList) {
				buffer.append(item.toString()).append("\n");
			}
		}
		if (orders != null) {
			for (ElementGoodsOrderInfo item : orders) {
				buffer.append(item.toString()).append("\n");
			}
		}
		return buffer.toString();
	
	}

}
