/*
 * Exercises LayoutChangesActivity, the list of one account's entries, under Robolectric: adding,
 * updating, deleting, filtering, charting, emailing and the calculator panel. Entries are seeded
 * with Screens.entry, dated with Screens.daysAgo, and a new Screens.entries screen is opened
 * before its rows are read. Rows sit in the container oldest first, and an entry with isCalc set
 * shows a Credit/Debit/Sub-total summary of the rows since the previous such row. The helpers read
 * a row's text, read the count-and-total line in textView3, and fill edit fields.
 */
package cyralix.ccsh;

import static cyralix.ccsh.Screens.daysAgo;
import static cyralix.ccsh.Screens.entry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

import cyralix.expensem.R;

@RunWith(RobolectricTestRunner.class)
public class LayoutChangesActivityTest {

    private static ViewGroup rows(Activity entries) {
        return entries.findViewById(R.id.container);
    }

    /** A row's text, by position on screen (oldest first). */
    private static String text(Activity entries, int row, int id) {
        return ((TextView) rows(entries).getChildAt(row).findViewById(id)).getText().toString();
    }

    private static String summary(Activity entries) {
        return ((TextView) entries.findViewById(R.id.textView3)).getText().toString();
    }

    private static void fill(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void addsAnEntryWithAReceiptPhoto() throws Exception {
        LayoutChangesActivity entries = Screens.entries("Cash");
        entries.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_item));
        AddExpenseActivity add = Screens.next(entries);
        // The amount is evaluated as an expression, so "12.5+7.5" is 20; with no description, the
        // save is still refused.
        fill(add, R.id.totalAmount, "12.5+7.5");
        Screens.tap(add, "Save");
        assertEquals("Description cannot be empty!", ShadowToast.getTextOfLatestToast());
        fill(add, R.id.description, "Lunch");
        // A trailing operator makes the amount invalid.
        fill(add, R.id.totalAmount, "12.5+");
        Screens.tap(add, "Save");
        assertEquals("Invalid amount!", ShadowToast.getTextOfLatestToast());

        Screens.tap(add, "Receipt photo");
        Intent camera = shadowOf(add).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test writes the image bytes through the EXTRA_OUTPUT URI, as the camera app would.
        try (OutputStream out = add.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(Files.readAllBytes(Paths.get("src/main/res/drawable/image1.png")));
        }
        // A RESULT_OK reply makes the add screen keep the photo's path for the new row.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        fill(add, R.id.totalAmount, "12.5+7.5");
        Screens.tap(add, "Save");

        // Saving navigates up to a new entries screen.
        entries = Screens.next(add);
        assertEquals(1, rows(entries).getChildCount());
        assertEquals("20.00", text(entries, 0, R.id.amount1));
        View image = entries.findViewById(R.id.imageView1);
        rows(entries).getChildAt(0).findViewById(R.id.button1).performClick();
        // button1 on the row shows its receipt in imageView1, and tapping the image hides it
        // again.
        assertEquals(View.VISIBLE, image.getVisibility());
        image.performClick();
        assertEquals(View.GONE, image.getVisibility());

