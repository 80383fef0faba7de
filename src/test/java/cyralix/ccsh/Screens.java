/*
 * Helpers the tests share to walk the app as a user would and to seed or read its database
 * directly. next turns the intent an activity started last into a running activity; tapSection,
 * accounts and entries chain it to reach deeper screens, and withText and tap find views by their
 * label. daysAgo, entry and query reach the SQLite database through the app's DatabaseHelper, in
 * the date form and columns the app uses.
 */
package cyralix.ccsh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import cyralix.expensem.R;
import database.DatabaseHelper;

/** Follows the app's own intents from screen to screen, as a user's taps would. */
final class Screens {

    /** Starts the screen that the activity started last, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        // The shadow consumes this intent; if none was started it is null and the next line throws
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The cast is unchecked, so a wrong T at the call site fails only where the caller uses
        // the result.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // Building with the intent gives the new screen its extras; setup runs create, start,
        // resume and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a section of the home screen. */
    static MainActivity tapSection(int position) {
        return tapSection(Robolectric.setupActivity(MainActivity.class), position);
    }

    static MainActivity tapSection(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.listView);
        // Position and id are both the row index.
        list.performItemClick(list.getChildAt(position), position, position);
        return main;
    }

    /** The accounts screen, opened from home, with the named accounts added through its field. */
    static AccountsActivity accounts(String... names) throws ClassNotFoundException {
        // Needs no password to be set: otherwise the home screen asks for it in a dialog, starts
        // nothing, and next throws.
        AccountsActivity accounts = next(tapSection(0));
        for (String name : names) {
            ((EditText) accounts.findViewById(R.id.editAccount)).setText(name);
            // Each name is typed and added with button2, one after another, as by hand.
            accounts.findViewById(R.id.button2).performClick();
        }
        return accounts;
    }

    /** The entries screen of a new account, opened from its name on the accounts screen. */
    static LayoutChangesActivity entries(String account) throws ClassNotFoundException {
        AccountsActivity accounts = accounts(account);
        ((ViewGroup) accounts.findViewById(R.id.container)).getChildAt(0).findViewById(R.id.account1).performClick();
        return next(accounts);
    }

    /** The view showing exactly this text, or null. */
    static View withText(View root, String text) {
        // Depth first, the root before its children; the first match in child order wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
            return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Taps the button labelled with this text. */
    static void tap(Activity activity, String text) {
        // Throws NullPointerException when no view shows exactly this text.
        withText(activity.getWindow().getDecorView(), text).performClick();
    }

    /** The date of this many days ago, as the app stores dates. */
    static int daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        // Calendar months start at 0, hence the +1: year Y, month index 2 and day D become Y*10000
        // + 300 + D, so ordering the numbers orders the dates.
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** Stores an entry as the add screen does, with other columns given as name, value pairs; returns its id. */
    static long entry(Context context, String account, int date, String description, double amount, String... more) {
        ContentValues values = new ContentValues();
        values.put("account", account);
        // accountId is always -1 here; the row is tied to its account by the name only.
        values.put("accountId", -1);
        values.put("date", date);
        values.put("description", description);
        values.put("notes", "");
        values.put("amount", amount);
        values.put("tip", 0);
        values.put("status", 0);
        values.put("image", "");
        values.put("category", 1);
        values.put("isCalc", 0);
        values.put("isCancelled", 0);
        // more is read in name, value pairs, so an odd length throws
        // ArrayIndexOutOfBoundsException; a name used above replaces its default.
        for (int i = 0; i < more.length; i += 2)
            values.put(more[i], more[i + 1]);
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        // SQLiteDatabase.insert returns -1 when the row cannot be stored.
        long id = db.insert("entry", null, values);
        db.close();
        return id;
    }

    /** A number that a query of the app's database answers. */
    static long query(String sql, String... args) {
        // Returns the first column of the first row the query gives.
        return DatabaseUtils.longForQuery(new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase(), sql, args);
    }
}
