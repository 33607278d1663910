/*
 * Looks up a resource id by name through Utils.getResByID, with two shortcuts that fix the type to
 * layout or to style.
 */
package com.mellanex.popstar.ui;

import android.content.Context;

import com.mellanex.popstar.utils.Utils;

/**
 * 按名称取应用包中的资源id
 */
public class IdentifierGetter {
	public static int getIndentifier(Context context, String name, String type) {
		return Utils.getResByID(context, name, type);
	}

	public static int getLayoutIndentifier(Context context, String name) {
		// getLayoutIndentifier(context, "x") gives the same result as getIndentifier(context, "x",
		// "layout").
		return getIndentifier(context, name, "layout");
	}

	public static int getStyleIdentifier(Context context, String name) {
		return getIndentifier(context, name, "style");
	}
}
