/*
 * Carries no data; only its serialVersionUID is declared.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementAppInfo implements Serializable {

	private static final long serialVersionUID = -6667138390203085878L;
}
