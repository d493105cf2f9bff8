/*
 * Holds one welcome message (appellation, languageCode, content and signer) and dumps the four
 * strings as "name:value" lines; ReturnIndustryElement prefixes each such dump with "welcome:"
 * when listing them.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementWelcomeInfo implements Serializable {

	private static final long serialVersionUID = 4291567769945014980L;
	public String appellation = "";
	public String languageCode = "";
	public String content = "";
	public String signer = "";
	
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("appellation:").append(appellation).append("\n");
		buffer.append("languageCode:").append(languageCode).append("\n");
		buffer.append("content:").append(content).append("\n");
		buffer.append("signer:").append(signer).append("\n");
		
		return buffer.toString();
	}
}
