/*
 * Carries no data; only its serialVersionUID is declared.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementCategoryInfo implements Serializable {

	private static final long serialVersionUID = 912611545669000237L;
}
