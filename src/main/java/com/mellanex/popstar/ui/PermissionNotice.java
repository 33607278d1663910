/*
 * Holds two prebuilt dialogs: a request prompt and a settings prompt. Each has two buttons that
 * dismiss the dialog and then report the choice to a single PermissionNoticeListener. Styles,
 * layouts and view ids are resolved at construction through Utils.getResByID from resource names
 * and types, so those resources must exist under the given names.
 */
package com.mellanex.popstar.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.talrerix.androidSdk.utils.Utils;

public class PermissionNotice{

    private Dialog mDialog = null;
    private Dialog mSettingDialog = null;

    private Activity mActivity;

    public PermissionNotice(Activity activity, final PermissionNoticeListener listener){
        mActivity = activity;

        mDialog = new Dialog(mActivity, Utils.getResByID(mActivity, "dialogStyleWindow", "style"));
        View permissionView = mActivity.getLayoutInflater().inflate(Utils.getResByID(mActivity, "dialog_permission_notice", "layout"), null);
        mDialog.setContentView(permissionView);
        // Not cancelable, so Back or an outside tap cannot close it; one of its buttons, and so
        // one listener call, always ends it.
        mDialog.setCancelable(false);

        Button btnClose = permissionView.findViewById(Utils.getResByID(mActivity, "galrovel_permission_close", "id"));
        Button btnOk = permissionView.findViewById(Utils.getResByID(mActivity, "galrovel_permission_ok", "id"));
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means a listener that re-runs the permission check or opens
                // settings starts with this dialog already closed.
                mDialog.dismiss();
                listener.onRefused();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                listener.onAllowed();
            }
        });


        mSettingDialog = new Dialog(mActivity, Utils.getResByID(mActivity, "dialogStyleWindow", "style"));
        View settingView = mActivity.getLayoutInflater().inflate(Utils.getResByID(mActivity, "dialog_permission_notice_setting", "layout"), null);
        mSettingDialog.setContentView(settingView);
        mSettingDialog.setCancelable(false);

        Button btnSettingClose = settingView.findViewById(Utils.getResByID(mActivity, "galrovel_permission_setting_close", "id"));
        Button btnSettingJump = settingView.findViewById(Utils.getResByID(mActivity, "galrovel_permission_setting", "id"));
        // Closing either dialog counts as refusal, so both close buttons reach onRefused.
        btnSettingClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSettingDialog.dismiss();
                listener.onRefused();
            }
        });

        btnSettingJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSettingDialog.dismiss();
                listener.onSetting();
            }
        });

    }

    /**
     * Both dialogs are built once in the constructor and reused on each show.
     */
    public void show(){
        if( mDialog != null )
            mDialog.show();
    }

    public void showSetting(){
        if( mSettingDialog != null )
            mSettingDialog.show();
    }


}
