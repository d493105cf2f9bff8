/*
 * Serializable holder of one ad: its ids, a list of ElementMaterialsInfo entries and a sign
 * string.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;
import java.util.ArrayList;

public class ElementADInfo implements Serializable {

	private static final long serialVersionUID = -6911255561023673787L;
	public String adId;
	public String scheduleId;
	public ArrayList<ElementMaterialsInfo> materials;
	public String sign;
}
