/*
 * Carries no data; only its serialVersionUID is declared.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementReceiverInfo implements Serializable {

	private static final long serialVersionUID = 6176806666942962367L;
}
