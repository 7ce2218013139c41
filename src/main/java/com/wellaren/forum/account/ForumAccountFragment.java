/*
 * Shows a forum module's account screen as two list cards: one of account actions and one of forum
 * actions. Each row either opens a forum activity or signs out. Once the activity exists, the
 * fragment reads the module id, hides both cards and starts a task that loads the forum config
 * and, when no user is held, signs in with stored credentials and loads the user. When that task
 * ends, both cards are rebuilt from the module's sign-in state and permissions and shown, the
 * options menu is rebuilt, and the progress bar fades out. The module object, the forum session
 * and the credential store on the application context are the state that the cards, the menu and
 * the tasks share.
 */
package com.wellaren.forum.account;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumConversationActivity;
import com.wellaren.activity.forum.ForumMessageActivity;
import com.wellaren.activity.forum.ForumPeopleActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSettingsActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.fragment.BaseFragment;
import com.wellaren.helper.ColorUtils;
import com.wellaren.helper.ErrorLogger;
import com.wellaren.context.ApplicationContext;
import com.wellaren.entity.forum.ForumModule;
import com.wellaren.util.BackgroundTask;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.themesgb.colors.R;

import it.gmariotti.cardslib.library.a.i;
import it.gmariotti.cardslib.library.prototypes.a_2;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.ArrayList;
import java.util.List;

public final class ForumAccountFragment extends BaseFragment implements SearchView.OnCloseListener, SearchView.OnQueryTextListener {
	/**
	 * Cast to the app's own context type, which carries the theme config, forum session and
	 * credential store. It is set in onCreate, before onCreateView reads the theme from it.
	 */
	protected ApplicationContext appContext;
	/**
	 * Read from the ARG_MODULE_ID argument and sent under the same extra key to every activity
	 * this screen starts.
	 */
	protected long moduleId;
	/**
	 * Looked up from the session by moduleId. The menu, both cards and both tasks read its sign-in
	 * state, config and user, so it must be set before any of them run.
	 */
	private ForumModule module;
	private CardViewNative accountCard;
	private CardViewNative forumCard;
	/**
	 * Kept so that refresh can check whether the last load has finished. Each new load replaces
	 * it.
	 */
	private LoadAccountTask loadTask;
	private SearchView searchView;
	/**
	 * Kept so that a submitted query can collapse the search field.
	 */
	protected MenuItem searchItem = null;

	@Override
	public final void onCreate(Bundle  savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu is never called for the fragment, so neither refresh
		// nor search would appear.
		setHasOptionsMenu(true);
		appContext = (ApplicationContext) getActivity().getApplicationContext();
	}
	
	@Override
	public final View onCreateView(LayoutInflater  inflater, ViewGroup container, Bundle  savedInstanceState) {
		// Only the exact value DARK selects the dark layout. Any other value, including a
		// different case, gets the light one.
		if (appContext.configManager.theme.PrimaryBgColor.equals("DARK")) {
			return inflater.inflate(R.layout.forum_account_dark, null);
		}
		else
		{
			return inflater.inflate(R.layout.forum_account_light, null);
		}
	}
	
