/*
 * A test that tapping the second thumbnail spins it a full turn and shows image2 in the expanded
 * view.
 */
package cyralix.ccsh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cyralix.expensem.R;

@RunWith(RobolectricTestRunner.class)
public class ZoomActivityTest {

    @Test
    public void aTappedThumbnailSpinsAndBecomesTheExpandedImage() {
        ZoomActivity zoom = Robolectric.setupActivity(ZoomActivity.class);
        View thumb = zoom.findViewById(R.id.thumb_button_2);
        thumb.performClick();
        // Two seconds on the main looper let the animations finish, so the rotation has reached
        // its end of 360.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(360f, thumb.getRotation(), 0f);
        ImageView expanded = zoom.findViewById(R.id.expanded_image);
        // getCreatedFromResId names the resource the expanded drawable was made from.
        assertEquals(R.drawable.image2, shadowOf(expanded.getDrawable()).getCreatedFromResId());
    }
}
