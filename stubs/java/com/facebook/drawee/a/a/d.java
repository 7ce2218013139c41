// Stand-in for the image library's controller builder (obfuscated name d), written from the app's calls: it takes a
// request and the view's old controller, and c() builds the controller, the uri that the view shows.
package com.facebook.drawee.a.a;

import android.net.Uri;

import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class d extends com.facebook.drawee.c.b_2 {
	private Uri uri;

	public d a(ImageRequestBuilder request) {
		uri = request.uri;
		return this;
	}

	/** Takes the view's old controller; a new uri replaces it. */
	public d a(Uri oldController) {
		return this;
	}

	public Uri c() {
		return uri;
	}
}
