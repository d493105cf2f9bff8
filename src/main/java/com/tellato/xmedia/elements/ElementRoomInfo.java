/*
 * Carries no data; only its serialVersionUID is declared.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementRoomInfo implements Serializable {

	private static final long serialVersionUID = 4618530947204436865L;
}
