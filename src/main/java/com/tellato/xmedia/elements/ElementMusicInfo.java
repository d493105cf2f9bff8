/*
 * Carries no data; only its serialVersionUID is declared.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementMusicInfo implements Serializable {

	private static final long serialVersionUID = -9027718052868453775L;
}
