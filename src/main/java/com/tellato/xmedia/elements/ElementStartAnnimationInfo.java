/*
 * Holds the settings of one start animation entry (name, url, linkUrl, duration, width, height)
 * and renders them as six "name:value" lines. width and height are kept as strings and duration
 * defaults to 0, so toString prints blanks and 0 until the fields are filled in.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementStartAnnimationInfo implements Serializable {
	
	private static final long serialVersionUID = 5587065672013247156L;
	public String name = "";
	public String url = "";
	public String linkUrl = "";
	public int duration = 0;
	public String width = "";
	public String height = "";

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("name:").append(name).append("\n");
		buffer.append("url:").append(url).append("\n");
		buffer.append("linkUrl:").append(linkUrl).append("\n");
		buffer.append("duration:").append(duration).append("\n");
		buffer.append("width:").append(width).append("\n");
		buffer.append("height:").append(height).append("\n");
		
		return buffer.toString();
	}
}
