/*
 * Message types are int codes, such as PlatformMsgType ordinals.
 */
package com.talrerix.androidSdk.core;

/**
 * 游戏Activity实现此接口，接收平台消息并转发给游戏
 */
public interface IDbAndroidAdaptation {
	void SendPlatformMessage(int type, String prms);

	void onExecution(int type, Object value, int par);
}
