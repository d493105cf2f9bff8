/*
 * Turns raw API reply bytes into typed reply objects. Each public method decodes the bytes as
 * UTF-8, logs the text through APILogUtil, builds a Gson TypeToken for its reply class and hands
 * the text to a new XMediaParser through parseWithResult. The methods differ only in the target
 * type, except parseLoginRel, which may also store the reply's token through XMediaApiUtil. The
 * class holds no state beyond its log tag.
 */
package com.tellato.xmedia.parser;

import com.google.gson.reflect.TypeToken;
import com.tellato.xmedia.elements.ReturnAppUpgradeElement;
import com.tellato.xmedia.elements.ReturnArticleElement;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.elements.ReturnGlobalSearchElement;
import com.tellato.xmedia.elements.ReturnIndustryElement;
import com.tellato.xmedia.elements.ReturnMessageElement;
import com.tellato.xmedia.elements.ReturnMusicElement;
import com.tellato.xmedia.elements.ReturnPictureElement;
import com.tellato.xmedia.elements.ReturnShopElement;
import com.tellato.xmedia.requester.APILogUtil;
import com.tellato.xmedia.requester.XMediaApiUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

/**
 * 解析api通信的json数据的json解析器。
 */
public class XMediaJsonParser {

	private static final String TAG = "XMediaJsonParser";
	
	/**
	 * 解析json返回类
	 * @param content 解析内容
	 * @param parser 使用的解析器
	 * @return 解析结果
	 */
	private <T> T parseWithResult(String content, XMediaParser<?> parser) {
		parser.parse(content);
		return (T) parser.getElement();
	}
	
	/**
	 * 解析返回字节数组data
	 */
	public ReturnDefaultElement parse(byte[] data) {
		String content;
		try {
			// Naming the charset by string forces the checked UnsupportedEncodingException to be
			// caught; Java always supports UTF-8, so the null return below is practically
			// unreachable.
			content = new String(data, "UTF-8");
			APILogUtil.d(TAG, content);
			Type token = new TypeToken<ReturnDefaultElement>(){}.getType();
			return parseWithResult(content, new XMediaParser<>(token));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 文章处理json
	 */
	public ReturnArticleElement parseArticleReturn(byte[] data) {
		String content;
		try {
			content = new String(data, "UTF-8");//字节数组转为String字符
			APILogUtil.d(TAG, content);
			Type token = new TypeToken<ReturnArticleElement>(){}.getType(); //利用Gson解析解析json
			return parseWithResult(content, new XMediaParser<ReturnArticleElement>(token));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Same path as parseArticleReturn, with ReturnGlobalSearchElement as the target type.
	 */
	public ReturnGlobalSearchElement parseGlobalSearchReturn(byte[] data) {
		String content;
		try {
			content = new String(data, "UTF-8");
			APILogUtil.d(TAG, content);
			Type token = new TypeToken<ReturnGlobalSearchElement>(){}.getType();
			return parseWithResult(content, new XMediaParser<ReturnGlobalSearchElement>(token));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Same path as parseArticleReturn, with ReturnIndustryElement as the target type.
	 */
	public ReturnIndustryElement parseIndustryReturn(byte[] data) {
		String content;
		try {
			content = new String(data, "UTF-8");
			APILogUtil.d(TAG, content);
			Type token = new TypeToken<ReturnIndustryElement>(){}.getType();
			return parseWithResult(content, new XMediaParser<ReturnIndustryElement>(token));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Parses a login reply like parse(); passing notifyTokenChange as false leaves the stored user
	 * token untouched.
	 */
	public ReturnDefaultElement parseLoginRel(byte[] data, boolean notifyTokenChange) {
		String content;
		try {
			content = new String(data, "UTF-8");
			APILogUtil.d(TAG, content);
			Type token = new TypeToken<ReturnDefaultElement>(){}.getType();
			ReturnDefaultElement re = parseWithResult(content, new XMediaParser<ReturnDefaultElement>(token));
			// The token is handed over whenever parsing yields an object, even if re.token is null
			// or empty.
			if (re != null && notifyTokenChange) {
				XMediaApiUtil.setUserToken(re.token);
			}
			return re;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same path as parseArticleReturn, with ReturnMessageElement as the target type.
	 */
	public ReturnMessageElement parseMessageReturn(byte[] data) {
		String content;
		try {
			content = new String(data, "UTF-8");
			APILogUtil.d(TAG, content);
			Type token = new TypeToken<ReturnMessageElement>(){}.getType();
			return parseWithResult(content, new XMediaParser<ReturnMessageElement>(token));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Same path as parseArticleReturn, with ReturnMusicElement as the target type; the initial
	 * null for content is never read.
	 */
	public ReturnMusicElement parseMusicReturn(byte[] data) {
		String content = null;
		try {
			content = new String(data, "UTF-8");
			APILogUtil.d(TAG, content);
			Type token = new TypeToken<ReturnMusicElement>(){}.getType();
			return parseWithResult(content, new XMediaParser<ReturnMusicElement>(token));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Same path as parseArticleReturn, with ReturnPictureElement as the target type.
	 */
	public ReturnPictureElement parsePictureReturn(byte[] data) {
		String content;
		try {
			content = new String(data, "UTF-8");
			APILogUtil.d(TAG, content); 
			Type token = new TypeToken<ReturnPictureElement>(){}.getType();
			return parseWithResult(content, new XMediaParser<ReturnPictureElement>(token));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Same path as parseArticleReturn, with ReturnShopElement as the target type.
	 */
	public ReturnShopElement parseShopReturn(byte[] data) {
		String content;
		try {
			content = new String(data, "UTF-8");
			APILogUtil.d(TAG, content);
			Type token = new TypeToken<ReturnShopElement>(){}.getType();
			return parseWithResult(content, new XMediaParser<ReturnShopElement>(token));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 升级解析
	 * @param data 返回的字节数组
	 * @return 升级返回结果，解析失败时为null
	 */
	public ReturnAppUpgradeElement parseUpgradeReturn(byte[] data){
		String content;
		try {
			content = new String(data, "UTF-8");
			APILogUtil.d(TAG, content);
			// The token fixes the class Gson builds, so it must match the declared return type or
			// the unchecked cast in parseWithResult fails here.
			Type token = new TypeToken<ReturnAppUpgradeElement>(){}.getType();
			return parseWithResult(content, new XMediaParser<ReturnAppUpgradeElement>(token));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
