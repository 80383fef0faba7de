/*
 * Drives AccountsActivity under Robolectric the way a user would, by clicking views in the account
 * rows and the buttons of the dialogs it opens. Each test then checks what shows on screen, what
 * Screens.query reads from the database, and which files land in external storage. The helpers
 * find a row by its index in the container, read a row's name, fill and submit the latest custom
 * dialog, and confirm the latest alert dialog. Accounts come back sorted by name, so "Bank" is row
 * 0 and "Cash" row 1 wherever both exist.
 */
package cyralix.ccsh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import cyralix.expensem.R;

@RunWith(RobolectricTestRunner.class)
public class AccountsActivityTest {

    private static View row(AccountsActivity accounts, int index) {
        return ((ViewGroup) accounts.findViewById(R.id.container)).getChildAt(index);
    }

    private static String name(AccountsActivity accounts, int index) {
        return ((TextView) row(accounts, index).findViewById(R.id.account1)).getText().toString();
    }

    /** Fills the open custom dialog's field and taps its submit button. */
    private static void submit(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(text);
        dialog.findViewById(R.id.save).performClick();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's work may be posted to the main looper; idling runs it before the
        // test reads any results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void listsAddedAccountsInAlternatingColoursAndRefusesAnEmptyName() throws Exception {
        AccountsActivity accounts = Screens.accounts();
        // With no accounts, the empty view shows.
        assertEquals(View.VISIBLE, accounts.findViewById(android.R.id.empty).getVisibility());

        // Tapping add with an empty name opens an error dialog and writes no row.
        accounts.findViewById(R.id.button2).performClick();
        assertEquals("Please provide an account name to add!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, Screens.query("SELECT COUNT(*) FROM accounts"));

        accounts = Screens.accounts("Cash", "Bank");
        assertEquals(View.GONE, accounts.findViewById(android.R.id.empty).getVisibility());
        assertEquals("Bank", name(accounts, 0));
        assertEquals("Cash", name(accounts, 1));
        // Neighbouring rows get different background colours.
        assertNotEquals(((ColorDrawable) row(accounts, 0).getBackground()).getColor(),
                ((ColorDrawable) row(accounts, 1).getBackground()).getColor());
    }

    @Test
    public void renamesAnAccountByALongPress() throws Exception {
        AccountsActivity accounts = Screens.accounts("Cash");
        Screens.entry(accounts, "Cash", 20260101, "Lunch", -12);
        // A long press on the name opens the rename dialog.
        row(accounts, 0).findViewById(R.id.account1).performLongClick();
        // A blank name is refused with a toast; the next submit goes to the latest dialog again.
        submit(" ");
        assertEquals("Invalid account name!", ShadowToast.getTextOfLatestToast());
        submit("Wallet");
        assertEquals("Wallet", name(accounts, 0));
        // A freshly opened screen shows the new name, so it was stored, and the entry's account
        // text changed with it.
        assertEquals("Wallet", name(Screens.accounts(), 0));
        assertEquals(1, Screens.query("SELECT COUNT(*) FROM entry WHERE account=?", "Wallet"));
    }

    @Test
    public void deletesAnAccountWithItsEntries() throws Exception {
        AccountsActivity accounts = Screens.accounts("Cash", "Bank");
        Screens.entry(accounts, "Cash", 20260101, "Lunch", -12);
        Screens.entry(accounts, "Bank", 20260101, "Salary", 100);
        // Row 1 is "Cash"; confirming its delete removes the account and its one entry, leaving
        // "Bank" and the salary entry.
        row(accounts, 1).findViewById(R.id.delete_button).performClick();
        confirm();
        assertEquals(1, ((ViewGroup) accounts.findViewById(R.id.container)).getChildCount());
        assertEquals(1, Screens.query("SELECT COUNT(*) FROM accounts"));
        assertEquals(1, Screens.query("SELECT COUNT(*) FROM entry"));
        assertEquals("Bank", name(Screens.accounts(), 0));
    }

    @Test
    public void opensAnAccountsEntries() throws Exception {
        AccountsActivity accounts = Screens.accounts("Cash");
        row(accounts, 0).findViewById(R.id.account1).performClick();
        LayoutChangesActivity entries = Screens.next(accounts);
        assertEquals("Cash", entries.getIntent().getStringExtra("ACCOUNT"));
        // The first account gets id 1, which the entries screen receives as ACCOUNTID.
        assertEquals(1, entries.getIntent().getIntExtra("ACCOUNTID", 0));
        assertFalse(entries.isFinishing());
    }

    @Test
    public void exportsAnAccountAsCsvOnceStorageIsAllowed() throws Exception {
        AccountsActivity accounts = Screens.accounts("Cash", "Bank");
        Screens.entry(accounts, "Cash", 20260305, "Lunch, Bob", -12.5);
        Screens.entry(accounts, "Bank", 20260305, "Salary", 100);
        // button1 on row 1 exports "Cash".
        row(accounts, 1).findViewById(R.id.button1).performClick();
        submit("cash");
        // Without storage permission, the first submit requests it, and WRITE_EXTERNAL_STORAGE is
        // the second permission in that request.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(accounts).getLastRequestedPermission().requestedPermissions[1]);

        grantStorage();
        // Once permission is granted, an empty file name is refused with a toast.
        submit("");
        assertEquals("Invalid filename!", ShadowToast.getTextOfLatestToast());
        submit("cash");
        File csv = new File(Environment.getExternalStorageDirectory(), "cash.csv");
        // The CSV holds only Cash's row: the yyyymmdd date becomes month/day/year without leading
        // zeros, a description containing a comma is quoted, amount and tip get two decimals,
        // empty notes stay empty, and status 0 reads Unverified.
        assertEquals("Account,Date,Description,Amount,Notes,Tip,Status\nCash,3/5/2026,\"Lunch, Bob\",-12.50,,0.00,Unverified\n",
                new String(Files.readAllBytes(csv.toPath())));
    }

    @Test
    public void backsUpAndRestoresTheDatabaseAndReceipts() throws Exception {
        grantStorage();
        AccountsActivity accounts = Screens.accounts("Cash");
        File images = accounts.getDir("images", 0);
        // Three bytes written as a receipt file let the restore be checked by length.
        Files.write(new File(images, "ccsh_1.jpg").toPath(), new byte[]{1, 2, 3});

        accounts.onOptionsItemSelected(new RoboMenuItem(R.id.menuBackupAccounts));
        // After confirmation, backup writes the database as ccsh.db and copies each receipt to the
        // root of external storage.
        confirm();
        File storage = Environment.getExternalStorageDirectory();
        assertTrue(new File(storage, "ccsh.db").length() > 0);
        assertTrue(new File(storage, "ccsh_1.jpg").exists());

        row(accounts, 0).findViewById(R.id.delete_button).performClick();
        confirm();
        // With the account deleted and the receipt removed, the restore has to bring back both.
        new File(images, "ccsh_1.jpg").delete();
        accounts.onOptionsItemSelected(new RoboMenuItem(R.id.menuRestoreAccounts));
        confirm();
        assertEquals("Cash", name(accounts, 0));
        assertEquals(3, new File(images, "ccsh_1.jpg").length());
    }

    @Test
    public void printsEveryAccountsEntriesOnceThePageHasLoaded() throws Exception {
        AccountsActivity accounts = Screens.accounts("Cash");
        Screens.entry(accounts, "Cash", 20260305, "Lunch", -12.5);
        accounts.onOptionsItemSelected(new RoboMenuItem(R.id.menuPrint));
        // pendingPrintView is private, so reflection reads the WebView that the print menu item
        // created.
        Field field = AccountsActivity.class.getDeclaredField("pendingPrintView");
        field.setAccessible(true);
        WebView page = (WebView) field.get(accounts);
        // The page is loaded with the account's rows before anything is printed.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Cash,3/5/2026,Lunch,-12.50"));
        // Printing is triggered when the page finishes loading, and afterwards the field is
        // cleared.
        shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        assertNull(field.get(accounts));
        assertNull("no 'Printer not found.' dialog", ShadowAlertDialog.getLatestAlertDialog());
    }
}
