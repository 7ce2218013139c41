// Stand-in for the image library's image view, written from the app's calls: its controller is the uri to show,
// a res: uri as that resource, any other with setImageURI.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SimpleDraweeView extends ImageView {
	private Uri controller;

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Uri getController() {
		return controller;
	}

	public void setController(Uri controller) {
		this.controller = controller;
		if ("res".equals(controller.getScheme())) setImageResource(Integer.parseInt(controller.getLastPathSegment()));
		else setImageURI(controller);
	}
}
