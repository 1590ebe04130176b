/*
 * Carries a video playback event code, completion or error, plus an optional String value that
 * stays null when the one-argument constructor is used.
 */
package com.dalnora.pack.message;

import java.io.Serializable;

/**
 * 消息推送--event事件类
 * 
 */
public class MessageVideoEvent implements Serializable {

	public static final int MEDIAPLAYER_ONCOMPLETION = 1;//视频结束
	public static final int MEDIAPLAYER_ERROR = 2;//视频错误

	public int messageCode = -1;
	public String value;



	public MessageVideoEvent(int messageCode, String value) {
		this.messageCode = messageCode;
		this.value = value;
	}

	public MessageVideoEvent(int messageCode) {
		this.messageCode = messageCode;
	}


	
}
