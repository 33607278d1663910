/*
 * Hosts the Cocos2d-x game and forwards its lifecycle events to the DbAndroid core, after
 * registering ConvertSdkPlug and DefaultPlug with its plug manager. Registration comes before
 * DbAndroid.Activity().onCreate. As the adaptation interface, it passes platform messages to
 * native code on the GL thread. An ExitGame execution closes the activity and kills the process.
 */
package com.mellanex.popstar;

import android.content.Intent;
import android.os.Bundle;

import com.mellanex.popstar.plug.ConvertSdkPlug;
import com.mellanex.popstar.plug.DefaultPlug;
import com.talrerix.androidSdk.core.DbAndroid;
import com.talrerix.androidSdk.core.IDbAndroidAdaptation;
import com.talrerix.androidSdk.core.PlatformMsgType;
import com.talrerix.androidSdk.plug.PlugInfo;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainActivity extends Cocos2dxActivity implements IDbAndroidAdaptation
{
	/**
	 * The last type and parameters given to SendPlatformMessage; they are written there and not
	 * read in this class.
	 */
	private static int _type;
	private static String _prms;
	
	@Override 
    protected void onCreate(Bundle savedInstanceState) 
    { 
        super.onCreate(savedInstanceState); 
        
        // Each PlugInfo gets a null first argument and empty strings; only the plug instance
        // carries content.
        final PlugInfo infoConvertSdk = new PlugInfo(null,"","", "",new ConvertSdkPlug());
        DbAndroid.PlugMngr().RegisteredPlug(infoConvertSdk);
        
        final PlugInfo infoDefaultPlug = new PlugInfo(null,"","", "",new DefaultPlug());
        DbAndroid.PlugMngr().RegisteredPlug(infoDefaultPlug);
        
        DbAndroid.Activity().onCreate(this,savedInstanceState);
    }
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
		super.onActivityResult(requestCode,resultCode,data);
		DbAndroid.Activity().onActivityResult(requestCode, resultCode, data);
    }
	
	@Override
    public void onResume() { 
        super.onResume();
        DbAndroid.Activity().onResume(); 
    } 
    @Override 
    public void onPause() { 
        super.onPause(); 
        DbAndroid.Activity().onPause();
    } 

    @Override 
    public void onDestroy() { 
        // The core is torn down before the superclass, the reverse of onCreate, where super runs
        // first.
        DbAndroid.Activity().onDestroy();
        super.onDestroy(); 
    } 
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
        DbAndroid.Activity().onNewIntent(intent);
    }
	
	@Override
	public void SendPlatformMessage(final int type, final String prms)
	{
		_type = type;
		_prms = prms;
		((Cocos2dxActivity) getContext()).runOnGLThread(new Runnable(){
			@Override
			public void run() {
				DbAndroid.nativeMessage(type, prms);
			}
		});
	}
	
	@Override
	public void onExecution(final int type, Object value, int par)
	{
		// User exit	
		if (type == PlatformMsgType.ExitGame.ordinal() &&
			DbAndroid.PlugMngr().getIsExit() == false)
		{
			// Exit happens only when the plug manager's getIsExit is false; killProcess ends the
			// process right after finish, so later lifecycle callbacks such as onDestroy may not
			// run.
			this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
		}			
	}

	/**
	 * These static queries answer with fixed values, and showMsg does nothing.
	 */
	public static boolean isMediaPrepared() {
		return false;
	}

	public static boolean isNetWork() {
		return false;
	}

	public static boolean iswechat() {
		return false;
	}

	public static void showMsg(String message) {
	}
}
