/*
 * Serializable menu record nesting three levels: a menu holds recommend groups, and each group
 * holds a title and its rContent entries. Every nested class is static and Serializable itself,
 * because Java serialization of the outer record fails on any list element that is not
 * Serializable.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;
import java.util.ArrayList;

public class ElementMenuInfo implements Serializable {

	private static final long serialVersionUID = 7294746005342064521L;
	public int menuId;
	public String menuName;
	public String type;
	public String categoryId;
	public ArrayList<MenuRecommendInfo> recommend;

	public static class MenuRecommendInfo implements Serializable {

		private static final long serialVersionUID = -2855463741626883851L;
		public String title;
		public ArrayList<MenuRecommendContentInfo> rContent;
	}

	/**
	 * Each entry carries its own productId and its isPreview flag as Strings, apart from the
	 * menu's fields.
	 */
	public static class MenuRecommendContentInfo implements Serializable {

		private static final long serialVersionUID = 1968977050160052808L;
		public String title;
		public String poster;
		public String type;
		public String url;
		public String productId;
		public String isPreview;
		public String style;
	}

	public static class MenuRecommendContentAppInfo implements Serializable {

		private static final long serialVersionUID = 8356900636446226501L;
		public String id;
	}
}
