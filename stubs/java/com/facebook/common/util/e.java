// Stand-in for the image library's uri helper (obfuscated name e), written from the app's calls: a resource's uri.
package com.facebook.common.util;

import android.net.Uri;

public class e {
	public static Uri a(int resId) {
		return Uri.parse("res:///" + resId);
	}
}
