/*
 * Stand-in for the cocos2d-x engine's activity (org.cocos2dx.lib.Cocos2dxActivity), which is not in
 * this repo. It keeps only what the project calls: the static getContext() and runOnGLThread(). It
 * has no GL view, no renderer and no GL thread: runOnGLThread runs the Runnable at once. When
 * created it loads the native stand-in of the game (stubs/native/game.c, libgame.so).
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	private static Cocos2dxActivity sContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		System.loadLibrary("game");
	}

	public static Context getContext() {
		return sContext;
	}

	public void runOnGLThread(Runnable runnable) {
		// Cocos2d-x queues it to the GL thread instead.
		runnable.run();
	}
}
