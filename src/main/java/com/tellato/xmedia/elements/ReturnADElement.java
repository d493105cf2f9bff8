/*
 * Wraps a response holding a resultCode (default -1), a description and an optional ElementADInfo,
 * and dumps them as "name:value" lines; the adDetail line is written only when adDetail is
 * non-null.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ReturnADElement implements Serializable {

	private static final long serialVersionUID = -1335039589378530549L;
	public int resultCode = -1;
	public String description = "";
	public ElementADInfo adDetail = null;
	
	public String toString() {
		
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("resultCode:").append(resultCode).append("\n");
		buffer.append("description:").append(description).append("\n");
		if (adDetail != null) {
			buffer.append("adDetail:").append(adDetail.toString()).append("\n");
		}
		
		return buffer.toString();
	}
}
