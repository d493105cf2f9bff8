/*
 * Carries no data; only its serialVersionUID is declared.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementGoodsInfo implements Serializable {

	private static final long serialVersionUID = -8738238086531340641L;
}
