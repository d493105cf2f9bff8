/*
 * Carries no data; only its serialVersionUID is declared.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementPictureCategoryInfo implements Serializable {

	private static final long serialVersionUID = -7675848027087318188L;
}
