/*
 * Wraps a global search response holding a resultCode (default -1), a description, a labelName and
 * three optional lists. toString always writes the three header lines, including labelName even
 * when it is empty. It then writes each non-null list in turn (contents, labels, globalContents),
 * with every item's own dump followed by a newline.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnGlobalSearchElement implements Serializable {
	
	private static final long serialVersionUID = -5497388917494804170L;
	
	public int resultCode = -1;
	public String description = "";
	public String labelName = "";
	public ArrayList<ElementGlobalContentsInfo> contents = null;
	public ArrayList<ElementGlobalLabelInfo> labels = null;
	public ArrayList<ElementGlobalContentInfo> globalContents = null;

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("resultCode:").append(resultCode).append("\n");
		buffer.append("description:").append(description).append("\n");
		buffer.append("labelName:").append(labelName).append("\n");
		if (contents != null) {
			for (ElementGlobalContentsInfo item :contents) {
				buffer.append(item.toString()).append("\n");
			}
		}
		if (labels != null) {
			for (ElementGlobalLabelInfo item : labels) {
				buffer.append(item.toString()).append("\n");
			}
		}
		if (globalContents != null) {
			for (ElementGlobalContentInfo item : globalContents) {
				buffer.append(item.toString()).append("\n");
			}
		}
		return buffer.toString();
	}
}
