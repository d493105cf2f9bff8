/*
 * Serializable order line: a product name, the fee as a double and the ordered time as text.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementOrderInfo implements Serializable {

	private static final long serialVersionUID = -4021597363638504005L;
	public String productName;
	public double fee;
	public String orderedTime;
}
