/*
 * Wraps an upgrade response holding a resultCode that defaults to -1, a description, a downloadUrl
 * and an optional list of ElementAppUpgradeInfo entries, dumped as "name:value" lines.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnAppUpgradeElement implements Serializable {

	private static final long serialVersionUID = 1126429427453479776L;

	public int resultCode = -1;
	public String description = "";
	public String downloadUrl = "";
	public ArrayList<ElementAppUpgradeInfo> allVersion = null;
	
	public String toString() {
		
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("resultCode:").append(resultCode).append("\n");
		buffer.append("description:").append(description).append("\n");
		buffer.append("downloadUrl:").append(downloadUrl).append("\n");
		// The whole list is rendered on one entry through ArrayList.toString, which wraps the
		// items' own toString output in square brackets and separates them with ", ".
		if (allVersion != null) {
			buffer.append("allVersion:").append(allVersion.toString()).append("\n");
		}
		return buffer.toString();
	}
}
