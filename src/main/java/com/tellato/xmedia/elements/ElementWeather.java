/*
 * Holds one weather record entirely as strings, including numeric readings such as temperature,
 * humidity and pressure. toString dumps all sixteen fields as "name:value" lines in declaration
 * order. Because every field is a String defaulting to "", no parsing or unit conversion happens
 * here. Whatever text a caller stores is printed verbatim, and an unset field shows as its label
 * with nothing after the colon.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementWeather implements Serializable {

	private static final long serialVersionUID = -783972066520555180L;
	public String weatherDate = "";
	public String cityName = "";
	public String temperature = "";
	public String temperatureMin = "";
	public String temperatureMax = "";
	public String humidity = "";
	public String weatherMain = "";
	public String weatherDescription = "";
	public String weatherIcon = "";
	public String clouds = "";
	public String windSpeed = "";
	public String windDirection = "";
	public String pressure = "";
	public String rain3h = "";
	public String seaLevel = "";
	public String grndLevel = "";
	
	/**
	 * No field is skipped, so an untouched instance still yields sixteen lines such as "cityName:"
	 * with empty values.
	 */
	public String toString() {
		
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("weatherDate:").append(weatherDate).append("\n");
		buffer.append("cityName:").append(cityName).append("\n");
		buffer.append("temperature:").append(temperature).append("\n");
		buffer.append("temperatureMin:").append(temperatureMin).append("\n");
		buffer.append("temperatureMax:").append(temperatureMax).append("\n");
		buffer.append("humidity:").append(humidity).append("\n");
		buffer.append("weatherMain:").append(weatherMain).append("\n");
		buffer.append("weatherDescription:").append(weatherDescription).append("\n");
		buffer.append("weatherIcon:").append(weatherIcon).append("\n");
		buffer.append("clouds:").append(clouds).append("\n");
		buffer.append("windSpeed:").append(windSpeed).append("\n");
		buffer.append("windDirection:").append(windDirection).append("\n");
		buffer.append("pressure:").append(pressure).append("\n");
		buffer.append("rain3h:").append(rain3h).append("\n");
		buffer.append("seaLevel:").append(seaLevel).append("\n");
		buffer.append("grndLevel:").append(grndLevel).append("\n");
		
		return buffer.toString();
		
	}

}
