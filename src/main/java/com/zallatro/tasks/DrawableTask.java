/*
 * Fetches the image at the first argument's URL on a background thread and decodes it into a
 * Drawable, or returns null after cancelling itself.
 */
package com.zallatro.tasks;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class DrawableTask extends AsyncTask<String, Void, Drawable> {

	@Override
	protected Drawable doInBackground(String... params) {
		Drawable d = null;

		String src = params[0];

		try {

			URL url = new URL(src);
			InputStream is = null;

			try {
				is = url.openStream();
			}
			catch (IOException e) {
				// Because the task is cancelled, AsyncTask calls onCancelled instead of
				// onPostExecute, so this null never arrives as a normal result.
				cancel(true);
				return null;
			}

			d = Drawable.createFromStream(is, "src");

			try {
				is.close();
			}
			catch (IOException e) {
				// The drawable has already been read.
			}

		}
		catch (MalformedURLException e) {
			cancel(true);
			return null;
		}

		return d;
	}
}
