/*
 * Tests of the password section, home row 2, and the gate it puts on the accounts section.
 * setPassword opens a fresh home screen, taps the section, fills the current and new password
 * fields and taps Set password. The stored password survives between these calls within a test, so
 * each step starts from what the previous one left.
 */
package cyralix.ccsh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cyralix.expensem.R;

@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {

    private static PasswordActivity setPassword(String current, String password) throws Exception {
        PasswordActivity screen = Screens.next(Screens.tapSection(2));
        ((EditText) screen.findViewById(R.id.oldPassword)).setText(current);
        ((EditText) screen.findViewById(R.id.newPassword)).setText(password);
        Screens.tap(screen, "Set password");
        return screen;
    }

    @Test
    public void setsAPasswordAndChangesItOnlyWithTheCurrentOne() throws Exception {
        // With no password stored, the current-password field is disabled, and setting one
        // finishes the screen.
        PasswordActivity screen = setPassword("", "abc");
        assertFalse(screen.findViewById(R.id.oldPassword).isEnabled());
        assertTrue(screen.isFinishing());

        // A wrong current password leaves the screen open with a toast; the field is enabled now
        // that a password exists.
        screen = setPassword("abd", "xyz");
        assertTrue(screen.findViewById(R.id.oldPassword).isEnabled());
        assertEquals("The current password was incorrect!", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        assertTrue(setPassword("abc", "xyz").isFinishing());
        // The right current password with an empty new one is also accepted and finishes the
        // screen.
        assertTrue(setPassword("xyz", "").isFinishing());
    }

    @Test
    public void accountsOpenOnlyAfterTheRightPasswordAndOtherSectionsAreNotGated() throws Exception {
        // Back on home, tapping Accounts with a password set starts nothing and shows a dialog
        // that asks for it.
        MainActivity main = Screens.tapSection(Screens.next(setPassword("", "abc")), 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("abd");
        // A wrong entry keeps the dialog open; the right one closes it and only then starts the
        // accounts screen.
        dialog.findViewById(R.id.save).performClick();
        assertEquals("Incorrect password!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.editText)).setText("abc");
        dialog.findViewById(R.id.save).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(AccountsActivity.class, Screens.next(main).getClass());

        // Categories, at row 1, opens directly although a password is set.
        assertEquals(CategoriesActivity.class, Screens.next(Screens.tapSection(1)).getClass());
    }
}
