/*
 * Carries no data; only its serialVersionUID is declared.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementPayResultInfo implements Serializable {

	private static final long serialVersionUID = -4568338896898906891L;
}