        // A provider that has not made the file yet, as after a restart, refuses to open it.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertThrows(FileNotFoundException.class, () -> Robolectric.setupContentProvider(MyFileContentProvider.class).openFile(photo, "rw"));
    }

    @Test
    public void listsTheLast45DaysNewestAtTheBottomWithSubtotalsAndATotal() throws Exception {
        LayoutChangesActivity entries = Screens.entries("Cash");
        // isCalc 1 marks the rows that carry subtotals.
        entry(entries, "Cash", daysAgo(0), "Salary", 50, "isCalc", "1");
        entry(entries, "Cash", daysAgo(1), "Rent", -20);
        entry(entries, "Cash", daysAgo(2), "Coffee", -5, "isCalc", "1");
        entry(entries, "Cash", daysAgo(45), "Refund", 30);
        entry(entries, "Cash", daysAgo(46), "Too old", 1000);
        entry(entries, "Bank", daysAgo(0), "Other account", 1000);
        entries = Screens.entries("Cash");

        // daysAgo(45) is still listed, but daysAgo(46) is not, and the Bank entry belongs to
        // another account; 4 rows remain, and 50 - 20 - 5 + 30 = 55.
        assertEquals(4, rows(entries).getChildCount());
        // Oldest first: Refund, Coffee, Rent, Salary.
        assertEquals("Refund", text(entries, 0, R.id.description1));
        assertEquals("Salary", text(entries, 3, R.id.description1));
        assertEquals("4 transaction(s), total = 55.00", summary(entries));
        // Salary's subtotal covers the rows after Coffee, the previous isCalc row: Rent at -20 and
        // Salary at 50.
        assertEquals("Credit: 50.00\nDebit: -20.00\nSub-total: 30.00", text(entries, 3, R.id.subtotal));
        // Coffee is the first isCalc row, so its subtotal runs from the top: Refund at 30 and
        // Coffee at -5.
        assertEquals("Credit: 30.00\nDebit: -5.00\nSub-total: 25.00", text(entries, 1, R.id.subtotal));
        // Rent has no isCalc, so its subtotal stays hidden.
        assertEquals(View.GONE, rows(entries).getChildAt(2).findViewById(R.id.subtotal).getVisibility());
    }

    @Test
    public void togglesSubtotalsTicksVerifiedAndDeletes() throws Exception {
        LayoutChangesActivity entries = Screens.entries("Cash");
        entry(entries, "Cash", daysAgo(0), "Salary", 50);
        // entry returns the new row's id, which is used later to read its status.
        long rent = entry(entries, "Cash", daysAgo(1), "Rent", -20);
        entry(entries, "Cash", daysAgo(2), "Coffee", -5);
        entries = Screens.entries("Cash");

        // Rows are Coffee, Rent, Salary; switch1 turns on Rent's subtotal, which covers Coffee at
        // -5 and Rent at -20 because nothing above them is isCalc.
        rows(entries).getChildAt(1).findViewById(R.id.switch1).performClick();
        assertEquals("Credit: 0.00\nDebit: -25.00\nSub-total: -25.00", text(entries, 1, R.id.subtotal));
        // checkBox1 marks the entry verified by writing status 1.
        rows(entries).getChildAt(1).findViewById(R.id.checkBox1).performClick();
        assertEquals(1, Screens.query("SELECT status FROM entry WHERE id=?", String.valueOf(rent)));

        // Deleting Coffee after confirmation leaves Rent and Salary with total 50 - 20 = 30, and
        // Rent's subtotal now holds only its own -20.
        rows(entries).getChildAt(0).findViewById(R.id.delete_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows(entries).getChildCount());
        assertEquals("2 transaction(s), total = 30.00", summary(entries));
        assertEquals("Credit: 0.00\nDebit: -20.00\nSub-total: -20.00", text(entries, 0, R.id.subtotal));
    }

    @Test
    public void updatesAnEntryAndACancelledOneCountsNothingInSubtotals() throws Exception {
        LayoutChangesActivity entries = Screens.entries("Cash");
        entry(entries, "Cash", daysAgo(0), "Salary", 50, "isCalc", "1", "tip", "2.5");
        entry(entries, "Cash", daysAgo(1), "Rent", -20);
        entries = Screens.entries("Cash");

        // Rows are Rent, then Salary; elel on Rent opens its update dialog.
        rows(entries).getChildAt(0).findViewById(R.id.elel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.description)).setText("");
        dialog.findViewById(R.id.update).performClick();
        assertEquals("Description cannot be empty!", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.description)).setText("Rent May");
        ((EditText) dialog.findViewById(R.id.totalAmount)).setText("x");
        dialog.findViewById(R.id.update).performClick();
        assertEquals("Invalid amount!", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.totalAmount)).setText("-2*12");
        ((CheckBox) dialog.findViewById(R.id.isCancelledCheckBox)).setChecked(true);
        // "-2*12" evaluates to -24; with the cancelled box ticked, the row's description is marked
        // CANCELLED and still shows its amount.
        dialog.findViewById(R.id.update).performClick();

        assertEquals("Rent May CANCELLED!", text(entries, 0, R.id.description1));
        assertEquals("-24.00", text(entries, 0, R.id.amount1));
        // Salary's subtotal spans Rent and Salary, but the cancelled Rent adds nothing to Debit.
        assertEquals("Credit: 50.00\nDebit: 0.00\nSub-total: 50.00", text(entries, 1, R.id.subtotal));

        // Where numbers show a decimal comma, the dialog's amount and tip still read back.
        Locale.setDefault(Locale.GERMANY);
        rows(entries).getChildAt(1).findViewById(R.id.elel).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.description)).setText("Pay");
        dialog.findViewById(R.id.update).performClick();
        // Only the description changed, so tip 2.5 and amount 50 must survive the round trip
        // through the dialog; multiplying by 100 lets the whole-number query compare them exactly.
        assertEquals(250, Screens.query("SELECT tip * 100 FROM entry WHERE description = 'Pay'"));
        assertEquals(5000, Screens.query("SELECT amount * 100 FROM entry WHERE description = 'Pay'"));
    }

    private static FilterActivity filters(Activity entries) throws ClassNotFoundException {
        // The search-filters menu item opens FilterActivity from the entries screen.
        entries.onOptionsItemSelected(new RoboMenuItem(R.id.action_search_filters));
        return Screens.next(entries);
    }

    @Test
    public void filtersNarrowTheListAndClearingBringsEveryEntryBack() throws Exception {
        CategoriesActivity categories = Screens.next(Screens.tapSection(1));
        // Travel becomes category id 2, after the seeded General with id 1.
        fill(categories, R.id.editCategory, "Travel");
        Screens.tap(categories, "Add");
        LayoutChangesActivity entries = Screens.entries("Cash");
        entry(entries, "Cash", daysAgo(0), "Lunch", -12, "notes", "team");
        entry(entries, "Cash", daysAgo(0), "Blue lunch", -12, "notes", "team");
        entry(entries, "Cash", daysAgo(20), "Lunch old", -12, "notes", "team");
        entry(entries, "Cash", daysAgo(0), "Lunch refund", 12, "notes", "team");
        entry(entries, "Cash", daysAgo(0), "Lunch solo", -12, "notes", "alone");
        entry(entries, "Cash", daysAgo(0), "Lunch checked", -12, "notes", "team", "status", "1");
        entry(entries, "Cash", daysAgo(0), "Lunch travel", -12, "notes", "team", "category", "2");

        // Every seeded row except "Lunch" differs from it in one field, so each filter set below
        // removes exactly one row.
        FilterActivity filters = filters(entries);
        // 10 days drops "Lunch old" (20 days back), "Lu" drops "Blue lunch", and "tea" drops the
        // "alone" row.
        fill(filters, R.id.editDays, "10");
        fill(filters, R.id.editDescription, "Lu");
        fill(filters, R.id.editNotes, "tea");
        ((Spinner) filters.findViewById(R.id.spinner1)).setSelection(2);
        fill(filters, R.id.editAmount, "0");
        ((CheckBox) filters.findViewById(R.id.onlyVerified)).setChecked(true);
        ((Spinner) filters.findViewById(R.id.spinner2)).setSelection(1);
        // onlyVerified drops the status-1 row, and spinner2 position 1, "General", drops the
        // Travel row.
        Screens.tap(filters, "Update");
        entries = Screens.next(filters);
        assertEquals(1, rows(entries).getChildCount());
        assertEquals("Lunch\nNotes: team", text(entries, 0, R.id.description1));
        // textView1 shows while filters are active.
        assertEquals(View.VISIBLE, entries.findViewById(R.id.textView1).getVisibility());

        filters = filters(entries);
        // Reopened, the filter screen keeps the last values.
        assertEquals("10", ((EditText) filters.findViewById(R.id.editDays)).getText().toString());
        Screens.tap(filters, "Clear");
        // Clear resets the day count to 45, the list's default window.
        assertEquals("45", ((EditText) filters.findViewById(R.id.editDays)).getText().toString());
        ((Spinner) filters.findViewById(R.id.spinner1)).setSelection(1);
        // Position 1, against -12, keeps the six -12 rows and drops the refund.
        fill(filters, R.id.editAmount, "-12");
        Screens.tap(filters, "Update");
        entries = Screens.next(filters);
        assertEquals(6, rows(entries).getChildCount());

        filters = filters(entries);
        Screens.tap(filters, "Clear");
        Screens.tap(filters, "Update");
        entries = Screens.next(filters);
        // Cleared filters bring back all seven rows, every one within 45 days, and hide textView1.
        assertEquals(7, rows(entries).getChildCount());
        assertEquals(View.GONE, entries.findViewById(R.id.textView1).getVisibility());
    }

    @Test
    public void chartsTheListedAmountsAndThePositiveCategoryTotals() throws Exception {
        LayoutChangesActivity entries = Screens.entries("Cash");
        // With no rows, asking for a chart starts nothing.
        entries.showChartClicked(null);
        assertNull(shadowOf(entries).getNextStartedActivity());
        entry(entries, "Cash", daysAgo(0), "Salary", 50);
        entry(entries, "Cash", daysAgo(1), "Rent", -20.004);
        entries = Screens.entries("Cash");

        entries.showChartClicked(null);
        ChartActivity chart = Screens.next(entries);
        // ChartActivity.values receives the listed amounts rounded to two decimals, so -20.004
        // becomes -20.0.
        assertEquals(java.util.Arrays.asList(50.0, -20.0), ChartActivity.values);
        // Each chart screen adds one chart view to its container.
        assertEquals(1, ((ViewGroup) chart.findViewById(R.id.chart)).getChildCount());
        entries.showPieChartClicked(null);
        chart = Screens.next(entries);
        // The pie gets only positive category totals: here 50.0 alone, with the -20 rent left out.
        assertEquals(java.util.Collections.singletonList(50.0), ChartActivity.values);
        assertEquals(1, ((ViewGroup) chart.findViewById(R.id.chart)).getChildCount());
    }

    @Test
    public void emailsTheReportToACheckedAddress() throws Exception {
        LayoutChangesActivity entries = Screens.entries("Cash");
        entry(entries, "Cash", daysAgo(0), "Salary", 50);
        entries = Screens.entries("Cash");
        Screens.tap(entries, "Email");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("me@example");
        // An incomplete address is refused with a toast.
        dialog.findViewById(R.id.save).performClick();
        assertEquals("Invalid email!", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.editText)).setText("Me@Example.com");
        dialog.findViewById(R.id.save).performClick();

        // The started activity carries the send intent in EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(entries).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The address is lowercased before it goes into EXTRA_EMAIL.
        assertEquals("me@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String report = send.getStringExtra(Intent.EXTRA_TEXT);
        // Each report line gives description, amount and tip with two decimals, then the category
        // name, "N/A" and the status word; the last line counts the rows and totals them.
        assertTrue(report, report.contains("Account: Cash") && report.contains(" Salary 50.00 0.00 General N/A (Unverified)")
                && report.contains("1 transactions, total amount = 50.00"));
    }

    @Test
    public void theCalculatorPanelShowsResultsWithTwoDecimals() throws Exception {
        LayoutChangesActivity entries = Screens.entries("Cash");
        View panel = entries.findViewById(R.id.calculatorLinearLayout);
        Screens.tap(entries, "Show Calculator");
        assertEquals(View.VISIBLE, panel.getVisibility());
        fill(entries, R.id.calculatorEditText, "(1+2)/4");
        Screens.tap(entries, "=");
        // (1+2)/4 shows as 0.75, with two decimals.
        assertEquals("0.75", ((TextView) entries.findViewById(R.id.textView7)).getText().toString());
        fill(entries, R.id.calculatorEditText, "1+");
        Screens.tap(entries, "=");
        // An expression the evaluator rejects shows 0.00 instead of an error.
        assertEquals("0.00", ((TextView) entries.findViewById(R.id.textView7)).getText().toString());
        Screens.tap(entries, "Hide Calculator");
        // The Show and Hide buttons switch the panel between visible and gone.
        assertEquals(View.GONE, panel.getVisibility());
    }
}
