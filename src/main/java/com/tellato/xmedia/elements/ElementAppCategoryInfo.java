/*
 * Carries no data; only its serialVersionUID is declared.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementAppCategoryInfo implements Serializable {

	private static final long serialVersionUID = -7205825426921893087L;
}
