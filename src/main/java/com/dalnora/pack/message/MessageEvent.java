/*
 * Carries an event code, one of the constants below, with an optional String or Map payload. Each
 * constructor sets the code and at most one payload, leaving the other null.
 */
package com.dalnora.pack.message;

import java.io.Serializable;
import java.util.Map;

/**
 * 消息推送--event事件类
 * 
 */
public class MessageEvent implements Serializable {

	public static final int LOG_OUT = 1;//退出当前账号
	public static final int CHANGE_TAB_CODE = 2;
	public static final int EXIT=3;//退出程序
	public static final int LOGIN_SUCCESS=4;
	public static final int PAY_SUCCESS=5;//支付成功
	public static final int REFRESH_STORY_DATA=6;//刷新故事列表
	public static final int PAY_RESULT=7;
	public static final int MUSIC_PLAYER_PREPARED=8;
	public int messageCode = -1;
	public String value;
	public Map<String,String> value_map;
	
	public MessageEvent(int messageCode, String value) {
		this.messageCode = messageCode;
		this.value = value;
	}
	
	public MessageEvent(int messageCode) {
		this.messageCode = messageCode;
	}
	
	/**
	 * Stores the given map itself, so later changes by the sender show through value_map.
	 */
	public MessageEvent(int messageCode, Map<String,String> value_map) {
		this.messageCode = messageCode;
		this.value_map =value_map;
	}
	
}
