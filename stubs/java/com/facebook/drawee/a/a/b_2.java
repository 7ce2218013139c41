// Stand-in for the image library's entry point (obfuscated name b_2), written from the app's calls: a() gives a new
// controller builder.
package com.facebook.drawee.a.a;

public class b_2 {
	public static d a() {
		return new d();
	}
}
