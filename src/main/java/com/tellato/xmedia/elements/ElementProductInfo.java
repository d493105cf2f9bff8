/*
 * Serializable product offer: id, name, a double fee with a currency string, a cycle and an expiry
 * time string.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementProductInfo implements Serializable {

	private static final long serialVersionUID = -6942100415494034334L;
	public String productId;
	public String productName;
	public double fee;
	public String currency;
	public String cycle;
	public String expiredTime;
}
