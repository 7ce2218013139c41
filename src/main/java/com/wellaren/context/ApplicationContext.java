package com.wellaren.context;

import android.app.Application;

import com.wellaren.manager.ConfigManager;
import com.wellaren.manager.ForumCredentialStore;
import com.wellaren.manager.ForumSession;

/**
 * The application: holds the config read from assets/config.json, the forum session and the stored credentials.
 */
public class ApplicationContext extends Application {
	public ConfigManager configManager;
	public ForumSession forumSession;
	public ForumCredentialStore forumCredentialStore;

	@Override
	public void onCreate() {
		super.onCreate();
		configManager = ConfigManager.load(this);
		forumSession = new ForumSession(configManager);
		forumCredentialStore = new ForumCredentialStore(this);
	}
}
