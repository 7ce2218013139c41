// Stand-in for the card library's card view, written from the app's calls: shows a list card's header layout,
// filled by the header's a(View), then one d() row per item, filled by a(item, view), a tap calling the row's listener.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.a.b_2;
import it.gmariotti.cardslib.library.prototypes.a_2;

public class CardViewNative extends LinearLayout {
	private b_2 card;

	public CardViewNative(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public b_2 getCard() {
		return card;
	}

	public void setCard(b_2 card) {
		this.card = card;
		removeAllViews();
		final a_2 list = (a_2) card;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View header = inflater.inflate(list.header.layoutId, this, false);
		list.header.a(header);
		addView(header);
		for (final a_2.c item : list.rows) {
			View row = list.a(item, inflater.inflate(list.d(), this, false));
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (item.listener() != null) item.listener().a(item);
				}
			});
			addView(row);
		}
	}

	/** Replaces the card shown. */
	public void a(b_2 card) {
		setCard(card);
	}
}
