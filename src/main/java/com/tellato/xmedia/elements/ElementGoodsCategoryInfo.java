/*
 * Carries no data; only its serialVersionUID is declared.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementGoodsCategoryInfo implements Serializable {

	private static final long serialVersionUID = 8424674309725088420L;
}
