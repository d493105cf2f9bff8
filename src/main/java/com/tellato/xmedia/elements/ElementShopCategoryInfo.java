/*
 * Carries no data; only its serialVersionUID is declared.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementShopCategoryInfo implements Serializable {

	private static final long serialVersionUID = 4929060709192122964L;
}
