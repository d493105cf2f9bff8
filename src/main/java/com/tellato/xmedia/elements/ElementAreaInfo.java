/*
 * Carries no data; only its serialVersionUID is declared.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementAreaInfo implements Serializable {

	private static final long serialVersionUID = -7704659634793551717L;
}
