/*
 * Takes a new entry's description, notes, amount expression, tip, date and category, and inserts
 * one row into the entry table for the account named in the intent extras. onCreate loads category
 * ids and names in the same order, so a spinner position later picks the matching id. takePhoto
 * starts the camera on a content URI for a fresh file in the private images folder, and
 * onActivityResult keeps that file's path only when the camera reports success. saveEntry
 * validates the fields, writes the row, then navigates up to LayoutChangesActivity with the same
 * account extras.
 */
package cyralix.ccsh;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.app.NavUtils;

import cyralix.expensem.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import base.BaseActivity;
import database.DatabaseHelper;
import util.ExpressionEvaluator;

/**
 * Adds one entry to the account of the ACCOUNT and ACCOUNTID extras, with an optional receipt
 * photo, then goes back to its list.
 */
public class AddExpenseActivity extends BaseActivity {

    private DatabaseHelper dbHelper;
    private String accountName;
    private int accountId;
    /**
     * Parallel to the category spinner's entries.
     */
    private final ArrayList<Integer> categoryIds = new ArrayList<>();
    private File photoFile;
    private String imagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_expense);
        // Both extras are copied into every saved row and handed back on the way up, so the list
        // reopens on the same account.
        accountName = getIntent().getStringExtra("ACCOUNT");
        accountId = getIntent().getIntExtra("ACCOUNTID", 0);
        dbHelper = new DatabaseHelper(this);
        // The picker starts on the current day, so a user who never touches it saves today's date.
        Calendar today = Calendar.getInstance();
        ((DatePicker) findViewById(R.id.datePicker1)).init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), null);

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Sorted by name ignoring case; ids and names are appended together, so index i of
        // categoryIds belongs to spinner entry i.
        Cursor c = db.query("categories", new String[]{"id", "category"}, null, null, null, null, "category COLLATE NOCASE ASC");
        ArrayList<String> categoryNames = new ArrayList<>();
        while (c.moveToNext()) {
            categoryIds.add(c.getInt(0));
            categoryNames.add(c.getString(1));
        }
        c.close();
        db.close();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, categoryNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((Spinner) findViewById(R.id.spinner1)).setAdapter(adapter);
    }

    /**
     * The camera app writes the photo through MyFileContentProvider into the images folder.
     */
    public void takePhoto(View v) {
        // A millisecond timestamp gives each photo a new file name inside the app-private
        // directory that getDir returns.
        photoFile = new File(getDir("images", MODE_PRIVATE), "ccsh_" + System.currentTimeMillis() + ".jpg");
        // getPath is absolute and starts with a slash, so the package name becomes the URI's
        // authority and the file path becomes the URI's path.
        Uri uri = Uri.parse("content://" + getPackageName() + photoFile.getPath());
        // Registers the file with the content provider before the camera writes to the URI; the
        // tests show that a provider that has not done this refuses to open it.
        getContentResolver().insert(uri, new ContentValues());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            // Request code 1 is the value onActivityResult checks for.
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "There is no camera app installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture leaves imagePath as it was: empty unless an earlier
        // capture succeeded.
        if (requestCode == 1 && resultCode == RESULT_OK)
            imagePath = photoFile.getPath();
    }

    public void saveEntry(View v) {
        String description = ((EditText) findViewById(R.id.description)).getText().toString().trim();
        String notes = ((EditText) findViewById(R.id.notes)).getText().toString().trim();
        // The tip starts at 0 and stays 0 when its field is empty or not a number; the failure is
        // only logged.
        float amount, tip = 0;
        try {
            // The amount is checked before the description, so a bad amount shows "Invalid
            // amount!" even when the description is empty; "12.5+7.5" stores 20.0.
            amount = ExpressionEvaluator.evaluate(((EditText) findViewById(R.id.totalAmount)).getText().toString());
        } catch (Exception e) {
            Toast.makeText(this, "Invalid amount!", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            tip = Float.parseFloat(((EditText) findViewById(R.id.tipAmount)).getText().toString());
        } catch (Exception e) {
            Log.e("AddTransaction", "Exception thrown: " + e.toString());
        }
        if (description.isEmpty()) {
            Toast.makeText(this, "Description cannot be empty!", Toast.LENGTH_SHORT).show();
            return;
        }
        DatePicker datePicker = (DatePicker) findViewById(R.id.datePicker1);

        ContentValues values = new ContentValues();
        values.put("account", accountName);
        values.put("accountId", accountId);
        // Packs the date as yyyymmdd: month index 2 (the third month) and day 5 give year*10000 +
        // 305, so the integers sort in date order.
        values.put("date", datePicker.getYear() * 10000 + (datePicker.getMonth() + 1) * 100 + datePicker.getDayOfMonth());
        values.put("description", description);
        values.put("notes", notes);
        values.put("amount", amount);
        values.put("tip", tip);
        // New entries start unverified (status 0), without a subtotal (isCalc 0) and not cancelled
        // (isCancelled 0).
        values.put("status", 0);
        values.put("image", imagePath);
        // The spinner position indexes the parallel id list; DatabaseHelper seeds "General" into
        // an empty table, so there is a category to select.
        values.put("category", categoryIds.get(((Spinner) findViewById(R.id.spinner1)).getSelectedItemPosition()));
        values.put("isCalc", 0);
        values.put("isCancelled", 0);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.insert("entry", null, values);
        db.close();

        // navigateUpTo returns to the entries list, and the extras tell it which account to show.
        Intent upIntent = new Intent(this, LayoutChangesActivity.class);
        upIntent.putExtra("ACCOUNT", accountName);
        upIntent.putExtra("ACCOUNTID", accountId);
        NavUtils.navigateUpTo(this, upIntent);
    }
}
