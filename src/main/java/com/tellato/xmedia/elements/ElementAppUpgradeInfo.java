/*
 * Serializable record of one available upgrade: id, package, an int version code, version name,
 * release note and an enforce flag.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementAppUpgradeInfo implements Serializable {

	private static final long serialVersionUID = -3287165365714035691L;
	public String id;
	public String packageName;
	public int versionCode;
	public String versionName;
	public String releaseNote;
	public boolean enforce;
}
