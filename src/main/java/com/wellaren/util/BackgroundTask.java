package com.wellaren.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs onPreExecute on the caller, doInBackground on one worker thread that all tasks share, in the order they were
 * started, then onPostExecute on the main thread.
 */
public abstract class BackgroundTask {
	public enum Status { PENDING, RUNNING, FINISHED }

	private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
	public volatile Status status = Status.PENDING;

	protected abstract Object doInBackground();

	protected void onPreExecute() {
	}

	protected void onPostExecute(Object result) {
	}

	protected void onCancelled() {
	}

	public final BackgroundTask execute(Void... params) {
		status = Status.RUNNING;
		onPreExecute();
		final Handler main = new Handler(Looper.getMainLooper());
		WORKER.execute(() -> {
			final Object result = doInBackground();
			main.post(() -> {
				onPostExecute(result);
				status = Status.FINISHED;
			});
		});
		return this;
	}
}
