/*
 * Groups global search hits under one type string as a list of ElementGlobalContentInfo.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;
import java.util.ArrayList;

public class ElementGlobalContentsInfo implements Serializable {

	private static final long serialVersionUID = 9203459618256473964L;
	public String type;
	public ArrayList<ElementGlobalContentInfo> content;
}
