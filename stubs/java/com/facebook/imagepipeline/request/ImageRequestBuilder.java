// Stand-in for the image library's request builder, written from the app's calls: a request is the uri to load.
package com.facebook.imagepipeline.request;

import android.net.Uri;

public class ImageRequestBuilder {
	public final Uri uri;

	private ImageRequestBuilder(Uri uri) {
		this.uri = uri;
	}

	public static ImageRequestBuilder a(Uri uri) {
		return new ImageRequestBuilder(uri);
	}

	/** Builds the request. */
	public ImageRequestBuilder a() {
		return this;
	}
}
