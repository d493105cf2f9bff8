/*
 * Serializable config record: a logo per language, a description, two protocol texts and two
 * durations held as ints.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementConfigInfo implements Serializable {

	private static final long serialVersionUID = 3170636627723588876L;
	public String en_logo;
	public String zh_logo;
	public String description;
	public String serviceProtocol;
	public String userProtocol;
	public int pLiveDuration;
	public int pVodDuration;
}
