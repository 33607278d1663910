/*
 * Lets an activity's content draw into the display cutout on Android P and later, and logs the
 * cutout's top inset against the real screen size. ExtendCutoutScreen stores the real display size
 * in static fields, switches the window to short-edge cutout mode with a stable fullscreen layout,
 * and installs an insets listener that reads those fields when insets arrive. getStatusBarHeight
 * is a helper whose result that listener logs.
 */
package com.mellanex.popstar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

public class DeviceHelper
{
    private static final String TAG = "DeviceHelper";
    /**
     * Real screen size in pixels, written by ExtendCutoutScreen and read later by the insets
     * listener; both stay 0 if it never ran on Android P or later.
     */
    private static int sScreenHeight = 0;
    private static int sScreenWidth = 0;

    public static void ExtendCutoutScreen(final Activity act)
    {
    	// Below API 28 the window is left unchanged and the size fields keep whatever values they
    	// already had.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
    		Point point = new Point();
    		// getRealSize counts the whole panel, system bars included, so the height is not
    		// reduced by the navigation bar.
    		act.getWindowManager().getDefaultDisplay().getRealSize(point);
    		sScreenHeight = point.y;
    		sScreenWidth = point.x;
    		Log.i(TAG, "sScreenWidth="+sScreenWidth+" sScreenHeight:"+sScreenHeight );

            WindowManager.LayoutParams attributes = act.getWindow().getAttributes();
            // SHORT_EDGES lets the window extend into a cutout on the short edges of the screen.
            attributes.layoutInDisplayCutoutMode
                    = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

            act.getWindow().setAttributes(attributes);

            View decorView = act.getWindow().getDecorView();
            // These flags lay the content out behind the status bar, so the listener below
            // receives the cutout insets.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            final View.OnApplyWindowInsetsListener listener = new View.OnApplyWindowInsetsListener()
            {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets)
                {
                    DisplayCutout cutout = insets.getDisplayCutout();
                    if (null != cutout) {
                    	// With a screen 2340 pixels high and a safe top inset of 80, unsafeHeight
                    	// is ceil(80*480/2340) = ceil(16.41) = 17.
                    	int safeInsetTop = cutout.getSafeInsetTop();
                    	// cutout height scaled to a 480-unit screen height
                    	int unsafeHeight = (int)Math.ceil(safeInsetTop*480.0/sScreenHeight);
                    	Log.i(TAG, "|safeTopHeight:"+safeInsetTop);
                        Log.i(TAG, "|StatusBarHeight:"+DeviceHelper.getStatusBarHeight(act));
                        Log.i(TAG, "|unsafeHeight:"+unsafeHeight);
                    } else {
                        Log.i(TAG, "DisplayCutout is NULL!!! On Activity: " + act.getClass().getSimpleName());
                    }
                    // The insets are returned unconsumed, so they still pass on to the decor
                    // view's children.
                    return insets;
                }
            };
            decorView.setOnApplyWindowInsetsListener(listener);
        }
    	else {
    		Log.i(TAG, "Do not support Android P!!!");
    	}
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // The status bar dimen is looked up by name in the framework package; if it is absent,
        // getIdentifier gives 0 and the method returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
        	statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
}
