/*
 * Carries no data; only its serialVersionUID is declared.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementRecommendInfo implements Serializable {

	private static final long serialVersionUID = 7042164549370025447L;
}
