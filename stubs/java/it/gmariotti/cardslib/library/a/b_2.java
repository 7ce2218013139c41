// Stand-in for the card library's card (obfuscated name b_2), written from the app's calls: a card knows its context.
package it.gmariotti.cardslib.library.a;

import android.content.Context;

public class b_2 {
	private final Context context;

	public b_2(Context context) {
		this.context = context;
	}

	public Context m() {
		return context;
	}
}
