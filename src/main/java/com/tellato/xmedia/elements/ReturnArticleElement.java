/*
 * Wraps an article response holding a resultCode (default -1), a description and optional lists of
 * categories and articles. toString writes the two header lines, then each category's own dump,
 * then each article's dump. No label precedes the items, and an extra newline follows each one.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnArticleElement implements Serializable {
	
	private static final long serialVersionUID = 1394736203243461745L;
	
	public int resultCode = -1;
	
	public String description = "";
	
	public ArrayList<ElementArticleCategoryInfo> categorys = null;
	public ArrayList<ElementArticleInfo> articles = null;

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("resultCode:").append(resultCode).append("\n");
		buffer.append("description:").append(description).append("\n");
		
		if (categorys != null) {
			for (ElementArticleCategoryInfo item : categorys) {
				buffer.append(item.toString()).append("\n");
			}
		}
		if (articles != null) {
			for (ElementArticleInfo item : articles) {
				buffer.append(item.toString()).append("\n");
			}
		}
		return buffer.toString();
	}
}