	@Override
	public final void onActivityCreated(Bundle  savedInstanceState) {
		super.onActivityCreated(savedInstanceState);	
		// The fragment must be created with an arguments bundle. A missing key gives a module id
		// of 0, because getLong returns 0 by default.
		moduleId = getArguments().getLong("ARG_MODULE_ID");
		module = appContext.forumSession.getModule(moduleId);
		accountCard = getActivity().findViewById(R.id.card_account);
		// Both cards stay hidden until the load task's onPostExecute builds and shows them.
		accountCard.setVisibility(View.GONE);
		forumCard = getActivity().findViewById(R.id.card_forum);
		forumCard.setVisibility(View.GONE);
		// The load starts only after both card views have been found, because onPostExecute writes
		// into them.
		loadTask = new LoadAccountTask();
		loadTask.execute(new Void[0]);
	}
	
	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.forum_browse_option_menu, menu);
		try
		{
			final MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
			searchItem = menu.findItem(R.id.menu_search);
			// Search is shown only when guests may search or the user is signed in, and only when
			// the host is MainActivity. Every other case hides it.
			if (module.canGuestSearch() || module.isSignedIn()) {
				if (getActivity() instanceof MainActivity) {
					searchItem.setVisible(true);
					searchView = (SearchView) searchItem.getActionView();
					// A failure while setting up the search view is logged and skipped, so the
					// icon tinting below still runs.
					try {
						searchView.setIconifiedByDefault(true);
						searchView.setQueryHint(getString(R.string.search_hint));
						SearchManager searchManager = (SearchManager) appContext.getSystemService(Context.SEARCH_SERVICE);
						if (searchManager != null) {
							SearchableInfo info = searchManager.getSearchableInfo(getActivity().getComponentName());
							searchView.setSearchableInfo(info);
						}
						searchView.setOnQueryTextListener(this);
						searchView.setOnCloseListener(this);
					} catch (Exception ex) {
						ErrorLogger.log(ex);
					}
					// Icons are picked to contrast with the action bar colour. If ColorUtils
					// returns white as the contrast colour, the white icons are used; any other
					// result gives the black ones. A malformed colour string makes parseColor
					// throw, and the outer catch logs it.
					int color = Color.parseColor(appContext.configManager.theme.ActionBarBgColor);
					int contrastColor = ColorUtils.getContrastColor(color);
					if (contrastColor == Color.WHITE) {
						refreshItem.setIcon(R.drawable.ic_refresh_white_24dp);
						searchItem.setIcon(R.drawable.ic_search_white_24dp);
					} else {
						refreshItem.setIcon(R.drawable.ic_refresh_black_24dp);
						searchItem.setIcon(R.drawable.ic_search_black_24dp);
					}
				} else {
					searchItem.setVisible(false);
				}
			} else
				searchItem.setVisible(false);
		}
		catch(Exception ex)
		{
			// Any exception while configuring the items is logged, and the inflated menu is left
			// as it is.
			ErrorLogger.log(ex);
		}
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem  item) {
		if (item.getItemId() == R.id.menu_refresh) {
			// Refresh starts a new load only when there is no task yet or the last one is
			// FINISHED. Taps made while a load is running are ignored.
			if (loadTask == null || loadTask.status == BackgroundTask.Status.FINISHED) {
				loadTask = new LoadAccountTask();
				loadTask.execute(new Void[0]);
			}
		}
		// Every item, refresh included, is still passed to the superclass.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public final void onActivityResult(int  requestCode, int  resultCode, Intent  data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 111 triggers a reload here. Unlike refresh, it starts the reload
        // whether or not a load is already running.
        if (requestCode == 111) {
        	loadTask = new LoadAccountTask();
			loadTask.execute(new Void[0]);
        }
	}
	
	@Override
	public final boolean onQueryTextSubmit(String  query) {
		// Passes the module id and the raw query to the search activity, then collapses the search
		// field. Returning true tells SearchView the submit is handled, so it launches no search
		// of its own.
		Intent intent = new Intent(appContext, ForumSearchActivity.class);
		intent.putExtra("ARG_MODULE_ID", moduleId);
		intent.putExtra("ARG_SEARCH_QUERY", query);
		appContext.startActivity(intent);
		searchItem.collapseActionView();
		return true;
	}
	
	@Override
	public final boolean onQueryTextChange(String  newText) {
		// Returning false leaves text changes to SearchView's default handling.
		return false;
	}
	
	@Override
	public final boolean onClose() {
		// Returning false lets SearchView clear and iconify itself as usual.
		return false;
	}
	
	/**
	 * Hides the progress bar once its fade-out ends. A view animation does not change visibility,
	 * so without this the bar would show again when the animation finishes.
	 */
	final class FadeOutListener implements Animation.AnimationListener {
		private ProgressBar progressBar;

		public FadeOutListener(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}

		@Override
		public final void onAnimationStart(Animation  animation) {
		}

		@Override
		public final void onAnimationRepeat(Animation  animation) {
		}

		@Override
		public final void onAnimationEnd(Animation  animation) {
			progressBar.setVisibility(View.GONE);
		}
	}
	
	private final class LoadAccountTask extends BackgroundTask {

		@Override
		protected final Object doInBackground() {
			return loadAccount();
		}

		/**
		 * Loads only what is missing: the forum config when the module has none, and the user when
		 * none is held. When the session is not signed in, it first signs in with the stored
		 * username and password. Returns true on success; any exception is logged and gives false,
		 * and steps that had already finished keep their effect.
		 */
		private Boolean loadAccount() {
			try {
				if (module.forumConfig == null) {
					appContext.forumSession.loadConfig(moduleId);
				}
				if (module.user == null) {
					if (!appContext.forumSession.isSignedIn()) {
						String username = appContext.forumCredentialStore.getUsername(module);
						String password = appContext.forumCredentialStore.getPassword(module);
						appContext.forumSession.signIn(username, password);
					}
					appContext.forumSession.loadUser(moduleId);
				}
				return true;
			} catch (Exception ex) {
				ErrorLogger.log(ex);
				return false;
			}
		}

		@Override
		protected final void onPreExecute() {
			try {
				// The bar stays visible for the whole load. A failure to find it is logged, and
				// the task is not stopped.
				ProgressBar progressBar = getView().findViewById(R.id.progress);
				progressBar.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}

		@Override
		protected final void onPostExecute(Object o) {
			// Stops here when the fragment is no longer added, because the steps below use
			// getActivity(), string resources and the card views.
			if (!isAdded())
				return;
			
            // Cards are rebuilt after every load, whether it succeeded or failed, from the module
            // state as it is now. The first build is attached with setCard; later builds go
            // through the view's a(...) call, because the view already holds a card.
            AccountCard accountSection = new AccountCard(appContext);
            accountSection.A();
            if (accountCard.getCard() == null) accountCard.setCard(accountSection);
            else accountCard.a(accountSection);
            accountCard.setVisibility(View.VISIBLE);
            
            // The forum card follows the same build-and-attach sequence.
            ForumCard forumSection = new ForumCard(appContext);
            forumSection.A();
            if (forumCard.getCard() == null) forumCard.setCard(forumSection);
            else forumCard.a(forumSection);
            forumCard.setVisibility(View.VISIBLE);
            // The menu was built before the config and user were loaded; Search depends on both.
            getActivity().invalidateOptionsMenu();
            
			// hide progress
			try {
				// The fade runs only while the view still exists, and FadeOutListener hides the
				// bar when it ends.
				if (getView() != null) {
					ProgressBar progressBar = getView().findViewById(R.id.progress);
					Animation animationFade = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_fast);
					animationFade.setAnimationListener(new FadeOutListener(progressBar));
					progressBar.startAnimation(animationFade);
				}
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}

		@Override
		protected final void onCancelled() {
		}
	}

	/**
	 * Account card. Its header and rows come from the module's sign-in state and permissions at
	 * the moment it is built.
	 */
	public final class AccountCard extends a_2 {

        private List<a_2.c> items;
public AccountCard(Context context) {
	super(context);
}

@Override
protected final i a() {
	// When signed in with a non-empty user name, the header shows that name and keeps the avatar
	// URL. Otherwise it shows the generic account text with no URL, and AccountCardHeader then
	// loads the theme's default avatar.
	AccountCardHeader header = new AccountCardHeader(m());
	if (module.isSignedIn() && !TextUtils.isEmpty(module.user.userName)) {
		header.a(module.user.userName);
		header.avatarUrl = module.user.avatarUrl;
	} else
		header.a(getString(R.string.account));
	return header;
}

@Override
protected final void b() {
	a(false);
}

@Override
protected final List<a_2.c> c() {
    // Rows are added in a fixed order. For example, a guest on a forum whose allowSignUp is "1"
    // gets Sign in and Sign up. A signed-in user who can message but not converse gets Messages,
    // Profile and Sign out.
    items = new ArrayList<a_2.c>();
    if (!module.isSignedIn()) {
    AccountCardItem item = new AccountCardItem(this);
    item.label = getString(R.string.sign_in);
    item.action = "SIGNIN";
    item.iconRes = R.drawable.ic_person_grey600_18dp;
    items.add(item);
    }
    // sign-up only where the forum config allows it
    if (!module.isSignedIn() && module.forumConfig != null && module.forumConfig.allowSignUp != null && module.forumConfig.allowSignUp.equals("1")) {
    AccountCardItem item = new AccountCardItem(this);
    item.label = getString(R.string.sign_up);
    item.action = "SIGNUP";
    item.iconRes = R.drawable.ic_person_grey600_18dp;
    items.add(item);
    }
    if (module.isSignedIn() && module.canMessage()) {
        AccountCardItem item = new AccountCardItem(this);
        item.label = getString(R.string.messages);
        item.action = "MESSAGE";
        item.iconRes = R.drawable.ic_message_grey600_18dp;
        items.add(item);
    }
    if (module.isSignedIn() && module.canConversation()) {
        AccountCardItem item = new AccountCardItem(this);
        item.label = getString(R.string.conversations);
        item.action = "CONVERSATION";
        item.iconRes = R.drawable.ic_message_grey600_18dp;
        items.add(item);
    }
    if (module.isSignedIn()) {
        AccountCardItem item = new AccountCardItem(this);
        item.label = getString(R.string.profile);
        item.action = "PROFILE";
        item.iconRes = R.drawable.ic_account_circle_grey600_48dp;
        items.add(item);
    }
    if (module.isSignedIn()) {
        AccountCardItem item = new AccountCardItem(this);
        item.label = getString(R.string.sign_out);
        item.action = "SIGNOUT";
        item.iconRes = R.drawable.ic_person_grey600_18dp;
        items.add(item);
    }
    return items;
}

/**
 * One row of the account card. c() sets its label, icon and action after construction but never
 * sets summary, so summary stays null.
 */
public final class AccountCardItem extends a_2.a_3 {
	public String label;
	public String summary;
	public int iconRes;
	public String action;

public AccountCardItem(it.gmariotti.cardslib.library.a.b_2 parentCard) {
	super(parentCard);
	 
    // The click handler dispatches on the item's action string. An action that matches no branch
    // does nothing.
    a(new a_2.d() {
			@Override
			public final void a(a_2.c cardItem) {
		    	AccountCardItem itemCard = (AccountCardItem) cardItem;
    			
		    	if (itemCard.action.equals("MESSAGE")) {
		    		Intent intent = new Intent(appContext, ForumMessageActivity.class);
					intent.putExtra("ARG_MODULE_ID", moduleId);
					appContext.startActivity(intent);
		    	}
				else if (itemCard.action.equals("CONVERSATION")) {
					Intent intent = new Intent(appContext, ForumConversationActivity.class);
					intent.putExtra("ARG_MODULE_ID", moduleId);
					appContext.startActivity(intent);
				}
				else if (itemCard.action.equals("SETTINGS")) {
					Intent intent = new Intent(appContext, ForumSettingsActivity.class);
					intent.putExtra("ARG_MODULE_ID", moduleId);
					appContext.startActivity(intent);
				}
				else if (itemCard.action.equals("PEOPLE")) {
					Intent intent = new Intent(appContext, ForumPeopleActivity.class);
					intent.putExtra("ARG_MODULE_ID", moduleId);
					appContext.startActivity(intent);
				}
				else if (itemCard.action.equals("PROFILE")){
					// Sign-in is checked again at click time, because the profile extras read
					// module.user.
					if (module.isSignedIn()) {
						Intent intent = new Intent(appContext, ForumProfileActivity.class);
						intent.putExtra("ARG_MODULE_ID", moduleId);
						intent.putExtra("ARG_USER_NAME", module.user.userName);
						intent.putExtra("ARG_USER_ID", module.user.userId);
						appContext.startActivity(intent);
					}
				}
				else if (itemCard.action.equals("SIGNIN")){
					// Started through the host activity with request code 3, so the result goes to
					// the activity's onActivityResult; sign-up below does the same with code 7.
					Intent intent = new Intent(appContext, ForumSignInActivity.class);
					intent.putExtra("ARG_MODULE_ID", moduleId);
					getActivity().startActivityForResult(intent, 3);
				}
				else if (itemCard.action.equals("SIGNUP")){
					Intent intent = new Intent(appContext, ForumSignUpActivity.class);
					intent.putExtra("ARG_MODULE_ID", moduleId);
					getActivity().startActivityForResult(intent, 7);
				}
				else if (itemCard.action.equals("SIGNOUT")) {
					// Sign-out asks for confirmation first. Only Yes acts; No just dismisses the
					// dialog.
					new AlertDialog.Builder(getActivity())
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(getString(R.string.sign_out_prompt))
					.setPositiveButton(getString(R.string.yes),
							new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(DialogInterface  dialog, int  which) {
									// sign out
									module.user = null;
									// Clearing the stored credentials, along with the user, means
									// the next load no longer has the old username and password to
									// sign in with.
									appContext.forumCredentialStore.setUsername(module, null);
									appContext.forumCredentialStore.setPassword(module, null);
									// The server sign-out runs as a separate task. The navigation
									// refresh that follows does not wait for it.
									new SignOutTask().execute(new Void[0]);
									((MainActivity)getActivity()).refreshNavigation();
								}
							}).setNegativeButton(getString(R.string.no), null)
							.show();
				}
			}
		});
}
}

/**
 * Binds a row view from an AccountCardItem: label, summary (a null summary shows as empty) and
 * icon. The icon is tinted with a fixed colour at alpha 200 of 255. The item must be an
 * AccountCardItem, or the cast throws.
 */
@Override
public final View a(a_2.c cardItem, View view) {
	TextView label = view.findViewById(R.id.row_label);
	TextView summary = view.findViewById(R.id.row_value);
	ImageView icon = view.findViewById(android.support.v4.R.id.icon);
	AccountCardItem item = (AccountCardItem) cardItem;

	label.setText(item.label);
	summary.setText(item.summary);
	icon.setImageResource(item.iconRes);
	icon.setColorFilter(Color.argb(200, 60, 178, 239));
	return view;
}

@Override
public final int d() {
	// Uses the same exact DARK test as the fragment layout.
	if (appContext.configManager.theme.PrimaryBgColor.equals("DARK")) {
		return R.layout.forum_account_cardwithlist_item_dark;
	}
	else
	{
		return R.layout.forum_account_cardwithlist_item_light;
	}
}

/**
 * Header for the account card, which shows an avatar and a title, both styled by theme.
 */
public final class AccountCardHeader extends i {
	public String avatarUrl;

	public AccountCardHeader(Context context) {
		super(context, R.layout.forum_account_cardwithlist_header_main);
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void a(View view) {
		
		if (view != null) {
			SimpleDraweeView drawee = view.findViewById(R.id.card_header_ico);
			if (drawee != null) {
				try {
					// A null or empty avatarUrl loads a bundled default avatar, chosen by theme;
					// any other value is parsed as a URI and loaded. Each branch builds a new
					// controller and passes in the drawee's current one. Any exception is logged,
					// and the title is still set.
					if(TextUtils.isEmpty(avatarUrl))
					{
						if (appContext.configManager.theme.PrimaryBgColor.equals("DARK")) {
					        com.facebook.drawee.c.b_2 builder = (com.facebook.drawee.a.a.d) com.facebook.drawee.a.a.b_2.a()
					        		.a(ImageRequestBuilder.a(com.facebook.common.util.e.a(R.drawable.default_avatar_dark))
					        		.a());
					        builder.d_3 = false;
					        drawee.setController(((com.facebook.drawee.a.a.d) ((com.facebook.drawee.a.a.d) builder)
					        		.a(drawee.getController())).c());
						}
						else
						{
					        com.facebook.drawee.c.b_2 builder = (com.facebook.drawee.a.a.d) com.facebook.drawee.a.a.b_2.a()
					        		.a(ImageRequestBuilder.a(com.facebook.common.util.e.a(R.drawable.default_avatar_light))
					        		.a());
					        builder.d_3 = false;
					        drawee.setController(((com.facebook.drawee.a.a.d) ((com.facebook.drawee.a.a.d) builder)
					        		.a(drawee.getController())).c());
						}
					}
					else {
				        com.facebook.drawee.c.b_2 builder = (com.facebook.drawee.a.a.d) com.facebook.drawee.a.a.b_2.a()
				        		.a(ImageRequestBuilder.a(Uri.parse(avatarUrl)).a());
				        builder.d_3 = false;
				        drawee.setController(((com.facebook.drawee.a.a.d) ((com.facebook.drawee.a.a.d) builder)
				        		.a(drawee.getController())).c());
					}
				} catch (Exception ex) {
					ErrorLogger.log(ex);
				}          
			}
			TextView title = view.findViewById(R.id.card_header_title);
			if (title != null){
				title.setText(A);
				// Title colour comes from the dark or light title colour resource, using the same
				// DARK test.
				if (appContext.configManager.theme.PrimaryBgColor.equals("DARK")) {
					title.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
				}
				else
				{
					title.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
				}
			}
		}
	}
}
}

/**
 * Signs the module out on the session. Once that call returns, it clears the session's cookies and
 * token, whatever result the call gave.
 */
private final class SignOutTask extends BackgroundTask {
	private boolean result;
	
	@Override
	protected final Object doInBackground() {
		result = appContext.forumSession.signOut(moduleId);
		appContext.forumSession.sessionCookies = null;
		appContext.forumSession.sessionToken = null;
		return null;
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final void onPostExecute(Object o) {
		try {
			if (!isAdded()) return;
		} catch (Exception e) {
			ErrorLogger.log(e);
		}			
	}

	@Override
	protected final void onCancelled() {
	}
}

	/**
	 * Forum card. Its header shows a fixed forum title and no avatar.
	 */
	public final class ForumCard extends a_2 {
	
	    private List<a_2.c> items;
	
	public ForumCard(Context context) {
		super(context);
	}
	
	@Override
	protected final i a() {
		// This header is never given an avatarUrl, so ForumCardHeader hides its icon.
		ForumCardHeader header = new ForumCardHeader(m());
		header.a(getString(R.string.forum));
		return header;
	}
	
	@Override
	protected final void b() {
		a(false);
	}
	
	@Override
	protected final List<a_2.c> c() {
	    // Statistics is always added, and People comes first when it is shown. For example, a
	    // guest on an unrestricted forum with allowGuestPeople "1" gets People and Statistics;
	    // with "0", the guest gets only Statistics.
	    items = new ArrayList<a_2.c>();
	    // people list needs the forum config; guests see it only where the forum allows it
	    if (module.forumConfig != null && !module.isRestricted() && (module.forumConfig.allowGuestPeople != null && module.forumConfig.allowGuestPeople.equals("1") || module.isSignedIn())) {
	    ForumCardItem itemCard = new ForumCardItem(this);
		itemCard.label = getString(R.string.people);
		itemCard.action = "PEOPLE";
		itemCard.iconRes = R.drawable.ic_group_grey600_48dp;
	    items.add(itemCard);
	    }
		ForumCardItem itemCard = new ForumCardItem(this);
	    itemCard.label = getString(R.string.statistics);
	    itemCard.action = "STATISTICS";
	    itemCard.iconRes = R.drawable.ic_view_list_grey600_18dp;
	    items.add(itemCard);
	    return items;
	}
	
	public final class ForumCardItem extends a_2.a_3 {
		public String label;
		public String summary;
		public int iconRes;
		public String action;
	
	public ForumCardItem(it.gmariotti.cardslib.library.a.b_2 parentCard) {
		super(parentCard);
		 
	    // Handles the two actions that c() creates, STATISTICS and PEOPLE. Any other action does
	    // nothing.
	    a(new a_2.d() {
				@Override
				public final void a(a_2.c cardItem) {
			    	ForumCardItem itemCard = (ForumCardItem) cardItem;
	    			if (itemCard.action.equals("STATISTICS")) {
	    				Intent intent = new Intent(appContext, ForumStatisticsActivity.class);
						intent.putExtra("ARG_MODULE_ID", moduleId);
						appContext.startActivity(intent);
	                }
	    			else if (itemCard.action.equals("PEOPLE")) {
	    				Intent intent = new Intent(appContext, ForumPeopleActivity.class);
						intent.putExtra("ARG_MODULE_ID", moduleId);
						appContext.startActivity(intent);
	                }
				}
			});
	}
	}

	@Override
	public final View a(a_2.c cardItem, View view) {
		TextView label = view.findViewById(R.id.row_label);
		TextView summary = view.findViewById(R.id.row_value);
		ImageView icon = view.findViewById(android.support.v4.R.id.icon);
		ForumCardItem item = (ForumCardItem) cardItem;

		label.setText(item.label);
		summary.setText(item.summary);
		icon.setImageResource(item.iconRes);
		icon.setColorFilter(Color.argb(200, 60, 178, 239));
		return view;
	}
	
	@Override
	public final int d() {
		// Uses the same exact DARK test as the account card rows.
		if (appContext.configManager.theme.PrimaryBgColor.equals("DARK")) {
			return R.layout.forum_account_cardwithlist_item_dark;
		}
		else
		{
			return R.layout.forum_account_cardwithlist_item_light;
		}
	}
	
	public final class ForumCardHeader extends i {
		public String avatarUrl;
	
		public ForumCardHeader(Context context) {
			super(context, R.layout.forum_account_cardwithlist_header_main);
		}
	
		@Override
		@SuppressWarnings("deprecation")
		public final void a(View view) {
			if (view != null) {
				SimpleDraweeView drawee = view.findViewById(R.id.card_header_ico);
				if (drawee != null) {
					// With no avatarUrl, the icon view is hidden rather than given a default
					// image, unlike the account header.
					if(TextUtils.isEmpty(avatarUrl))
						drawee.setVisibility(View.GONE);
					else
					{
						try {
					        com.facebook.drawee.c.b_2 builder = (com.facebook.drawee.a.a.d) com.facebook.drawee.a.a.b_2.a()
					        		.a(ImageRequestBuilder.a(Uri.parse(avatarUrl)).a());
					        builder.d_3 = false;
					        drawee.setController(((com.facebook.drawee.a.a.d) ((com.facebook.drawee.a.a.d) builder)
					        		.a(drawee.getController())).c());
						} catch (Exception ex) {
							ErrorLogger.log(ex);
						}            
					}
				}
				TextView title = view.findViewById(R.id.card_header_title);
				if (title != null){
					// Title colour follows the theme in the same way as in the account card
					// header.
					title.setText(A);
					if (appContext.configManager.theme.PrimaryBgColor.equals("DARK")) {
						title.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
					}
					else
					{
						title.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
					}
				}
			}
		}
	}
	}
	}
