package com.elralix.android.e7appsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.R;

import com.elralix.android.e7appsdk.utils.LogUtils;
import com.elralix.android.e7appsdk.utils.WebParamsMapBuilder;
import com.elralix.android.e7appsdk.utils.WebTask;
import com.elralix.android.e7appsdk.utils.WebTaskHandler;

public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes an attribute id from the appcompat R class as the layout resource.
        setContentView(R.attr.actionBarDivider);
    }

    /**
     * Starts two identical requests, each logging "OK1" when its task runs.
     */
    public void test(View view) {
        new WebTaskHandler(this, new WebTask() {
            @Override
            public void doTask(String url, String html) {
                LogUtils.v(TAG, "OK1");
            }
        }).execute(WebParamsMapBuilder.buildParams("http://www.163.com", ""));
        new WebTaskHandler(this, new WebTask() {
            @Override
            public void doTask(String url, String html) {
                LogUtils.v(TAG, "OK1");
            }
        }).execute(WebParamsMapBuilder.buildParams("http://www.163.com", ""));
    }

}
