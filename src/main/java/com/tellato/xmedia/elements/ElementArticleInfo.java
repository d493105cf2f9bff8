/*
 * Carries no data; only its serialVersionUID is declared.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementArticleInfo implements Serializable {

	private static final long serialVersionUID = -894295314250541352L;
}
