/*
 * Carries no data; only its serialVersionUID is declared.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementMusicAlbumInfo implements Serializable {

	private static final long serialVersionUID = -6286058666563448876L;
}
