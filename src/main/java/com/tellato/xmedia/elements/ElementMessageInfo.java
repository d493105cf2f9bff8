/*
 * Carries no data; only its serialVersionUID is declared.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementMessageInfo implements Serializable {

	private static final long serialVersionUID = -625031122332837030L;
}
