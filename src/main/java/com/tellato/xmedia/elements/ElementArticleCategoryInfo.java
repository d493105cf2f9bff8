/*
 * Carries no data; only its serialVersionUID is declared.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementArticleCategoryInfo implements Serializable {

	private static final long serialVersionUID = 5918722062496997851L;
}
