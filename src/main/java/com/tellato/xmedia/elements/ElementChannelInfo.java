/*
 * Serializable record of a channel; every field is a String, including the channel number and the
 * quality.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementChannelInfo implements Serializable {

	private static final long serialVersionUID = 8746914663591658300L;
	public String channelId;
	public String channelName;
	public String channelNumer;
	public String scheduleId;
	public String productId;
	public String quality;
	public String logo;
	public String description;
}
