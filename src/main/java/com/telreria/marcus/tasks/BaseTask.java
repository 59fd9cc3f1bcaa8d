/*
 * Base for background tasks that shows the given progress view just before the work starts and
 * hides it once the result reaches the UI thread.
 */
package com.telreria.marcus.tasks;

import android.os.AsyncTask;
import android.view.View;

public abstract class BaseTask extends AsyncTask<Void, Integer, Boolean> {

	private View progressBar;

	public BaseTask(View progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	protected void onPreExecute() {

		progressBar.setVisibility(View.VISIBLE);

		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Boolean result) {

		// INVISIBLE rather than GONE, so the view keeps its place in the layout.
		progressBar.setVisibility(View.INVISIBLE);

		super.onPostExecute(result);
	}

	public View getProgressBar() {
		return progressBar;
	}

	public void setProgressBar(View progressBar) {
		this.progressBar = progressBar;
	}
}
