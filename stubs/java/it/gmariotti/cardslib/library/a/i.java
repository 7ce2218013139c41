// Stand-in for the card library's card header (obfuscated name i), written from the app's calls: a layout and a title A,
// and a(View) that fills the inflated layout.
package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.View;

public class i {
	public String A;
	public final int layoutId;

	public i(Context context, int layoutId) {
		this.layoutId = layoutId;
	}

	public void a(String title) {
		A = title;
	}

	public void a(View view) {
	}
}
