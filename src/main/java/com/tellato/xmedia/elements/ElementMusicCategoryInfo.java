/*
 * Carries no data; only its serialVersionUID is declared.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementMusicCategoryInfo implements Serializable {

	private static final long serialVersionUID = -8873050331321593011L;
}
