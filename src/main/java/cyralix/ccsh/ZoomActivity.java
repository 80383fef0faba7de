/*
 * Shows two thumbnail buttons. Tapping one loads its drawable into expanded_image and spins the
 * thumbnail one full turn. Only one animation runs at a time: currentAnimator holds the running
 * set, a new tap cancels it, and the listener clears the field when the set ends or is cancelled.
 * The duration is the platform's long animation time, read in onCreate, and Up returns to
 * MainActivity.
 */
package cyralix.ccsh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.core.app.NavUtils;
import androidx.fragment.app.FragmentActivity;

import cyralix.expensem.R;

public class ZoomActivity extends FragmentActivity {

    private int animationDuration;
    private Animator currentAnimator;

    private void zoomFromThumb(final View thumbView, int imageResId) {
        // If there's an animation in progress, cancel it immediately and proceed with this one.
        if (currentAnimator != null)
            currentAnimator.cancel();
        ImageView expandedImageView = (ImageView) findViewById(R.id.expanded_image);
        expandedImageView.setImageResource(imageResId);

        final Rect startBounds = new Rect();
        final Rect finalBounds = new Rect();
        final Point globalOffset = new Point();

        thumbView.getGlobalVisibleRect(startBounds);
        System.out.println("startBounds1=" + startBounds);
        findViewById(R.id.container).getGlobalVisibleRect(finalBounds, globalOffset);
        System.out.println("globalOffset=" + globalOffset);
        System.out.println("startBounds2=" + startBounds);
        thumbView.getGlobalVisibleRect(finalBounds);
        findViewById(R.id.container).getGlobalVisibleRect(finalBounds, globalOffset);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);
        System.out.println("startBounds3=" + startBounds);

        thumbView.setAlpha(0f);

        // A pivot of 0,0 makes the rotation turn around the view's top-left corner instead of its
        // centre.
        expandedImageView.setPivotX(0f);
        expandedImageView.setPivotY(0f);
        thumbView.setPivotX(0f);
        thumbView.setPivotY(0f);

        final AnimatorSet set = new AnimatorSet();
        // Spin the thumbnail in place.
        set
                .play(ObjectAnimator.ofFloat(thumbView, View.X, thumbView.getX(), thumbView.getX()))
                .with(ObjectAnimator.ofFloat(thumbView, View.ROTATION, 0, 360));
        System.out.println(startBounds);
        set.setDuration(animationDuration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                currentAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                currentAnimator = null;
            }
        });
        set.start();
        // The field is set after start(), and the listener callbacks reset it to null when the set
        // ends.
        currentAnimator = set;

        thumbView.setAlpha(1f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom);
        final View thumb1 = findViewById(R.id.thumb_button_1);
        thumb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zoomFromThumb(thumb1, R.drawable.image1);
            }
        });
        final View thumb2 = findViewById(R.id.thumb_button_2);
        thumb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("Jordan");
                zoomFromThumb(thumb2, R.drawable.image2);
            }
        });
        // This is read after the listeners are registered, but taps can only arrive after onCreate
        // returns, so the duration is set before zoomFromThumb first uses it.
        animationDuration = getResources().getInteger(
                android.R.integer.config_longAnimTime);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                NavUtils.navigateUpTo(this, new Intent(this, MainActivity.class));
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

}
