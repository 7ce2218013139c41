/*
 * Keeps one user name and one password per forum module in the private preferences file
 * forum_credentials. Keys end in the module id, so module 1 uses username_1 and password_1.
 * Getters return null when nothing is stored. apply writes to disk later, but later reads see the
 * new value at once.
 */
package com.wellaren.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellaren.entity.forum.ForumModule;

/**
 * The user name and password stored for each forum module; setting null removes them.
 */
public class ForumCredentialStore {
	private final SharedPreferences preferences;

	public ForumCredentialStore(Context context) {
		preferences = context.getSharedPreferences("forum_credentials", Context.MODE_PRIVATE);
	}

	public String getUsername(ForumModule module) {
		return preferences.getString("username_" + module.id, null);
	}

	public void setUsername(ForumModule module, String username) {
		preferences.edit().putString("username_" + module.id, username).apply();
	}

	public String getPassword(ForumModule module) {
		return preferences.getString("password_" + module.id, null);
	}

	public void setPassword(ForumModule module, String password) {
		preferences.edit().putString("password_" + module.id, password).apply();
	}
}
