/*
 * A Robolectric shadow of Activity whose navigateUpTo finishes the screen and starts the up
 * intent; it acts only in tests whose configuration lists it as a shadow.
 */
package cyralix.ccsh;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Up navigation as Android does it, which Robolectric leaves out: the screen finishes and its
 * parent is started again with the up intent.
 */
@Implements(Activity.class)
public class ShadowUpNavigation extends ShadowActivity {

    @RealObject
    private Activity activity;

    @Implementation
    protected boolean navigateUpTo(Intent upIntent) {
        activity.finish();
        // A copy of the up intent, with FLAG_ACTIVITY_CLEAR_TOP added, is what the test sees
        // started; the true result reports that navigation happened.
        activity.startActivity(new Intent(upIntent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        return true;
    }
}
