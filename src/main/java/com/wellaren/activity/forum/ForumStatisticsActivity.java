/*
 * Hosts the statistics fragment in the content area under the themed action bar and hands it all
 * of the launching intent's extras.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.wellaren.activity.MainActivity;
import com.wellaren.forum.account.ForumStatisticsFragment;

/** Shows the statistics of the forum module named by ARG_MODULE_ID. */
public class ForumStatisticsActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainActivity.colorActionBar(this);
		// After the activity is recreated, the fragment manager restores the fragment it had, so a
		// new one is made only on first creation.
		if (savedInstanceState == null) {
			ForumStatisticsFragment fragment = new ForumStatisticsFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
		}
	}
}
