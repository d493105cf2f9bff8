/*
 * Holds a host, a port stored as a string and an interval that defaults to 300, and dumps all
 * three as "name:value" lines.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementTcpServer implements Serializable {
	
	private static final long serialVersionUID = 1708245730012453494L;
	public String host = "";
	public String port = "";
	public int interval = 300;
	
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("host:").append(host).append("\n");
		buffer.append("port:").append(port).append("\n");
		buffer.append("interval:").append(interval).append("\n");
		
		return buffer.toString();
	}
}
