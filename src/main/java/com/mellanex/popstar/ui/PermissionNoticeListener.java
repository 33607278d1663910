/*
 * Three choices a PermissionNotice reports: allow, refuse, open settings.
 */
package com.mellanex.popstar.ui;

public abstract class PermissionNoticeListener {
    public abstract void onAllowed();
    public abstract void onRefused();
    public abstract void onSetting();
}
