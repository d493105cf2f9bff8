/*
 * Holds one shop item as public mutable fields and renders them as newline-separated "name:value"
 * lines. String fields start as empty strings and numbers as -1 or 0, while description, param and
 * the two arrays start null. An untouched item therefore prints blank values for most strings and
 * the text "null" for description. The param, thumbnail and detailImages entries are written only
 * when non-null, and each array element gets its own labelled line.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementShopContentInfo implements Serializable {

	private static final long serialVersionUID = 3270493712149833554L;
	public String goodsId = "";
	public String goodsName = "";
	public String type = "";
	public String resAssetId = "";
	public String img = "";
	public int integral = 0;
	public String price = "";
	public String marketPrice = "";
	public String postage = "";
	/**
	 * Defaults to -1 rather than 0, so toString prints -1 until a value is assigned; restrict
	 * below starts the same way.
	 */
	public int repertory = -1;
	public int restrict = -1;
	public String startTime = "";
	public String createTime = "";
	public String overTime = "";
	public String description = null;
	public int quantity = 0;
	public ShopContentParam param = null;
	public String[] thumbnail = null;
	public String[] detailImages = null;
	
	public class ShopContentParam implements Serializable {
		String name = "";
		String value = "";
	}
	
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("goodsId:").append(goodsId).append("\n");
		buffer.append("goodsName:").append(goodsName).append("\n");
		buffer.append("type:").append(type).append("\n");
		buffer.append("resAssetId:").append(resAssetId).append("\n");
		buffer.append("img:").append(img).append("\n");
		buffer.append("integral:").append(integral).append("\n");
		buffer.append("price:").append(price).append("\n");
		buffer.append("marketPrice:").append(marketPrice).append("\n");
		buffer.append("postage:").append(postage).append("\n");
		buffer.append("repertory:").append(repertory).append("\n");
		buffer.append("restrict:").append(restrict).append("\n");
		buffer.append("startTime:").append(startTime).append("\n");
		buffer.append("createTime:").append(createTime).append("\n");
		buffer.append("overTime:").append(overTime).append("\n");
		buffer.append("description:").append(description).append("\n");
		buffer.append("quantity:").append(quantity).append("\n");
		if (param != null) {
			buffer.append("param:").append(param.toString()).append("\n");
		}
		// A thumbnail array holding two entries yields two separate "thumbnail:" lines, and
		// detailImages works the same way; an empty array adds nothing.
		if (thumbnail != null) {
			for (String item : thumbnail) {
				buffer.append("thumbnail:").append(item).append("\n");				
			}
		}
		if (detailImages != null) {
			for (String item : detailImages) {
				buffer.append("detailImages:").append(item).append("\n");				
			}
		}
		return buffer.toString();
	}

}
