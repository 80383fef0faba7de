package cyralix.ccsh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.Robolectric;

import cyralix.expensem.R;
import database.DatabaseHelper;

/** Follows the app's own intents from screen to screen, as a user's taps would. */
final class Screens {

    /** Starts the screen that the activity started last, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a section of the home screen. */
    static MainActivity tapSection(int position) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = main.findViewById(R.id.listView);
        list.performItemClick(list.getChildAt(position), position, position);
        return main;
    }

    /** The accounts screen, opened from home, with the named accounts added through its field. */
    static AccountsActivity accounts(String... names) throws ClassNotFoundException {
        AccountsActivity accounts = next(tapSection(0));
        for (String name : names) {
            ((EditText) accounts.findViewById(R.id.editAccount)).setText(name);
            accounts.findViewById(R.id.button2).performClick();
        }
        return accounts;
    }

    /** Stores an entry as the add screen does; returns its id. */
    static long entry(Context context, String account, int date, String description, double amount, boolean isCalc) {
        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put("accountId", -1);
        values.put("date", date);
        values.put("description", description);
        values.put("notes", "");
        values.put("amount", amount);
        values.put("tip", 0);
        values.put("status", 0);
        values.put("image", "");
        values.put("category", 1);
        values.put("isCalc", isCalc);
        values.put("isCancelled", 0);
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        long id = db.insert("entry", null, values);
        db.close();
        return id;
    }
}
