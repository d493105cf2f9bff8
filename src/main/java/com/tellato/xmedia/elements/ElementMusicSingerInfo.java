/*
 * An empty Serializable element type with no fields of its own.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementMusicSingerInfo implements Serializable {

	/**
	 * Fixed so that changes to the class keep serialized forms readable.
	 */
	private static final long serialVersionUID = 7134591092062752109L;
}
