package com.wellaren.activity.forum;

import android.app.Activity;

/** A forum screen outside this part of the app: it only opens. */
public class ForumConversationActivity extends Activity {
}
