/*
 * Serializable episode entry: its own content id, a name and a sort string.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementEpisodeInfo implements Serializable {

	private static final long serialVersionUID = 21600829040560846L;
	public String contentId;
	public String name;
	public String sort;
}
