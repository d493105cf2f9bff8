/*
 * Serializable ad material: an int id, a url and a linkUrl.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementMaterialsInfo implements Serializable {

	private static final long serialVersionUID = -766927672613311923L;
	public int materialId;
	public String url;
	public String linkUrl;
}
