/*
 * Sends each call as a request to the module url plus a path and passes along the kept cookie. Any
 * new Set-Cookie replaces that cookie, and the JSON reply is parsed into a ServiceResult of the
 * data type given. The cookie and token are shared by all modules. Every call blocks on the
 * network.
 */
package com.wellaren.manager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.wellaren.entity.forum.ForumConfig;
import com.wellaren.entity.forum.ForumModule;
import com.wellaren.entity.forum.ForumStatistics;
import com.wellaren.entity.forum.ForumUser;
import com.wellaren.helper.ErrorLogger;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The client of the forum's server. Each reply is {"success", "message", "data"}; signing in keeps the session cookie
 * and token that the server returns, for the module that getModule last returned.
 */
public class ForumSession {
	public String sessionCookies;
	public String sessionToken;
	private final ConfigManager configManager;
	/**
	 * The module that getModule last matched; signIn posts to it, and loadConfig and loadUser
	 * store their results on it.
	 */
	private ForumModule module;

	public ForumSession(ConfigManager configManager) {
		this.configManager = configManager;
	}

	public static class ServiceResult<T> {
		public boolean success;
		public String message;
		public T data;
	}

	/**
	 * A linear search by id. A miss returns null and leaves the current module as it was.
	 */
	public ForumModule getModule(long id) {
		for (ForumModule forumModule : configManager.forumModules) {
			if (forumModule.id == id) return module = forumModule;
		}
		return null;
	}

	/**
	 * Any reply that set a cookie makes this true, even one from a request other than sign-in.
	 */
	public boolean isSignedIn() {
		return sessionCookies != null;
	}

	public void loadConfig(long id) throws IOException {
		ServiceResult<ForumConfig> result = request(getModule(id), "config", null, ForumConfig.class);
		if (result.success) module.forumConfig = result.data;
	}

	public ServiceResult<JsonObject> signIn(String username, String password) throws IOException {
		ServiceResult<JsonObject> result = request(module, "signin",
				"username=" + encode(username) + "&password=" + encode(password), JsonObject.class);
		// The token is read from data.token and is sent back by signOut.
		if (result.success) sessionToken = result.data.get("token").getAsString();
		return result;
	}

	public void loadUser(long id) throws IOException {
		ServiceResult<ForumUser> result = request(getModule(id), "user", null, ForumUser.class);
		if (result.success) module.user = result.data;
	}

	public boolean signOut(long id) {
		try {
			// A null token goes out as an empty value. A network failure is logged and returned as
			// false, not thrown.
			return request(getModule(id), "signout", "token=" + encode(sessionToken), JsonObject.class).success;
		} catch (IOException ex) {
			ErrorLogger.log(ex);
			return false;
		}
	}

	public ServiceResult<ForumStatistics> getStatistics(long id) throws IOException {
		return request(getModule(id), "statistics", null, ForumStatistics.class);
	}

	/** GETs url + path, or POSTs the form when there is one, sending and keeping the session cookie. */
	private <T> ServiceResult<T> request(ForumModule forumModule, String path, String form, Type dataType) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(forumModule.url + path).openConnection();
		if (sessionCookies != null) connection.setRequestProperty("Cookie", sessionCookies);
		// Setting doOutput makes HttpURLConnection send a POST; without a form the request stays a
		// GET.
		if (form != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.getBytes("UTF-8"));
			}
		}
		// Reading a header sends the request, so the form has to be written before this line. Only
		// the part before the first ';' is kept, so "sid=abc; Path=/" becomes "sid=abc".
		String cookie = connection.getHeaderField("Set-Cookie");
		if (cookie != null) sessionCookies = cookie.split(";")[0];
		// An HTTP error status makes getInputStream throw an IOException, so callers get an
		// exception instead of a ServiceResult with success false.
		try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
			// getParameterized builds the type ServiceResult of dataType at runtime, so Gson fills
			// data with that class and not with a map.
			return new Gson().fromJson(reader, TypeToken.getParameterized(ServiceResult.class, dataType).getType());
		} finally {
			connection.disconnect();
		}
	}

	private static String encode(String value) throws IOException {
		// Null becomes an empty value; other values are form-encoded, so "a b&c" becomes
		// "a+b%26c".
		return value == null ? "" : URLEncoder.encode(value, "UTF-8");
	}
}
