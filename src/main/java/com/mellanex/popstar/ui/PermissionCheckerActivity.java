/*
 * Base activity that checks a subclass-supplied list of runtime permissions and requests the
 * missing ones. A denied necessary permission is sent to a PermissionNotice; otherwise control
 * passes to goNext. The notice's buttons loop back into the check: allow re-runs
 * CheckAppPermission, settings opens the app details page and re-checks on return, and refuse
 * calls goNext(true).
 */
package com.mellanex.popstar.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PermissionCheckerActivity extends Activity {

    /**
     * The permission request and the settings round trip arrive through different callbacks, so
     * sharing one code value does not mix them up.
     */
    final private int PermissionRequestCode = 20190821;
    final private int ActivityResultRequestCode = 20190821;

    private PermissionNotice mNotice;

    private static final String TAG = "PermissionChecker";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        final Intent intent = getIntent();
        // A launcher start that lands in a task already holding activities finishes this copy,
        // leaving the existing task in front.
        if(!isTaskRoot()
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(intent.getAction())) {

            Log.w(TAG, "Intent.CATEGORY_LAUNCHER && Intent.ACTION_MAIN");
            finish();
            return;
        }

        // mNotice is shown by onRequestPermissionsFinished when a necessary permission is denied.
        mNotice = new PermissionNotice(this, new PermissionNoticeListener() {
            @Override
            public void onAllowed() {
                CheckAppPermission();
            }

            @Override
            public void onRefused() {
                goNext(true);
            }

            @Override
            public void onSetting() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, ActivityResultRequestCode);

            }
        });

        // A subclass returns false to stop here; no check runs and goNext is not called from this
        // point.
        if(!onCheckPermissionBefore()){
            return;
        }

        CheckAppPermission();
    }

    public abstract boolean onCheckPermissionBefore();
    public abstract String[] getAppPermissions();
    public abstract String[] getAppNecessaryPermissions();


    public abstract void goNext(boolean isStart);

    /**
     * On API 23 and later, if any permission is missing, the whole list, already granted entries
     * included, is requested. A null list returns with no callback. When every entry is granted,
     * no request is sent, so onRequestPermissionsFinished and goNext are not reached from here;
     * onCheckPermissionFinished is the hook that sees that case. Below API 23, every entry is
     * reported as granted.
     */
    void CheckAppPermission(){


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Log.i(TAG, "CheckAppPermission: "+ Build.VERSION.SDK_INT);

            final String[] permissions = getAppPermissions();
            if (permissions == null)
                return;
            List<String> grantedPermission = new ArrayList<String>();
            List<String> deniedPermission = new ArrayList<String>();

            for (int i = 0; i < permissions.length; i++) {

                if (checkSelfPermission(permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "CheckAppPermission: " + permissions[i] + " Granted!");
                    grantedPermission.add(permissions[i]);
                } else {
                    Log.w(TAG, "CheckAppPermission: " + permissions[i] + " Denied!");
                    deniedPermission.add(permissions[i]);
                }
            }

            onCheckPermissionFinished(grantedPermission);

            if (grantedPermission.size() < permissions.length){

                requestPermissions(permissions, PermissionRequestCode);
            }


        }else{
            onCheckPermissionFinished(Arrays.asList(getAppPermissions()));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The settings screen's resultCode is not read; permissions are simply checked again.
        if(requestCode == ActivityResultRequestCode) {
            CheckAppPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(PermissionRequestCode != requestCode)
            return;

        List<String> grantedPermission = new ArrayList<String>();
        Map<String /* Permission */, Boolean /* shouldShowRequestPermissionRationale */> deniedPermission = new HashMap<String /* Permission */, Boolean /* shouldShowRequestPermissionRationale */>();

        for (int i = 0; i < permissions.length; i++) {

            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedPermission.add(permissions[i]);

                Log.i(TAG, "Permissions " + permissions[i] + " Granted!!");
            }else{

                boolean showRationale = shouldShowRequestPermissionRationale( permissions[i] );
                deniedPermission.put(permissions[i], showRationale);
                Log.w(TAG, "Permissions " + permissions[i] + " Denied!!!  | shouldShow="+showRationale);
            }
        }

        onRequestPermissionsFinished(grantedPermission, deniedPermission);

    }

    /**
     * Order is ignored. An empty permissions array gives true.
     */
    public static boolean isGrantedAllPermissions(String[] permissions, List<String> grantedPermissions){
        List<String> permissionsAry = Arrays.asList(permissions);
        if(grantedPermissions.containsAll(permissionsAry)){
            return true;
        }
        return false;
    }


    /**
     * The base version only logs the count; a subclass can override it to act on the state before
     * any request.
     */
    public void onCheckPermissionFinished(List<String> grantedPermissions){

        Log.i(TAG, "onCheckPermissionFinished: grantedPermissions:"+grantedPermissions.size());

    }
    /**
     * Shows the notice for the first necessary permission that was denied: the request prompt when
     * the system will ask again, the settings prompt when it will not. With none denied, goNext.
     */
    public void onRequestPermissionsFinished(List<String> grantedPermissions, Map<String /* Permission */, Boolean /* shouldShowRequestPermissionRationale */> deniedPermission){

        Log.i(TAG, "onRequestPermissionsFinished: grantedPermissions:"+grantedPermissions.size() + " deniedPermissions:"+deniedPermission.size());

        String[] necessaryPermissions = getAppNecessaryPermissions();
        // necessaryPermissions must not be null; a null necessary-permission list throws here.
        for (int i = 0; i< necessaryPermissions.length;i++){
            if (!deniedPermission.containsKey(necessaryPermissions[i])){
                continue;
            }

            boolean shouldShow = deniedPermission.get(necessaryPermissions[i]);
            if (shouldShow) {
                mNotice.show();
            } else {
                mNotice.showSetting();
            }
            return;
        }
        goNext(true);
    }

}
