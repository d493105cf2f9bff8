/*
 * Holds the id, name, sort value and icon of one special entry and dumps them as four "name:value"
 * lines; sort stays -1 until it is assigned.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementSpecialInfo implements Serializable {

	private static final long serialVersionUID = 4886553091091732229L;
	public String specialId = "";
	public String specialName = "";
	public int sort = -1;
	public String icon = "";
	
	public String toString() {
		
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("specialId:").append(specialId).append("\n");
		buffer.append("specialName:").append(specialName).append("\n");
		buffer.append("sort:").append(sort).append("\n");
		buffer.append("icon:").append(icon).append("\n");
		return buffer.toString();
		
	}

}
