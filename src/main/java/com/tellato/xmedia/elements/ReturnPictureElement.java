/*
 * Carries one picture-service reply: a result code, a description, and optional lists of picture
 * categories and pictures. toString renders it as newline-separated text.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnPictureElement implements Serializable {
	private static final long serialVersionUID = -5396874701194318936L;
	/** 描述信息 */
	public String description = "";
	/** 返回码 */
	public int resultCode = -1;

	/** 图片分类信息 */
	public ArrayList<ElementPictureCategoryInfo> categorys = null;

	/** 图片信息 */
	public ArrayList<ElementPictureInfo> pictures = null;

	/**
	 * Header lines always print; categories come before pictures, and a null list adds nothing.
	 */
	public String toString() {
		StringBuffer strRet = new StringBuffer();
		strRet.append("resultCode:").append(resultCode).append("\n");
		strRet.append("description:").append(description).append("\n");

		if (categorys != null) {
			for (ElementPictureCategoryInfo elementPictureCategoryInfo : categorys) {
				strRet.append(elementPictureCategoryInfo.toString()).append("\n");
			}
		}

		if (pictures != null) {
			for (ElementPictureInfo elementPictureInfo : pictures) {
				strRet.append(elementPictureInfo.toString()).append("\n");
			}
		}

		return strRet.toString();

	}

}
