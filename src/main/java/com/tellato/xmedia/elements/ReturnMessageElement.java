/*
 * Wraps a message response holding a resultCode (default -1), a description and an optional list
 * of ElementMessageInfo, and dumps each message after a "message:" label, followed by a newline.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnMessageElement implements Serializable {

	private static final long serialVersionUID = -1524424748651743128L;
	public int resultCode = -1;
	public String description = "";
	public ArrayList<ElementMessageInfo> messages = null;

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("resultCode:").append(resultCode).append("\n");
		buffer.append("description:").append(description).append("\n");
		if (messages != null) {
			for (ElementMessageInfo item : messages) {
				buffer.append("message:").append(item.toString()).append("\n");
			}
		}
		return buffer.toString();
	}
}
