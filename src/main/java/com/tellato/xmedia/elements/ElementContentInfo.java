/*
 * Serializable record of one content item. Most values, including counts, score and play progress,
 * are Strings, while isFavorites is a boolean and playTime a long. Episodes nest as a list of
 * ElementEpisodeInfo, which must itself be Serializable for the record to serialize.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;
import java.util.ArrayList;

public class ElementContentInfo implements Serializable {

	private static final long serialVersionUID = -4492139991182356926L;
	public String contentId;
	public String name;
	public String type;
	public String poster;
	public String productId;
	public String isPreview;
	public boolean isFavorites;
	public String templateModel;
	public String episodeTotal;
	public String episodeUpdated;
	public ArrayList<ElementEpisodeInfo> episodes;
	public String duration;
	public String quality;
	public String updateTime;
	public String category;
	public String description;
	public String director;
	public String actor;
	public String score;
	public String playProgress;
	public String playSort;
	public long playTime;
}
