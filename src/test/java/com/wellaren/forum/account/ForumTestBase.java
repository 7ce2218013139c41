package com.wellaren.forum.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.themesgb.colors.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.entity.forum.ForumModule;
import com.wellaren.forum.ForumServer;
import com.wellaren.util.BackgroundTask;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Starts the forum stand-in on data the test gives and points the app's forum module at it. */
public abstract class ForumTestBase {
	protected static final String FLAGS = "'allowSignUp':'1','allowGuestPeople':'1','allowGuestSearch':'0',"
			+ "'allowMessages':'1','allowConversations':'1','restricted':'0'";
	protected ForumServer server;
	protected ApplicationContext app;
	protected ForumModule module;

	/** Starts the stand-in with FLAGS, changed by the pairs of flag and value given. */
	protected void start(String... changes) throws IOException {
		String flags = FLAGS;
		for (int i = 0; i < changes.length; i += 2) {
			flags = flags.replaceAll("'" + changes[i] + "':'[^']*'", "'" + changes[i] + "':'" + changes[i + 1] + "'");
		}
		Path data = Files.createTempFile("forum", ".json");
		Files.writeString(data, "{'config':{" + flags + "},'members':["
				+ "{'userId':7,'userName':'ann','password':'secret','avatarUrl':'http://127.0.0.1/ann.png'},"
				+ "{'userId':8,'userName':'bob','password':'pw'},{'userId':9,'userName':'cy','password':'pw'}],"
				+ "'threads':[['ann','bob'],['ann']],'guestsOnline':1234}");
		server = new ForumServer(data);
		app = (ApplicationContext) RuntimeEnvironment.getApplication();
		module = app.forumSession.getModule(1);
		module.url = server.url();
	}

	protected void storeCredentials() {
		app.forumCredentialStore.setUsername(module, "ann");
		app.forumCredentialStore.setPassword(module, "secret");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the background tasks started so far, and those their results start, are done. */
	protected static void settle() {
		for (int round = 0; round < 2; round++) {
			BackgroundTask marker = new BackgroundTask() {
				@Override
				protected Object doInBackground() {
					return null;
				}
			};
			marker.execute();
			while (marker.status != BackgroundTask.Status.FINISHED) shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Keeps the shared worker busy until the latch is counted down, so that a load stays unfinished. */
	protected static CountDownLatch holdTheWorker() {
		final CountDownLatch gate = new CountDownLatch(1);
		new BackgroundTask() {
			@Override
			protected Object doInBackground() {
				try {
					gate.await();
				} catch (InterruptedException ex) {
					Thread.currentThread().interrupt();
				}
				return null;
			}
		}.execute();
		return gate;
	}

	/** A refresh reloads once however often it is tapped during the load; a result for request 111 reloads. */
	protected void assertRefreshAndResult111Reload(FragmentActivity activity, int requestsPerLoad) {
		int before = server.requests.get();
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		settle();
		assertEquals(before + requestsPerLoad, server.requests.get());
		activity.getSupportFragmentManager().findFragmentById(android.R.id.content).onActivityResult(111, Activity.RESULT_OK, null);
		settle();
		assertEquals(before + 2 * requestsPerLoad, server.requests.get());
	}

	protected static String title(View card) {
		return ((TextView) card.findViewById(R.id.card_header_title)).getText().toString();
	}

	/** The labels of a card's rows. */
	protected static List<String> rows(View card) {
		return column(card, R.id.row_label);
	}

	/** The text of one view of each of a card's rows. */
	protected static List<String> column(View card, int viewId) {
		List<String> texts = new ArrayList<String>();
		for (int i = 1; i < ((ViewGroup) card).getChildCount(); i++) {
			texts.add(((TextView) ((ViewGroup) card).getChildAt(i).findViewById(viewId)).getText().toString());
		}
		return texts;
	}

	protected static void click(View card, String label) {
		((ViewGroup) card).getChildAt(rows(card).indexOf(label) + 1).performClick();
	}
}
