/*
 * Shows a forum module's statistics in a themed card. After the activity is created, a background
 * task asks the shared forum session for the module's statistics, loading the module configuration
 * first if it is absent. Back on the main thread, each non-null count becomes a labelled,
 * formatted row in a StatisticsCard, whose overrides build the header and rows. When there are no
 * rows or the request failed, the card is hidden, the empty view is shown and any server message
 * is toasted. The progress bar is shown before each load and faded out after it; the refresh item
 * and request code 111 start new loads.
 */
package com.wellaren.forum.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import android.widget.Toast;

import com.wellaren.context.ApplicationContext;
import com.wellaren.entity.StatisticEntry;
import com.wellaren.entity.forum.ForumModule;
import com.wellaren.entity.forum.ForumStatistics;
import com.wellaren.helper.ColorUtils;
import com.wellaren.helper.ErrorLogger;
import com.wellaren.manager.ForumSession.ServiceResult;
import com.wellaren.util.BackgroundTask;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.themesgb.colors.R;

import it.gmariotti.cardslib.library.view.CardViewNative;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class ForumStatisticsFragment extends Fragment {
    /**
     * Assigned in onCreate; every theme lookup and session call goes through it, so nothing here
     * may run before onCreate.
     */
    protected ApplicationContext appContext;
    /**
     * Read from the arguments in onActivityCreated and passed to every session call;
     * Bundle.getLong yields 0 when the key is absent.
     */
    protected long moduleId;
    private ForumModule forumModule;
    private CardViewNative statsCard;
    private TextView emptyView;
    /**
     * Holds the most recent load task; the refresh item checks it so a running load is not started
     * twice.
     */
    private LoadStatisticsTask statisticsTask;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the refresh item never appears.
        this.setHasOptionsMenu(true);
        this.appContext = (ApplicationContext) this.getActivity().getApplicationContext();
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	// The theme value must equal "DARK" exactly; any other value, including a different case,
    	// selects the light layout. The same rule is used for rows and the header title.
    	if (appContext.configManager.theme.PrimaryBgColor.equals("DARK")) {
        	return inflater.inflate(R.layout.forum_statistics_dark, null);	
        } else {
        	return inflater.inflate(R.layout.forum_statistics_light, null);
        }
    }
    
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        this.moduleId = getArguments().getLong("ARG_MODULE_ID");
        this.forumModule = appContext.forumSession.getModule(moduleId);
        // Looked up through the activity, so these ids are resolved in the whole activity
        // hierarchy rather than only this fragment's view.
        this.statsCard = this.getActivity().findViewById(R.id.card_statistics_stats);
        // Both stay hidden until onPostExecute decides which one to show.
        this.statsCard.setVisibility(View.GONE);
        this.emptyView = this.getActivity().findViewById(R.id.empty);
        this.emptyView.setVisibility(View.GONE);
           
        statisticsTask = new LoadStatisticsTask();
        // Started only after the views are found, because onPostExecute toggles statsCard and
        // emptyView.
        statisticsTask.execute(new Void[]{});
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.forum_statistics_option_menu, menu);
        
        try {
	        MenuItem item = menu.findItem(R.id.menu_refresh);
	        // White contrast on the action bar background picks the white icon, anything else the
	        // black one; an unparsable color string throws, is logged, and leaves the menu's own
	        // icon.
	        if (ColorUtils.getContrastColor(Color.parseColor(appContext.configManager.theme.ActionBarBgColor)) == Color.WHITE) {
	        	item.setIcon(R.drawable.ic_refresh_white_24dp);
	        } else {
	        	item.setIcon(R.drawable.ic_refresh_black_24dp);
	        }
        } catch (Exception ex) {
        	ErrorLogger.log(ex);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_refresh:
        	// A click while a load is still running is ignored; a new task replaces the field only
        	// when none exists or the last one finished.
        	if (statisticsTask == null || statisticsTask.status == BackgroundTask.Status.FINISHED) {
                statisticsTask = new LoadStatisticsTask();
                statisticsTask.execute(new Void[]{});
            }
            break;
        default:
            break;
        }
        // The super result is returned even after handling refresh, so the click is not reported
        // as consumed here.
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { 
        super.onActivityResult(requestCode, resultCode, data); 
        switch(requestCode) { 
        // Request code 111 starts a new load unconditionally, replacing the field without checking
        // whether a task is running.
        case 111:
            statisticsTask = new LoadStatisticsTask();
            statisticsTask.execute(new Void[]{});
            break;
        }
    }
    

 // ---------------------------------------------------------- FadeOutListener
    /** A simple animation listener to remove the progress bar from the layout
     *  once the fade out animation finishes.
     */
    final class FadeOutListener implements Animation.AnimationListener {
        /**
         * The bar to hide; it stays visible during the fade and is set to GONE only when
         * onAnimationEnd fires.
         */
        private ProgressBar progressBar;
        
        /** Creates a new instance of the <code>FadeOutListener</code> class. */
        public FadeOutListener(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }
        
        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {
        }
        
        public void onAnimationEnd(Animation animation) {
        	progressBar.setVisibility(View.GONE);
        }
    }
    
    /**
     * Represents an asynchronous load statistics task used to load the statistics
     * list in the background.
     */
    private final class LoadStatisticsTask extends BackgroundTask {
        /**
         * Runs fetchStatistics off the main thread; its null return on failure reaches
         * onPostExecute as the result.
         */
        protected Object doInBackground() { 
            return fetchStatistics();
        }

        protected void onPostExecute(Object result) {
        	// The result is whatever doInBackground returned, so it may be null when fetching
        	// threw.
        	ServiceResult<ForumStatistics> statisticsResult = (ServiceResult<ForumStatistics>) result;
        	// When the fragment is no longer added, getString and getActivity cannot be relied on,
        	// so all UI work, including the progress fade, is skipped.
        	if (isAdded()) {
                if (statisticsResult != null && statisticsResult.success && statisticsResult.data != null) {
                    // One formatter with the default locale serves all six counts, e.g. 1234567
                    // becomes "1,234,567" in an English locale.
                    DecimalFormat numberFormat = new DecimalFormat();
                    
                    // Each statistic is optional: only non-null fields produce a row, in the fixed
                    // order threads, posts, members, active members, online, guests.
                    List<StatisticEntry> items = new ArrayList<StatisticEntry>();
                    if (statisticsResult.data.totalThreads != null) {
                    	StatisticEntry item = new StatisticEntry();
                    	item.label = getString(R.string.total_threads);
                    	item.value = numberFormat.format(statisticsResult.data.totalThreads);
                    	items.add(item);
                    }
                    if (statisticsResult.data.totalPosts != null) {
                    	StatisticEntry item = new StatisticEntry();
                    	item.label = getString(R.string.total_posts);
                    	item.value = numberFormat.format(statisticsResult.data.totalPosts);
                    	items.add(item);
                    }
                    if (statisticsResult.data.totalMembers != null) {
                    	StatisticEntry item = new StatisticEntry();
                    	item.label = getString(R.string.total_members);
                    	item.value = numberFormat.format(statisticsResult.data.totalMembers);
                    	items.add(item);
                    }
                    if (statisticsResult.data.activeMembers != null) {
                    	StatisticEntry item = new StatisticEntry();
                    	item.label = getString(R.string.active_members);
                    	item.value = numberFormat.format(statisticsResult.data.activeMembers);
                    	items.add(item);
                    }
                    if (statisticsResult.data.totalOnline != null) {
                    	StatisticEntry item = new StatisticEntry();
                    	item.label = getString(R.string.total_online);
                    	item.value = numberFormat.format(statisticsResult.data.totalOnline);
                    	items.add(item);
                    }
                    if (statisticsResult.data.guestOnline != null) {
                    	StatisticEntry item = new StatisticEntry();
                    	item.label = getString(R.string.guest_online);
                    	item.value = numberFormat.format(statisticsResult.data.guestOnline);
                    	items.add(item);
                    }
                    
                	// A successful result with every field null still shows the empty view instead
                	// of an empty card.
                	if (items.size() > 0) { 
                		StatisticsCard card = new StatisticsCard(appContext);
                		card.items = items;
                		card.A();
                		// The first result attaches the card to the view; later refreshes pass the
                		// new card through a(card) on the existing view.
                		if (statsCard.getCard() == null) {
                			statsCard.setCard(card);
                		} else {
                			statsCard.a(card);
                		}
                		statsCard.setVisibility(View.VISIBLE);
                		emptyView.setVisibility(View.GONE);
                	} else {
                		statsCard.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);    	
                	}
                } else {
                	// Reached when the result is null, not successful, or has no data.
                	statsCard.setVisibility(View.GONE);
            		emptyView.setVisibility(View.VISIBLE);
                    // A toast appears only for a non-empty message, so a null result from an
                    // exception fails silently apart from the empty view.
                    if (statisticsResult != null && statisticsResult.message != null && statisticsResult.message.length() > 0) {
                    	Toast.makeText(getActivity(), statisticsResult.message, Toast.LENGTH_LONG).show();
                    }
                }
                
                // getView is checked because the task can finish after the view is gone; other
                // exceptions, such as a missing progress id, are logged instead of crashing.
                try {
                    if (getView() != null) {
                    	ProgressBar progress = getView().findViewById(R.id.progress);
                    	Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_fast);
                        FadeOutListener listener = new FadeOutListener(progress);
                        fadeOut.setAnimationListener(listener);
                        progress.startAnimation(fadeOut);
                    }
                } catch (Exception ex) {
                	ErrorLogger.log(ex);
                }
        	}
        }

        protected void onPreExecute() {
            try {
                // getView may be null here; the resulting exception is logged and the load
                // continues without a visible progress bar.
                ProgressBar progress = getView().findViewById(R.id.progress);
                progress.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
            	ErrorLogger.log(ex);
            }
        }

        protected void onCancelled() {
        }
        
        /**
         * Both session calls run on the background thread, and the configuration load comes first
         * when forumConfig is null; any exception is logged and becomes a null result.
         */
        private ServiceResult<ForumStatistics> fetchStatistics() {
            try {
            	// Load the forum configuration first when it is not available yet
            	if (forumModule.forumConfig == null) {
            		appContext.forumSession.loadConfig(moduleId);
            	}
                return appContext.forumSession.getStatistics(moduleId);
            } catch (Exception ex) {
            	ErrorLogger.log(ex);
                return null;
            }
        }
    }
    
    /**
     * Card whose rows come from items, which must be set before c() is called; onPostExecute
     * assigns it before calling A().
     */
    public final class StatisticsCard extends it.gmariotti.cardslib.library.prototypes.a_2 {
    	List<StatisticEntry> items;
    	private List<it.gmariotti.cardslib.library.prototypes.a_2.c> rows;
    	
		public StatisticsCard(Context context) {
			super(context);
		}

		@Override
		protected it.gmariotti.cardslib.library.a.i a() {
			// The header gets the statistics title; iconUrl is never set here, so its icon is
			// hidden.
			HeaderCard headerCard = new HeaderCard(m());
			headerCard.a(getString(R.string.statistics));
			return headerCard;
		}

		@Override
		protected void b() {
			a(false);
		}
		
    	
		@Override
        protected List<it.gmariotti.cardslib.library.prototypes.a_2.c> c() {
			// A fresh list is built on every call, so repeated calls do not duplicate rows.
			rows = new ArrayList<it.gmariotti.cardslib.library.prototypes.a_2.c>();
            for (StatisticEntry item : items) {
                StatisticRowCard row = new StatisticRowCard(this);
                row.label = item.label;
                row.value = item.value;
                row.iconRes =  R.drawable.ic_view_list_grey600_18dp;
                rows.add(row);
            }
			return rows;
		}

		@Override
    	public View a(it.gmariotti.cardslib.library.prototypes.a_2.c row, View convertView) {
    		
    		// convertView must come from the layout returned by d(), which has to contain these
    		// three ids.
    		TextView label = convertView.findViewById(R.id.row_label);
            TextView value = convertView.findViewById(R.id.row_value);
            ImageView icon = convertView.findViewById(android.support.v4.R.id.icon);
            
    		StatisticRowCard rowCard = (StatisticRowCard) row;
    		label.setText(rowCard.label);
    		// Values longer than 20 characters are cut: a 25-character value shows its first 19
    		// characters plus "...", 22 in all, while a 20-character value shows whole.
    		if (rowCard.value.length() > 20) {
    			value.setText(rowCard.value.substring(0, 19) + "...");
    		} else {
    			value.setText(rowCard.value);
    		}
            icon.setImageResource(rowCard.iconRes);
            // Every row icon gets the same fixed tint, alpha 200 with RGB 60, 178, 239, whatever
            // the theme.
            icon.setColorFilter(Color.argb(200, 60, 178, 239));
    		return convertView;
    	}

		@Override
		public int d() {
			// Row layout follows the same exact "DARK" comparison as the fragment layout.
			if (appContext.configManager.theme.PrimaryBgColor.equals("DARK")) {
				return R.layout.forum_statistics_cardwithlist_item_dark;	
	        } else {
	        	return R.layout.forum_statistics_cardwithlist_item_light;
	        }
		}

		/**
		 * Header view holder; a null view or a missing child view is skipped on its own, so the
		 * icon and the title are set independently.
		 */
		public final class HeaderCard extends it.gmariotti.cardslib.library.a.i {
	        // Image URI shown as the header icon; the icon is hidden when empty
	        public String iconUrl;

	        public HeaderCard(Context context) {
	            super(context, R.layout.forum_statistics_cardwithlist_header_info);
	        }

	        @Override
	        public void a(View view) {
	            if (view != null) {
	                SimpleDraweeView iv = view.findViewById(R.id.card_header_ico);
	                if (iv != null) {
	                	// An empty or null iconUrl hides the icon instead of loading an image.
	                	if (TextUtils.isEmpty(iconUrl)) {
	                		iv.setVisibility(View.GONE);
	                	} else {
	                		try {
		                        // Any exception while parsing the URI or building the controller
		                        // is logged and leaves the icon view unchanged.
		                        com.facebook.drawee.c.b_2 builder =
		                                (com.facebook.drawee.a.a.d) com.facebook.drawee.a.a.b_2.a()
		                                        .a(ImageRequestBuilder
		                                        .a(Uri.parse(this.iconUrl)).a());
		                        builder.d_3 = false;
		                        iv.setController(((com.facebook.drawee.a.a.d) ((com.facebook.drawee.a.a.d) builder)
		                                .a(iv.getController())).c());
			            	} catch (Exception ex) {
			            		ErrorLogger.log(ex);
			            	}
	                	}
	                }

	                TextView tv = view.findViewById(R.id.card_header_title);
	                if (tv != null) {
	                	tv.setText(A);
	                	// The title color uses the same exact "DARK" comparison as the layouts.
	                	if (appContext.configManager.theme.PrimaryBgColor.equals("DARK")) {
	                		tv.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));	
	        	        } else {
	        	        	tv.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
	        	        }
	                }

	            }
	        }

	    }

		/**
		 * A row holds the already formatted label, value and icon resource copied from a
		 * StatisticEntry in c().
		 */
		public final class StatisticRowCard extends it.gmariotti.cardslib.library.prototypes.a_2.a_3 {
			public String label;
	        public String value;
	        public int iconRes;
	        
			public StatisticRowCard(it.gmariotti.cardslib.library.a.b_2 parent) {
				super(parent);
				// Each row's click shows its full value in a toast, so values cut at 20 characters
				// can still be read whole.
				a(new it.gmariotti.cardslib.library.prototypes.a_2.d() {
		            @Override
		            public void a(it.gmariotti.cardslib.library.prototypes.a_2.c row) {
		            	StatisticRowCard rowCard = (StatisticRowCard) row;
		            	Toast.makeText(appContext, rowCard.value, Toast.LENGTH_LONG).show();
		            }
		        });
			}			
		}
    }	
}
