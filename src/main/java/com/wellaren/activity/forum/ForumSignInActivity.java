/*
 * Reads both text fields only when the button is tapped and runs the sign-in as a BackgroundTask,
 * so the network calls stay off the main thread. The result returns on the main thread, which
 * either finishes the screen or shows a toast.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.themesgb.colors.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.entity.forum.ForumModule;
import com.wellaren.helper.ErrorLogger;
import com.wellaren.manager.ForumSession.ServiceResult;
import com.wellaren.util.BackgroundTask;

/**
 * Signs in with the user name and password typed; on success stores them, loads the user and finishes with
 * RESULT_OK. A refused sign-in shows the server's message.
 */
public class ForumSignInActivity extends AppCompatActivity {
	private ApplicationContext appContext;
	private long moduleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_sign_in);
		appContext = (ApplicationContext) getApplication();
		// The id is 0 when the starting intent carries no ARG_MODULE_ID.
		moduleId = getIntent().getLongExtra("ARG_MODULE_ID", 0);
		findViewById(R.id.sign_in).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new SignInTask(((EditText) findViewById(R.id.user_name)).getText().toString(),
						((EditText) findViewById(R.id.password)).getText().toString()).execute();
			}
		});
	}

	private final class SignInTask extends BackgroundTask {
		private final String username;
		private final String password;

		SignInTask(String username, String password) {
			this.username = username;
			this.password = password;
		}

		@Override
		protected Object doInBackground() {
			try {
				// getModule has to run before signIn, because it makes this module the session's
				// current one, and signIn posts to that module.
				ForumModule module = appContext.forumSession.getModule(moduleId);
				ServiceResult<?> result = appContext.forumSession.signIn(username, password);
				if (result.success) {
					// The credentials are stored only after a successful reply and before loadUser
					// runs. loadUser fills module.user, which makes ForumModule.isSignedIn return
					// true.
					appContext.forumCredentialStore.setUsername(module, username);
					appContext.forumCredentialStore.setPassword(module, password);
					appContext.forumSession.loadUser(moduleId);
				}
				return result;
			} catch (Exception ex) {
				// Any exception, from the network or elsewhere, turns into null, so the screen
				// stays open and shows no message.
				ErrorLogger.log(ex);
				return null;
			}
		}

		@Override
		protected void onPostExecute(Object o) {
			ServiceResult<?> result = (ServiceResult<?>) o;
			if (result == null) return;
			if (result.success) {
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(ForumSignInActivity.this, result.message, Toast.LENGTH_LONG).show();
			}
		}
	}
}
