/*
 * Sets up the main layout, and from test(View) starts two identical web requests to the same
 * address, each of which logs a fixed message through E7Log when its WebTask runs.
 */
package com.elralix.android.e7appsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.elralix.android.e7appsdk.e7.E7Log;
import com.elralix.android.e7appsdk.utils.WebParamsMapBuilder;
import com.elralix.android.e7appsdk.utils.WebTask;
import com.elralix.android.e7appsdk.utils.WebTaskHandler;

public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e7_activity_main);
    }

    /**
     * Both requests are built the same way and log the same "OK1" text, so the log alone cannot
     * tell which of them finished.
     */
    public void test(View view) {
        new WebTaskHandler(this, new WebTask() {
            @Override
            public void doTask(String html, String url) {
                E7Log.v(TAG, "OK1");
            }
        }).execute(WebParamsMapBuilder.buildParams("http://www.163.com", ""));
        new WebTaskHandler(this, new WebTask() {
            @Override
            public void doTask(String html, String url) {
                E7Log.v(TAG, "OK1");
            }
        }).execute(WebParamsMapBuilder.buildParams("http://www.163.com", ""));
    }

}
