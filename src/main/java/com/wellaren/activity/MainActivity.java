package com.wellaren.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.wellaren.context.ApplicationContext;
import com.wellaren.forum.account.ForumAccountFragment;
import com.wellaren.helper.ErrorLogger;

/**
 * The launcher: shows the account screen of the config's forum module.
 */
public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		colorActionBar(this);
		if (savedInstanceState == null) refreshNavigation();
	}

	/** Puts a new account screen in place of the one shown. */
	public void refreshNavigation() {
		Bundle arguments = new Bundle();
		arguments.putLong("ARG_MODULE_ID", ((ApplicationContext) getApplication()).configManager.forumModules.get(0).id);
		ForumAccountFragment fragment = new ForumAccountFragment();
		fragment.setArguments(arguments);
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 3 is sign in, 7 sign up
		if ((requestCode == 3 || requestCode == 7) && resultCode == RESULT_OK) refreshNavigation();
	}

	/** Colours the action bar with the theme's ActionBarBgColor; a colour that parseColor rejects is logged. */
	public static void colorActionBar(AppCompatActivity activity) {
		try {
			String color = ((ApplicationContext) activity.getApplication()).configManager.theme.ActionBarBgColor;
			activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
}
