/*
 * Carries no data; only its serialVersionUID is declared.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementGoodsOrderInfo implements Serializable {

	private static final long serialVersionUID = -3597379289295691974L;
}
