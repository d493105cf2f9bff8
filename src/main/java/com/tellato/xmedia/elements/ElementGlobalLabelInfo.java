/*
 * Carries no data; only its serialVersionUID is declared.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementGlobalLabelInfo implements Serializable {

	private static final long serialVersionUID = 7900768868687909581L;
}
