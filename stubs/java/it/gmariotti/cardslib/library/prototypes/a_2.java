// Stand-in for the card library's list card (obfuscated name a_2), written from the app's calls: A() builds the
// header with a(), runs b() and takes the rows from c(); CardViewNative shows them, each row from the d() layout.
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.View;

import it.gmariotti.cardslib.library.a.b_2;
import it.gmariotti.cardslib.library.a.i;

import java.util.List;

public abstract class a_2 extends b_2 {
	public i header;
	public List<c> rows;

	public a_2(Context context) {
		super(context);
	}

	protected abstract i a();

	protected abstract void b();

	protected abstract List<c> c();

	public abstract View a(c item, View view);

	public abstract int d();

	/** Takes the flag that b() passes; nothing in this stand-in depends on it. */
	protected void a(boolean flag) {
	}

	public void A() {
		header = a();
		b();
		rows = c();
	}

	/** A row of the list. */
	public interface c {
		d listener();
	}

	/** What a tap on a row calls. */
	public interface d {
		void a(c item);
	}

	public static class a_3 implements c {
		private d listener;

		public a_3(b_2 parentCard) {
		}

		public void a(d listener) {
			this.listener = listener;
		}

		@Override
		public d listener() {
			return listener;
		}
	}
}
