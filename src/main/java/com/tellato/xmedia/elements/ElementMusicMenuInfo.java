/*
 * Carries no data; only its serialVersionUID is declared.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementMusicMenuInfo implements Serializable {

	private static final long serialVersionUID = 3791976585066927879L;
}
