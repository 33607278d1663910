/*
 * Covers screens outside the game: the admit prompt web page, the permission checker base activity
 * through the Checker subclass, and the user login prompt dialog. Checker records every hook call
 * in its fields, so the tests can see how PermissionCheckerActivity checks granted permissions at
 * create, requests the whole list under request code CODE, splits results into granted and denied,
 * and picks a notice dialog when a necessary permission is denied. Results are fed by calling
 * onRequestPermissionsResult directly, and the rationale flag set on the shadow package manager
 * chooses which notice appears.
 */
package com.mellanex.popstar.ui;

import static com.mellanex.popstar.TestServer.network;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galrovel.migupopstar.mi.R;
import com.mellanex.popstar.DeviceHelper;

import galrovel.ly.userloginprompt.UserLoginPromptDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * The request code the checker uses for its permission request; results arriving with any
     * other code are ignored.
     */
    private static final int CODE = 20190821;

    /** The caller's subclass: it supplies the permission lists and records what it is told. */
    public static class Checker extends PermissionCheckerActivity {
        /**
         * One entry is added per check, so its size counts how many checks have run.
         */
        final List<List<String>> checked = new ArrayList<>();
        List<String> granted;
        Map<String, Boolean> denied;
        /**
         * Boxed so null can mean goNext was never called, as distinct from false.
         */
        Boolean next;

        /**
         * Returning true lets the check run when the activity is created.
         */
        @Override public boolean onCheckPermissionBefore() { return true; }
        @Override public String[] getAppPermissions() { return new String[] {PHONE, STORAGE}; }
        /**
         * Only the phone permission is necessary, so a storage denial alone does not hold the
         * flow.
         */
        @Override public String[] getAppNecessaryPermissions() { return new String[] {PHONE}; }
        @Override public void goNext(boolean isStart) { next = isStart; }
        @Override public void onCheckPermissionFinished(List<String> g) { checked.add(g); }

        @Override
        public void onRequestPermissionsFinished(List<String> g, Map<String, Boolean> d) {
            // The base handling runs first, which is where goNext or a notice dialog comes from,
            // before the lists are recorded.
            super.onRequestPermissionsFinished(g, d);
            granted = g;
            denied = d;
        }
    }

    @Test
    public void admitPromptLoadsItsPageAndPlacesBackBelowTheStatusBarAndBackFinishes() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GalrovelLockyMoneyAdmitPrompt.class)
                .setData(android.net.Uri.parse(GalrovelLockyMoneyAdmitPrompt.YinSiXieYi));
        GalrovelLockyMoneyAdmitPrompt page = Robolectric.buildActivity(GalrovelLockyMoneyAdmitPrompt.class, open).setup().get();
        Button back = page.findViewById(R.id.galrovel_luckymoney_back);
        assertEquals(GalrovelLockyMoneyAdmitPrompt.YinSiXieYi,
                shadowOf((android.webkit.WebView) page.findViewById(R.id.galrovel_luckymoney_webview)).getLastLoadedUrl());
        // The back button sits 5 px below the status bar, read from the top margin of its layout
        // params.
        assertEquals(DeviceHelper.getStatusBarHeight(page) + 5, ((LinearLayout.LayoutParams) back.getLayoutParams()).topMargin);
        back.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void permissionCheckReportsGrantedRequestsMissingAndSplitsResults() {
        // Granting the phone permission before create means the first check reports it as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        Checker checker = Robolectric.buildActivity(Checker.class).setup().get();
        // One check ran at create, listing only the granted phone permission.
        assertEquals(List.of(List.of(PHONE)), checker.checked);
        ShadowActivity.PermissionsRequest request = shadowOf(checker).getLastRequestedPermission();
        // Both app permissions are still requested, the granted one included.
        assertArrayEquals(new String[] {PHONE, STORAGE}, request.requestedPermissions);
        assertEquals(CODE, request.requestCode);

        // A result under another request code leaves the checker untouched.
        checker.onRequestPermissionsResult(1, new String[] {PHONE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertNull("other request codes are ignored", checker.granted);
        checker.onRequestPermissionsResult(CODE, new String[] {PHONE, STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(List.of(PHONE), checker.granted);
        // Only the denied storage permission lands in the denied map, with the value false.
        assertEquals(Map.of(STORAGE, false), checker.denied);
        // goNext(true) runs because the one necessary permission was granted.
        assertEquals("no necessary permission denied", Boolean.TRUE, checker.next);
    }

    @Test
    public void aSecondLauncherCopyFinishesAtOnce() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<Checker> copy = Robolectric.buildActivity(Checker.class, launcher);
        // A launcher intent on an activity that is not the task root is a second copy over an
        // existing task, which finishes during create before any check.
        shadowOf(copy.get()).setIsTaskRoot(false);
        copy.create();
        assertTrue(copy.get().isFinishing());
        assertTrue(copy.get().checked.isEmpty());
    }

    @Test
    public void aDeniedNecessaryPermissionShowsTheNoticeItsFlagCallsFor() {
        Checker checker = Robolectric.buildActivity(Checker.class).setup().get();
        String[] both = {PHONE, STORAGE};
        int[] phoneDenied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};
        // With the rationale flag set, denying the necessary permission shows the notice whose OK
        // button asks again.
        shadowOf(checker.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);
        checker.onRequestPermissionsResult(CODE, both, phoneDenied);
        // Denying a necessary permission holds the flow, so goNext is not called.
        assertNull(checker.next);
        ShadowDialog.getLatestDialog().findViewById(R.id.galrovel_permission_ok).performClick();
        // Two checks: the first at create, the second after OK.
        assertEquals("allowed checks again", 2, checker.checked.size());
        checker.onRequestPermissionsResult(CODE, both, phoneDenied);
        Dialog d = ShadowDialog.getLatestDialog();
        // Closing the same notice dismisses it and moves on with goNext(true).
        d.findViewById(R.id.galrovel_permission_close).performClick();
        assertFalse(d.isShowing());
        assertEquals(Boolean.TRUE, checker.next);

        // Without the rationale flag the notice offers the app settings page instead of asking
        // again.
        shadowOf(checker.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, false);
        checker.onRequestPermissionsResult(CODE, both, phoneDenied);
        ShadowDialog.getLatestDialog().findViewById(R.id.galrovel_permission_setting).performClick();
        // Settings is started for a result, so the check can run again when the user comes back.
        ShadowActivity.IntentForResult settings = shadowOf(checker).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + checker.getPackageName(), settings.intent.getDataString());
        // Feeding back a result from the settings intent triggers the third check.
        shadowOf(checker).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals("back from settings checks again", 3, checker.checked.size());
    }

    @Test
    public void userLoginPromptButtonsDismissAndReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicked = new ArrayList<>();
        UserLoginPromptDialog dialog = new UserLoginPromptDialog(activity);
        dialog.setUserLoginPromptListener(new UserLoginPromptDialog.UserLoginPromptListener() {
            @Override public void onGoAuthClicked(View v) { clicked.add("login"); }
            @Override public void onQuitClicked(View v) { clicked.add("quit"); }
        });
        int[] buttons = {galrovel.ly.userloginprompt.R.id.dialog_user_login_gologin, galrovel.ly.userloginprompt.R.id.dialog_user_login_quit};
        // The dialog is shown before each click, since each button also dismisses it.
        for (int id : buttons) {
            dialog.show();
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
        }
        // Each button reached its own listener method, in the order clicked.
        assertEquals(List.of("login", "quit"), clicked);

        // Robolectric's default network counts as connected until network(false) removes it.
        assertTrue(UserLoginPromptDialog.isNetConnected(activity));
        network(false);
        assertFalse(UserLoginPromptDialog.isNetConnected(activity));
    }
}
