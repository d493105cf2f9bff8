/*
 * Wraps an industry response holding a playUrl, a list of welcome messages, a weather record and
 * room info. toString writes resultCode and description, then playUrl when it is non-empty, and
 * then each remaining part when it is non-null, each under its own label.
 */
package com.tellato.xmedia.elements;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnIndustryElement implements Serializable {

	private static final long serialVersionUID = -1259022466751084892L;
	public int resultCode = -1;
	public String description = "";
	public String playUrl = "";
	public ArrayList<ElementWelcomeInfo> welcomes = null;
	public ElementWeather weather = null;
	public ElementRoomInfo roomInfo = null;

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("resultCode:").append(resultCode).append("\n");
		buffer.append("description:").append(description).append("\n");
		if (!TextUtils.isEmpty(playUrl)) {
			buffer.append("playUrl:").append(playUrl).append("\n");
		}
		if (welcomes != null) {
			for (ElementWelcomeInfo item : welcomes) {
				// Each welcome gets a "welcome:" prefix before its multi-line dump; append(Object)
				// goes through String.valueOf, so the item's own toString supplies the text.
				buffer.append("welcome:").append(item).append("\n");
			}
		}
		if (weather != null) {
			buffer.append("weather:").append(weather).append("\n");
		}
		if (roomInfo != null) {
			buffer.append("roomInfo:").append(roomInfo).append("\n");
		}

		return buffer.toString();
	}
}
