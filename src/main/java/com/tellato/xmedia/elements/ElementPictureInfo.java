/*
 * Carries no data; only its serialVersionUID is declared.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementPictureInfo implements Serializable {

	private static final long serialVersionUID = 6684362617418804780L;
}
