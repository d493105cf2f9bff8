/*
 * Carries one music-service reply: a result code and description, optional page count, play URL
 * and music ID, and lists of menus, categories, singers, albums and music entries. Fields are
 * public and written directly; lists stay null until filled. toString turns the reply into
 * newline-separated text.
 */
package com.tellato.xmedia.elements;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnMusicElement implements Serializable {
	private static final long serialVersionUID = 5250203368531970501L;
	/** 音乐菜单信息 */
	public ArrayList<ElementMusicMenuInfo> menus = null;
	/** 音乐类型信息 */
	public ArrayList<ElementMusicCategoryInfo> categorys = null;
	/** 歌手信息 */
	public ArrayList<ElementMusicSingerInfo> singers = null;
	/** 专辑信息 */
	public ArrayList<ElementMusicAlbumInfo> albums = null;
	/** 音乐信息 */
	public ArrayList<ElementMusicInfo> musics = null;
	/** 总页数 */
	public int pageCount = 0;
	/** 描述信息 */
	public String description = "";
	/** 返回码 */
	public int resultCode = -1;
	/** 播放url地址 */
	public String playUrl = "";
	/** 音乐ID */
	public int musicId = 0;

	/**
	 * Prints resultCode and description always, then scalars only when they differ from their
	 * defaults, then list entries in the fixed order menus, categories, singers, albums, music.
	 */
	public String toString(){
		StringBuffer strRet = new StringBuffer();
		strRet.append("resultCode:").append(resultCode).append("\n");
		strRet.append("description:").append(description).append("\n");
		// A musicId of 0 counts as unset and is skipped.
		if(musicId != 0)
			strRet.append("musicId:").append(musicId).append("\n");
		// TextUtils.isEmpty treats both null and "" as empty, so neither prints a line.
		if(!TextUtils.isEmpty(playUrl))
			strRet.append("playUrl:").append(playUrl).append("\n");
		
		if(pageCount != 0)
			strRet.append("pageCount:").append(pageCount).append("\n");

		// Null lists are skipped; each element prints its own toString on its own line.
		if(menus != null){
			for (ElementMusicMenuInfo elementMusicMenuInfo : menus) {
				strRet.append(elementMusicMenuInfo.toString()).append("\n");
			}
		}
		
		if(categorys != null){
			for (ElementMusicCategoryInfo elementMusicCategoryInfo : categorys) {
				strRet.append(elementMusicCategoryInfo.toString()).append("\n");
			}
		}
		
		if(singers != null){
			for (ElementMusicSingerInfo elementMusicSingerInfo : singers) {
				strRet.append(elementMusicSingerInfo.toString()).append("\n");
			}
		}
		
		if(albums != null){
			for (ElementMusicAlbumInfo elementMusicAlbumInfo : albums) {
				strRet.append(elementMusicAlbumInfo.toString()).append("\n");
			}
		}
		
		if(musics != null){
			for (ElementMusicInfo elementMusicInfo : musics) {
				strRet.append(elementMusicInfo.toString()).append("\n");
			}
		}
		
		return strRet.toString();
		
	}

}
