/*
 * Serializable schedule slot; the name, date, start time and end time are kept as unparsed
 * Strings.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementScheduleInfo implements Serializable {

	private static final long serialVersionUID = -2987116362707747363L;
	public String scheduleName;
	public String date;
	public String startTime;
	public String endTime;
}
