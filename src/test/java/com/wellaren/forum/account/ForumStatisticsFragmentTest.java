/*
 * Robolectric tests of the statistics screen, launched for module 1 against the local forum
 * server. They check the figures and their order, the empty view and toasts on a refused or failed
 * load, the cutting of long values, and the reloads on refresh and on result 111.
 */
package com.wellaren.forum.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.themesgb.colors.R;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.entity.StatisticEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ForumStatisticsFragmentTest extends ForumTestBase {
	private ForumStatisticsActivity activity;

	private ForumStatisticsActivity launch() {
		// Module 1 is the one that start points at the server.
		Intent intent = new Intent(app, ForumStatisticsActivity.class).putExtra("ARG_MODULE_ID", 1L);
		return activity = Robolectric.buildActivity(ForumStatisticsActivity.class, intent).setup().get();
	}

	private View card() {
		return activity.findViewById(R.id.card_statistics_stats);
	}

	@Test
	public void loadShowsTheFiguresInOrderWithGroupedDigits() throws Exception {
		start();
		CountDownLatch gate = holdTheWorker();
		launch();
		assertEquals(View.GONE, card().getVisibility());
		gate.countDown();
		settle();
		// Besides the figures, the load fills module.forumConfig.
		assertNotNull(module.forumConfig);
		assertEquals(View.VISIBLE, card().getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());
		assertEquals("Statistics", title(card()));
		assertEquals(Arrays.asList("Threads", "Posts", "Members", "Active members", "Online", "Guests online"), rows(card()));
		// The figures match the data start writes: two threads with three posts, three members of
		// whom two wrote threads, and 1234 guests, shown grouped as 1,234.
		assertEquals(Arrays.asList("2", "3", "3", "2", "1,234", "1,234"), column(card(), R.id.row_value));
	}

	@Test
	public void refusedOrFailedLoadShowsTheEmptyViewAndOnlyAMessageToasts() throws Exception {
		// A restricted forum turns a guest away: the card stays hidden, the empty view shows and
		// the refusal message appears as a toast.
		start("restricted", "1");
		launch();
		settle();
		assertEquals(View.GONE, card().getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
		assertEquals("Sign in to see the statistics", ShadowToast.getTextOfLatestToast());

		// With the server stopped the request fails, the empty view shows again and no second
		// toast appears.
		server.stop();
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		settle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void longValuesAreCutToNineteenCharactersAndATapToastsTheWholeValue() throws Exception {
		start();
		launch();
		settle();
		ForumStatisticsFragment fragment = (ForumStatisticsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
		// Builds a card directly so it can be fed values the server never returns; StatisticsCard
		// is an inner class, hence fragment.new.
		ForumStatisticsFragment.StatisticsCard card = fragment.new StatisticsCard(app);
		card.items = new ArrayList<StatisticEntry>();
		for (String value : new String[] {"12345678901234567890", "123456789012345678901"}) {
			StatisticEntry entry = new StatisticEntry();
			entry.label = "Figure";
			entry.value = value;
			card.items.add(entry);
		}
		card.A();
		((CardViewNative) card()).a(card);
		// A 20-character value is shown whole, while a 21-character one is cut to its first 19
		// characters plus "...".
		assertEquals(Arrays.asList("12345678901234567890", "1234567890123456789..."), column(card(), R.id.row_value));
		((ViewGroup) card()).getChildAt(2).performClick();
		assertEquals("123456789012345678901", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refreshAndResult111Reload() throws Exception {
		start();
		launch();
		settle();
		// A statistics load makes one request, so the two refresh taps add one request and the
		// result for 111 adds one more.
		assertRefreshAndResult111Reload(activity, 1);
	}
}
