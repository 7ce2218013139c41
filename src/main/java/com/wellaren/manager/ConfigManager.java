/*
 * Parses assets/config.json with Gson into the theme colours and the forum module list.
 * ApplicationContext.onCreate calls load once when the app starts.
 */
package com.wellaren.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.wellaren.entity.forum.ForumModule;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

/**
 * The app's config, read once from assets/config.json: the theme and the forum modules.
 */
public class ConfigManager {
	public Theme theme;
	public List<ForumModule> forumModules;

	public static final class Theme {
		public String PrimaryBgColor;
		public String ActionBarBgColor;
	}

	public static ConfigManager load(Context context) {
		try (Reader reader = new InputStreamReader(context.getAssets().open("config.json"), "UTF-8")) {
			return new Gson().fromJson(reader, ConfigManager.class);
		} catch (IOException ex) {
			// A missing or unreadable file stops the app while it starts, because load runs in the
			// application's onCreate.
			throw new IllegalStateException("config.json is missing", ex);
		}
	}
}
