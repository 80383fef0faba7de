/*
 * Robolectric tests that drive the home screen: its four list sections, the rating prompt counted
 * in shared preferences, the About and privacy-policy screens from the menu, and the store link.
 * Each test gets a fresh activity from Robolectric and reaches later screens through Screens.next,
 * which turns the intent an activity started last into a running activity. The rating test calls
 * launch repeatedly and depends on the preferences file keeping its count across those launches
 * within the one test.
 */
package cyralix.ccsh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import cyralix.expensem.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The store page that both the rating prompt's positive button and the Leave a comment menu
     * item must open, compared against the started intent's data string.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=cyralix.expensem";

    @Test
    public void startsWithFourSectionsThatOpenTheirScreens() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = main.findViewById(R.id.listView);
        Class<?>[] screens = {AccountsActivity.class, CategoriesActivity.class, PasswordActivity.class, TipCalculatorActivity.class};
        assertEquals(screens.length, list.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            // Position and id are both i; each click must start the screen at the same index of
            // screens, which Screens.next turns into a running activity.
            list.performItemClick(list.getChildAt(i), i, i);
            assertEquals(screens[i], Screens.next(main).getClass());
        }
    }

    /** Launches the app and answers the rating prompt, if one shows, with the given button. */
    private static MainActivity launch(int button) {
        // Without this reset, a prompt from an earlier launch in the same test would still be the
        // latest dialog and would be answered a second time.
        ShadowAlertDialog.reset();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        if (prompt != null) {
            assertEquals("Rate The App!", shadowOf(prompt).getTitle().toString());
            prompt.getButton(button).performClick();
            // Runs the work the button click left on the main looper before the caller reads
            // preferences or started intents.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return main;
    }

    @Test
    public void asksForARatingEverySixthLaunchUntilRatedOrDeclined() {
        // Mode 0 is Context.MODE_PRIVATE; this is the file and key the app counts launches in.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user_input", 0);
        // After launch i the stored count must be i, so launches one to five only count up.
        for (int i = 1; i < 6; i++) {
            launch(AlertDialog.BUTTON_NEUTRAL);
            assertEquals(i, prefs.getInt("times_used", 0));
        }
        // The sixth launch must prompt, since only Remind Me Later brings the count back to 0; the
        // default of -5 makes a missing key fail.
        launch(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("Remind Me Later starts the count again", 0, prefs.getInt("times_used", -5));

        // Setting 5 makes the next launch the sixth again; Rate It stores -1, and the launch after
        // that shows no prompt.
        prefs.edit().putInt("times_used", 5).commit();
        MainActivity main = launch(AlertDialog.BUTTON_POSITIVE);
        assertEquals(STORE_PAGE, shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals(-1, prefs.getInt("times_used", 0));
        launch(AlertDialog.BUTTON_POSITIVE);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // From 11 the next launch is the twelfth, which must prompt, since only answering No
        // Thanks can store -1.
        prefs.edit().putInt("times_used", 11).commit();
        launch(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(-1, prefs.getInt("times_used", 0));
    }

    @Test
    public void aboutFadesItsContentInAndGoesBackHome() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // A bare RoboMenuItem carrying the id stands for choosing About without inflating the
        // menu.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menuAbout));
        CrossfadeActivity about = Screens.next(main);
        // One second lets the crossfade posted on the main looper finish, after which the content
        // is fully opaque and the spinner gone.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, about.findViewById(R.id.content).getVisibility());
        assertEquals(1f, about.findViewById(R.id.content).getAlpha(), 0f);
        assertEquals(View.GONE, about.findViewById(R.id.loading_spinner).getVisibility());
        about.onOptionsItemSelected(new RoboMenuItem(R.id.action_toggle));
        assertTrue(about.isFinishing());
        assertEquals(MainActivity.class, Screens.next(about).getClass());
    }

    /**
     * Builds a new menu on each call, so the enabled state it shows is the one for the current
     * page.
     */
    private static Menu menu(ScreenSlideActivity privacy) {
        Menu menu = new RoboMenu(privacy);
        privacy.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void privacyPolicyPagesMoveWithPreviousAndNext() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menuPrivacyPolicy));
        ScreenSlideActivity privacy = Screens.next(main);
        ViewPager pager = privacy.findViewById(R.id.pager);
        String[] pages = privacy.getResources().getStringArray(R.array.privacy_pages);
        assertEquals(pages[0], ((TextView) pager.getChildAt(0)).getText().toString());
        assertFalse(menu(privacy).findItem(R.id.action_previous).isEnabled());
        // Two Next taps reach pages 1 and 2; Next is then disabled, so page 2 is the last, and
        // Previous moves back to 1.
        for (int page = 1; page < 3; page++) {
            privacy.onOptionsItemSelected(menu(privacy).findItem(R.id.action_next));
            assertEquals(page, pager.getCurrentItem());
        }
        assertFalse(menu(privacy).findItem(R.id.action_next).isEnabled());
        privacy.onOptionsItemSelected(menu(privacy).findItem(R.id.action_previous));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(menu(privacy).findItem(R.id.action_previous).isEnabled());
    }

    @Test
    public void leaveACommentOpensTheStorePage() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menuLeaveComment));
        // Reads and consumes the intent the menu item started.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE_PAGE, intent.getDataString());
    }
}
