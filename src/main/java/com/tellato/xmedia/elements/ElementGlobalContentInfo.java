/*
 * Serializable global search hit; its id, name, poster and type are all Strings.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementGlobalContentInfo implements Serializable {

	private static final long serialVersionUID = 4630772233995999534L;
	public String id;
	public String name;
	public String poster;
	public String type;
}
