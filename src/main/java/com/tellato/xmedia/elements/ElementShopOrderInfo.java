/*
 * Holds one shop order with its summary fields and an optional list of ElementShopContentInfo
 * items, and builds a newline-separated text dump of them. toString writes the fixed fields first,
 * then appends each item's own multi-line dump followed by an extra newline, so items are
 * separated by a blank line.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;
import java.util.ArrayList;

public class ElementShopOrderInfo implements Serializable {

	private static final long serialVersionUID = -4921193059681937524L;

	public String orderId = "";
	public String goodsName = "";
	public int integral = 0;
	public String price = "";
	public String expressNo = "";
	public String expressName = "";
	public int status = 0;
	public int serviceStatus = 0;
	public String createTime = "";
	
	public ArrayList<ElementShopContentInfo> goodsList = null; 
	
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("orderId:").append(orderId).append("\n");
		buffer.append("goodsName:").append(goodsName).append("\n");
		buffer.append("integral:").append(integral).append("\n");
		buffer.append("price:").append(price).append("\n");
		buffer.append("expressNo:").append(expressNo).append("\n");
		buffer.append("expressName:").append(expressName).append("\n");
		buffer.append("status:").append(status).append("\n");
		buffer.append("serviceStatus:").append(serviceStatus).append("\n");
		buffer.append("createTime:").append(createTime).append("\n");
		// A null goodsList prints nothing, and an empty list adds no lines either.
		if (goodsList != null) {
			for (ElementShopContentInfo item : goodsList) {
				buffer.append(item.toString()).append("\n");				
			}
		}
		
		return buffer.toString();
	}

}
