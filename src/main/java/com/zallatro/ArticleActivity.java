/*
 * Loads the article named by the intent's docId through a WebServiceTask, parses the JSON with
 * Gson and fills the story layout's headline, deck, byline, date and text. When the article has a
 * main image, a DrawableTask downloads it and scales it to the screen, and an overlay shows how
 * many photos there are. Tapping the image opens MediaActivity with the docId and headline. A
 * failed load opens the lost-connection page, and coming back from that page loads the article
 * again. A submitted search or a pending App.Destination closes the page so that the page below
 * can handle it.
 */
package com.zallatro;

import android.content.Intent;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.google.gson.Gson;
import com.zallatro.classes.SearchDestination;
import com.zallatro.classes.Utils;
import com.zallatro.classes.WebServiceURLs;
import com.zallatro.objects.Article;
import com.zallatro.tasks.DrawableTask;
import com.zallatro.tasks.WebServiceTask;

/**
 * Shows an article that a story names as its source, fetched by its docId. Its image opens the
 * article's photos. It uses the STORY page's layout.
 */
public class ArticleActivity extends BaseActivity {

	private String docId;
	private Article article;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changeABColor("#FFFFFF");

		docId = getIntent().getStringExtra("docId");
		doRefresh();

		// The listener reads the article field, which populateUI sets only once the load has
		// finished.
		findViewById(R.id.main_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MediaActivity.class);
				intent.putExtra("docId", docId);
				intent.putExtra("headline", article.getHeadline());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from the lost-connection page means the last load failed, so it is tried
		// again. CurrentPage must be checked before the next line overwrites it.
		if (App.CurrentPage == App.Page.NOTCONNECTED)
			doRefresh();
		App.CurrentPage = App.Page.ARTICLE;
	}

	private void populateUI(Article article) {
		this.article = article;
		((TextView) findViewById(R.id.headline)).setText(Html.fromHtml(article.getHeadline()));
		((TextView) findViewById(R.id.deck)).setText(Html.fromHtml(article.getDeck()));
		((TextView) findViewById(R.id.author)).setText(article.getByline());
		((TextView) findViewById(R.id.posted_date)).setText(article.getPostedDate());
		((TextView) findViewById(R.id.paragraphs)).setText(Html.fromHtml(article.getArticleText()));

		findViewById(R.id.author_image).setVisibility(View.GONE);
		final TextView overlay = (TextView) findViewById(R.id.main_image_overlay);
		// An empty URL means there is no image, and the image view and overlay stay as the layout
		// has them.
		if (article.getImageMain().getURL().length() > 0) {
			new DrawableTask() {
				@Override
				protected void onPostExecute(Drawable result) {
					ImageView image = (ImageView) findViewById(R.id.main_image);
					image.setImageDrawable(result);
					// Sized as on the story page: the screen's width less 10, at most a 2.4th of its height.
					Bitmap bitmap = ((BitmapDrawable) result).getBitmap();
					int[] dimensions = Utils.getScaledDimensions(bitmap.getWidth(), bitmap.getHeight(),
							App.ScreenWidth - 10, (int) Math.round(App.ScreenHeight / 2.4));
					image.getLayoutParams().width = dimensions[0];
					image.getLayoutParams().height = dimensions[1];
					// The overlay gets the image's scaled width so that it spans the whole image.
					overlay.getLayoutParams().width = dimensions[0];
					image.requestLayout();
				}
			}.execute(article.getImageMain().getURL());
			// The photo count is shown at once, before the image itself has arrived.
			overlay.setText(Utils.getGalleryString(article.getImageCount()));
			overlay.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.ab_help:
			help();
			break;
		case R.id.ab_rate_this_app:
			rateThisApp();
			break;
		case R.id.ab_refresh:
			doRefresh();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	void handleDestination() {
		if (App.Destination != null)
			finish();
	}

	@Override
	void doSearch(String query) {
		App.Destination = new SearchDestination(query);
		finish();
	}

	@Override
	void doRefresh() {
		// Each call starts its own task, which fetches the article by the docId taken from the
		// intent.
		new ArticleTask(this).execute(WebServiceURLs.getArticle(docId));
	}

	@Override
	int getLayoutResource() {
		return R.layout.fragment_story_main;
	}

	@Override
	int getMenuResource() {
		return R.menu.grid_navless;
	}

	@Override
	int[] getShowableIds() {
		return new int[] { R.id.ab_search };
	}

	protected class ArticleTask extends WebServiceTask {
		protected ArticleTask(BaseActivity activity) {
			super(activity);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// On failure the result is the literal "not connected" rather than JSON, and super has
			// already opened the lost-connection page.
			if (!result.equals("not connected")) {
				populateUI(new Gson().fromJson(result, Article.class));
			}
		}
	}
}
