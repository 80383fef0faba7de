/*
 * Shows a loading view and then cross-fades to the content view over the system's short animation
 * time. onCreate sets the starting visibility before the first crossfade call. That call fades one
 * view in from transparent while fading the other out. Both handled menu actions navigate up to
 * MainActivity.
 */
package cyralix.ccsh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.app.NavUtils;

import cyralix.expensem.R;

public class CrossfadeActivity extends Activity {

	private View		contentView;
	private View		loadingView;
	private int			animDuration;
	private boolean		showingContent;

	/**
	 * When show is true, contentView comes in and loadingView goes out; false does the reverse.
	 */
	private void crossfade (boolean show) {
		View targetView	= show ? contentView : loadingView;
		View hiddenView	= show ? loadingView : contentView;

		// Alpha is zeroed before the view is made visible so it does not flash at full opacity
		// before the fade starts.
		targetView.setAlpha(0f);
		targetView.setVisibility(View.VISIBLE);

		// Clearing the listener stops one left on this view's animator by an earlier fade-out from
		// hiding it when this fade-in ends.
		targetView
				.animate()
				.alpha(1f)
				.setDuration(animDuration)
				.setListener(null);

		hiddenView
				.animate()
				.alpha(0f)
				.setDuration(animDuration)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd (Animator animation) {
						// GONE after the fade removes the hidden view from layout, so it takes no
						// space and gets no touches.
						hiddenView.setVisibility(View.GONE);
					}
				});

	}

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_crossfade);

		contentView						= findViewById(R.id.content);
		loadingView						= findViewById(R.id.loading_spinner);
		contentView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);

		showingContent					= true;
		// showingContent starts true, so the first crossfade brings the content in.
		animDuration					= getResources().getInteger(android.R.integer.config_shortAnimTime);

		crossfade(showingContent);
	}

	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_crossfade, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
			case R.id.action_toggle:
				intent	= new Intent(this, MainActivity.class);

				break;

			case android.R.id.home:
				intent	= new Intent(this, MainActivity.class);

				NavUtils.navigateUpTo(this, intent);
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
		NavUtils.navigateUpTo(this, intent);
		return true;
	}
}
