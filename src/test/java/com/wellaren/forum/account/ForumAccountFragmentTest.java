/*
 * Robolectric tests of the account screen that MainActivity shows, run against a local forum
 * server whose one member with a password is ann. A typical test starts the server, may store
 * ann's credentials, launches MainActivity and then settles the worker and the main looper before
 * reading the cards, rows and menu. After a test changes the loaded config directly on the module,
 * a tap on refresh makes the screen load again. The tests cover which rows each flag shows, the
 * screen each row opens and its extras, the themed layouts and icons, sign-out, search and
 * sign-in.
 */
package com.wellaren.forum.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.drawee.view.SimpleDraweeView;
import com.themesgb.colors.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumConversationActivity;
import com.wellaren.activity.forum.ForumMessageActivity;
import com.wellaren.activity.forum.ForumPeopleActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ForumAccountFragmentTest extends ForumTestBase {
	private MainActivity activity;

	/**
	 * setup runs create, start and resume. Idling the main looper then runs the fragment
	 * transaction that onCreate committed, so the fragment's views exist.
	 */
	private MainActivity launch() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private View card(int id) {
		return activity.findViewById(id);
	}

	private MenuItem menuItem(int id) {
		return shadowOf(activity).getOptionsMenu().findItem(id);
	}

	/**
	 * Removes and returns the next intent recorded as started, so the next call sees the one after
	 * it.
	 */
	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Every screen the account screen opens has to receive the module id 1, the module that start
	 * points at the server.
	 */
	private static void assertOpens(Intent intent, Class<?> screen) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(1L, intent.getLongExtra("ARG_MODULE_ID", 0));
	}

	@Test
	public void loadShowsTheCardsOnceTheStoredCredentialsSignedIn() throws Exception {
		start();
		storeCredentials();
		// Holding the worker before launch keeps the load unfinished, so both cards stay hidden
		// and the progress view shows until the gate is released.
		CountDownLatch gate = holdTheWorker();
		launch();
		assertEquals(View.GONE, card(R.id.card_account).getVisibility());
		assertEquals(View.GONE, card(R.id.card_forum).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progress).getVisibility());
		gate.countDown();
		settle();
		assertEquals(View.VISIBLE, card(R.id.card_account).getVisibility());
		assertEquals(View.VISIBLE, card(R.id.card_forum).getVisibility());
		// With stored credentials the load signs ann in, and the header shows her name and avatar
		// URL from the server's member data.
		assertEquals("ann", title(card(R.id.card_account)));
		assertEquals(Uri.parse("http://127.0.0.1/ann.png"),
				((SimpleDraweeView) card(R.id.card_account).findViewById(R.id.card_header_ico)).getController());
		assertEquals(Arrays.asList("Messages", "Conversations", "Profile", "Sign out"), rows(card(R.id.card_account)));
	}

	@Test
	public void signedInRowsFollowTheMessageAndConversationFlags() throws Exception {
		// allowMessages "0" and allowConversations "true" both count as no, because only "1" is
		// yes, so only Profile and Sign out remain.
		start("allowMessages", "0", "allowConversations", "true");
		storeCredentials();
		launch();
		settle();
		assertEquals(Arrays.asList("Profile", "Sign out"), rows(card(R.id.card_account)));
	}

	@Test
	public void guestCardOffersSignUpOnlyForAllowSignUpOne() throws Exception {
		start();
		launch();
		settle();
		View account = card(R.id.card_account);
		assertEquals("Account", title(account));
		assertEquals(Uri.parse("res:///" + R.drawable.default_avatar_light),
				((SimpleDraweeView) account.findViewById(R.id.card_header_ico)).getController());
		assertEquals(Arrays.asList("Sign in", "Sign up"), rows(account));
		// Changing allowSignUp from "1" to "true" and refreshing drops Sign up, which shows the
		// match has to be exact.
		module.forumConfig.allowSignUp = "true";
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		settle();
		assertEquals(Arrays.asList("Sign in"), rows(card(R.id.card_account)));
	}

	private int background(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void onlyExactlyDarkPicksTheDarkLayouts() throws Exception {
		start();
		// Only the exact string DARK selects the dark background and the dark default avatar.
		app.configManager.theme.PrimaryBgColor = "DARK";
		launch();
		settle();
		int dark = app.getResources().getColor(R.color.theme_dark_bg);
		View account = card(R.id.card_account);
		// The fragment's root view and child 1 of the card, its first row after the header at
		// index 0, both take the dark colour.
		assertEquals(dark, background(activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getView()));
		assertEquals(dark, background(((ViewGroup) account).getChildAt(1)));
		assertEquals(Uri.parse("res:///" + R.drawable.default_avatar_dark),
				((SimpleDraweeView) account.findViewById(R.id.card_header_ico)).getController());
		// Lower-case "dark" does not match, so after a refresh the row uses the light background.
		app.configManager.theme.PrimaryBgColor = "dark";
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		settle();
		assertEquals(app.getResources().getColor(R.color.theme_light_bg), background(((ViewGroup) card(R.id.card_account)).getChildAt(1)));
	}

	@Test
	public void accountRowsOpenTheirScreens() throws Exception {
		start();
		launch();
		settle();
		click(card(R.id.card_account), "Sign in");
		IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		assertOpens(signIn.intent, ForumSignInActivity.class);
		// Sign in and Sign up are started for a result with request codes 3 and 7, the two codes
		// MainActivity.onActivityResult reloads on.
		assertEquals(3, signIn.requestCode);
		click(card(R.id.card_account), "Sign up");
		IntentForResult signUp = shadowOf(activity).getNextStartedActivityForResult();
		assertOpens(signUp.intent, ForumSignUpActivity.class);
		assertEquals(7, signUp.requestCode);

		// With credentials now stored, a refresh signs ann in and the guest rows become the member
		// rows.
		storeCredentials();
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		settle();
		click(card(R.id.card_account), "Messages");
		assertOpens(nextStarted(), ForumMessageActivity.class);
		click(card(R.id.card_account), "Conversations");
		assertOpens(nextStarted(), ForumConversationActivity.class);
		click(card(R.id.card_account), "Profile");
		Intent profile = nextStarted();
		assertOpens(profile, ForumProfileActivity.class);
		// The profile screen also gets ann's name and her id 7 from the server's member data.
		assertEquals("ann", profile.getStringExtra("ARG_USER_NAME"));
		assertEquals(7L, profile.getLongExtra("ARG_USER_ID", 0));
	}

	@Test
	public void signOutAfterYesEndsTheSessionAndShowsTheGuestRows() throws Exception {
		start();
		storeCredentials();
		launch();
		settle();
		// Kept so the old session cookie can be replayed after sign-out.
		String cookie = app.forumSession.sessionCookies;
		click(card(R.id.card_account), "Sign out");
		// The negative button declines the sign-out, so the user, the rows and the session stay as
		// they were.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals("ann", module.user.userName);
		assertEquals(Arrays.asList("Messages", "Conversations", "Profile", "Sign out"), rows(card(R.id.card_account)));

		click(card(R.id.card_account), "Sign out");
		// The positive button confirms the sign-out: the guest rows return, the stored credentials
		// are removed and the token is cleared.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(Arrays.asList("Sign in", "Sign up"), rows(card(R.id.card_account)));
		assertNull(app.forumCredentialStore.getUsername(module));
		assertNull(app.forumCredentialStore.getPassword(module));
		assertNull(app.forumSession.sessionToken);
		// When the old cookie is replayed, the reply to loadUser is not a success and module.user
		// stays null, so the server has ended that session.
		app.forumSession.sessionCookies = cookie;
		app.forumSession.loadUser(1);
		assertNull(module.user);
	}

	@Test
	public void peopleRowNeedsAnUnrestrictedForumAndGuestsAllowedOrASignedInUser() throws Exception {
		// With allowGuestPeople "0" a guest sees no People row; Statistics shows in every case
		// below.
		start("allowGuestPeople", "0");
		launch();
		settle();
		assertEquals(Arrays.asList("Statistics"), rows(card(R.id.card_forum)));
		click(card(R.id.card_forum), "Statistics");
		assertOpens(nextStarted(), ForumStatisticsActivity.class);

		module.forumConfig.allowGuestPeople = "1";
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		settle();
		assertEquals(Arrays.asList("People", "Statistics"), rows(card(R.id.card_forum)));
		click(card(R.id.card_forum), "People");
		assertOpens(nextStarted(), ForumPeopleActivity.class);

		module.forumConfig.allowGuestPeople = "0";
		// A signed-in user sees People even though guests are not allowed it.
		storeCredentials();
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		settle();
		assertEquals(Arrays.asList("People", "Statistics"), rows(card(R.id.card_forum)));

		// A restricted forum hides People even from a signed-in user.
		module.forumConfig.restricted = "1";
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		settle();
		assertEquals(Arrays.asList("Statistics"), rows(card(R.id.card_forum)));
	}

	@Test
	public void searchShowsForGuestSearchOrASignedInUserWithIconsAgainstTheBar() throws Exception {
		start();
		launch();
		settle();
		// With allowGuestSearch "0", search stays hidden from a guest.
		assertFalse(menuItem(R.id.menu_search).isVisible());

		storeCredentials();
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		settle();
		assertTrue(menuItem(R.id.menu_search).isVisible());
		assertEquals(R.drawable.ic_search_white_24dp, shadowOf(menuItem(R.id.menu_search).getIcon()).getCreatedFromResId());
		assertEquals(R.drawable.ic_refresh_white_24dp, shadowOf(menuItem(R.id.menu_refresh).getIcon()).getCreatedFromResId());

		// For yellow #FFEB3B, the brightness formula of ColorUtils.getContrastColor gives (255*299
		// + 235*587 + 59*114)/1000 = 220916/1000 = 220. That is not below 128, so black icons are
		// expected.
		app.configManager.theme.ActionBarBgColor = "#FFEB3B";
		activity.invalidateOptionsMenu();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.ic_search_black_24dp, shadowOf(menuItem(R.id.menu_search).getIcon()).getCreatedFromResId());
		assertEquals(R.drawable.ic_refresh_black_24dp, shadowOf(menuItem(R.id.menu_refresh).getIcon()).getCreatedFromResId());

		// a colour that parseColor rejects leaves the icons as inflated
		app.configManager.theme.ActionBarBgColor = "yellowish";
		activity.invalidateOptionsMenu();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menuItem(R.id.menu_search).isVisible());
		assertEquals(R.drawable.ic_refresh_white_24dp, shadowOf(menuItem(R.id.menu_refresh).getIcon()).getCreatedFromResId());
	}

	@Test
	public void submittedSearchOpensTheSearchScreenAndCollapses() throws Exception {
		// With allowGuestSearch "1", search shows to a guest.
		start("allowGuestSearch", "1");
		launch();
		settle();
		MenuItem search = menuItem(R.id.menu_search);
		assertTrue(search.isVisible());
		search.expandActionView();
		((SearchView) search.getActionView()).setQuery("colors", true);
		// setQuery with submit set to true fires the query's submit, which must start the search
		// screen with ARG_SEARCH_QUERY and collapse the action view.
		Intent intent = nextStarted();
		assertOpens(intent, ForumSearchActivity.class);
		assertEquals("colors", intent.getStringExtra("ARG_SEARCH_QUERY"));
		assertFalse(search.isActionViewExpanded());
	}

	@Test
	public void refreshAndResult111Reload() throws Exception {
		start();
		launch();
		settle();
		// a guest's load asks the server twice: sign-in and user
		assertRefreshAndResult111Reload(activity, 2);
	}

	@Test
	public void signInStoresTheCredentialsAndTheAccountScreenShowsTheUser() throws Exception {
		start();
		launch();
		settle();
		click(card(R.id.card_account), "Sign in");
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// The sign-in screen is built from the intent the account screen started, so it carries
		// ARG_MODULE_ID 1.
		ForumSignInActivity signIn = Robolectric.buildActivity(ForumSignInActivity.class, started.intent).setup().get();
		((EditText) signIn.findViewById(R.id.user_name)).setText("ann");
		((EditText) signIn.findViewById(R.id.password)).setText("wrong");
		signIn.findViewById(R.id.sign_in).performClick();
		settle();
		// A wrong password toasts the server's message and leaves the screen open.
		assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
		assertFalse(signIn.isFinishing());

		((EditText) signIn.findViewById(R.id.password)).setText("secret");
		signIn.findViewById(R.id.sign_in).performClick();
		settle();
		// The right password finishes the screen with RESULT_OK after the name has been stored.
		assertTrue(signIn.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
		assertEquals("ann", app.forumCredentialStore.getUsername(module));
		// Robolectric delivers the result under the request code that intent was started with, 3,
		// so MainActivity reloads and the header shows ann.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
		settle();
		assertEquals("ann", title(card(R.id.card_account)));
	}
}
