// Stand-in for the image library's controller builder base (obfuscated name b_2), written from the app's calls:
// it keeps the flag d_3 that the app sets.
package com.facebook.drawee.c;

public class b_2 {
	public boolean d_3 = true;
}
