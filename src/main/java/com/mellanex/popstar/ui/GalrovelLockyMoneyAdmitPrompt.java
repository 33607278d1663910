/*
 * Opens a full-screen activity that shows a web page in a WebView, taking the page address from
 * the data URI of the Intent that started it. A back button, pushed below the status bar, finishes
 * the activity. The static launch method starts an ACTION_VIEW Intent for a URL. That Intent names
 * no component, so the system decides which activity handles it. getRealSize and px2dip turn the
 * system display's pixel size into density-independent units.
 */
package com.mellanex.popstar.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mellanex.popstar.DeviceHelper;

public class GalrovelLockyMoneyAdmitPrompt extends Activity {

    /**
     * The page's address: onCreate takes it from the data of the Intent that opened this page.
     */
    private static String sUrl;
    public static final String YinSiXieYi = "https://static.vendor.example/html/privacyPolicy_xiaomimg.html";
    public static final String FuWuTiaoKuan = "https://static.vendor.example/html/termService_xiaomimg.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws an
        // AndroidRuntimeException. So this and the flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout, and the views below, are looked up by resource name and type through
        // IdentifierGetter rather than through R constants.
        int id = IdentifierGetter.getIndentifier(GalrovelLockyMoneyAdmitPrompt.this, "galrovel_luckymoney_admit_prompt", "layout");
        // layoutInDisplayCutoutMode exists only from API 28, hence the guard. Content may then
        // extend into short-edge cutouts and is laid out behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(id);
        int backId = IdentifierGetter.getIndentifier(GalrovelLockyMoneyAdmitPrompt.this, "galrovel_luckymoney_back", "id");
        Button backButton = findViewById(backId);
        // The cast assumes the button's parent is a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) backButton.getLayoutParams();
        // Because content can be laid out under the status bar, the button is pushed down by the
        // status bar height plus 5.
        layoutParams.topMargin = DeviceHelper.getStatusBarHeight(this) + 5;
        // Forces a layout pass so the changed margin takes effect.
        backButton.requestLayout();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        int[] realsize = getRealSize();
        int width = realsize[0];
        int height = realsize[1];
        int webViewId = IdentifierGetter.getIndentifier(GalrovelLockyMoneyAdmitPrompt.this, "galrovel_luckymoney_webview", "id");
        WebView webView = findViewById(webViewId);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // getDataString returns null when the Intent has no data, and then no page loads. The
        // field is static, so every new instance overwrites it.
        sUrl = getIntent().getDataString();
        Log.i("webview", "url=" + sUrl);
        if (sUrl != null) {
            webView.loadUrl(sUrl);
        }
    }

    public static synchronized void launch(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent in = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(in);
    }

    public static int[] getRealSize() {
        try {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            // Example: a screen 1080 px wide at density 3.0 gives 360. On any exception the method
            // falls through and returns {0, 0}.
            return new int[]{px2dip(dm.widthPixels), px2dip(dm.heightPixels)};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new int[]{0, 0};
    }

    public static int px2dip(int pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest whole number. For
        // example, 1081 / 3.0 = 360.33, plus 0.5 gives 360.83, which truncates to 360.
        return (int) (pxValue / scale + 0.5f);
    }
}
